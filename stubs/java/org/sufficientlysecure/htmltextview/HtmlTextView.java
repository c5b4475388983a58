/*
 * Stand-in for html-textview's org.sufficientlysecure.htmltextview.HtmlTextView (no version is
 * served). Written from the app's callers: a TextView that shows an HTML string, with its links
 * clickable, and <img> sources taken from the app's drawables by LocalImageGetter.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows html (null shows nothing). Images are looked up through imageGetter; links open on a
     * click.
     */
    public void setHtmlFromString(String html, Html.ImageGetter imageGetter) {
        if (imageGetter instanceof LocalImageGetter) {
            ((LocalImageGetter) imageGetter).context = getContext();
        }
        String source = html == null ? "" : html;
        Spanned text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            text = Html.fromHtml(source, imageGetter, null);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Resolves an <img> source to a drawable of the app by its name: "logo", "logo.png" and
     * "images/logo.png" all name R.drawable.logo. An unknown name gives null, which Html shows as
     * a placeholder.
     */
    public static class LocalImageGetter implements Html.ImageGetter {
        private Context context;

        public LocalImageGetter() {
        }

        @Override
        public Drawable getDrawable(String source) {
            if (context == null || source == null) {
                return null;
            }
            String name = source.substring(source.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) {
                return null;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    }
}
