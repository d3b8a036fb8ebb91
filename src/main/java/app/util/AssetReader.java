package app.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * A utility class for reading asset data
 */
public final class AssetReader {

	/**
	 * Conver an asset data to {@link String}.
	 *
	 * @param file The file name of the asset.
	 * @return A {@link String} form with the asset data. {@code null} for invalid data;
	 */
	public static String readAssetAsString(Context context, String file) {
		InputStream stream=null;
		try {
			stream=context.getAssets().open(file);
			// The whole asset is read into one buffer sized by available(). The method returns
			// null if opening or reading throws IOException.
			byte[] buffer=new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			return new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
