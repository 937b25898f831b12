/*
 * Sets a ListView's layout animation so that each row fades in over 50 ms while sliding down from
 * one row height above its place over 400 ms. Rows start one after another rather than all at
 * once.
 */
package hrs.hotel.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

public class ListAnimation {
	/**
	 * 自定义ListAnimation
	 */
	public void SetListAnimation(ListView listView) {
		AlphaAnimation alphaAnimation;
		TranslateAnimation translateAnimation;
		// The true argument makes both child animations share the set's interpolator. The set's
		// duration is taken from its longest child, 400 ms.
		AnimationSet animationSet = new AnimationSet(true);
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(50);
		animationSet.addAnimation(alphaAnimation);
		// The Y offset goes from -1.0 to 0.0 of the row's own height, so each row enters from
		// exactly one row height above its slot.
		translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(400);
		animationSet.addAnimation(translateAnimation);
		// A delay of 0.5 times the set's 400 ms duration starts each row about 200 ms after the
		// one before it.
		LayoutAnimationController controller = new LayoutAnimationController(
				animationSet, 0.5f);
		listView.setLayoutAnimation(controller);
	}
}
