package ucux.frame.mvp;

/**
 * The view side of a presenter: the loading and error states every MVP screen shows.
 */
public interface MvpView {

    void showLoading(String message);

    void hideLoading();

    void showError(String message);
}
