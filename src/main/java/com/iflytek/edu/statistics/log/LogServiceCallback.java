/*
 * Written as the AIDL compiler generates it from:
 * interface LogServiceCallback { void onFailure(int errCode, String errMsg); void onSuccess(String result); }
 */
package com.iflytek.edu.statistics.log;

/**
 * Binder contract for the callback a client passes with onLogV2. The client implements Stub, and
 * the service receives a Proxy through which it reports failure with a code and message, or
 * success with a result string. Each report is a blocking two-way call into the client's process.
 */
public interface LogServiceCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.iflytek.edu.statistics.log.LogServiceCallback {
        /**
         * Token that each Proxy call writes and onTransact checks; it must equal the string the
         * peer uses.
         */
        private static final java.lang.String DESCRIPTOR = "com.iflytek.edu.statistics.log.LogServiceCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.iflytek.edu.statistics.log.LogServiceCallback interface,
         * generating a proxy if needed.
         */
        public static com.iflytek.edu.statistics.log.LogServiceCallback asInterface(android.os.IBinder obj) {
            // A null binder gives null. In the same process the attached Stub is returned and
            // called directly; otherwise a Proxy carries the calls across.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.iflytek.edu.statistics.log.LogServiceCallback))) {
                return ((com.iflytek.edu.statistics.log.LogServiceCallback) iin);
            }
            return new com.iflytek.edu.statistics.log.LogServiceCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Descriptor query, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(descriptor);
                    // The code is read before the message, in the order the Proxy's onFailure
                    // writes them; swapping the order on one side alone misreads the parcel.
                    int _arg0 = data.readInt();
                    java.lang.String _arg1 = data.readString();
                    this.onFailure(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(descriptor);
                    // The result can be null, because a null written by the Proxy is read back as
                    // null.
                    java.lang.String _arg0 = data.readString();
                    this.onSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Used in the service process. Each call sends the token and arguments in one pooled
         * Parcel and recycles both Parcels in finally.
         */
        private static class Proxy implements com.iflytek.edu.statistics.log.LogServiceCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onFailure(int errCode, java.lang.String errMsg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    _data.writeString(errMsg);
                    // With flags 0 the service thread waits until the client's onFailure returns,
                    // and readException then rethrows any exception the client wrote into the
                    // reply.
                    mRemote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess(java.lang.String result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(result);
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION, which is 1, plus the method's position, so
         * onFailure is 1 and onSuccess is 2. Reordering the methods on one side swaps the two.
         */
        static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onFailure(int errCode, java.lang.String errMsg) throws android.os.RemoteException;

    public void onSuccess(java.lang.String result) throws android.os.RemoteException;
}
