/*
 * Static notifyStart and notifyError take a RequestListener; neither body calls it.
 */
package ble.request;

public final class RequestNotifier {

    public static void notifyStart(final RequestListener callback){
    }

    public static void notifyError(final RequestListener callback,final int error,final String message){
    }

}
