package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class AppUtils {

    // Positions as in TextView.getCompoundDrawables(): left, top, right, bottom.
    public static final int POS_LEFT = 0;

    /**
     * The app's own package info, or null when it cannot be read.
     */
    public static PackageInfo getPackageInfo(Context context) {
        // Callers must handle a null result.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts the drawable at its intrinsic size on one side of the text, keeping the other sides.
     */
    public static void setCompoundDrawable(TextView textView, @DrawableRes int resId, int position) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), resId);
        // setCompoundDrawables draws only drawables whose bounds are set; the intrinsic size keeps
        // the asset's own dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = textView.getCompoundDrawables();
        // position must be 0 to 3 (left, top, right, bottom), or the array index throws.
        drawables[position] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
