package proxy;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

/**
 * Utility class for creating straightforward proxies using a generic {@link DelegatingHandler}.
 */
public abstract class ProxyUtils {

  /**
   * Creates a new dynamic proxy given {@code interfaceClass} as the proxied interface and
   * the given invocation handler.
   *
   * @param interfaceClass the interface for which to create a dynamic proxy
   * @param handler the invocation handler for the dynamic proxy
   * @param <T> the interface type, which is also the return type
   * @return a dynamic proxy that implements the given interface and behaves as specified by
   *     the invocation handler, or {@code null} if the {@code handler} is null
   */
  public static <T> T newProxy(Class<T> interfaceClass, InvocationHandler handler) {
    // A null handler yields null rather than a proxy.
    if (handler == null) {
      return null;
    }
    // The proxy class is defined in ProxyUtils' class loader, so interfaceClass must be visible
    // from it or Proxy.newProxyInstance throws IllegalArgumentException.
    return interfaceClass.cast(
        Proxy.newProxyInstance(
            ProxyUtils.class.getClassLoader(), new Class<?>[] {interfaceClass}, handler));
  }

  /**
   * Returns whether the given {@code feature} exists in {@code features}, either directly as an
   * exact item match, or if in a debug/eng build, as an item with the string {@code ":dev"} (as in
   * "developer") appended.
   *
   * @param features the collection of features to check
   * @param feature the feature to look for, either as an exact match or as a development-only
   *     feature.
   * @return whether the feature was found
   */
  public static boolean containsOrDebugKey(Collection<String> features, String feature) {
    // For example, "foo" also matches "foo:dev", but only on eng or userdebug builds.
    return features.contains(feature) || (isDebugBuild() && features.contains(feature + ":dev"));
  }

  /**
   * Creates a new invocation handler whose reflective method lookups will be done using the
   * same {@link ClassLoader} as {@code delegate}'s class and which delegates all interface
   * method behavior directly to said delegate.
   *
   * @param delegate the object to delegate to via the invocation handler
   * @return invocation handler encapsulating {@code delegate}
   */
  public static InvocationHandler createHandler(Object delegate) {
    if (delegate == null) {
      return null;
    }
    return new DelegatingHandler(delegate);
  }

  /**
   * An invocation handler which resolves any intercepted method through the class loader of
   * {@code delegate} and forwards the call using reflection to {@code delegate}.
   */
  public static class DelegatingHandler implements InvocationHandler {

    public final Object delegate;

    public DelegatingHandler(Object delegate) {
      this.delegate = delegate;
    }

    /**
     * Intercepts a method call and forwards to {@code delegate} via reflection.
     *
     * @param proxy ignored, but here for the sake of the interface
     * @param method the method being invoked
     * @param args the method arguments
     * @return the result of calling the method on {@code delegate}
     * @throws Throwable the exception thrown by the invoked method; reflection failures are
     *     wrapped in a {@link RuntimeException}
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      ClassLoader loader = delegate.getClass().getClassLoader();

      // Resolves the same method but using the target class's class loader rather than
      // that of this class (ProxyUtils).
      try {
        // args is null for methods without parameters, which Method.invoke treats as no arguments.
        return resolveMethod(method, loader).invoke(delegate, args);
      } catch (InvocationTargetException ex) {
        // Unwraps the exception so callers see the delegate's own exception, checked or not,
        // instead of the reflective wrapper.
        throw ex.getTargetException();
      } catch (ReflectiveOperationException ex) {
        throw new RuntimeException("Reflection failed for method " + method, ex);
      }
    }

  }

  /**
   * Resolves the same method on {@code method}'s declaring class but using {@code loader} to load
   * the class.
   */
  public static Method resolveMethod(Method method, ClassLoader loader)
      throws ClassNotFoundException, NoSuchMethodException {
    // initialize=true runs the class's static initializers if they have not yet run.
    // getDeclaredMethod finds only methods declared directly on that class, so a method it cannot
    // find ends as a RuntimeException from invoke.
    Class<?> clazz = Class.forName(method.getDeclaringClass().getName(), true, loader);
    return clazz.getDeclaredMethod(
        method.getName(), method.getParameterTypes());
  }

  public static boolean isDebugBuild() {
    // Only eng and userdebug count as debug. User builds and any other Build.TYPE do not.
    return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
  }

}
