package com.brirotro.vitalscout.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.work.impl.WorkManagerInitializer;

import com.brirotro.vitalscout.server.TransmissionServer;

import io.objectbox.internal.NativeLibraryLoader;

import org.junit.Assume;
import org.robolectric.Robolectric;

/**
 * Test host, not app code: what the Android platform does for the app before and while its screens run and
 * Robolectric leaves to the host. It creates the manifest's WorkManager provider (as the platform does before
 * Application.onCreate's screens) and lets bindService reach the manifest's TransmissionServer, created and
 * bound the way the platform binds a service. The manifest runs TransmissionServer in its own process, which
 * its Messengers (RemoteServiceBridge, TransmissionServiceClient) join; here both sides share one, so the
 * DeviceCommands results the screens already see in the shared singleton are not passed back (code 7 would
 * echo forever).
 */
public final class AndroidHost {
    private AndroidHost() {
    }

    /**
     * The SDK's ObjectBox store has a native library for x86_64 only: a test whose path opens it is skipped elsewhere.
     */
    public static void assumeObjectBoxLoads() {
        boolean loads;
        try {
            NativeLibraryLoader.ensureLoaded();
            loads = true;
        } catch (Throwable e) {
            loads = false;
        }
        Assume.assumeTrue("ObjectBox native library does not load here", loads);
    }

    public static void start(Application app) {
        Robolectric.setupContentProvider(WorkManagerInitializer.class, app.getPackageName() + ".workmanager-init");
        Intent bind = new Intent(app, TransmissionServer.class);
        TransmissionServer server = Robolectric.buildService(TransmissionServer.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TransmissionServer.class), processBoundary(new Messenger(server.onBind(bind))).getBinder());
    }

    private static Messenger processBoundary(Messenger service) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message request) {
                Messenger client = request.replyTo;
                Message copy = Message.obtain(request);
                copy.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message reply) {
                        if (reply.what != 7) send(client, Message.obtain(reply));
                    }
                });
                send(service, copy);
            }
        });
    }

    private static void send(Messenger to, Message message) {
        try {
            to.send(message);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
