/*
 * Stand-in for com.tekle.oss.android.animation.AnimationFactory (the Android flip-animation
 * helper), which no registry serves: only the members the app calls. flipTransition turns the
 * ViewFlipper to its other face at once, without the 3D animation, and reports both halves of the
 * flip to the listener.
 */
package com.tekle.oss.android.animation;

import android.widget.ViewFlipper;

public class AnimationFactory {

	public static enum FlipDirection {
		LEFT_RIGHT
	}

	public interface FlipCompleteListener {
		void flipOutComplete();

		void flipInComplete();
	}

	private static FlipCompleteListener flipCompleteListener;

	public static void setFlipCompleteListener(FlipCompleteListener listener) {
		flipCompleteListener = listener;
	}

	/**
	 * dir is ignored and no animation runs, unlike the library's flip in that direction.
	 */
	public static void flipTransition(ViewFlipper viewFlipper, FlipDirection dir) {
		viewFlipper.showNext();
		// The listener is set only after the first flip of a screen.
		if (flipCompleteListener != null) {
			flipCompleteListener.flipOutComplete();
			flipCompleteListener.flipInComplete();
		}
	}
}
