/*
 * Carries calls on this service across a Binder between processes. The sending side, Proxy, writes
 * the interface token and then the arguments in a fixed order, and calls transact with the
 * method's code. The receiving side, a_2.onTransact, checks the token, reads the arguments in that
 * same order and calls the abstract method. Any change to a write order, a read order or a code
 * must be made on both sides at once. Callback binders sent with k and s are turned back into
 * callbacks by a_3.v when they arrive.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with three calls. k (code 1) sends a callback and a name and returns an int. s
 * (code 2) sends a callback and an id. n (code 3) sends an id and names one-way. a_2 receives and
 * a_2.Proxy sends.
 */
public interface IMultiInstanceInvalidationService extends IInterface
{
    void n(int id, String[] names) throws RemoteException;
    
    int k(IMultiInstanceInvalidationCallback callback, String name) throws RemoteException;
    
    void s(IMultiInstanceInvalidationCallback callback, int id) throws RemoteException;
    
    /**
     * A subclass supplies n, k and s. attachInterface in the constructor makes queryLocalInterface
     * on this binder return the object itself. That is why v skips the Proxy inside the same
     * process, and such calls then run directly on the caller's thread with no parceling.
     */
    public abstract static class a_2 extends Binder implements IMultiInstanceInvalidationService
    {
        public a_2() {
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }
        
        /**
         * Same lookup as for the callback: null gives null, a same-process implementation is
         * returned directly, and anything else is wrapped in a Proxy.
         */
        public static IMultiInstanceInvalidationService v(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
            if (queryLocalInterface != null && queryLocalInterface instanceof IMultiInstanceInvalidationService) {
                return (IMultiInstanceInvalidationService)queryLocalInterface;
            }
            return new Proxy(binder);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Codes 1, 2 and 3 map to k, s and n. INTERFACE_TRANSACTION is answered with the
            // descriptor, and any other code goes to Binder's own handling. The default label
            // comes first, but a Java switch still matches the numbered cases.
            switch (code) {
                default: {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                }
                // Nothing is written to reply here, which matches the one-way send with a null
                // reply parcel in Proxy.n.
                case 3: {
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    this.n(data.readInt(), data.createStringArray());
                    return true;
                }
                case 2: {
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    // The binder is read before the int, the same order that Proxy.s writes them.
                    // A null binder from the sender becomes a null callback through a_3.v.
                    this.s(IMultiInstanceInvalidationCallback.a_3.v(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 1: {
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    final int result = this.k(IMultiInstanceInvalidationCallback.a_3.v(data.readStrongBinder()), data.readString());
                    reply.writeNoException();
                    // The result follows the no-exception marker, so the caller reads the marker
                    // with readException before it reads the int.
                    reply.writeInt(result);
                    return true;
                }
            }
        }
        
        /**
         * Each call obtains its parcels from the pool and recycles them in finally, so they go
         * back even when transact throws.
         */
        public static class Proxy implements IMultiInstanceInvalidationService
        {
            public IBinder remote;
            
            public Proxy(final IBinder remote) {
                this.remote = remote;
            }
            
            @Override
            public IBinder asBinder() {
                return this.remote;
            }
            
            @Override
            public void n(final int id, final String[] names) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeInt(id);
                    data.writeStringArray(names);
                    // Returns at once without a reply, and remote failures are not reported back.
                    this.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }
            
            @Override
            public int k(final IMultiInstanceInvalidationCallback callback, final String name) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    // A null callback is sent as a null binder rather than failing here.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeString(name);
                    // Flags 0 makes the call synchronous. The thread blocks until the remote
                    // onTransact returns and fills reply.
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the remote side reported, before the
                    // int result is read.
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void s(final IMultiInstanceInvalidationCallback callback, final int id) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(id);
                    // s is synchronous even though it returns nothing, so it waits for the remote
                    // call to finish and readException can surface a failure.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
