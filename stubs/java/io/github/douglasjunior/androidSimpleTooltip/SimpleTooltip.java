/*
 * Stand-in for Android Simple Tooltip's io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
 * (not served). Written from the app's caller (utils/TooltipHelper): a PopupWindow holding the
 * given content layout, its text view showing the given text, placed next to the anchor view on
 * the side that gravity names (TOP, BOTTOM, START/LEFT, END/RIGHT, else centred over it), with an
 * arrow in arrowColor pointing at the anchor. Modal: a full-screen overlay (dimmed unless
 * transparentOverlay) that keeps touches from the views below. Touches outside or inside the
 * tooltip dismiss it when so configured; animated makes it bob towards the anchor.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
    private final int gravity;
    private final boolean dismissOnOutsideTouch;
    private final boolean dismissOnInsideTouch;
    private final boolean modal;
    private final boolean animated;
    private final boolean transparentOverlay;
    private final View contentView;
    private final View arrowView;
    private final LinearLayout bubble;
    private final PopupWindow popupWindow;
    private ObjectAnimator animator;

    private SimpleTooltip(Builder builder) {
        Context context = builder.context;
        anchorView = builder.anchorView;
        gravity = Gravity.getAbsoluteGravity(builder.gravity, Build.VERSION.SDK_INT >= 17
                ? anchorView.getLayoutDirection() : View.LAYOUT_DIRECTION_LTR);
        dismissOnOutsideTouch = builder.dismissOnOutsideTouch;
        dismissOnInsideTouch = builder.dismissOnInsideTouch;
        modal = builder.modal;
        animated = builder.animated;
        transparentOverlay = builder.transparentOverlay;

        if (builder.contentLayoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(builder.contentLayoutRes, null, false);
            View textView = contentView.findViewById(builder.textViewId);
            if (!(textView instanceof TextView)) {
                throw new IllegalArgumentException("The content view has no TextView with id " + builder.textViewId);
            }
            ((TextView) textView).setText(builder.text);
        } else {
            TextView textView = new TextView(context);
            textView.setText(builder.text);
            contentView = textView;
        }

        boolean vertical = isVertical();
        bubble = new LinearLayout(context);
        bubble.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        bubble.setGravity(Gravity.CENTER);
        if (builder.showArrow && (vertical || isHorizontal())) {
            int length = dp(context, 16);
            int depth = dp(context, 8);
            arrowView = new View(context);
            arrowView.setBackground(new ArrowDrawable(builder.arrowColor, gravity));
            arrowView.setLayoutParams(vertical ? new LinearLayout.LayoutParams(length, depth)
                    : new LinearLayout.LayoutParams(depth, length));
        } else {
            arrowView = null;
        }
        // The arrow sits on the side facing the anchor: above the content when the tooltip is
        // below the anchor, and so on.
        boolean arrowFirst = gravity == Gravity.BOTTOM || gravity == Gravity.RIGHT;
        if (arrowView != null && arrowFirst) {
            bubble.addView(arrowView);
        }
        bubble.addView(contentView);
        if (arrowView != null && !arrowFirst) {
            bubble.addView(arrowView);
        }

        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(!modal);
        popupWindow.setTouchInterceptor(this::onPopupTouch);
        popupWindow.setOnDismissListener(() -> {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        });
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /** Shows the tooltip now, or as soon as the anchor is attached to a window. */
    public void show() {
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
        int anchorLeft = anchorOnScreen[0] - rootOnScreen[0];
        int anchorTop = anchorOnScreen[1] - rootOnScreen[1];
        int anchorCenterX = anchorLeft + anchorView.getWidth() / 2;
        int anchorCenterY = anchorTop + anchorView.getHeight() / 2;

        int rootWidth = root.getWidth() > 0 ? root.getWidth() : anchorView.getResources().getDisplayMetrics().widthPixels;
        int rootHeight = root.getHeight() > 0 ? root.getHeight() : anchorView.getResources().getDisplayMetrics().heightPixels;
        bubble.measure(View.MeasureSpec.makeMeasureSpec(rootWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(rootHeight, View.MeasureSpec.AT_MOST));
        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();

        int x;
        int y;
        switch (gravity) {
            case Gravity.BOTTOM:
                x = anchorCenterX - width / 2;
                y = anchorTop + anchorView.getHeight();
                break;
            case Gravity.TOP:
                x = anchorCenterX - width / 2;
                y = anchorTop - height;
                break;
            case Gravity.LEFT:
                x = anchorLeft - width;
                y = anchorCenterY - height / 2;
                break;
            case Gravity.RIGHT:
                x = anchorLeft + anchorView.getWidth();
                y = anchorCenterY - height / 2;
                break;
            default:
                x = anchorCenterX - width / 2;
                y = anchorCenterY - height / 2;
                break;
        }
        x = Math.max(0, Math.min(x, rootWidth - width));
        y = Math.max(0, Math.min(y, rootHeight - height));
        // Once clamped to the screen the bubble may no longer be centred on the anchor: shift the
        // arrow so that it still points at it.
        if (arrowView != null) {
            if (isVertical()) {
                arrowView.setTranslationX(anchorCenterX - (x + width / 2f));
            } else {
                arrowView.setTranslationY(anchorCenterY - (y + height / 2f));
            }
        }

        if (modal) {
            FrameLayout overlay = new FrameLayout(anchorView.getContext());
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

        if (animated && (isVertical() || isHorizontal())) {
            float distance = dp(anchorView.getContext(), 4);
            float towardsAnchor = (gravity == Gravity.BOTTOM || gravity == Gravity.RIGHT) ? -distance : distance;
            animator = ObjectAnimator.ofFloat(bubble, isVertical() ? "translationY" : "translationX", 0f, towardsAnchor);
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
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

    private boolean isVertical() {
        return gravity == Gravity.TOP || gravity == Gravity.BOTTOM;
    }

    private boolean isHorizontal() {
        return gravity == Gravity.LEFT || gravity == Gravity.RIGHT;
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

    /** A filled triangle pointing from the tooltip towards the anchor. */
    private static final class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int tooltipGravity;
        private final Path path = new Path();

        ArrowDrawable(int color, int tooltipGravity) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            this.tooltipGravity = tooltipGravity;
        }

        @Override
        public void draw(Canvas canvas) {
            float l = getBounds().left;
            float t = getBounds().top;
            float r = getBounds().right;
            float b = getBounds().bottom;
            path.reset();
            switch (tooltipGravity) {
                case Gravity.BOTTOM: // tooltip below the anchor: point up
                    path.moveTo(l, b);
                    path.lineTo((l + r) / 2, t);
                    path.lineTo(r, b);
                    break;
                case Gravity.TOP: // point down
                    path.moveTo(l, t);
                    path.lineTo((l + r) / 2, b);
                    path.lineTo(r, t);
                    break;
                case Gravity.LEFT: // tooltip left of the anchor: point right
                    path.moveTo(l, t);
                    path.lineTo(r, (t + b) / 2);
                    path.lineTo(l, b);
                    break;
                default: // point left
                    path.moveTo(r, t);
                    path.lineTo(l, (t + b) / 2);
                    path.lineTo(r, b);
                    break;
            }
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
        private int gravity = Gravity.BOTTOM;
        private CharSequence text = "";
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean modal;
        private boolean animated;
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

        public Builder gravity(int gravity) {
            this.gravity = gravity;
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

        public Builder animated(boolean animated) {
            this.animated = animated;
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
            if (context == null) {
                throw new IllegalArgumentException("Context not specified.");
            }
            if (anchorView == null) {
                throw new IllegalArgumentException("Anchor view not specified.");
            }
            return new SimpleTooltip(this);
        }
    }
}
