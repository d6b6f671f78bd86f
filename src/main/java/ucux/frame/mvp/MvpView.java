package ucux.frame.mvp;

import android.content.Context;

/**
 * The view side of a presenter: the loading and error states every MVP screen shows.
 */
public interface MvpView {

    void showLoading(String message);

    void hideLoading();

    void showError(String message);

    /** The context the view shows in: the view itself when it is one (an activity). */
    default Context context() {
        return this instanceof Context ? (Context) this : null;
    }
}
