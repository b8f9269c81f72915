/*
 * Written as the AIDL compiler generates it from the log collect service interface:
 * void uploadLog(); int getAIDLVersionCode(); void onLogV2(in Bundle bundle, LogServiceCallback callback);
 * void setBusinessInfo(in Bundle info); void setGlobalExtendLogInfo(in Bundle info); void setUserId(String userId);
 * void startScene(String scene); void stopScene(String scene);
 */
package com.iflytek.edu.statistics.log;

/**
 * Binder contract between this app and the log collect service. The service hands out a Stub
 * subclass; a client turns the IBinder it receives into this interface with Stub.asInterface and
 * then makes plain Java calls. Across processes each call becomes a blocking two-way transaction,
 * and it throws RemoteException when the far side's binder has died.
 */
public interface ILogCollectAidlInterface extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.iflytek.edu.statistics.log.ILogCollectAidlInterface {
        /**
         * Interface token that every Proxy call writes first and every onTransact case checks with
         * enforceInterface; asInterface also uses it to look up the local object. Both processes
         * must use the same string, so moving or renaming this interface breaks calls with any
         * peer that still uses the old name.
         */
        private static final java.lang.String DESCRIPTOR = "com.iflytek.edu.statistics.log.ILogCollectAidlInterface";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // attachInterface records this object under DESCRIPTOR, which lets queryLocalInterface
            // find it when the binder is used inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.iflytek.edu.statistics.log.ILogCollectAidlInterface interface, generating a proxy if needed.
         */
        public static com.iflytek.edu.statistics.log.ILogCollectAidlInterface asInterface(android.os.IBinder obj) {
            // A null binder gives null rather than a proxy, so callers must test the result.
            if ((obj == null)) {
                return null;
            }
            // In the service's own process the binder is this Stub, and it is returned as is.
            // Calls then skip parceling, and arguments such as Bundles are passed by reference. In
            // any other process the lookup finds nothing, and a Proxy wraps the binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.iflytek.edu.statistics.log.ILogCollectAidlInterface))) {
                return ((com.iflytek.edu.statistics.log.ILogCollectAidlInterface) iin);
            }
            return new com.iflytek.edu.statistics.log.ILogCollectAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is itself the Binder object that is handed to clients.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Handles each incoming call on a binder thread of the service process. Every case
            // checks the token, reads the arguments in exactly the order the Proxy wrote them,
            // calls the implementation, then writes the no-exception marker and any result.
            // Changing the order on one side alone misreads the parcel.
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Descriptor query sent by the system, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_uploadLog: {
                    data.enforceInterface(descriptor);
                    this.uploadLog();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAIDLVersionCode: {
                    data.enforceInterface(descriptor);
                    int _result = this.getAIDLVersionCode();
                    reply.writeNoException();
                    // The result follows the no-exception marker because the Proxy calls
                    // readException before readInt.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onLogV2: {
                    data.enforceInterface(descriptor);
                    android.os.Bundle _bundle;
                    // A leading int says whether a Bundle follows: 0 means null and nothing else
                    // was written, and any other value means the Bundle's contents come next.
                    if ((0 != data.readInt())) {
                        _bundle = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _bundle = null;
                    }
                    // The callback arrives as a binder, and asInterface turns it back into a
                    // LogServiceCallback. It is null when the client passed none, and a proxy when
                    // the client is in another process, so the service can call back into the
                    // client later.
                    com.iflytek.edu.statistics.log.LogServiceCallback _callback = com.iflytek.edu.statistics.log.LogServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.onLogV2(_bundle, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBusinessInfo: {
                    data.enforceInterface(descriptor);
                    android.os.Bundle _info;
                    if ((0 != data.readInt())) {
                        _info = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _info = null;
                    }
                    this.setBusinessInfo(_info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGlobalExtendLogInfo: {
                    data.enforceInterface(descriptor);
                    android.os.Bundle _info;
                    if ((0 != data.readInt())) {
                        _info = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _info = null;
                    }
                    this.setGlobalExtendLogInfo(_info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserId: {
                    data.enforceInterface(descriptor);
                    // The string can be null, because a null written by the Proxy is read back as
                    // null.
                    java.lang.String _userId = data.readString();
                    this.setUserId(_userId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startScene: {
                    data.enforceInterface(descriptor);
                    java.lang.String _scene = data.readString();
                    this.startScene(_scene);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopScene: {
                    data.enforceInterface(descriptor);
                    java.lang.String _scene = data.readString();
                    this.stopScene(_scene);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Any other code goes to the Binder base class handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side, used for a binder from another process. Each call fills one pooled Parcel
         * with the token and arguments, sends it, reads the reply, and recycles both Parcels in
         * finally, even when the transaction throws.
         */
        private static class Proxy implements com.iflytek.edu.statistics.log.ILogCollectAidlInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so passing this proxy into another call hands the
                // service's own binder back to it.
                return mRemote;
            }

            /**
             * Not part of the interface; it only reports the token this proxy writes.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void uploadLog() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call: the calling thread blocks until the
                    // service's onTransact returns, so a slow service stalls the caller.
                    mRemote.transact(Stub.TRANSACTION_uploadLog, _data, _reply, 0);
                    // Rethrows an exception that the service wrote into the reply in place of the
                    // no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getAIDLVersionCode() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAIDLVersionCode, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, in the order onTransact wrote the reply.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onLogV2(android.os.Bundle bundle, com.iflytek.edu.statistics.log.LogServiceCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 0 or 1 flag written before the Bundle lets onTransact rebuild a null as
                    // null; writeToParcel then writes the Bundle's contents.
                    if ((bundle != null)) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Sends the callback's binder, or null when there is no callback. A local Stub
                    // callback reaches the service as a proxy that calls back into this process.
                    _data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
                    mRemote.transact(Stub.TRANSACTION_onLogV2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBusinessInfo(android.os.Bundle info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setBusinessInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGlobalExtendLogInfo(android.os.Bundle info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setGlobalExtendLogInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserId(java.lang.String userId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    mRemote.transact(Stub.TRANSACTION_setUserId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startScene(java.lang.String scene) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(scene);
                    mRemote.transact(Stub.TRANSACTION_startScene, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopScene(java.lang.String scene) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(scene);
                    mRemote.transact(Stub.TRANSACTION_stopScene, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each transaction code is FIRST_CALL_TRANSACTION plus the method's position.
         * FIRST_CALL_TRANSACTION is 1, so uploadLog is 1 and stopScene is 8. Both sides must
         * number the methods the same way: inserting or reordering a method shifts the codes and
         * sends calls from an older peer to the wrong method.
         */
        static final int TRANSACTION_uploadLog = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getAIDLVersionCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onLogV2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setBusinessInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setGlobalExtendLogInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setUserId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_startScene = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_stopScene = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    }

    public void uploadLog() throws android.os.RemoteException;

    public int getAIDLVersionCode() throws android.os.RemoteException;

    /**
     * bundle and callback may each be null, and both sides encode a null explicitly.
     */
    public void onLogV2(android.os.Bundle bundle, com.iflytek.edu.statistics.log.LogServiceCallback callback) throws android.os.RemoteException;

    public void setBusinessInfo(android.os.Bundle info) throws android.os.RemoteException;

    public void setGlobalExtendLogInfo(android.os.Bundle info) throws android.os.RemoteException;

    public void setUserId(java.lang.String userId) throws android.os.RemoteException;

    public void startScene(java.lang.String scene) throws android.os.RemoteException;

    public void stopScene(java.lang.String scene) throws android.os.RemoteException;
}
