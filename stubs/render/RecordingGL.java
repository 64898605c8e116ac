package render;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL device and its driver, which don't run here. It records every GL10 call it
 * gets and hands out new texture names from glGenTextures; every other call does nothing.
 */
public class RecordingGL implements InvocationHandler {
  /** One recorded call: the GL10 method's name and its arguments. */
  public record Call(String name, List<Object> args) {}

  public final List<Call> calls = new ArrayList<>();
  public final GL10 gl = (GL10) Proxy.newProxyInstance(
      GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
  private int lastName;

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    calls.add(new Call(method.getName(), args == null ? List.of() : List.of(args)));
    if (method.getName().equals("glGenTextures")) {
      int[] names = (int[]) args[1];
      for (int i = 0; i < (int) args[0]; i++) {
        // Names start at 1 and rise by one for each texture across the whole recorder; a real GL
        // driver promises only unused nonzero names, not this order.
        names[(int) args[2] + i] = ++lastName;
      }
    }
    return null;
  }

  /** The draw calls made with each bound texture name, in the order the names were first drawn. */
  public Map<Integer, Integer> drawsPerTexture() {
    Map<Integer, Integer> draws = new LinkedHashMap<>();
    int bound = 0;
    for (Call call : calls) {
      if (call.name().equals("glBindTexture")) {
        bound = (int) call.args().get(1);
      } else if (call.name().equals("glDrawElements")) {
        draws.merge(bound, 1, Integer::sum);
      }
    }
    return draws;
  }
}
