/*
 * Maps the gravity of a progress HUD to the animation resource it uses to enter or leave the
 * screen.
 */
package com.garrerix.common.ui.progress;

import android.view.Gravity;

import com.garrerix.R;

public class SVProgressHUDAnimateUtil {

	private static final int INVALID = -1;

	/**
	 * 根据gravity获取进入或退出的动画资源
	 */
	static int getAnimationResource(int gravity, boolean isInAnimation) {
		int animationResource;
		switch (gravity) {
			case Gravity.BOTTOM:
				animationResource = isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
				break;
			case Gravity.CENTER:
				animationResource = isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
				break;
			case Gravity.TOP:
				animationResource = isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
				break;
			default:
				// Any gravity other than BOTTOM, CENTER or TOP gives -1, which is not a usable
				// animation resource.
				animationResource = INVALID;
				break;
		}
		return animationResource;
	}
}
