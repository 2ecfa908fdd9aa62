// Stand-in for RxAndroid (io.reactivex.android.schedulers.AndroidSchedulers): a scheduler that runs work on the main looper.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public final class AndroidSchedulers {
    private static final Scheduler MAIN_THREAD = new HandlerScheduler(new Handler(Looper.getMainLooper()));

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    private static final class HandlerScheduler extends Scheduler {
        private final Handler handler;

        HandlerScheduler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Worker createWorker() {
            return new HandlerWorker(handler);
        }
    }

    private static final class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;
        private volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(final Runnable run, long delay, TimeUnit unit) {
            // A null run is not checked here and fails only once the task runs, unlike RxAndroid,
            // which throws NullPointerException.
            if (disposed) {
                return Disposables.disposed();
            }
            final Runnable task = () -> {
                if (!disposed) {
                    run.run();
                }
            };
            // Each scheduled task carries this worker as its token, so dispose removes them all.
            handler.postAtTime(task, this, android.os.SystemClock.uptimeMillis() + unit.toMillis(delay));
            return Disposables.fromRunnable(() -> handler.removeCallbacks(task));
        }

        @Override
        public void dispose() {
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
