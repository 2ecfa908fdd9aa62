/*
 * Creates thread pools sized by the processor count whose threads all carry the given name and one
 * fixed priority; the two methods differ only in whether that priority is the maximum or chosen by
 * the caller. Each call returns a new executor of its own.
 */
package com.lorvelia.contact.repository;

import androidx.annotation.Keep;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Keep
public class ThreadPoolProvider {

    public static ThreadPoolExecutor getThreadPoolExecutor(String title, int poolSize) {

        int cpuNums = Runtime.getRuntime().availableProcessors();
        //核心线程数
        poolSize = (poolSize >= cpuNums) ? cpuNums : poolSize;
        //最大线程数
        int maxPoolSize = cpuNums;
        //最大等待线程时间
        long keepAliveTime = 1000;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // The queue is unbounded, so execute never rejects a task, and the pool grows past the
        // core size only when the queue refuses one, which this queue does not.
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        r.run();
                    }
                });
                thread.setName(title);
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }
        };

        return new ThreadPoolExecutor(poolSize
                , maxPoolSize
                , keepAliveTime
                , timeUnit
                , workQueue
                , factory);
    }

    public static ThreadPoolExecutor getThreadPoolExecutor(String title, int poolSize,int priority) {

        int cpuNums = Runtime.getRuntime().availableProcessors();
        //核心线程数
        poolSize = (poolSize >= cpuNums) ? cpuNums : poolSize;
        //最大线程数
        int maxPoolSize = cpuNums;
        //最大等待线程时间
        long keepAliveTime = 1000;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        r.run();
                    }
                });
                thread.setName(title);
                // setPriority throws IllegalArgumentException for values outside 1 to 10, so a bad
                // priority fails when the first thread is created rather than when the pool is
                // built.
                thread.setPriority(priority);
                return thread;
            }
        };

        return new ThreadPoolExecutor(poolSize
                , maxPoolSize
                , keepAliveTime
                , timeUnit
                , workQueue
                , factory);
    }
}
