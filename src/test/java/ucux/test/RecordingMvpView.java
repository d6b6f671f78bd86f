package ucux.test;

import java.util.List;

import ucux.frame.mvp.MvpView;

/**
 * A presenter test's view: it writes down, in the given list, what the presenter asks of it ("loading", "hide",
 * "error:" and the message); a test's own view adds its screen's events to the same list.
 */
public class RecordingMvpView implements MvpView {

    protected final List<String> events;

    public RecordingMvpView(List<String> events) {
        this.events = events;
    }

    @Override
    public void showLoading(String message) {
        events.add("loading");
    }

    @Override
    public void hideLoading() {
        events.add("hide");
    }

    @Override
    public void showError(String message) {
        events.add("error:" + message);
    }
}
