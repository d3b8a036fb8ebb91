/*
 * Gives the app one shared background thread pool and a way to run work on the Android main
 * thread. Background work goes to a pool sized from the CPU count with an unbounded queue.
 * Main-thread work and delays are posted through Handlers on the main Looper. The static accessors
 * and the INSTANCE singleton both reach the same two executors.
 */
package app.threads;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Global executor pools for the whole application.
 */
public final class AppExecutors {

    // Sets the amount of time an idle thread will wait for a task before terminating
    public static final long KEEP_ALIVE_SECONDS = 1;

    /**
     * INSTANCE is created before the pool constants below. Its constructor only builds the
     * main-thread executor and does not read those constants.
     */
    public static final AppExecutors INSTANCE = new AppExecutors();

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // Sets the initial threadpool size to (CPU cores + 1)
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    // Sets the maximum threadpool size to (2 * CPU cores + 1)
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    // Background pool for database and other slow work; declared after the pool sizes it reads.
    public static final ExecutorService BACKGROUND_EXECUTOR = createPool();

    public final Executor mainThreadExecutor;

    public AppExecutors() {
        mainThreadExecutor = new MainThreadExecutor();
    }

    public static ExecutorService createPool() {
        // With an unbounded LinkedBlockingQueue, extra tasks wait in the queue instead of starting
        // new threads. So at most CORE_POOL_SIZE threads run, which is 5 on a 4-core device.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Core threads also stop after one idle second, so an idle pool holds no threads.
        allowCoreTimeout(threadPoolExecutor, true);
        return threadPoolExecutor;
    }

    /**
     * Uses the same settings but takes threads from the given factory. Each call creates a new
     * pool, separate from BACKGROUND_EXECUTOR.
     */
    public static ExecutorService createPool(ThreadFactory threadFactory) {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
        allowCoreTimeout(threadPoolExecutor, true);
        return threadPoolExecutor;
    }

    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public static Executor mainThread() {
        return INSTANCE.mainThreadExecutor;
    }

    public static Executor background() {
        return BACKGROUND_EXECUTOR;
    }

    public void execute(Runnable runnable) {
        BACKGROUND_EXECUTOR.execute(runnable);
    }

    public void executeDelayed(Runnable runnable, long delayMillis) {
        // The delay is timed on the main looper, and the task is then handed to the background
        // pool, so it runs off the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> execute(runnable), delayMillis);
    }

    public void runOnMainThread(Runnable runnable) {
        mainThreadExecutor.execute(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // Unlike executeDelayed, this runs the runnable itself on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    @SuppressLint("NewApi")
    public static void allowCoreTimeout(ThreadPoolExecutor executor, boolean value) {
        // This method was introduced in API level 9 (Gingerbread)
        if (Build.VERSION.SDK_INT >= 9) {
            executor.allowCoreThreadTimeOut(value);
        }
    }

    // 主线程
    public static class MainThreadExecutor implements Executor {
        public MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable runnable) {
            // Every call posts to the same main looper queue, so tasks run in the order they were
            // submitted.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

}
