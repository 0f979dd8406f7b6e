package com.github.zenlavik;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that LocalKillService exposes to RemoteKillService. It follows the standard
 * AIDL stub and proxy layout.
 */
public interface KillServiceConnection extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements KillServiceConnection {
        /**
         * Proxy writes this as the interface token and Stub checks it with enforceInterface, so
         * both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.github.zenlavik.KillServiceConnection";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.github.zenlavik.KillServiceConnection interface,
         * generating a proxy if needed.
         */
        public static KillServiceConnection asInterface(IBinder obj) {
            // A null binder gives a null interface, not a Proxy.
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process yields the Stub itself and calls are direct.
            // Otherwise Proxy marshals every call through transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof KillServiceConnection))) {
                return ((KillServiceConnection) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Lets the framework query which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getServiceName: {
                    // Rejects a parcel whose interface token is not DESCRIPTOR by throwing
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getServiceName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getContent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getContent();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTime: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getTime();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_doJob: {
                    data.enforceInterface(DESCRIPTOR);
                    this.doJob();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_needToStop: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.needToStop();
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0. Proxy treats any non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_needAutoWakeUp: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.needAutoWakeUp();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * These codes are the contract between Stub and Proxy. Reordering them breaks the pairing,
         * while appending new ones keeps existing calls intact.
         */
        static final int TRANSACTION_getServiceName = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getContent = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getTime = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_doJob = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_needToStop = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_needAutoWakeUp = (IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * Client side for a binder living in another process.
         */
        private static class Proxy implements KillServiceConnection {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getServiceName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call until the remote onTransact returns.
                    // readException rethrows an exception the remote side wrote.
                    mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // The finally block returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getContent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getContent, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void doJob() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_doJob, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean needToStop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_needToStop, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()));
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean needAutoWakeUp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_needAutoWakeUp, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()));
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }


    }

    String getServiceName() throws RemoteException;

    String getContent() throws RemoteException;

    /**
     * Loop interval in milliseconds for RemoteKillService.
     */
    int getTime() throws RemoteException;


    /**
     * Runs the JsJob callbacks registered in the process that hosts the Stub.
     */
    void doJob() throws RemoteException;


    /**
     * True ends RemoteKillService's loop and stops it from restarting LocalKillService on
     * disconnect.
     */
    boolean needToStop() throws RemoteException;


    /**
     * Whether the job loop should periodically turn the screen on.
     */
    boolean needAutoWakeUp() throws RemoteException;

}
