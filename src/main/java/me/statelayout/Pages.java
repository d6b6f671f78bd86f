package me.statelayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.lib.R;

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

/** A state with an image and a message in the views a state layout names by id; gone while another state shows. */
abstract class MessagePage extends StatePage {

    MessagePage(View view, StateLayout container) {
        super(view, container);
    }

    /** Shows the state's info in its views. */
    protected abstract void showInfo(StateInfo info);

    protected final void showImageAndMessage(int drawRes, String text) {
        View image = mView.findViewById(R.id.state_image);
        if (image instanceof ImageView && drawRes > 0) ((ImageView) image).setImageResource(drawRes);
        View message = mView.findViewById(R.id.state_message);
        if (message instanceof TextView) {
            ((TextView) message).setText(text);
            message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void hidePage() {
        mView.setVisibility(View.GONE);
    }

    @Override
    protected void showPage() {
        if (mStateInfo != null) {
            showInfo(mStateInfo);
        }
        mView.setVisibility(View.VISIBLE);
    }
}

/** The empty state: an image and a message. */
class EmptyPage extends MessagePage {

    EmptyPage(View view, StateLayout container) {
        super(view, container);
    }

    @Override
    protected void showInfo(StateInfo info) {
        showImageAndMessage(info.getEmptyDrawRes(), info.getEmptyMessage());
    }

    @Override
    protected int getState() {
        return StateLayout.State.Empty;
    }
}

/** The error state: an image, a message and a retry button. */
class ErrorPage extends MessagePage {

    ErrorPage(View view, StateLayout container) {
        super(view, container);
    }

    @Override
    protected void showInfo(StateInfo info) {
        showImageAndMessage(info.getErrorDrawRes(), info.getErrorMessage());
        View retry = mView.findViewById(R.id.state_retry);
        if (retry != null) {
            if (retry instanceof TextView && !TextUtils.isEmpty(info.getRetryText())) {
                ((TextView) retry).setText(info.getRetryText());
            }
            retry.setOnClickListener(info.getRetryClickListener());
            retry.setVisibility(info.getRetryClickListener() == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected int getState() {
        return StateLayout.State.Error;
    }
}

/** The loading state over the content; it can be dismissed back to the state before it. */
class LoadingPage extends MessagePage {

    LoadingPage(View view, StateLayout container) {
        super(view, container);
    }

    @Override
    protected void showInfo(StateInfo info) {
        showImageAndMessage(info.getLoadingDrawRes(), info.getLoadingMessage());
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
