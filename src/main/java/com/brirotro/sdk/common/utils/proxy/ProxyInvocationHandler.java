/*
 * Sits between a dynamic proxy and a target object. Each call passes three gates in order: the
 * optional interceptor, whether the target is still present (held strongly or through a
 * WeakReference, chosen once in the constructor), and the thread check. A gate that stops the call
 * returns the zero value of the method's return type instead of a result.
 */
package com.brirotro.sdk.common.utils.proxy;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards calls to the real object: the interceptor runs first and may swallow the call; with
 * onUIThread a call from another thread is posted to the main thread (its result is then not
 * returned); with weakRef the real object may be collected, and calls to it are dropped.
 */
public class ProxyInvocationHandler implements InvocationHandler {

    /**
     * Exactly one of realObject and weakObject is non-null, as chosen by weakRef in the
     * constructor; invoke reads whichever one is set.
     */
    private final Object realObject;
    private final WeakReference<Object> weakObject;
    private final ProxyInterceptor interceptor;
    private final boolean onUIThread;
    /**
     * Bound to the main Looper, so anything posted through it runs on the main thread whichever
     * thread built this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProxyInvocationHandler(Object realObject, ProxyInterceptor interceptor, boolean weakRef, boolean onUIThread) {
        this.realObject = weakRef ? null : realObject;
        this.weakObject = weakRef ? new WeakReference<>(realObject) : null;
        this.interceptor = interceptor;
        this.onUIThread = onUIThread;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // A true from the interceptor skips the target entirely, and the caller still gets a
        // default value.
        if (interceptor != null && interceptor.onIntercept(proxy, method, args)) {
            return defaultValue(method.getReturnType());
        }
        // The weak reference is read once into a local, so the target cannot be cleared between
        // the null check and the call.
        final Object target = weakObject != null ? weakObject.get() : realObject;
        if (target == null) {
            return defaultValue(method.getReturnType());
        }
        // Only calls from other threads are posted; a call already on the main thread falls
        // through to the direct invocation below and gets its real result.
        if (onUIThread && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Failures here, including exceptions the target throws, are only printed,
                        // because no caller is waiting for this posted call.
                        method.invoke(target, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The caller gets the default value at once, before the posted call has run.
            return defaultValue(method.getReturnType());
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper, so the proxy's caller sees the target's own
            // exception.
            throw e.getCause();
        }
    }

    /**
     * Boxed zero value for each primitive type, because returning null from a proxy method whose
     * return type is primitive throws NullPointerException on unboxing. Example: int matches none
     * of the checks and reaches the final return 0.
     */
    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
