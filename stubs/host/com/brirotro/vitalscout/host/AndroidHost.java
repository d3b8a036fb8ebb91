package com.brirotro.vitalscout.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.work.impl.WorkManagerInitializer;

import com.brirotro.vitalscout.server.TransmissionServer;

import org.robolectric.Robolectric;

/**
 * Test host, not app code: what the Android platform does for the app before and while its screens run and
 * Robolectric leaves to the host. It creates the manifest's WorkManager provider (as the platform does before
 * Application.onCreate's screens) and lets bindService reach the manifest's TransmissionServer, created and
 * bound the way the platform binds a service.
 */
public final class AndroidHost {
    private AndroidHost() {
    }

    public static void start(Application app) {
        Robolectric.setupContentProvider(WorkManagerInitializer.class, app.getPackageName() + ".workmanager-init");
        Intent bind = new Intent(app, TransmissionServer.class);
        TransmissionServer server = Robolectric.buildService(TransmissionServer.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TransmissionServer.class), server.onBind(bind));
    }
}
