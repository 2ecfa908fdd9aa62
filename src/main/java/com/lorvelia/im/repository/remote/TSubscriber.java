/*
 * Adapts an RxJava Flowable subscriber to a success/failure callback pair. Values go to onSuccess,
 * errors go to onFail as their message, and completion is ignored. creator() yields a subscriber
 * that discards results.
 */
package com.lorvelia.im.repository.remote;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

public abstract class TSubscriber<T> implements FlowableSubscriber<T> {


    @Override
    public void onSubscribe(Subscription s) {
        // Requests only one item, so under backpressure onSuccess receives at most one value.
        s.request(1);
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    public abstract void onSuccess(T response);

    @Override
    public void onError(Throwable e) {
        onFail(e.getMessage());
    }

    @Override
    public void onComplete() {

    }

    public void onFail(String errorMsg) {

    }

    public static <T> TSubscriber<T> creator() {
        return new TSubscriber<T>() {
            @Override
            public void onSuccess(T response) {
            }
        };
    }

}
