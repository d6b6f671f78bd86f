/*
 * Drives the footer of a load-more list through a small state machine. setState records the
 * previous state and updates the hint text, spinner and visibility for the new one. A tap on the
 * footer, or a call to startLoading, moves to LOADING and asks the LoadMoreListener for data. The
 * caller then reports HAS_MORE_DATA, NO_MORE_DATA or LOADED_ERROR.
 */
package ms.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ucux.lib.R;

public class LoadMoreLayout {
    /**
     * Root of the inflated footer layout; the other view fields are looked up inside it.
     */
    View mView;

    View footerLayout;
    TextView tvHint;
    ProgressBar progressBar;
    private LoadMoreListView.LoadMoreListener mLoadMoreListener;
    public enum State { NONE, INIT, LOADING, LOADED_ERROR, HAS_MORE_DATA, NO_MORE_DATA}
    /**
     * Both start at NONE so that the constructor's switch to INIT actually runs its handler.
     */
    private State mCurState=State.NONE, mPreState = State.NONE;

    public LoadMoreLayout(View v){
        mView = v;
        footerLayout = v.findViewById(R.id.ll_footer);
        tvHint = (TextView)v.findViewById(R.id.tv_hint);
        progressBar = (ProgressBar)v.findViewById(R.id.progress);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap retries after an error or loads the next page; it is ignored only once
                // NO_MORE_DATA is reached, so a tap during LOADING calls the listener again.
                if (mCurState != State.NO_MORE_DATA) {
                    startLoading();
                }
            }
        });
        // INIT hides the footer until the first result is reported.
        setState(State.INIT);
    }

    /**
     * 获取LoadMoreLayout所在的view，一般用于加入ListView\ScrollView等设为footer
     */
    public View getView(){
        return mView;
    }

    public void setState(State state){
        // Same-state calls are ignored, so handlers run only on real transitions and mPreState
        // always holds the last different state.
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState);
        }
    }

    public State getState(){
        return mCurState;
    }

    protected void onStateChanged(State curState, State preState) {
        // NONE has no handler and leaves the views unchanged.
        switch (curState) {
            case INIT:
                onInit();
                break;
            case LOADING:
                onLoading();
                break;
            case HAS_MORE_DATA:
                onHasMoreData();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            case LOADED_ERROR:
                onLoandError();
                break;
            default:
                break;
        }
    }

    private void onLoandError() {
        footerLayout.setVisibility(View.VISIBLE);
        tvHint.setText("加载失败，点击重试");
        progressBar.setVisibility(View.GONE);
    }

    private void onInit() {
        footerLayout.setVisibility(View.GONE);
        tvHint.setText("查看更多");
        progressBar.setVisibility(View.GONE);
    }

    private void onLoading() {
        footerLayout.setVisibility(View.VISIBLE);
        tvHint.setText("加载中...");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void onHasMoreData() {
        footerLayout.setVisibility(View.VISIBLE);
        tvHint.setText("查看更多");
        progressBar.setVisibility(View.GONE);
    }

    private void onNoMoreData() {
        footerLayout.setVisibility(View.VISIBLE);
        tvHint.setText("没有更多数据");
        progressBar.setVisibility(View.GONE);
    }

    public void setLoadMoreListener(LoadMoreListView.LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void startLoading() {
        // The state is set before the callback, so a listener that reports a result synchronously
        // is not overwritten by LOADING.
        setState(State.LOADING);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }
}
