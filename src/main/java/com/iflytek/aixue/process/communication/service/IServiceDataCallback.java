/*
 * Defines a Binder type that identifies a callback object passed between processes; it declares no
 * calls of its own. Stub is the object the requester creates, Proxy wraps a binder from another
 * process, and asInterface chooses between them.
 */
package com.iflytek.aixue.process.communication.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder 回调（由请求方实现，经 ICommunicationService.registerCallback 交给服务方）
 */
public interface IServiceDataCallback extends IInterface {

    String DESCRIPTOR = "com.iflytek.aixue.process.communication.service.IServiceDataCallback";

    abstract class Stub extends Binder implements IServiceDataCallback {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null; a local Stub is returned as it is, and any other binder is wrapped.
         */
        public static IServiceDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IServiceDataCallback) {
                return (IServiceDataCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IServiceDataCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder so that it can be written to a parcel again.
                return remote;
            }
        }
    }
}
