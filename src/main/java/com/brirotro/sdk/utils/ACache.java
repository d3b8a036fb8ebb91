/*
 * Process-wide disk cache, created lazily on the first get(). put writes one serialized object per
 * key file. getAsObject reads it back and returns null for a missing file or a failed read;
 * failures are only printed.
 */
package com.brirotro.sdk.utils;

import app.ble.device.BaseVitalClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small disk cache: each value is serialized to a file in the app's cache directory ("ACache").
 */
public class ACache {

    private static ACache sInstance;

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized ACache get() {
        if (sInstance == null) {
            // BaseVitalClient.mContext must already be set before the first call.
            sInstance = new ACache(new File(BaseVitalClient.mContext.getCacheDir(), "ACache"));
        }
        return sInstance;
    }

    private File file(String key) {
        // Example: the key "a" has hashCode 97, so its value is stored in ACache/97.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        // The directory is created on the first put; if that fails, the value is dropped without
        // notice.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
