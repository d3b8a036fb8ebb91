// Stand-in for android-pdf-viewer's FileUtils: copies an asset into the cache directory.
package com.github.barteksc.pdfviewer.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private FileUtils() {
    }

    /** Copies the asset to cacheDir/assetName (same relative path) and returns that file. */
    public static File fileFromAsset(Context context, String assetName) throws IOException {
        // The library adds a suffix to this file name; this stub keeps assetName unchanged.
        File outFile = new File(context.getCacheDir(), assetName);
        File parent = outFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return outFile;
    }
}
