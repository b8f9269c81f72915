/*
 * Generic holder for a response stream, a request stream, an end flag and a service object, with
 * the three types chosen by a subclass.
 */
package com.iflytek.serivces.base;

import io.grpc.stub.StreamObserver;

public abstract class BaseGRPCService<P, Q, G> {
    private StreamObserver<P> responseStream;

    private StreamObserver<Q> requestStream;
    private boolean isEvaluationEndFlag;
    private G evaluationService;

}
