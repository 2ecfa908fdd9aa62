/*
 * Collects requests with their callbacks and runs them. add binds each callback's type to its
 * params and keeps the task pending; queue moves every pending task into the running set and
 * submits it to a shared thread pool, or drops them when the group is useless. A task works only
 * while still in the running set, performs the request through RequestManager with the group's
 * retry count (or builds a -1 error when support reports no network), then posts to the main
 * thread, where removing itself from the running set decides whether the callback fires.
 * dismissAllRequest clears both collections and cancels each running request, so later posts stay
 * silent.
 */
package com.lorvelia.supreme.sdk.net.core;

import android.os.Handler;
import android.os.Looper;

import com.lorvelia.supreme.sdk.net.AbstractReqParams;
import com.lorvelia.supreme.sdk.net.Error;
import com.lorvelia.supreme.sdk.net.Response;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.net.callback.ReqListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests added together: queue() runs them in the background and hands each result to its
 * callback on the main thread; execute() runs one on the calling thread. A useless group (no
 * owner) runs nothing.
 */
public class GroupManager {
    /**
     * Shared by all groups; threads are created on demand and reused.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final ContextManager mContextManager;
    private final List<Task> mPending = new ArrayList<>();
    /**
     * Concurrent because worker threads check it, the main thread removes from it, and
     * dismissAllRequest removes while iterating.
     */
    private final Set<Task> mRunning = ConcurrentHashMap.newKeySet();
    private boolean mUseless;
    /**
     * 0 unless retryTime is called; passed to RequestManager on every request of this group.
     */
    private int mRetryTime;

    public GroupManager(ContextManager contextManager) {
        mContextManager = contextManager;
    }

    public GroupManager setUseless(boolean useless) {
        mUseless = useless;
        return this;
    }

    public synchronized <T> GroupManager add(AbstractReqParams reqParams, ReqCallback<T> callback) {
        // Bound before queueing so ResponseFactory knows the result type and list mode when the
        // reply is parsed.
        reqParams.bindCallback(callback);
        mPending.add(new Task(reqParams, callback));
        return this;
    }

    /** Extra tries for this group's requests after a failure. */
    public GroupManager retryTime(int time) {
        mRetryTime = time;
        return this;
    }

    public synchronized void queue() {
        if (!mUseless) {
            for (Task task : mPending) {
                mRunning.add(task);
                sExecutor.execute(task);
            }
        }
        // Cleared even when useless, so such a group discards its tasks without running or calling
        // back.
        mPending.clear();
    }

    public <T> Response<T> execute(AbstractReqParams reqParams) {
        if (mUseless) {
            // Not a success, code -1, no body.
            return Response.buildEmptyResponse();
        }
        return RequestManager.get().retryTime(mRetryTime).doRequest(reqParams);
    }

    /** Cancels the running requests; their callbacks are never called. */
    public synchronized void dismissAllRequest() {
        mPending.clear();
        for (Task task : mRunning) {
            // A removed task that has not started does no work in run, and one already posted
            // finds itself gone and skips its callback.
            mRunning.remove(task);
            RequestManager.get().cancelRequest(task.reqParams.getRequestId());
        }
    }

    private class Task implements Runnable {
        final AbstractReqParams reqParams;
        final ReqCallback callback;

        Task(AbstractReqParams reqParams, ReqCallback callback) {
            this.reqParams = reqParams;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A task dismissed before its thread started never touches the network.
            if (!mRunning.contains(this)) {
                return;
            }
            final Response response = TSDKHttpEngine.getTSDKSupport().onNetWorIsConnected()
                    ? RequestManager.get().retryTime(mRetryTime).doRequest(reqParams)
                    : Response.buildErrorResponse(reqParams.getRequestId(), -1, "network is not connected");
            sMainHandler.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    // remove is false when dismissAllRequest already took the task, so a cancelled
                    // request never reaches its callback; a dead owner gets nothing either.
                    if (!mRunning.remove(Task.this) || callback == null
                            || mContextManager != null && !mContextManager.isAlive()) {
                        return;
                    }
                    if (!response.isSuccess()) {
                        callback.onError(new Error(response.getCode(), response.getMsg()));
                    } else if (callback instanceof ReqListCallback) {
                        ((ReqListCallback) callback).onSuccess(response.getBody(), response.getTotal());
                    } else {
                        callback.onSuccess(response.getBody());
                    }
                }
            });
        }
    }
}
