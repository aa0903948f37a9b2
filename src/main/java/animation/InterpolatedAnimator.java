/*
 * Wraps a ValueAnimator running from 0 to 1 with the given interpolator into the AnimationControl
 * contract. It registers itself for both lifecycle and frame events and forwards start, per-frame
 * fraction and end to one AnimationListener.
 */
package animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi( Build.VERSION_CODES.ICE_CREAM_SANDWICH )
public class InterpolatedAnimator implements AnimationControl, Animator.AnimatorListener,
		ValueAnimator.AnimatorUpdateListener {
	private ValueAnimator animator;
	/**
	 * A no-op default lets the callbacks call listener without null checks; setListener refuses
	 * null, so the field stays non-null.
	 */
	private AnimationListener listener = new AnimationListener() {
		@Override
		public void onFinish() {
		}

		@Override
		public void onProgress( float progress ) {
		}

		@Override
		public void onStart() {
		}
	};

	public InterpolatedAnimator( Interpolator interpolator ) {
		animator = ValueAnimator.ofFloat( 0f, 1f );
		animator.addListener( this );
		animator.addUpdateListener( this );
		animator.setInterpolator( interpolator );
	}

	@Override
	public void cancel() {
		animator.cancel();
	}

	@Override
	public void onAnimationCancel( Animator animation ) {
		// ValueAnimator calls onAnimationEnd after a cancel, which reports the finish once.
	}

	@Override
	public void onAnimationEnd( Animator animation ) {
		listener.onFinish();
	}

	@Override
	public void onAnimationRepeat( Animator animation ) {
	}

	@Override
	public void onAnimationStart( Animator animation ) {
		listener.onStart();
	}

	@Override
	public void onAnimationUpdate( ValueAnimator animation ) {
		// Progress is the animator's current fraction between 0 and 1 for this frame.
		listener.onProgress( animation.getAnimatedFraction() );
	}

	@Override
	public void setListener( AnimationListener listener ) {
		if( listener == null )
			return;
		this.listener = listener;
	}

	@Override
	public void start( long duration ) {
		// Zero or positive durations are used as given; a negative one falls back to 150 ms, so
		// start(-1) runs for 150 ms.
		if( duration >= 0 ) {
			animator.setDuration( duration );
		} else {
			animator.setDuration( 150 );
		}
		animator.start();
	}
}
