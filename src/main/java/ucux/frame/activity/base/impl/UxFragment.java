/*
 * Abstract fragment with view caching that hands its work to three helpers: a subscription holder,
 * a skin handler and a loading and error view. The subscription and view helpers are created
 * lazily on first use. onAttach creates the skin handler and, when the host is a BaseView or a
 * BaseActivity2, reuses the host's view so loading and error states show at activity level.
 * onDetach tears down the skin handler and releases subscriptions. onDestroyView lets the skin
 * handler release the view only when view caching is off. The startActivity overloads launch an
 * explicit intent and then apply AppUtil's start animation.
 */
package ucux.frame.activity.base.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import halo.android.pig.app.PigCacheableViewFragment;

import rx.Subscription;

import ucux.arch.BaseView;
import ucux.arch.BaseViewImpl;
import ucux.frame.activity.base.BaseActivity2;
import ucux.frame.util.AppUtil;

public abstract class UxFragment extends PigCacheableViewFragment implements
        BaseView {

    ISubscription mSubsDelegate;
    ISkinFragment mSkinDelegate;
    BaseView mBaseView;

    //region Subscription

    public ISubscription getSubsDelegate() {
        if (mSubsDelegate == null)
            mSubsDelegate = SubscriptionImpl.newInstance();
        return mSubsDelegate;
    }

    public void addSubscription(Subscription sub) {
        getSubsDelegate().addSubscription(sub);
    }

    //endregion

    //region BaseView

    public BaseView getBaseView() {
        if (mBaseView == null)
            mBaseView = new BaseViewImpl(getContext());
        return mBaseView;
    }

    @Override
    public void showRequestLoading(String s) {
        getBaseView().showRequestLoading(s);
    }

    @Override
    public void hideRequestLoading() {
        getBaseView().hideRequestLoading();
    }

    @Override
    public void showRequestError(Throwable e) {
        getBaseView().showRequestError(e);
    }
    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mSkinDelegate = SkinFragmentImpl.newInstance();
        mSkinDelegate.onFragmentAttach(context);
        // BaseView is checked first, so a host that is both serves itself. For any other host the
        // field is left as it was, and getBaseView builds one from getContext() if it is still
        // null.
        if (context instanceof BaseView) {
            mBaseView = (BaseView) context;
        } else if (context instanceof BaseActivity2) {
            mBaseView = ((BaseActivity2) context).getBaseView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSkinDelegate.onFragmentDetach();
        // onDestroyView comes before onDetach in the fragment lifecycle, so it still sees this
        // instance; after this line getSkinDelegate returns null until the next attach.
        mSkinDelegate = null;
        // The subscription helper exists only if addSubscription or getSubsDelegate was called, so
        // it is never created just to be released.
        if (mSubsDelegate != null)
            mSubsDelegate.onSubscriptionDetach();
    }

    @Override
    public void onDestroyView() {
        //如果没有启用 View 缓存，则 destroy
        if (!isEnableViewCache())
            mSkinDelegate.onFragmentDestroyView(getView());
        super.onDestroyView();
    }

    public ISkinFragment getSkinDelegate() {
        return mSkinDelegate;
    }

    //region Start Activity

    protected void startActivity(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
        AppUtil.startActivityAnim(getActivity());
    }

    protected void startActivity(Class clazz, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(getActivity());
    }

    protected void startActivity(Class clazz, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(extras);
        startActivity(intent);
        AppUtil.startActivityAnim(getActivity());
    }

    protected void startActivity(Class clazz, Bundle extras, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(getActivity());
    }
    //endregion
}
