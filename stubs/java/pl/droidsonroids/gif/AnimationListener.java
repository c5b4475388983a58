/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.AnimationListener (the served AAR's
 * native code can't load on this JVM). Told by GifDrawable when the first loop of the animation
 * ends.
 */
package pl.droidsonroids.gif;

public interface AnimationListener {
    /** loopNumber: 0, the first loop. */
    void onAnimationCompleted(int loopNumber);
}
