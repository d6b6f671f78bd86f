/*
 * Robolectric test that adds a minimal fragment to a set-up activity. It checks that
 * registerViewModelEvent saw a non-null view model, the same one getViewModel returns afterwards.
 * EventFragment records what the hook saw in seen. Its content view and initViews do nothing more,
 * so only the view-model wiring is exercised.
 */
package andme.arch.app;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** A fragment bound to its view model, whose event hook reads that view model as it is meant to. */
@RunWith(RobolectricTestRunner.class)
public class AMFragmentTest {

    public static class EventViewModel extends AMViewModel {
        public EventViewModel(Application application) {
            super(application);
        }
    }

    public static class EventFragment extends AMFragment<EventViewModel> {
        EventViewModel seen;

        @Override
        protected void registerViewModelEvent() {
            seen = getViewModel();
        }

        @Override
        protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(requireContext());
        }

        @Override
        protected void initViews(View view, Bundle savedInstanceState) {
        }
    }

    @Test
    public void theEventHookGetsTheViewModelOnCreate() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventFragment fragment = new EventFragment();
        // commitNow runs the fragment through creation before it returns, so the hook has run by
        // the time of the asserts. A plain commit would leave the transaction pending.
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        assertNotNull(fragment.seen);
        assertSame(fragment.getViewModel(), fragment.seen);
    }
}
