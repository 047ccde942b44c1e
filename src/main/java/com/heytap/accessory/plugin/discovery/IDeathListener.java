/*
 * An AIDL-style binder interface that declares no calls of its own beyond asBinder. Stub answers
 * only the interface-descriptor query. asInterface returns the local object when the binder
 * belongs to a Stub in this process, and otherwise wraps the binder in a Proxy. Default returns a
 * null binder.
 */
package com.heytap.accessory.plugin.discovery;

public interface IDeathListener extends android.os.IInterface {
    String DESCRIPTOR = "com.heytap.accessory.plugin.discovery.IDeathListener";

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements IDeathListener {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process hands back the object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDeathListener interface,
         * generating a proxy if needed.
         */
        public static IDeathListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when obj is a Stub living in this process; a binder from
            // another process yields null and is wrapped in a Proxy below.
            android.os.IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if (((iinterface!=null)&&(iinterface instanceof IDeathListener))) {
                return ((IDeathListener)iinterface);
            }
            return new Proxy(obj);
        }

        public static IDeathListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * This is a one-shot setter: any call made after a successful set throws, and passing null
         * before that returns false and leaves the default unset.
         */
        public static boolean setDefaultImpl(IDeathListener impl) {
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
                // Only the descriptor query is answered here; every other code falls through to
                // Binder.onTransact.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDeathListener {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            /**
             * Static, so every Proxy shares it; it is set only through Stub.setDefaultImpl.
             */
            public static IDeathListener sDefaultImpl;

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    class Default implements IDeathListener {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
