/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.AnimationListener (the served AAR's
 * native code can't load on this JVM). Told by GifDrawable each time a loop of the animation ends.
 */
package pl.droidsonroids.gif;

public interface AnimationListener {
    /** loopNumber: 0 for the first loop that ended, 1 for the second, and so on. */
    void onAnimationCompleted(int loopNumber);
}
