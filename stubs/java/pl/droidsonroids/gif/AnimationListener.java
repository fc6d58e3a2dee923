// Stand-in for pl.droidsonroids.gif.AnimationListener (android-gif-drawable, whose native decoder
// can't run on the JVM).
package pl.droidsonroids.gif;

/** Told each time the animation completes a loop. */
public interface AnimationListener {

    void onAnimationCompleted(int loopNumber);
}
