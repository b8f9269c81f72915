/*
 * Defines a Binder interface for asking another process for data by type, registering a callback
 * for a data type, and handing over a file descriptor with a byte length. Stub is the receiving
 * side: onTransact unpacks each call by its transaction code and calls the implementation. Proxy
 * is the calling side: it packs the arguments in the same order and waits on transact for the
 * reply. asInterface joins the two, giving the local object within one process and a Proxy
 * otherwise.
 */
package com.iflytek.aixue.process.communication.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * 跨进程服务接口：取数、登记回调、经共享内存传输数据
 */
public interface ICommunicationService extends IInterface {

    /**
     * Token that Proxy writes first and Stub checks; both sides must use the same string.
     */
    String DESCRIPTOR = "com.iflytek.aixue.process.communication.service.ICommunicationService";

    String getData(String dataType) throws RemoteException;

    void registerCallback(String dataType, IServiceDataCallback callback) throws RemoteException;

    void transferFile(ParcelFileDescriptor pfd, int length) throws RemoteException;

    abstract class Stub extends Binder implements ICommunicationService {
        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow the order of declaration; a caller and
         * receiver with different numbering would run the wrong method.
         */
        static final int TRANSACTION_getData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_transferFile = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICommunicationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same-process callers get the object itself and skip parceling; a binder from another
            // process gets a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICommunicationService) {
                return (ICommunicationService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's query for the interface descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getData: {
                    // Throws SecurityException when the caller's token is not this DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getData(data.readString());
                    // The status goes before the result so that Proxy's readException reads it
                    // first; a null result is sent as a null string.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String dataType = data.readString();
                    // A null binder becomes a null callback; a binder from another process is
                    // wrapped in an IServiceDataCallback proxy.
                    registerCallback(dataType, IServiceDataCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transferFile: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order the Proxy writes: a presence flag, the descriptor only
                    // when the flag is nonzero, then the length.
                    ParcelFileDescriptor pfd = data.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(data) : null;
                    transferFile(pfd, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICommunicationService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getData(String dataType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dataType);
                    // Flags 0 make a two-way call, so the thread waits for the reply.
                    remote.transact(TRANSACTION_getData, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(String dataType, IServiceDataCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dataType);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void transferFile(ParcelFileDescriptor pfd, int length) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 flag lets the receiver tell a missing descriptor from a present
                    // one.
                    if (pfd != null) {
                        data.writeInt(1);
                        pfd.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(length);
                    remote.transact(TRANSACTION_transferFile, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
