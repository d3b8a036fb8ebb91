/*
 * Delivers queued events to subscribers on the EventBus executor, one runner at a time. enqueue
 * adds a pending post and submits run only when no runner is active. run drains the queue until a
 * timed poll finds it empty.
 */
package com.brirotro.sdk.common.eventbus;

import java.util.logging.Level;

/**
 * Posts events in background.
 */
public final class BackgroundPoster implements Runnable, Poster {

    public final PendingPostQueue queue;
    public final EventBus eventBus;

    public volatile boolean executorRunning;

    public BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object msg) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, msg);
        synchronized (this) {
            queue.enqueue(pendingPost);
            // executorRunning is guarded by this lock, so later posts join the queue the active
            // runner is already draining.
            if (!executorRunning) {
                executorRunning = true;
                eventBus.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                // Cleared under the same lock that enqueue uses, so a post added
                                // right after this sees false and submits a new runner.
                                executorRunning = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                eventBus.getLogger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // Also clears the flag after an interruption or a subscriber exception, so the next
            // enqueue restarts delivery.
            executorRunning = false;
        }
    }

}
