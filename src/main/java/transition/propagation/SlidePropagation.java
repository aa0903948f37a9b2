/*
 * Delays each view's visibility transition by how far it lies from the side opposite slideEdge,
 * plus its sideways offset from the epicenter. That distance is divided by the scene's size along
 * the slide axis. slideEdge defaults to BOTTOM and can be changed with setSlideEdge; START and END
 * are turned into LEFT or RIGHT by layout direction. Appearing views get positive delays and
 * disappearing ones negative, scaled by the duration over speedFactor.
 */
package transition.propagation;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

public class SlidePropagation extends VisibilityPropagation {
	/**
	 * A higher value shortens every delay proportionally; with 3, a full-axis distance waits a
	 * third of the duration.
	 */
	private float speedFactor = 3;
	private int slideEdge = Gravity.BOTTOM;

	private int slideDistance( View sceneRoot, int viewX, int viewY, int epiX, int epiY, int sceneLeft,
			int sceneTop, int sceneRight, int sceneBottom ) {
		int distance = 0;
		int edge = slideEdge;
		// START and END are resolved to a concrete side. When ViewCompat.getLayoutDirection returns
		// View.LAYOUT_DIRECTION_RTL, START becomes RIGHT and END becomes LEFT.
		if( edge == Gravity.START ) {
			boolean rtl = ViewCompat.getLayoutDirection( sceneRoot ) == View.LAYOUT_DIRECTION_RTL;
			if( rtl ) {
				edge = Gravity.RIGHT;
			} else {
				edge = Gravity.LEFT;
			}
		} else if( edge == Gravity.END ) {
			boolean rtl = ViewCompat.getLayoutDirection( sceneRoot ) == View.LAYOUT_DIRECTION_RTL;
			if( rtl ) {
				edge = Gravity.LEFT;
			} else {
				edge = Gravity.RIGHT;
			}
		}
		// The axis part is measured from the edge opposite slideEdge, and the cross-axis part is
		// the absolute offset from the epicenter. A slideEdge other than the four sides leaves
		// distance at 0.
		switch( edge ) {
			case Gravity.LEFT:
				// For example, with sceneRight 1000, viewX 200, epiY 500 and viewY 600, the
				// distance is 800 + 100 = 900.
				distance = sceneRight - viewX + Math.abs( epiY - viewY );
				break;
			case Gravity.TOP:
				distance = sceneBottom - viewY + Math.abs( epiX - viewX );
				break;
			case Gravity.RIGHT:
				distance = viewX - sceneLeft + Math.abs( epiY - viewY );
				break;
			case Gravity.BOTTOM:
				distance = viewY - sceneTop + Math.abs( epiX - viewX );
				break;
		}
		return distance;
	}

	/**
	 * Horizontal edges, including START and END, divide by the scene width; every other value
	 * divides by the height.
	 */
	private int getViewSize( ViewGroup sceneRoot ) {
		int sceneSize = 0;
		switch( slideEdge ) {
			case Gravity.LEFT:
			case Gravity.RIGHT:
			case Gravity.START:
			case Gravity.END:
				sceneSize = sceneRoot.getWidth();
				break;
			default:
				sceneSize = sceneRoot.getHeight();
				break;
		}
		return sceneSize;
	}

	@Override
	public long getStartDelay( ViewGroup sceneRoot, Transition transition, TransitionValues startValues,
			TransitionValues endValues ) {
		if( startValues == null && endValues == null ) {
			return 0;
		}
		Rect epicenter = transition.getEpicenter();
		int directionMultiplier = 1;
		int viewX, viewY;
		// A view counts as appearing when end values exist and its start visibility is not
		// VISIBLE. Otherwise its start position is used and the delay is negated.
		if( endValues != null && getViewVisibility( startValues ) != View.VISIBLE ) {
			viewX = getViewX( endValues );
			viewY = getViewY( endValues );
		} else {
			directionMultiplier = -1;
			viewX = getViewX( startValues );
			viewY = getViewY( startValues );
		}

		int[] position = new int[2];
		sceneRoot.getLocationOnScreen( position );
		// The scene bounds are in screen coordinates with translation, matching the view positions
		// that getViewX and getViewY report.
		int left = position[0] + Math.round( sceneRoot.getTranslationX() );
		int top = position[1] + Math.round( sceneRoot.getTranslationY() );
		int right = left + sceneRoot.getWidth();
		int bottom = top + sceneRoot.getHeight();

		int epiX, epiY;
		if( epicenter != null ) {
			epiX = epicenter.centerX();
			epiY = epicenter.centerY();
		} else { // use the center of the scene
			// Without an epicenter, the scene's center is used, with integer division.
			epiX = (left + right) / 2;
			epiY = (top + bottom) / 2;
		}

		int distance = slideDistance( sceneRoot, viewX, viewY, epiX, epiY, left, top, right, bottom );
		// The float cast keeps the fraction from truncating; 900 over a width of 1000 gives 0.9
		// instead of 0.
		float distanceFraction = distance / (float)getViewSize( sceneRoot );
		long duration = transition.getDuration();
		// A negative duration means unset, so 300 ms is assumed.
		if( duration < 0 ) {
			duration = 300;
		}
		// For example, with duration 300, speedFactor 3 and fraction 0.9, the delay is 90 ms; a
		// disappearing view gets -90.
		return Math.round( (duration * directionMultiplier / speedFactor) * distanceFraction );
	}

	/**
	 * Any int is accepted; values other than the four sides, START and END later give zero
	 * distance and a height-based size.
	 */
	public void setSlideEdge( int slideEdge ) {
		this.slideEdge = slideEdge;
	}
}
