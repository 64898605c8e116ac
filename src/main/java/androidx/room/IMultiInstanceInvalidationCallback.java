package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with a single call, g, taking a string array. a_3 is the receiving side, and
 * a_3.Proxy sends through a remote binder.
 */
public interface IMultiInstanceInvalidationCallback extends IInterface
{
    void g(String[] names) throws RemoteException;
    
    public abstract static class a_3 extends Binder implements IMultiInstanceInvalidationCallback
    {
        public a_3() {
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }
        
        /**
         * A null binder gives null. A binder in this process that already implements the interface
         * is returned as is, and any other is wrapped in a Proxy.
         */
        public static IMultiInstanceInvalidationCallback v(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            if (queryLocalInterface != null && queryLocalInterface instanceof IMultiInstanceInvalidationCallback) {
                return (IMultiInstanceInvalidationCallback)queryLocalInterface;
            }
            return new Proxy(binder);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Transaction code 1 carries g, and Proxy sends the same code.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                return true;
            }
            else {
                // Throws SecurityException when the parcel's interface token does not match this
                // descriptor. No reply is written because the call is one-way.
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
                this.g(data.createStringArray());
                return true;
            }
        }
        
        public static class Proxy implements IMultiInstanceInvalidationCallback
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
            public void g(final String[] names) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    data.writeStringArray(names);
                    // One-way: transact returns without waiting. No reply parcel is passed, so no
                    // exception from the receiver comes back.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }
}
