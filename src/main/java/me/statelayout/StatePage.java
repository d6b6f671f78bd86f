/*
 * Base for the pages that StateLayout switches between; each wraps one view and the container that
 * owns it. The page being shown calls one of the switchTo methods. That method fetches the target
 * page from the container, gives it the StateInfo, and then runs switchView to hide this page and
 * show the target. Subclasses supply hidePage, showPage and getState, and they opt into animation
 * by overriding the enable methods.
 */
package me.statelayout;

import android.view.View;
import android.view.animation.Animation;

abstract class StatePage {
    protected StateLayout mContainer;
    protected View mView;
    /**
     * Set by the switchTo methods before the page is shown. switchToContent never sets it, so the
     * content page keeps whatever it had, null at first.
     */
    protected StateInfo mStateInfo;

    public StatePage(View view, StateLayout container) {
        this.mView = view;
        this.mContainer = container;
    }

    protected boolean hideOnSwitchOut() {
        return true;
    }

    protected abstract void hidePage();

    protected abstract void showPage();

    protected abstract int getState();

    /**
     * Both default to false, so a page that does not override them is hidden or shown at once even
     * when the container enables animation.
     */
    protected boolean enableAnimationIn() {
        return false;
    }

    protected boolean enableAnimationOut() {
        return false;
    }

    public View getView() {
        return mView;
    }

    public void setStateInfo(StateInfo stateInfo) {
        this.mStateInfo = stateInfo;
    }

    protected final void switchToContent() {
        StatePage cp = mContainer.getContentPage();
        // Throws when the target page was never supplied, rather than switching to nothing.
        if (null == cp) {
            throw new IllegalStateException("you should supply a content page first");
        }
        switchView(cp, this);
    }

    protected final void switchToEmpty(StateInfo stateInfo) {
        StatePage cp = mContainer.getEmptyPage();
        if (null == cp) {
            throw new IllegalStateException("you should supply an empty page first");
        }
        // The info is set before switchView so that the target's showPage can read it.
        cp.setStateInfo(stateInfo);
        switchView(cp, this);
    }

    protected final void switchToError(StateInfo stateInfo) {
        StatePage cp = mContainer.getErrorPage();
        if (null == cp) {
            throw new IllegalStateException("you should supply an error page first");
        }
        cp.setStateInfo(stateInfo);
        switchView(cp, this);
    }

    protected final void switchToLoading(StateInfo stateInfo) {
        StatePage cp = mContainer.getLoadingPage();
        if (null == cp) {
            throw new IllegalStateException("you should supply a loading page first");
        }
        cp.setStateInfo(stateInfo);
        switchView(cp, this);
    }

    private final void switchView(StatePage showPage, final StatePage outPage) {
        if (null == showPage || null == outPage) {
            return;
        }
        // Clearing both views first stops any animation still running on them from an earlier
        // switch.
        showPage.getView().clearAnimation();
        outPage.getView().clearAnimation();

        if (mContainer.isAnimationEnabled()) {
            Animation anim = mContainer.createOutAnimation();
            anim.setAnimationListener(new DefaultAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The outgoing page stays visible while its animation plays and is hidden only
                    // when the animation ends.
                    outPage.hidePage();
                }
            });

            if (outPage.enableAnimationOut()) {
                outPage.getView().startAnimation(anim);
            } else {
                outPage.hidePage();
            }

            Animation in = mContainer.createInAnimation();
            // The target is shown right away, so when both animations run the two views overlap
            // during the transition.
            showPage.showPage();
            if (showPage.enableAnimationIn()) {
                showPage.getView().startAnimation(in);
            }
        } else {
            outPage.hidePage();
            showPage.showPage();
        }
    }
}
