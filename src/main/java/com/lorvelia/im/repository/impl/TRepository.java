/*
 * Base for repositories, with local and remote mode codes and a helper that passes a network
 * Response to an RxJava emitter.
 */
package com.lorvelia.im.repository.impl;

import com.lorvelia.supreme.sdk.net.Response;

import io.reactivex.FlowableEmitter;

public abstract class TRepository {

    public interface OperateModel {
        int LOCAL = 1;
        int REMOTE = 2;
    }

    protected int[] ALL = new int[]{OperateModel.LOCAL, OperateModel.REMOTE};

    protected <T> void remoteEmitter(Response<T> t, FlowableEmitter<T> it) {
        // Success emits the body and failure signals an error carrying the message; neither path
        // completes the stream.
        if (t.isSuccess()) {
            it.onNext(t.getBody());
        } else {
            it.tryOnError(new Throwable(t.getMsg()));
        }

    }

}
