/*
 * Each cell of the grid is an ImageView sized to the given item width and height. Its image comes
 * from the resource id carried by the delete key or from a drawable looked up by name.
 */
package ucux.frame.emojiutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the emoji grid: each cell shows the drawable named by the emoji's code; the last
 * cell, the delete key, holds its drawable id in value.
 */
public class SysEmojiAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Emoji> mEmojis;
    private final int mItemWidth;
    private final int mItemHeight;

    public SysEmojiAdapter(Context context, List<Emoji> emojis, int itemWidth, int itemHeight) {
        mContext = context;
        mEmojis = emojis;
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an error.
        return mEmojis == null ? 0 : mEmojis.size();
    }

    @Override
    public Object getItem(int position) {
        return mEmojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemHeight));
            // These settings are applied only when a view is created, because recycled views keep
            // them. A 60-pixel-wide cell gets 12 pixels of padding on each side, leaving 36 for
            // the image.
            int padding = mItemWidth / 5;
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Emoji emoji = mEmojis.get(position);
        int resId = 0;
        // The delete key is recognised only in the last cell, with no code and a digits-only
        // value. String.valueOf turns a null value into "null", which fails the digit test.
        if (position == getCount() - 1 && emoji.getCode() == null && TextUtils.isDigitsOnly(String.valueOf(emoji.getValue()))) {
            resId = Integer.parseInt(emoji.getValue());
        } else if (!TextUtils.isEmpty(emoji.getCode())) {
            // getIdentifier returns 0 for an unknown name. With resId 0, setImageResource clears
            // the image, so a recycled cell does not keep an old emoji.
            resId = mContext.getResources().getIdentifier(emoji.getCode(), "drawable", mContext.getPackageName());
        }
        imageView.setImageResource(resId);
        return imageView;
    }
}
