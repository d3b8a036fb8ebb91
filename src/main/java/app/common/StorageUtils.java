/*
 * Gives the path of the app's Documents folder under its external files directory, creating the
 * folder when needed, and copies a bundled asset into a file.
 */
package app.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app writes for the user (exports, firmware copies) live in its Documents folder.
 */
public class StorageUtils {

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // Creates any missing folders; an existing folder is left as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void copyAsset(Context context, String assetName, File target) throws IOException {
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the asset, which ends the loop; the target file is
            // overwritten rather than appended to.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
