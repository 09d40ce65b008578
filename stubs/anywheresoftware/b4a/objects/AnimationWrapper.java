// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import anywheresoftware.b4a.BA;

/** A scale or rotate animation about the view's centre. */
public class AnimationWrapper {
	public static final int REPEAT_REVERSE = Animation.REVERSE;
	private Animation animation;

	/**
	 * The ba, eventName and view arguments are ignored, so no AnimationEnd event is ever raised,
	 * unlike B4A's Animation object.
	 */
	public void InitializeScaleCenter(BA ba, String eventName, float fromX, float fromY, float toX, float toY, View view) {
		animation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	}

	public void InitializeRotateCenter(BA ba, String eventName, float fromDegrees, float toDegrees, View view) {
		animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	}

	public void setDuration(long duration) {
		animation.setDuration(duration);
	}

	public void setRepeatCount(int count) {
		animation.setRepeatCount(count);
	}

	public void setRepeatMode(int mode) {
		animation.setRepeatMode(mode);
	}

	public void Start(View view) {
		view.startAnimation(animation);
	}

	public void Stop(View view) {
		view.clearAnimation();
	}
}
