/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifImageView (the served AAR's native
 * code can't load on this JVM). An ImageView whose android:src, a GIF file, is shown as a
 * GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:src is read here, unlike the library's GifImageView, which also shows a GIF
        // given as android:background.
        setImageDrawable(GifDrawable.fromResource(getResources(),
                attrs.getAttributeResourceValue(ANDROID_NS, "src", 0)));
    }
}
