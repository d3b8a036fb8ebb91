/*
 * Starts four named background HandlerThreads when the class loads. It hands out their Loopers, or
 * new Handlers bound to them, chosen by LooperType. Work posted through handlers of one type runs
 * in order on that single thread. The main Looper serves as a fallback and has its own helpers.
 */
package app.threads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public class LooperPool {

    public static final LooperPool INSTANCE = new LooperPool();

    public static final HandlerThread IO_THREAD = new HandlerThread("LooperPool_IO");
    public static final HandlerThread DATA_THREAD = new HandlerThread("LooperPool_DATA");
    public static final HandlerThread COMMAND_THREAD = new HandlerThread("LooperPool_COMMAND");
    public static final HandlerThread LOG_THREAD = new HandlerThread("LooperPool_LOG");
    public static final HashMap<String, HandlerThread> handlerThreads = new HashMap<>();

    static {
        // The threads start when the class initialises. HandlerThread.getLooper blocks until a
        // started thread's looper is ready.
        IO_THREAD.start();
        COMMAND_THREAD.start();
        DATA_THREAD.start();
        LOG_THREAD.start();
    }

    /**
     * Every current LooperType has a case. The main Looper is returned only for a value that has
     * no case.
     */
    public static Looper getLooper(LooperType looperType) {
        switch (looperType) {
            case IO:
                return IO_THREAD.getLooper();
            case DATA:
                return DATA_THREAD.getLooper();
            case COMMAND:
                return COMMAND_THREAD.getLooper();
            case LOG:
                return LOG_THREAD.getLooper();
            default:
        }
        return Looper.getMainLooper();
    }

    public static Handler createHandler(LooperType looperType) {
        return new Handler(getLooper(looperType));
    }

    public static Handler createHandler(LooperType looperType, Handler.Callback callback) {
        return new Handler(getLooper(looperType), callback);
    }

    public static Looper getMainLooper() {
        return Looper.getMainLooper();
    }

    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static Handler createMainHandler(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }
}
