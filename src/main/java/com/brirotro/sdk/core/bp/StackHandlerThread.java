package com.brirotro.sdk.core.bp;

import android.os.Looper;

/**
 * A thread with its own Looper, like HandlerThread, but with the stack size the caller asks for.
 */
public class StackHandlerThread extends Thread {

    private Looper looper;

    public StackHandlerThread(String name, long stackSize) {
        super(null, null, name, stackSize);
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            looper = Looper.myLooper();
            notifyAll();
        }
        Looper.loop();
    }

    public synchronized Looper getLooper() {
        while (isAlive() && looper == null) {
            try {
                wait();
            } catch (InterruptedException ignored) {
            }
        }
        return looper;
    }
}
