package me.statelayout;

import android.view.animation.Animation;

/** An animation listener whose callbacks do nothing: override only the ones needed. */
class DefaultAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
