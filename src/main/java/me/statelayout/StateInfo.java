/*
 * Carries the drawable and text for one of the loading, empty or error pages, plus the retry label
 * and click handler for the error page. Instances come only from the three static factories, which
 * chain the private setters; fields that belong to other states stay null or 0. StateLayout builds
 * a new one at each show call, and StatePage hands it to the target page before that page is
 * shown.
 */
package me.statelayout;

import android.view.View;

public class StateInfo {

    private String loadingMessage;
    private String emptyMessage;
    private String errorMessage;
    private String retryText;

    /**
     * Drawable resource ids. A factory that does not fill one of these leaves it at the int
     * default of 0.
     */
    private int loadingDrawRes;
    private int emptyDrawRes;
    private int errorDrawRes;

    private View.OnClickListener retryClickListener;

    /**
     * Private so the factories are the only way to build one, which keeps each instance tied to a
     * single state.
     */
    private StateInfo() {
    }

    public static StateInfo createLoadingStateInfo(int drawRes, String message) {
        return new StateInfo().loadingDrawRes(drawRes).loadingMessage(message);
    }

    public static StateInfo createEmptyStateInfo(int drawRes, String message) {
        return new StateInfo().emptyDrawRes(drawRes).emptyMessage(message);
    }

    /**
     * This is the only factory that sets a listener. The listener is stored as given, so a null
     * argument stays null.
     */
    public static StateInfo createErrorStateInfo(int drawRes,
                                                 String message,
                                                 String retryText,
                                                 View.OnClickListener clickListener) {
        return new StateInfo().errorDrawRes(drawRes)
                .errorMessage(message)
                .retryText(retryText)
                .retryClickListener(clickListener);
    }

    /**
     * Each setter returns this so the factories can chain them in one expression.
     */
    private StateInfo loadingMessage(String message) {
        this.loadingMessage = message;
        return this;
    }

    private StateInfo loadingDrawRes(int drawRes) {
        this.loadingDrawRes = drawRes;
        return this;
    }

    private StateInfo emptyDrawRes(int emptyDrawRes) {
        this.emptyDrawRes = emptyDrawRes;
        return this;
    }

    private StateInfo emptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
        return this;
    }

    private StateInfo errorDrawRes(int errorDrawRes) {
        this.errorDrawRes = errorDrawRes;
        return this;
    }

    private StateInfo errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    private StateInfo retryText(String retryText) {
        this.retryText = retryText;
        return this;
    }

    private StateInfo retryClickListener(View.OnClickListener listener) {
        this.retryClickListener = listener;
        return this;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public int getLoadingDrawRes() {
        return loadingDrawRes;
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public View.OnClickListener getRetryClickListener() {
        return retryClickListener;
    }

    public int getErrorDrawRes() {
        return errorDrawRes;
    }

    public int getEmptyDrawRes() {
        return emptyDrawRes;
    }

    public String getRetryText() {
        return retryText;
    }
}
