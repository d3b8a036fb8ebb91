/*
 * Builds java.lang.reflect.Proxy instances that wrap a real object. Every overload ends in the
 * array-based getProxy, which pairs the interface list with a ProxyInvocationHandler built from
 * the real object, an optional interceptor and two flags. The overloads differ only in the
 * defaults they pass. Plain getProxy uses (false, false), every getUIProxy uses (false, true), and
 * getWeakUIProxy uses (true, true) with no interceptor.
 */
package com.brirotro.sdk.common.utils.proxy;

import java.lang.reflect.Proxy;

public class ProxyUtils {

    public static <T> T getProxy(Object realObject, Class<?> proxyInterface, ProxyInterceptor proxyInterceptor,
                                 boolean needWeakRef, boolean onUIThread) {
        return getProxy(realObject, new Class[]{proxyInterface}, proxyInterceptor, needWeakRef, onUIThread);
    }

    public static <T> T getUIProxy(Object realObject, Class<?> proxyInterface) {
        return getUIProxy(realObject, new Class[]{proxyInterface}, null);
    }

    public static <T> T getProxy(Object realObject, Class<?> proxyInterface, ProxyInterceptor proxyInterceptor) {
        return getProxy(realObject, proxyInterface, proxyInterceptor, false, false);
    }

    public static <T> T getUIProxy(Object realObject, Class<?> proxyInterface, ProxyInterceptor proxyInterceptor) {
        return getUIProxy(realObject, new Class[]{proxyInterface}, proxyInterceptor);
    }

    /**
     * This overload goes through getUIProxy, so onUIThread is true here. getInterfaces lists only
     * the interfaces declared directly by the runtime class, not those of its superclasses.
     */
    public static <T> T getProxy(Object realObject, ProxyInterceptor proxyInterceptor) {
        return getUIProxy(realObject, realObject.getClass().getInterfaces(), proxyInterceptor);
    }

    public static <T> T getWeakUIProxy(Object realObject, Class<?> proxyInterface) {
        return getProxy(realObject, proxyInterface, null, true, true);
    }

    public static <T> T getUIProxy(Object realObject, Class<?>[] proxyInterfaceList, ProxyInterceptor proxyInterceptor) {
        return getProxy(realObject, proxyInterfaceList, proxyInterceptor, false, true);
    }

    /**
     * A class that declares no interfaces gives an empty array, so the proxy implements no
     * interfaces and casting it to T fails.
     */
    public static <T> T getUIProxy(Object realObject) {
        return getUIProxy(realObject, realObject.getClass().getInterfaces(), null);
    }

    public static <T> T getProxy(Object realObject, Class<?>[] proxyInterfaceList, ProxyInterceptor proxyInterceptor,
                                 boolean needWeakRef, boolean onUIThread) {
        // The cast to T is unchecked and is only verified where the caller uses the result.
        // Proxy.newProxyInstance throws IllegalArgumentException if an entry is not an interface
        // or is not visible from the real object's class loader. A null realObject fails with
        // NullPointerException at getClass.
        return (T) Proxy.newProxyInstance(realObject.getClass().getClassLoader(), proxyInterfaceList,
                new ProxyInvocationHandler(realObject, proxyInterceptor, needWeakRef, onUIThread));
    }
}
