/*
 * Wraps its first xml child as the content page and swaps it with optional loading, empty and
 * error pages inflated from layout ids given as xml attributes. The constructors read the
 * attributes in init. onFinishInflate then builds the pages and enters the content state. After
 * that, each public show method asks the page currently shown to switch to the target page through
 * StatePage. mCurrentState and mPreState track the shown page and the one before it, and
 * dismissLoadingPage returns to the earlier one. Values set through the fluent setters are copied
 * into a new StateInfo at each show call, so changes apply from the next switch.
 */
package me.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ucux.lib.R;

public class StateLayout extends FrameLayout {

    /**
     * Set once the layout has been inflated from Xml; attaching without it fails.
     */
    private boolean isInflateFromXml = false;

    private ContentPage mContentPage;
    private EmptyPage mEmptyPage;
    private LoadingPage mLoadingPage;
    private ErrorPage mErrorPage;

    /**
     * Both start at None, which has no page. onFinishInflate moves to Content, which leaves
     * mPreState at None.
     */
    private int mPreState = State.None;
    private int mCurrentState = State.None;

    /**
     * Layout ids read from xml. A value of -1 marks a page that was not declared, and
     * onFinishInflate skips it.
     */
    private int mLoadingViewRes;
    private int mEmptyViewRes;
    private int mErrorViewRes;

    private int mLoadingDrawRes;
    private int mEmptyDrawRes;
    private int mErrorDrawRes;

    private String mLoadingMessage;
    private String mEmptyMessage;
    private String mErrorMessage;
    private String mRetryText;

    private boolean isAnimationEnabled;
    private int mInAnimation;
    private int mOutAnimation;

    private static final boolean DEFAULT_ANIM_ENABLED = true;
    private static final int DEFAULT_IN_ANIM = android.R.anim.fade_in;
    private static final int DEFAULT_OUT_ANIM = android.R.anim.fade_out;

    private View.OnClickListener mRetryClickListener;

    /**
     * Source-retained state constants. getStatePage and showPage map each of them to a page,
     * except None, which maps to none.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
        int None = 0;
        int Content = 1;
        int Loading = 2;
        int Empty = 3;
        int Error = 4;
    }

    /**
     * Read only by dismissLoadingPage. This class sets it nowhere except in this initializer.
     */
    private boolean mLoadingCancelable = true;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // obtainStyledAttributes returns a TypedArray that must be recycled after all values are
        // read, which is done at the end.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StateLayout, defStyleAttr, 0);

        mEmptyViewRes = array.getResourceId(R.styleable.StateLayout_empty, -1);
        mLoadingViewRes = array.getResourceId(R.styleable.StateLayout_loading, -1);
        mErrorViewRes = array.getResourceId(R.styleable.StateLayout_error, -1);

        // Missing animation attributes fall back to the platform fade in and fade out animations.
        mInAnimation = array.getResourceId(R.styleable.StateLayout_animationIn, DEFAULT_IN_ANIM);
        mOutAnimation = array.getResourceId(R.styleable.StateLayout_animationOut, DEFAULT_OUT_ANIM);
        isAnimationEnabled = array.getBoolean(R.styleable.StateLayout_animationEnable, DEFAULT_ANIM_ENABLED);

        // getString yields null for an absent message, and that null passes into the StateInfo
        // unchanged.
        mEmptyMessage = array.getString(R.styleable.StateLayout_emptyMessage);
        mEmptyDrawRes = array.getResourceId(R.styleable.StateLayout_emptyDrawRes, R.drawable.state_empty);

        mErrorMessage = array.getString(R.styleable.StateLayout_errorMessage);
        mErrorDrawRes = array.getResourceId(R.styleable.StateLayout_errorDrawRes, R.drawable.state_error);

        mLoadingMessage = array.getString(R.styleable.StateLayout_loadingMessage);
        mLoadingDrawRes = array.getResourceId(R.styleable.StateLayout_loadingDrawRes, R.drawable.default_loading);
        mRetryText = array.getString(R.styleable.StateLayout_retryText);

