/*
 * A binder interface through which another process reports dialog events back to a plugin: OK,
 * cancel and video completion. DialogUtils puts a Stub's binder into the dialog intent, and code
 * holding that binder elsewhere gets a Proxy from asInterface. Each Proxy call writes the
 * interface token, sends a transaction code and waits for the reply. Stub.onTransact dispatches
 * that code to the matching method in the plugin's process. Transaction codes are offsets from
 * FIRST_CALL_TRANSACTION and must agree on both sides, and Default is a do-nothing implementation
 * whose binder is null.
 */
package com.heytap.accessory.plugin.discovery;

public interface IDialogEventCallback extends android.os.IInterface {
    String DESCRIPTOR = "com.heytap.accessory.plugin.discovery.IDialogEventCallback";

    abstract class Stub extends android.os.Binder implements IDialogEventCallback {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process returns
            // it directly without a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDialogEventCallback interface,
         * generating a proxy if needed.
         */
        public static IDialogEventCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only for a Stub in this process; a remote binder yields null and is
            // wrapped in a Proxy.
            android.os.IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if (((iinterface != null) && (iinterface instanceof IDialogEventCallback))) {
                return ((IDialogEventCallback) iinterface);
            }
            return new Proxy(obj);
        }

        public static IDialogEventCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * This is a one-shot setter: once a default has been stored, any further call throws;
         * passing null before that returns false.
         */
        public static boolean setDefaultImpl(IDialogEventCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // enforceInterface checks the token the Proxy wrote first, and a mismatch throws
                // SecurityException before the callback runs.
                case TRANSACTION_onDialogCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onDialogCancel();
                    // The no-exception marker lets the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDialogOk: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onDialogOk();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVideoCompletion: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onVideoCompletion();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDialogEventCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            /**
             * A static fallback shared by every Proxy of this interface.
             */
            public static IDialogEventCallback sDefaultImpl;

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDialogCancel() throws android.os.RemoteException {
                // The parcels come from a pool and are recycled in finally, on every path: normal
                // return, exception, and the early return through the default implementation.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call, so the caller waits until
                    // onTransact in the other process returns.
                    boolean _status = remote.transact(Stub.TRANSACTION_onDialogCancel, _data, _reply, 0);
                    // transact returns false when the other side did not handle the code; only
                    // then, and only if setDefaultImpl was called, does the default run locally
                    // instead.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDialogCancel();
                        return;
                    }
                    // Rethrows here any exception that the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDialogOk() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_onDialogOk, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDialogOk();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVideoCompletion() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_onVideoCompletion, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onVideoCompletion();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * The codes are FIRST_CALL_TRANSACTION + 0, + 1 and + 2; renumbering on one side only
         * would route calls to the wrong method.
         */
        static final int TRANSACTION_onDialogCancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDialogOk = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onVideoCompletion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    /**
     * A do-nothing implementation with a null binder, for callers that need an
     * IDialogEventCallback that ignores every event.
     */
    class Default implements IDialogEventCallback {
        @Override
        public void onDialogCancel() {
        }

        @Override
        public void onDialogOk() {
        }

        @Override
        public void onVideoCompletion() {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
    /**
     * The declaration order of these methods differs from the transaction numbering above; only
     * the numbering decides which method a call reaches.
     */
    public void onDialogOk() throws android.os.RemoteException;

    public void onVideoCompletion() throws android.os.RemoteException;

    public void onDialogCancel() throws android.os.RemoteException;

}
