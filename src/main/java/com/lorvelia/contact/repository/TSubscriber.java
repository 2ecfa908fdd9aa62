/*
 * Adapts an RxJava Flowable subscriber to two callbacks: it requests unbounded demand on
 * subscribe, passes every item to onSuccess and every error's message, which may be null, to
 * onFail, and ignores completion; creator returns one that discards items.
 */
package com.lorvelia.contact.repository;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

public abstract class TSubscriber<T> implements FlowableSubscriber<T> {


    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }

    public void onFail(String msg){

    }

    @Override
    public final void onError(Throwable t) {
        onFail(t.getMessage());
    }

    public static <T> TSubscriber<T> creator(){
        return new TSubscriber<T>() {

            @Override
            public void onSuccess(T t) {

            }
        };
    }
}
