/*
 * The constructor builds the whole layout in code. A horizontal bar holds emoji, image, input and
 * send. Below it sit the emoji view and the image grid, both starting gone. togglePlugin and
 * hidePlugin keep at most one of the two plug-ins visible. Picked images live in mImages, which
 * the inner ImageAdapter reads directly, so each change to that list is followed by
 * notifyDataSetChanged. The host wires the send button with setSendClickListener and forwards its
 * activity results here.
 */
package ucux.frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.frame.bean.ImageItem;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.emojiutil.EmojiView;

/**
 * The quick reply bar under a detail screen: a text field with send, and a plug-in area that
 * holds the emoji keyboard or the picked images. Picks come back through onActivityResult
 * (REQUEST_CODE_PICK_IMAGE); the host reads the input with prepareInfo / prepareInfoCmtContent.
 */
public class QuickInputLayout extends LinearLayout {

    /**
     * onActivityResult accepts both codes and reads the same extra_data list for either.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 65041;
    public static final int REQUEST_CODE_CAPTURE = 65042;

    private final EditText mInputEditText;
    private final Button mSendButton;
    private EmojiView mEmojiView;
    private final GridView mImageGrid;
    private final ImageAdapter mImageAdapter = new ImageAdapter();
    /**
     * Shared with ImageAdapter and passed to the picker. After each accepted result it holds at
     * most mMaxImageCount items.
     */
    private final ArrayList<ImageItem> mImages = new ArrayList<>();
    /**
     * Passed to the picker as the limit and applied again when results arrive.
     */
    private int mMaxImageCount = 9;
    private boolean mActionSheetShow = false;

    public QuickInputLayout(Context context) {
        this(context, null);
    }

