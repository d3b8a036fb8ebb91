/*
 * Runs commands one at a time on a worker thread started by the constructor. The worker takes the
 * highest-priority queued command, stores it as currentRequest, calls postExecute and waits on
 * dispatchCondition. When the command finishes, its completion must call onRequestFinished with
 * that command, which clears currentRequest and wakes the worker for the next one.
 */
package app.ble.device;

import app.log.BleLogger;

import com.brirotro.sdk.common.utils.log.LogUtils;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 将命令请求塞入PriorityQueue, 按优先级出队列执行,
 * 一个命令实行完毕之后再执行下一个命令
 */
public class CommandDispatcher implements Runnable {
    public static final String TAG = "CommandDispatcher";

    /**
     * PriorityBlockingQueue treats this only as an initial size and grows as needed.
     */
    public static final int QUEUE_CAPACITY = 1000; //最大请求队列容量
    public PriorityBlockingQueue<BaseCommand> requestQueue; //请求队列
    public volatile boolean running; //线程工作状态
    public Thread worker;
    public volatile BaseCommand currentRequest;
    public ReentrantLock lock = new ReentrantLock();
    public Condition dispatchCondition = lock.newCondition();

    public CommandDispatcher() {
        this.running = true;
        this.requestQueue = new PriorityBlockingQueue<>(QUEUE_CAPACITY, new Comparator<BaseCommand>() {
            @Override
            public int compare(BaseCommand o1, BaseCommand o2) {
                // Higher ordinal comes first: o1 at ordinal 0 and o2 at ordinal 2 give 2, so o2
                // leaves the queue first.
                return o2.getPriority().ordinal() - o1.getPriority().ordinal();
            }
        });
        this.worker = new Thread(this);
        this.worker.start();
    }

    public void enqueue(BaseCommand request) {
        this.requestQueue.add(request);
    }

    /**
     * A mismatch throws IllegalStateException only while another command is current; if
     * currentRequest is already null, any request is accepted and the signal is still sent.
     */
    public void onRequestFinished(BaseCommand request) {
        try {
            lock.lock();
            if (request != currentRequest && currentRequest != null) {
                throw new IllegalStateException("request not match");
            }
            currentRequest = null;
            dispatchCondition.signal();
        } finally {
            lock.unlock();
        }
    }

    public BaseCommand getCurrentRequest() {
        return currentRequest;
    }

    @Override
    public void run() {
        while (running) {
            BaseCommand next;
            try {
                next = requestQueue.take();
            } catch (InterruptedException e) {
                LogUtils.e(e);
                continue;
            }
            try {
                lock.lock();
                // take blocks without holding the lock; await then releases it so onRequestFinished
                // can signal.
                currentRequest = next;
                // The lock is held until await releases it, so a finish call from another thread
                // during postExecute waits on the lock and signals only once the worker is
                // waiting.
                currentRequest.postExecute();
                dispatchCondition.await();
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                lock.unlock();
            }
        }
    }

    public void destroy() {
        running = false;
        BleLogger.e(String.format("process destroy"));
        clearRequests();
    }

    public void clearRequests() {
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }

        for (BaseCommand request = requestQueue.poll(); request != null; request = requestQueue.poll()) {
            request.cancel();
        }

        requestQueue.clear();
    }
}
