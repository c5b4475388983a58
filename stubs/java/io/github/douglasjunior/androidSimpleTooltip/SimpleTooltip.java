/*
 * Stand-in for Android Simple Tooltip's io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
 * (not served). Written from the app's caller (utils/TooltipHelper). The tooltip is always still
 * and below its anchor (gravity and animated are ignored): a PopupWindow holding the content
 * layout, its text view showing the given text, centred below the anchor view, with an arrow in
 * arrowColor pointing up at the anchor. Modal: a full-screen overlay (dimmed unless
 * transparentOverlay) that keeps touches from the views below. Touches outside or inside the
 * tooltip dismiss it when so configured.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
    private static final int OVERLAY_DIM_COLOR = 0x99000000;

    private final View anchorView;
    private final boolean dismissOnOutsideTouch;
    private final boolean dismissOnInsideTouch;
    private final boolean modal;
    private final boolean transparentOverlay;
    private final View contentView;
    private final View arrowView;
    private final LinearLayout bubble;
    private final PopupWindow popupWindow;

    private SimpleTooltip(Builder builder) {
        Context context = builder.context;
        anchorView = builder.anchorView;
        dismissOnOutsideTouch = builder.dismissOnOutsideTouch;
        dismissOnInsideTouch = builder.dismissOnInsideTouch;
        modal = builder.modal;
        transparentOverlay = builder.transparentOverlay;

        contentView = LayoutInflater.from(context).inflate(builder.contentLayoutRes, null, false);
        ((TextView) contentView.findViewById(builder.textViewId)).setText(builder.text);

        bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setGravity(Gravity.CENTER);
        if (builder.showArrow) {
            arrowView = new View(context);
            arrowView.setBackground(new ArrowDrawable(builder.arrowColor));
            arrowView.setLayoutParams(new LinearLayout.LayoutParams(dp(context, 16), dp(context, 8)));
            bubble.addView(arrowView);
        } else {
            arrowView = null;
        }
        bubble.addView(contentView);

        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(!modal);
        popupWindow.setTouchInterceptor(this::onPopupTouch);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /** Shows the tooltip now, or as soon as the anchor is attached to a window. */
    public void show() {
        // The library's show() throws once the tooltip has been dismissed, but this stub shows the
        // same tooltip again after dismiss().
        if (anchorView.getWindowToken() != null) {
            showAtAnchor();
        } else {
            anchorView.post(this::showAtAnchor);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void showAtAnchor() {
        if (popupWindow.isShowing() || anchorView.getWindowToken() == null) {
            return;
        }
        View root = anchorView.getRootView();
        int[] rootOnScreen = new int[2];
        root.getLocationOnScreen(rootOnScreen);
        int[] anchorOnScreen = new int[2];
        anchorView.getLocationOnScreen(anchorOnScreen);
        int anchorCenterX = anchorOnScreen[0] - rootOnScreen[0] + anchorView.getWidth() / 2;

        int rootWidth = root.getWidth() > 0 ? root.getWidth() : anchorView.getResources().getDisplayMetrics().widthPixels;
        int rootHeight = root.getHeight() > 0 ? root.getHeight() : anchorView.getResources().getDisplayMetrics().heightPixels;
        bubble.measure(View.MeasureSpec.makeMeasureSpec(rootWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(rootHeight, View.MeasureSpec.AT_MOST));
        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();

        // Centred below the anchor, kept on the screen; the arrow shifts to still point at it.
        int x = Math.max(0, Math.min(anchorCenterX - width / 2, rootWidth - width));
        int y = Math.max(0, Math.min(anchorOnScreen[1] - rootOnScreen[1] + anchorView.getHeight(), rootHeight - height));
        if (arrowView != null) {
            arrowView.setTranslationX(anchorCenterX - (x + width / 2f));
        }

        if (modal) {
            FrameLayout overlay = new FrameLayout(anchorView.getContext());
            // When dimmed, the library's overlay leaves a highlighted shape around the anchor, but
            // this stub's overlay dims the anchor along with everything else.
            overlay.setBackgroundColor(transparentOverlay ? Color.TRANSPARENT : OVERLAY_DIM_COLOR);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = x;
            params.topMargin = y;
            detach(bubble);
            overlay.addView(bubble, params);
            popupWindow.setContentView(overlay);
            popupWindow.setWidth(rootWidth);
            popupWindow.setHeight(rootHeight);
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, rootOnScreen[0], rootOnScreen[1]);
        } else {
            detach(bubble);
            popupWindow.setContentView(bubble);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, rootOnScreen[0] + x, rootOnScreen[1] + y);
        }
    }

    /**
     * Touches reach this before the tooltip's views. Outside touches arrive as ACTION_OUTSIDE
     * (not modal) or as touches on the overlay around the bubble (modal, where they are kept from
     * the views below). An inside touch dismisses on its release and still reaches the views, so
     * a button in the content gets its click.
     */
    private boolean onPopupTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            if (dismissOnOutsideTouch) {
                dismiss();
            }
            return true;
        }
        boolean inside = !modal || (event.getX() >= bubble.getLeft() && event.getX() < bubble.getRight()
                && event.getY() >= bubble.getTop() && event.getY() < bubble.getBottom());
        if (!inside) {
            if (dismissOnOutsideTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        if (dismissOnInsideTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return false;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** A filled triangle pointing up, from the tooltip to the anchor above it. */
    private static final class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowDrawable(int color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void draw(Canvas canvas) {
            float l = getBounds().left;
            float t = getBounds().top;
            float r = getBounds().right;
            float b = getBounds().bottom;
            path.reset();
            path.moveTo(l, b);
            path.lineTo((l + r) / 2, t);
            path.lineTo(r, b);
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean modal;
        private boolean showArrow = true;
        private int arrowColor = Color.BLACK;
        private boolean transparentOverlay = true;
        private int contentLayoutRes;
        private int textViewId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /**
         * This gravity is ignored, so the tooltip always sits below the anchor with its arrow
         * pointing up, unlike the library, which places it above, below, beside or over the anchor
         * as the gravity says.
         */
        public Builder gravity(int gravity) {
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        /**
         * This is ignored and the tooltip never moves, unlike the library, which animates a shown
         * tooltip when this is true.
         */
        public Builder animated(boolean animated) {
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        /** The tooltip's content: layoutRes inflated, its TextView textViewId showing the text. */
        public Builder contentView(int layoutRes, int textViewId) {
            this.contentLayoutRes = layoutRes;
            this.textViewId = textViewId;
            return this;
        }

        public SimpleTooltip build() {
            // Unlike the library, whose build() throws IllegalArgumentException when the context
            // or anchor view was not set, this stub builds anyway and fails only later, when the
            // tooltip is shown.
            return new SimpleTooltip(this);
        }
    }
}