        array.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only xml inflation runs onFinishInflate, which sets the flag. A layout built in code
        // therefore throws here when it is attached.
        if (!isInflateFromXml) {
            throw new IllegalStateException(new IllegalStateException("state layout only support inflate from xml"));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        isInflateFromXml = true;

        // Index 0 must hold the content view. The optional pages are appended after it, and the
        // content page is taken from index 0.
        if (this.getChildCount() < 1) {
            throw new IllegalStateException("you forgot to supply a content view");
        }

        View contentView = getChildAt(0);
        mContentPage = new ContentPage(contentView, this);

        // Each optional page is inflated only when its attribute was given. Switching to a state
        // whose page is absent makes StatePage throw.
        if (mEmptyViewRes != -1) {
            setEmptyView(mEmptyViewRes);
        }

        if (mLoadingViewRes != -1) {
            setLoadingView(mLoadingViewRes);
        }

        if (mErrorViewRes != -1) {
            setErrorView(mErrorViewRes);
        }

        // Starting from None, this sets mPreState to None and mCurrentState to Content, then
        // brings the content view to the front.
        setState(State.Content);
    }

    private void setState(int state) {
        // Skipping equal states keeps mPreState pointing at a different state; otherwise a
        // repeated call would overwrite it with the current one.
        if (state != mCurrentState) {
            mPreState = mCurrentState;
            mCurrentState = state;
            // The new page's view is raised before the switch shows it, so it draws above the
            // other pages stacked in the FrameLayout.
            moveViewToFirst(state);
        }
    }

    public int getState() {
        return mCurrentState;
    }

    /**
     * Dispatches to the public show method for the given state. None and unknown values do
     * nothing.
     */
    private void showPage(int state) {
        switch (state) {
            case State.Content:
                showContent();
                break;
            case State.Empty:
                showEmpty();
                break;
            case State.Error:
                showError();
                break;
            case State.Loading:
                showLoading();
                break;
        }
    }

    private void moveViewToFirst(int state) {
        StatePage sp = getStatePage(state);
        if (null != sp) {
            sp.getView().bringToFront();
        }
    }

    public void showContent() {
        if (getState() != State.Content) {
            // The page currently shown performs the switch, because it is the page to hide. The
            // new state is recorded before the switch runs.
            StatePage sp = getStatePage(mCurrentState);
            if (null != sp) {
                setState(State.Content);
                sp.switchToContent();
            }
        }
    }

    public void showEmpty() {
        if (getState() != State.Empty) {
            StatePage sp = getStatePage(mCurrentState);
            if (null != sp) {
                setState(State.Empty);
                // A fresh StateInfo carries the current empty drawable and message to the empty
                // page.
                sp.switchToEmpty(StateInfo.createEmptyStateInfo(mEmptyDrawRes, mEmptyMessage));
            }
        }
    }

    public void showError() {
        if (getState() != State.Error) {
            StatePage sp = getStatePage(mCurrentState);
            if (null != sp) {
                setState(State.Error);
                sp.switchToError(StateInfo.createErrorStateInfo(mErrorDrawRes, mErrorMessage, mRetryText, mRetryClickListener));
            }
        }
    }

    public void hideLoading() {
        if (getState() == State.Loading) {
            // getStatePage maps Loading to mLoadingPage, which is created as a LoadingPage.
            LoadingPage oldPage = (LoadingPage) getStatePage(State.Loading);
            oldPage.hidePageForce();
        }
    }

    public void showLoading() {
        if (getState() != State.Loading) {
            StatePage sp = getStatePage(mCurrentState);
            if (null != sp) {
                setState(State.Loading);
                sp.switchToLoading(StateInfo.createLoadingStateInfo(mLoadingDrawRes, mLoadingMessage));
            }
        }
    }

    /**
     * Returns null for None and for pages that were not supplied. The show methods treat null as
     * having nothing to switch from.
     */
    private StatePage getStatePage(int state) {
        switch (state) {
            case State.Content:
                return mContentPage;
            case State.Empty:
                return mEmptyPage;
            case State.Error:
                return mErrorPage;
            case State.Loading:
                return mLoadingPage;
        }
        return null;
    }

