/*
 * Callbacks an animation reports to: once at start, repeatedly with fractional progress, and once
 * at finish.
 */
package animation;

public interface AnimationListener {
    void onFinish();

    void onProgress( float progress );

    void onStart();
}
