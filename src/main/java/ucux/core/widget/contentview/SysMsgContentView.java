/*
 * Card that shows one system message: title, friendly date, icon and up to two description lines.
 * Every constructor inflates the layout once and caches its child views. bindValue fills them from
 * a SysMsgContent and bindHistoryValue from a SysMsg; either one hides the whole card when given
 * null.
 */
package ucux.core.widget.contentview;

import andme.lang.StringsKm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import pritaria.util.DatesKm;

import ucux.core.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.SysMsg;
import ucux.entity.content.SysMsgContent;

public class SysMsgContentView extends CardView {

    private TextView mTvTitle;
    private TextView mTvDesc,mTvDescExt,mTvDate;
    private ImageView mIvIcon;
    /**
     * Last content passed to bindValue; bindHistoryValue leaves it unchanged.
     */
    private SysMsgContent mSysMsgContent;

    public SysMsgContentView(Context context) {
        super(context);
        initial();
    }

    public SysMsgContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public SysMsgContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial() {
        // Inflated against this card so it gets layout parameters, but not attached; it is added
        // explicitly just below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.core_content_view_sysmsg_content, this, false);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvDesc = rootView.findViewById(R.id.tv_desc);
        mTvDescExt = rootView.findViewById(R.id.tv_desc_ext);
        mTvDate = rootView.findViewById(R.id.tv_date);
        mIvIcon = rootView.findViewById(R.id.iv_icon);
        addView(rootView);

    }

    public void bindValue(SysMsgContent sysMsgContent){
        mSysMsgContent = sysMsgContent;
        // Null hides the card instead of leaving text from an earlier bind on screen.
        if(mSysMsgContent == null){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);

            mTvTitle.setText(mSysMsgContent.getTitle());
            // The date goes through DatesKm.friendlyString rather than a fixed format.
            mTvDate.setText(DatesKm.friendlyString(mSysMsgContent.getDate()));
            // Loads the thumbnail into the icon view, passing the system-message drawable to
            // ImageLoader along with the URL.
            ImageLoader.load(mSysMsgContent.getThumbImg(),mIvIcon, R.drawable.skin_ph_home_sys_msg);

            String desc = mSysMsgContent.getDesc();
            // A null or empty description hides its line so the card collapses instead of showing
            // a blank row. Visibility is set on both paths because the same view may be bound
            // again.
            if(StringsKm.isNullOrEmptyJava(desc)){
                mTvDesc.setVisibility(GONE);
            }else {
                mTvDesc.setVisibility(VISIBLE);
                mTvDesc.setText(desc);
            }

            if (StringsKm.isNullOrEmptyJava(mSysMsgContent.getDescExt())) {
                mTvDescExt.setVisibility(GONE);
            } else {
                mTvDescExt.setVisibility(VISIBLE);
                mTvDescExt.setText(mSysMsgContent.getDescExt());
            }

        }
    }

    public void bindHistoryValue(SysMsg msg) {
        if (msg == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            mTvTitle.setText(msg.getTitle());
            mTvDesc.setText(msg.getDesc());
            mTvDate.setText(DatesKm.friendlyString(msg.getDate()));
            // Only the extra description is toggled here; the main description is set directly,
            // null included.
            if(!TextUtils.isEmpty(msg.getDescExt())){
                mTvDescExt.setVisibility(VISIBLE);
                mTvDescExt.setText(msg.getDescExt());
            }else{
                mTvDescExt.setVisibility(GONE);
            }
            // History messages take their image from getPic instead of the thumbnail.
            ImageLoader.load(msg.getPic(), mIvIcon, R.drawable.skin_ph_home_sys_msg);
        }
    }
}
