/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifImageView (the served AAR's native
 * code can't load on this JVM). An ImageView whose android:src, when it names a GIF file, is shown
 * as a GifDrawable; any other source is shown as ImageView shows it.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (src != 0 && !isInEditMode()) {
            GifDrawable gif = GifDrawable.fromResource(getResources(), src);
            if (gif != null) {
                setImageDrawable(gif);
            }
        }
    }
}
