/*
 * Builds touch listeners that drag a view with one finger and, if allowed, pinch-scale it with
 * two. Each listener keeps the last screen position and finger span between events. A drag adds
 * the screen delta to the translation, and a pinch multiplies the scale by the change in span. The
 * rawX and rawY helpers give per-pointer screen coordinates on every API level.
 */
package editor;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user move a preview with one finger and, when scaling is on, resize it with two.
 * The view is moved and scaled through its translation and scale.
 */
public class TouchHandler {

    /**
     * Each call returns a listener with its own state, so listeners made for different views do
     * not share drag positions.
     */
    public View.OnTouchListener createListener(final boolean scaleEnabled) {
        return new View.OnTouchListener() {
            // Screen positions, so the view moving under the finger does not feed back.
            float lastX;
            float lastY;
            float lastSpan;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The span is reset for each new second finger, so the first two-finger
                        // MOVE scales from the current distance and not from an earlier pinch.
                        lastSpan = span(event);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // The finger that stays down carries on the drag.
                        int keep = event.getActionIndex() == 0 ? 1 : 0;
                        lastX = rawX(event, keep);
                        lastY = rawY(event, keep);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() > 1) {
                            float span = span(event);
                            // Fingers going from 200 to 220 pixels apart scale the view by 1.1. A
                            // zero span is skipped to avoid dividing by zero, and with scaling off
                            // the span is still tracked.
                            if (scaleEnabled && lastSpan > 0) {
                                view.setScaleX(view.getScaleX() * span / lastSpan);
                                view.setScaleY(view.getScaleY() * span / lastSpan);
                            }
                            lastSpan = span;
                        } else {
                            // A move from raw x 100 to 130 shifts the view 30 pixels right, since
                            // the delta is added to the current translation.
                            view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                            view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        }
                        break;
                }
                return true;
            }
        };
    }

    static float span(MotionEvent event) {
        return (float) Math.hypot(rawX(event, 0) - rawX(event, 1), rawY(event, 0) - rawY(event, 1));
    }

    static float rawX(MotionEvent event, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return event.getRawX(index);
        }
        // Before Q, the first pointer's raw-minus-local offset is added to pointer index's local x
        // to give its screen x.
        return event.getX(index) + event.getRawX() - event.getX();
    }

    static float rawY(MotionEvent event, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return event.getRawY(index);
        }
        return event.getY(index) + event.getRawY() - event.getY();
    }
}
