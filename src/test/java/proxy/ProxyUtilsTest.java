/*
 * Checks ProxyUtils in three ways. A proxy built from createHandler forwards calls to its
 * delegate. Failures and null inputs come out as the assertions show. containsOrDebugKey accepts a
 * key carrying ":dev" only on the eng and userdebug build types.
 */
package proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ProxyUtilsTest {
  public interface Greeter {
    String greet(String name) throws IOException;
  }

  @Test
  public void proxyCallsReachTheDelegate() throws IOException {
    // The cast turns the lambda into a Greeter, which is the delegate the handler forwards to.
    Greeter greeter = ProxyUtils.newProxy(Greeter.class, ProxyUtils.createHandler((Greeter) name -> "hi " + name));
    assertEquals("hi ann", greeter.greet("ann"));
  }

  @Test
  public void failuresAndNulls() {
    IOException own = new IOException("disk");
    Greeter failing = ProxyUtils.newProxy(Greeter.class, ProxyUtils.createHandler((Greeter) name -> { throw own; }));
    // assertSame proves that the delegate's own exception arrives unwrapped, since greet declares
    // IOException.
    assertSame(own, assertThrows(IOException.class, () -> failing.greet("ann")));

    // A String's class loader cannot see Greeter, so resolving the method fails reflectively.
    Greeter unresolved = ProxyUtils.newProxy(Greeter.class, ProxyUtils.createHandler("not a greeter"));
    RuntimeException wrapped = assertThrows(RuntimeException.class, () -> unresolved.greet("ann"));
    assertTrue(wrapped.getCause() instanceof ClassNotFoundException);

    assertNull(ProxyUtils.createHandler(null));
    assertNull(ProxyUtils.newProxy(Greeter.class, null));
  }

  @Test
  public void devKeyCountsOnlyOnDebugBuilds() {
    // ShadowBuild sets Build.TYPE for this test; under "user" only the exact key counts.
    ShadowBuild.setType("user");
    assertTrue(ProxyUtils.containsOrDebugKey(List.of("maps"), "maps"));
    assertFalse(ProxyUtils.containsOrDebugKey(List.of("maps:dev"), "maps"));
    // On both debug build types the ":dev" form of the key is enough.
    for (String type : new String[] {"eng", "userdebug"}) {
      ShadowBuild.setType(type);
      assertTrue(ProxyUtils.containsOrDebugKey(List.of("maps:dev"), "maps"));
    }
  }
}
