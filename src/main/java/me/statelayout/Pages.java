package me.statelayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.lib.R;

/** Shows the text and image of a state in the views a state layout names by id. */
final class PageViews {

    private PageViews() {
    }

    static void bind(View root, int imageId, int drawRes, int textId, String text) {
        View image = root.findViewById(imageId);
        if (image instanceof ImageView && drawRes > 0) ((ImageView) image).setImageResource(drawRes);
        View message = root.findViewById(textId);
        if (message instanceof TextView) {
            ((TextView) message).setText(text);
            message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}

/** The content: hidden while another state shows. */
class ContentPage extends StatePage {

    ContentPage(View view, StateLayout container) {
        super(view, container);
    }

    @Override
    protected void hidePage() {
        mView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showPage() {
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getState() {
        return StateLayout.State.Content;
    }

    @Override
    protected boolean enableAnimationIn() {
        return true;
    }
}

/** The empty state: an image and a message. */
class EmptyPage extends StatePage {

    EmptyPage(View view, StateLayout container) {
        super(view, container);
    }

    @Override
    protected void hidePage() {
        mView.setVisibility(View.GONE);
    }

    @Override
    protected void showPage() {
        if (mStateInfo != null) {
            PageViews.bind(mView, R.id.state_image, mStateInfo.getEmptyDrawRes(), R.id.state_message, mStateInfo.getEmptyMessage());
        }
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getState() {
        return StateLayout.State.Empty;
    }
}

/** The error state: an image, a message and a retry button. */
class ErrorPage extends StatePage {

    ErrorPage(View view, StateLayout container) {
        super(view, container);
    }

    @Override
    protected void hidePage() {
        mView.setVisibility(View.GONE);
    }

    @Override
    protected void showPage() {
        if (mStateInfo != null) {
            PageViews.bind(mView, R.id.state_image, mStateInfo.getErrorDrawRes(), R.id.state_message, mStateInfo.getErrorMessage());
            View retry = mView.findViewById(R.id.state_retry);
            if (retry != null) {
                if (retry instanceof TextView && !TextUtils.isEmpty(mStateInfo.getRetryText())) {
                    ((TextView) retry).setText(mStateInfo.getRetryText());
                }
                retry.setOnClickListener(mStateInfo.getRetryClickListener());
                retry.setVisibility(mStateInfo.getRetryClickListener() == null ? View.GONE : View.VISIBLE);
            }
        }
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getState() {
        return StateLayout.State.Error;
    }
}

/** The loading state over the content; it can be dismissed back to the state before it. */
class LoadingPage extends StatePage {

    LoadingPage(View view, StateLayout container) {
        super(view, container);
    }

    @Override
    protected void hidePage() {
        mView.setVisibility(View.GONE);
    }

    @Override
    protected void showPage() {
        if (mStateInfo != null) {
            PageViews.bind(mView, R.id.state_image, mStateInfo.getLoadingDrawRes(), R.id.state_message, mStateInfo.getLoadingMessage());
        }
        mView.setVisibility(View.VISIBLE);
    }

    /** Leaves the loading state for the state before it. */
    void hidePageForce() {
        mContainer.dismissLoadingPage();
    }

    @Override
    protected int getState() {
        return StateLayout.State.Loading;
    }
}