    public QuickInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        Button emojiButton = new Button(context);
        emojiButton.setText("表情");
        emojiButton.setOnClickListener(v -> togglePlugin(mEmojiView));
        bar.addView(emojiButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Button imageButton = new Button(context);
        imageButton.setId(ucux.frame.R.id.img_btn);
        imageButton.setText("图片");
        imageButton.setOnClickListener(v -> onImageButtonClick());
        bar.addView(imageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mInputEditText = new EditText(context);
        mInputEditText.setHint("评论");
        // Tapping the field hides both plug-ins, leaving the space below to the soft keyboard.
        mInputEditText.setOnClickListener(v -> hidePlugin());
        // Width 0 with weight 1: the input takes whatever width the three buttons leave.
        bar.addView(mInputEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSendButton = new Button(context);
        mSendButton.setId(ucux.frame.R.id.send_btn);
        mSendButton.setText("发送");
        bar.addView(mSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // the buttons as wide as their words, so the input keeps the rest of the row
        for (Button button : new Button[]{emojiButton, imageButton, mSendButton}) {
            // TextView.setMinWidth and View.setMinimumWidth are separate limits, so both are
            // zeroed.
            button.setMinWidth(0);
            button.setMinimumWidth(0);
        }

        mEmojiView = new EmojiView(context);
        mEmojiView.setVisibility(GONE);
        addView(mEmojiView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mImageGrid = new GridView(context);
        // Four columns by default; setImageColumnCount changes this, and ImageAdapter derives its
        // cell height from the column count.
        mImageGrid.setNumColumns(4);
        mImageGrid.setAdapter(mImageAdapter);
        mImageGrid.setVisibility(GONE);
        addView(mImageGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputEditText() {
        return mInputEditText;
    }

    public Button getBtnSend() {
        return mSendButton;
    }

    public void setSendClickListener(View.OnClickListener listener) {
        mSendButton.setOnClickListener(listener);
    }

    public void setMaxImageCount(int count) {
        mMaxImageCount = count;
    }

    public void setImageColumnCount(int count) {
        mImageGrid.setNumColumns(count);
    }

    public boolean isPlugShowing() {
        return mEmojiView.getVisibility() == VISIBLE || mImageGrid.getVisibility() == VISIBLE;
    }

    public boolean isActionSheetShow() {
        return mActionSheetShow;
    }

    public void hidePlugin() {
        mEmojiView.setVisibility(GONE);
        mImageGrid.setVisibility(GONE);
    }

    private void togglePlugin(View plugin) {
        // Read before hidePlugin, because hidePlugin makes every plug-in GONE and the toggle would
        // then always open. Example: emoji open gives show false, so both close. Grid open and
        // emoji closed gives show true, so the grid closes and the emoji view opens.
        boolean show = plugin.getVisibility() != VISIBLE;
        hidePlugin();
        if (show) {
            // The emoji view gets the input field as its target each time it opens.
            if (plugin == mEmojiView) mEmojiView.setTargetEditText(mInputEditText);
            plugin.setVisibility(VISIBLE);
        }
    }

    private void onImageButtonClick() {
        // Once images are picked, the button only shows or hides the grid; a new pick starts only
        // while the list is empty.
        if (!mImages.isEmpty()) {
            togglePlugin(mImageGrid);
            return;
        }
        // The picker is started for a result from an Activity; with any other context the tap does
        // nothing.
        if (getContext() instanceof Activity) {
            DelegateManager.instance().runSelectMultImg((Activity) getContext(), REQUEST_CODE_PICK_IMAGE, mMaxImageCount, mImages);
        }
    }

    /**
     * Takes the images picked for REQUEST_CODE_PICK_IMAGE (the "extra_data" list of ImageItem).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing intent leaves the current images untouched.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_CAPTURE) {
            ArrayList<ImageItem> items = data.getParcelableArrayListExtra("extra_data");
            if (items == null) return;
            // The result replaces the selection rather than adding to it. Extra items are dropped:
            // with a cap of 9 and 12 returned, the first 9 are kept.
            mImages.clear();
            for (ImageItem item : items) {
                if (mImages.size() < mMaxImageCount) mImages.add(item);
            }
            mImageAdapter.notifyDataSetChanged();
            // Closes the emoji view, then the grid opens only if images came back; an empty list
            // leaves both closed.
            hidePlugin();
            mImageGrid.setVisibility(mImages.isEmpty() ? GONE : VISIBLE);
        }
    }

    /**
     * Drops the picked image whose local path is path (deleted in the image viewer).
     */
    public void delImageByScan(String path) {
        // Walks backwards so a removal never shifts an unchecked index. Every entry with an equal
        // path goes, and a null path matches null.
        for (int i = mImages.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(mImages.get(i).getLocalPath(), path)) mImages.remove(i);
        }
        mImageAdapter.notifyDataSetChanged();
        // Hiding the empty grid matters, because onImageButtonClick starts the picker again only
        // when mImages is empty.
        if (mImages.isEmpty()) mImageGrid.setVisibility(GONE);
    }

    /**
     * Resets text, images and any open plug-in; hidePlugin also hides the now empty grid.
     */
    public void clearContent() {
        mInputEditText.setText("");
        mImages.clear();
        mImageAdapter.notifyDataSetChanged();
        hidePlugin();
    }

    /**
     * Copies only the two paths into new ImageContent objects, so the result shares no objects
     * with mImages.
     */
    private List<ImageContent> imageContents() {
        List<ImageContent> list = new ArrayList<>(mImages.size());
        for (ImageItem item : mImages) {
            ImageContent content = new ImageContent();
            content.setLocalPath(item.getLocalPath());
            content.setSchemaPath(item.getSchemaPath());
            list.add(content);
        }
        return list;
    }

    /**
     * The text is taken untrimmed and may be empty; with no images the list is empty, not null.
     */
    public InfoContent prepareInfo() {
        InfoContent content = new InfoContent();
        content.setDesc(mInputEditText.getText().toString());
        content.setImageList(imageContents());
        return content;
    }

    /**
     * Builds the same text and image list as prepareInfo, in an InfoCmtContent.
     */
    public InfoCmtContent prepareInfoCmtContent() {
        InfoCmtContent content = new InfoCmtContent();
        content.setDesc(mInputEditText.getText().toString());
        content.setImageList(imageContents());
        return content;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView can only be an ImageView made below, so the cast holds and setup runs
            // once per view.
            ImageView iv = (ImageView) convertView;
            if (iv == null) {
                iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Cell height is grid width divided by columns: 720 px wide with 4 columns gives
                // 180 px. The max keeps the divisor at least 1.
                iv.setLayoutParams(new GridView.LayoutParams(LayoutParams.MATCH_PARENT, parent.getWidth() / Math.max(1, mImageGrid.getNumColumns())));
            }
            // The local path becomes a file URI, loaded again on each bind.
            iv.setImageURI(android.net.Uri.parse("file://" + mImages.get(position).getLocalPath()));
            return iv;
        }
    }
}