    private View inflateView(int resource) {
        // The view is inflated without a parent, so the root element's xml layout attributes are
        // dropped and addView supplies the layout params.
        return View.inflate(getContext(), resource, null);
    }

    public View getContentView() {
        return mContentPage == null ? null : mContentPage.getView();
    }

    protected StatePage getContentPage() {
        return mContentPage;
    }

    private void setEmptyView(int layoutResId) {
        if (null != mEmptyPage) {
            // The old view is removed first, so replacing the page leaves only one empty view in
            // the layout.
            this.removeView(mEmptyPage.getView());
        }

        View v = inflateView(layoutResId);
        v.setVisibility(View.GONE);
        mEmptyPage = new EmptyPage(v, this);
        this.addView(mEmptyPage.getView());
    }

    public View getEmptyView() {
        return mEmptyPage == null ? null : mEmptyPage.getView();
    }

    protected StatePage getEmptyPage() {
        return mEmptyPage;
    }

    private void setLoadingView(int layoutResId) {
        if (null != mLoadingPage) {
            this.removeView(mLoadingPage.getView());
        }

        View v = inflateView(layoutResId);
        v.setVisibility(View.GONE);
        mLoadingPage = new LoadingPage(v, this);
        // Unlike the empty and error views, the loading view is added with explicit match-parent
        // params and centered gravity.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(mLoadingPage.getView(), layoutParams);
    }

    public View getLoadingView() {
        return mLoadingPage == null ? null : mLoadingPage.getView();
    }

    protected StatePage getLoadingPage() {
        return mLoadingPage;
    }

    /**
     * Public, unlike the empty and loading setters, so callers can replace the error layout after
     * inflation.
     */
    public void setErrorView(int layoutResId) {
        if (null != mErrorPage) {
            this.removeView(mErrorPage.getView());
        }

        View v = inflateView(layoutResId);
        v.setVisibility(View.GONE);
        mErrorPage = new ErrorPage(v, this);
        this.addView(mErrorPage.getView());
    }

    public View getErrorView() {
        return mErrorPage == null ? null : mErrorPage.getView();
    }

    protected StatePage getErrorPage() {
        return mErrorPage;
    }

    protected void dismissLoadingPage() {
        // Example: from Content, showLoading stores mPreState as Content, so this call then runs
        // showContent. Outside the loading state it does nothing.
        if (mCurrentState == State.Loading) {
            if (mLoadingCancelable) {
                showPage(mPreState);
            }
        }
    }

    /**
     * A new Animation is loaded on each call, so each switch gets its own instance and its own
     * listener.
     */
    protected Animation createInAnimation() {
        return AnimationUtils.loadAnimation(getContext(), mInAnimation);
    }

    protected Animation createOutAnimation() {
        return AnimationUtils.loadAnimation(getContext(), mOutAnimation);
    }

    protected boolean isAnimationEnabled() {
        return isAnimationEnabled;
    }

    /**
     * These setters only store values. They take effect in the StateInfo built at the next
     * matching show call.
     */
    public StateLayout loadingMessage(String loadingMessage) {
        this.mLoadingMessage = loadingMessage;
        return this;
    }

    public StateLayout loadingDrawRes(int loadingDrawRes) {
        this.mLoadingDrawRes = loadingDrawRes;
        return this;
    }

    public StateLayout emptyDrawRes(int emptyDrawRes) {
        this.mEmptyDrawRes = emptyDrawRes;
        return this;
    }

    public StateLayout emptyMessage(String emptyMessage) {
        this.mEmptyMessage = emptyMessage;
        return this;
    }

    public StateLayout errorDrawRes(int errorDrawRes) {
        this.mErrorDrawRes = errorDrawRes;
        return this;
    }

    public StateLayout errorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
        return this;
    }

    public StateLayout retryText(String retryText) {
        this.mRetryText = retryText;
        return this;
    }

    public StateLayout retryClickListener(View.OnClickListener listener) {
        this.mRetryClickListener = listener;
        return this;
    }
}
