/*
 * Builds the state layout from attributes naming its loading, empty and error layouts, adds one
 * content view, and switches between the states. Each show call must make its page visible and
 * hide the others. The empty and error pages must carry the configured messages, and the error
 * page's retry view must reach the retry listener. hideLoading returns to whatever state was
 * showing before loading.
 */
package me.statelayout;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.lib.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The state layout of the download screen: content, loading, empty and error pages. */
@RunWith(RobolectricTestRunner.class)
public class StateLayoutTest {

    private StateLayout layout;
    private View content;
    private int retries;

    @Before
    public void inflate() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Animation is turned off, and the tests read visibility right after each switch.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loading, "@layout/state_layout_loading")
                .addAttribute(R.attr.empty, "@layout/state_layout_empty")
                .addAttribute(R.attr.error, "@layout/state_layout_error")
                .addAttribute(R.attr.animationEnable, "false")
                .addAttribute(R.attr.emptyMessage, "暂无数据")
                .build();
        layout = new StateLayout(a, attrs);
        content = new TextView(a);
        // The content view is added before onFinishInflate, which is called by hand because no
        // inflater calls it here; the layout then shows this child as its content.
        layout.addView(content);
        layout.onFinishInflate();
        // Both setters return the layout, so they chain.
        layout.retryClickListener(v -> retries++).errorMessage("加载失败");
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void startsOnTheContentAndSwitchesBetweenStates() {
        // With no show call yet, the layout starts in the content state.
        assertEquals(StateLayout.State.Content, layout.getState());
        assertTrue(shown(content));

        layout.showLoading();
        assertEquals(StateLayout.State.Loading, layout.getState());
        assertTrue(shown(layout.getLoadingView()));
        assertFalse(shown(content));

        layout.showEmpty();
        assertTrue(shown(layout.getEmptyView()));
        assertFalse(shown(layout.getLoadingView()));
        assertEquals("暂无数据", ((TextView) layout.getEmptyView().findViewById(R.id.state_message)).getText().toString());

        layout.showError();
        View retry = layout.getErrorView().findViewById(R.id.state_retry);
        assertEquals("加载失败", ((TextView) layout.getErrorView().findViewById(R.id.state_message)).getText().toString());
        // One click on the retry view calls the listener once.
        retry.performClick();
        assertEquals(1, retries);

        layout.showContent();
        assertTrue(shown(content));
        assertFalse(shown(layout.getErrorView()));
    }

    @Test
    public void hidingTheLoadingGoesBackToTheStateBeforeIt() {
        layout.showEmpty();
        layout.showLoading();
        // Loading was entered from Empty, so hiding it returns to Empty.
        layout.hideLoading();
        assertEquals(StateLayout.State.Empty, layout.getState());
        assertTrue(shown(layout.getEmptyView()));
        assertFalse(shown(layout.getLoadingView()));
        // Outside the loading state hideLoading does nothing.
        layout.hideLoading();
        assertEquals(StateLayout.State.Empty, layout.getState());
    }
}
