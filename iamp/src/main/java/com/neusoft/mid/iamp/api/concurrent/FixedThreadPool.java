/*
 * Runs a fixed set of threads that poll one shared queue and hand each item to a single Worker.
 * The constructor only builds the threads; start sets the volatile running flag and starts them,
 * offer enqueues items, and shutdown clears the flag and interrupts them. Every thread runs the
 * same InternalWorker loop, so the queue and the Worker are used by several threads at once.
 */
package com.neusoft.mid.iamp.api.concurrent;

import com.neusoft.mid.iamp.logger.LogService;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FixedThreadPool<E> {
    private static LogService logger = LogService.getLogger(FixedThreadPool.class);

    private static final int BREAK_INTERVAL = 50;
    private final int sleepDuration;

    private final Set<Thread> threads = new HashSet<Thread>();
    private final DefaultThreadFactory threadFactory = new DefaultThreadFactory();

    private final Queue<E> msgQueue;
    private final FixedThreadPool<E>.InternalWorker internalWork;

    private volatile boolean isRunning = false;

    public FixedThreadPool(int corePoolSize, Worker<E> worker, Queue<E> queue) {
        this(corePoolSize, worker, queue, BREAK_INTERVAL);
    }

    public FixedThreadPool(int corePoolSize, Worker<E> worker, Queue<E> queue, int sleepInterval) {
        sleepDuration = sleepInterval;

        if (null != queue) {
            msgQueue = queue;
        } else {
            throw new UnsupportedOperationException("无效的Queue");
        }
        if (null != worker) {
            internalWork = new InternalWorker(worker, queue);
        } else {
            throw new UnsupportedOperationException("无效的worker");
        }
        // Threads are only created here: corePoolSize 3 gives three unstarted threads, while 0 or
        // less gives none and queued items are never taken.
        for (int i = 0; i < corePoolSize; i++) {
            Thread t = threadFactory.newThread(internalWork);

            threads.add(t);
        }
    }

    public boolean offer(E e) {
        return msgQueue.offer(e);
    }

    public boolean isTerminated() {
        return !isRunning;
    }

    public void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        for (Thread t : threads) {
            t.start();
        }
    }

    public void shutdown() {
        // Clearing the flag first makes each loop exit at its next check; the group interrupt then
        // wakes threads blocked in sleep so they reach that check sooner.
        isRunning = false;
        threadFactory.shutdown();
        for (Thread t : threads) {
            try {
                // Waits at most 50 ms per thread, so shutdown may return while a Worker call is
                // still running; isTerminated reads only the flag, not the thread state.
                t.join(BREAK_INTERVAL);
            } catch (InterruptedException e) {
            }
        }
    }

    static class DefaultThreadFactory implements ThreadFactory {
        /**
         * Static, so each new pool in the JVM takes the next number; for example, the second pool
         * names its first thread pool-2-thread-1.
         */
        static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        DefaultThreadFactory() {
            int poolIndex = poolNumber.getAndIncrement();
            group = new ThreadGroup("threadpool-" + poolIndex);
            namePrefix = "pool-" + poolIndex + "-thread-";
        }

        public Thread newThread(Runnable r) {
            // Threads are forced to be non-daemon with normal priority, so a started pool keeps
            // the JVM alive until shutdown.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }

        void shutdown() {
            group.interrupt();
        }
    }

    class InternalWorker implements Runnable {
        private Worker<E> worker = null;
        private Queue<E> queue = null;

        InternalWorker(Worker<E> worker, Queue<E> queue) {
            this.worker = worker;
            this.queue = queue;
        }

        @Override
        public void run() {
            while (isRunning) {
                E item = queue.poll();
                if (null != item) {
                    try {
                        worker.run(item);
                    } catch (Exception e) {
                        logger.error(ThreadPoolStatusCode.THREAD_EXECUTE_EXCEPTION,
                                "线程池在处理消息'" + item + "'时出现异常," + "异常消息为 " + e.getMessage(), e);
                    }
                } else {
                    try {
                        Thread.sleep(sleepDuration);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

    }
}
