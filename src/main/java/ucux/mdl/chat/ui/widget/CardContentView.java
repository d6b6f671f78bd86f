/*
 * Shows a card message inside a frame and turns taps on it into navigation. The card carries a
 * name, class, check time, check type, description and thumbnail. bindValue fills the child views
 * from a CardContent and clears the cached image-viewer entity. onClick reads the same mData to
 * resolve the card's Url or to open the thumbnail in the image viewer. Every constructor runs
 * initial, so the child views exist before bindValue is called.
 */
package ucux.mdl.chat.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.core.app.CoreApp;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.content.CardContent;
import ucux.frame.util.AppUtil;
import ucux.mdl.im.R;

public class CardContentView extends FrameLayout implements View.OnClickListener {

    /**
     * Last bound card; it is null after bindValue(null), and then a tap on the content does
     * nothing.
     */
    CardContent mData;

    View mContentView;
    ImageView mIvIcon,mIvSmallIcon;
    TextView mTvName;
    TextView mTvSchool;
    TextView mTvDate;
    TextView mTvStatus;
    TextView mTvDesc;
    /**
     * Image-viewer payload, built lazily on the first icon tap and cleared by bindValue so it
     * matches the current card.
     */
    private ScanEntity mScanEntity;

    public CardContentView(Context context) {
        super(context);
        initial();
    }

    public CardContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public CardContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial(){
        // Inflated with attachToRoot false and then added by addView below, so mContentView is the
        // layout's own root rather than this frame.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.chat_content_view_card_content, this, false);
        mIvIcon = mContentView.findViewById(R.id.iv_icon);
        mIvSmallIcon = mContentView.findViewById(R.id.iv_s_icon);
        mTvName = mContentView.findViewById(R.id.tv_name);
        mTvSchool = mContentView.findViewById(R.id.tv_school);
        mTvDate = mContentView.findViewById(R.id.tv_date);
        mTvStatus = mContentView.findViewById(R.id.tv_status);
        mTvDesc = mContentView.findViewById(R.id.tv_desc);

        // Only the content root and the large icon are clickable; onClick tells them apart by view
        // id.
        mContentView.setOnClickListener(this);
        mIvIcon.setOnClickListener(this);

        addView(mContentView);
    }

    public void bindValue(CardContent data){
        mData = data;
        mScanEntity = null;
        if (data == null){
            // Clearing the icon keeps an earlier card's image from showing if this view is reused.
            mIvIcon.setImageResource(0);
            mContentView.setVisibility(GONE);
            return;
        }
        mContentView.setVisibility(VISIBLE);

        mTvName.setText(data.Name);
        mTvSchool.setText(data.ClassName);
        mTvDate.setText(data.CheckTime);
        mTvStatus.setText(data.CheckType);
        mTvDesc.setText(data.getDesc());

        // Status colour: 1 is green, 2 red, 3 orange, and any other value black.
        int fontColor = R.color.black_text;
        if (data.FontColor == 1){
            fontColor = R.color.safe_green_text;
        } else if (data.FontColor == 2) {
            fontColor = R.color.safe_red_text;
        }else if (data.FontColor == 3){
            fontColor = R.color.safe_orange_text;
        }

        // The description follows the status colour except for 1, where it stays black; e.g.
        // FontColor 2 makes both red, while FontColor 1 makes only the status green.
        int descColor = R.color.black_text;
        if (data.FontColor == 2){
            descColor = R.color.safe_red_text;
        }else if (data.FontColor == 3){
            descColor = R.color.safe_orange_text;
        }

        mTvStatus.setTextColor(getResources().getColor(fontColor));
        mTvDesc.setTextColor(getResources().getColor(descColor));

        //载入图像和图标
        if (data.CardType == 2){
            mIvSmallIcon.setImageResource(R.drawable.ph_health_48);
            ImageLoader.load(data.getThumbImg(), mIvIcon, R.drawable.ph_health_96);
        } else {
            mIvSmallIcon.setImageResource(R.drawable.ph_sale_48);
            ImageLoader.load(data.getThumbImg(), mIvIcon, R.drawable.ph_sale_96);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The content root is matched by the id grp_content_root; a tap there passes a
            // non-empty Url to the app's delegate.
            if (v.getId() == R.id.grp_content_root) {//内容区域
                if (mData != null && !TextUtils.isEmpty(mData.Url)) {
                    CoreApp.instance().getFuncDelegate().resolveUrl(getContext(), mData.Url);
                }
            } else if (v.getId() == R.id.iv_icon) {

                if (TextUtils.isEmpty(mData.getThumbImg())) return;

                if (mScanEntity == null) {
                    mScanEntity = new ScanEntity();
                    // A single-item viewer that starts at position 1 with deletion turned off; the
                    // item carries the thumbnail and the large image URL.
                    mScanEntity.setFirstPosition(1);
                    mScanEntity.setCanDel(false);
                    List<ScanItem> scanItems = new ArrayList<>(1);
                    scanItems.add(new ScanItem(R.drawable.skin_ph_avatar, mData.getThumbImg(), mData.getLargeAvatarImageUrl(), 0));
                    mScanEntity.setItems(scanItems);
                }

                CoreApp.instance().getFuncDelegate().scanImage(getContext(), mScanEntity);
            }
        } catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(getContext(), ex);
        }
    }
}
