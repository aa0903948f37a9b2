/*
 * Delays each view's visibility transition in proportion to its straight-line distance from an
 * epicenter. The distance is divided by the scene's diagonal and scaled by the transition duration
 * over speedFactor. Appearing views get a positive delay and disappearing views a negative one, so
 * appearances ripple outward and disappearances run inward.
 */
package transition.propagation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

public class CircularPropagation extends VisibilityPropagation {
	/**
	 * A higher value shortens every delay; with the default 3, the farthest view waits about a
	 * third of the duration.
	 */
	private float speedFactor = 3;

	/**
	 * Euclidean distance between two points; for example, (0,0) to (3,4) gives 5.
	 */
	private static float distance( float x1, float y1, float x2, float y2 ) {
		float x_pow = (x2 - x1);
		x_pow *= x_pow;
		float y_pow = (y2 - y1);
		y_pow *= y_pow;
		return (float)Math.sqrt( x_pow + y_pow );
	}

	@Override
	public long getStartDelay( ViewGroup sceneRoot, Transition transition, TransitionValues startValues,
			TransitionValues endValues ) {
		if( startValues == null && endValues == null ) {
			return 0;
		}
		int directionMultiplier = 1;
		int viewX, viewY;
		// A view counts as appearing when end values exist and its start visibility is not
		// VISIBLE, and it uses its end position. Otherwise it is disappearing and uses its start
		// position with a negative multiplier.
		if( endValues != null && getViewVisibility( startValues ) != View.VISIBLE ) {
			viewX = getViewX( endValues );
			viewY = getViewY( endValues );
		} else {
			directionMultiplier = -1;
			viewX = getViewX( startValues );
			viewY = getViewY( startValues );
		}

		// Find the center of the Scene
		Rect epicenter = transition.getEpicenter();
		int center_x, center_y;
		if( epicenter != null ) {
			center_x = epicenter.centerX();
			center_y = epicenter.centerY();
		} else { // use the center of the scene
			int[] position = new int[2];
			sceneRoot.getLocationOnScreen( position );
			// The scene center is taken in screen coordinates, including translation. getWidth()/2
			// is integer division, so a width of 101 adds 50.
			center_x = Math.round( position[0] + sceneRoot.getWidth() / 2 + sceneRoot.getTranslationX() );
			center_y = Math.round( position[1] + sceneRoot.getHeight() / 2 + sceneRoot.getTranslationY() );
		}
		float distance = distance( viewX, viewY, center_x, center_y );

		// The diagonal of the scene size is the reference distance, so a view at the center with a
		// corner epicenter gets a fraction near 0.5.
		float maxDistance = distance( 0, 0, sceneRoot.getWidth(), sceneRoot.getHeight() );
		float distanceFraction = distance / maxDistance;
		long duration = transition.getDuration();
		// A negative duration means none was set on the transition, so 300 ms is assumed.
		if( duration < 0 ) {
			duration = 300;
		}
		// For example, with duration 300, speedFactor 3 and fraction 0.5, the delay is 300/3×0.5 =
		// 50 ms; a disappearing view gets -50.
		return Math.round( (duration * directionMultiplier / speedFactor) * distanceFraction );
	}

}
