/*
 * Contract for a timed animation: start it with a duration, cancel it, and receive its events
 * through one listener.
 */
package animation;

public interface AnimationControl {
    void cancel();

    void setListener( AnimationListener listener );

    void start( long duration );
}
