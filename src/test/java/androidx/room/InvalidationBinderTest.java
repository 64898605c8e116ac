/*
 * Checks the binder plumbing of the two invalidation interfaces. The anonymous receivers record
 * every argument into received, and the tests reach them either directly or through remote(),
 * which forces each call through transact and parcels. Every test starts with an empty received
 * list because JUnit makes a new instance for each test.
 */
package androidx.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvalidationBinderTest {
  /**
   * Shared by all three receivers; it holds whatever arrived, in arrival order and of mixed types,
   * and the tests read it back by index.
   */
  private final List<Object> received = new ArrayList<>();

  private final IMultiInstanceInvalidationCallback.a_3 callback = new IMultiInstanceInvalidationCallback.a_3() {
    @Override
    public void g(String[] names) {
      received.add(names);
    }
  };

  private final IMultiInstanceInvalidationService.a_2 service = new IMultiInstanceInvalidationService.a_2() {
    @Override
    public int k(IMultiInstanceInvalidationCallback cb, String name) {
      if (name.isEmpty()) throw new IllegalStateException("no name");
      received.add(cb);
      // Returning the length lets a test see a value travel back in the reply: "users" gives 5.
      return name.length();
    }

    @Override
    public void s(IMultiInstanceInvalidationCallback cb, int id) {
      if (id < 0) throw new IllegalArgumentException("bad id");
      received.add(cb);
      received.add(id);
    }

    @Override
    public void n(int id, String[] names) {
      received.add(id);
      received.add(names);
    }
  };

  /** A binder of another process, as the caller sees it: it has no local interface. */
  private static IBinder remote(Binder stub) {
    // No interface is attached to this Binder, so its local-interface lookup finds nothing and the
    // caller must go through a proxy; every transaction is simply passed on to the stub.
    return new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return stub.transact(code, data, reply, flags);
      }
    };
  }

  private static String descriptor(Binder stub) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    // The interface transaction makes the stub write its descriptor into reply; a true result
    // means the transaction was handled.
    assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
    return reply.readString();
  }

  @Test
  public void callbackNamesReachTheStub() throws RemoteException {
    IMultiInstanceInvalidationCallback.a_3.v(remote(callback)).g(new String[] {"users", "posts"});
    assertArrayEquals(new String[] {"users", "posts"}, (String[]) received.get(0));
  }

  @Test
  public void lookupAndDescriptor() throws RemoteException {
    assertNull(IMultiInstanceInvalidationCallback.a_3.v(null));
    assertSame(callback, IMultiInstanceInvalidationCallback.a_3.v(callback));
    assertEquals("androidx.room.IMultiInstanceInvalidationCallback", descriptor(callback));
    assertNull(IMultiInstanceInvalidationService.a_2.v(null));
    assertSame(service, IMultiInstanceInvalidationService.a_2.v(service));
    assertEquals("androidx.room.IMultiInstanceInvalidationService", descriptor(service));
  }

  @Test
  public void serviceCallsReachTheStub() throws RemoteException {
    IMultiInstanceInvalidationService proxy = IMultiInstanceInvalidationService.a_2.v(remote(service));
    assertEquals(5, proxy.k(callback, "users"));
    proxy.s(callback, 7);
    proxy.n(3, new String[] {"posts"});
    // k adds the callback, s adds the callback and then 7, and n adds 3 and then the array, so the
    // array sits at index 4; the callback read back within the process is expected to be the same
    // object.
    assertEquals(List.of(callback, callback, 7, 3), received.subList(0, 4));
    assertArrayEquals(new String[] {"posts"}, (String[]) received.get(4));
  }

  @Test
  public void receiverExceptionsReachTheCaller() {
    IMultiInstanceInvalidationService proxy = IMultiInstanceInvalidationService.a_2.v(remote(service));
    // Each exception type must survive the reply parcel, so the caller sees the receiver's own
    // IllegalStateException and IllegalArgumentException, not a generic failure.
    assertThrows(IllegalStateException.class, () -> proxy.k(callback, ""));
    assertThrows(IllegalArgumentException.class, () -> proxy.s(callback, -1));
  }
}
