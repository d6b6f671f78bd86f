/*
 * Shows a single web-page message as a title, a friendly timestamp, a description and a wide
 * picture. The two-argument constructor inflates the layout and sizes the picture, and setContent
 * then fills the views from a SingleWebPageContent.
 */
package ucux.mdl.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.Util_dimenKt;

import java.util.Date;

import ucux.core.v2.Core;
import ucux.entity.content.BaseContent;
import ucux.entity.content.SingleWebPageContent;
import ucux.lib.util.DateFormater;
import ucux.mdl.im.R;

public class SingleWebPageContentView extends LinearLayout {

    private SingleWebPageContent mSigWebPage;
    private ImageView iv_pic_content;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_text_content;

    public SingleWebPageContentView(Context context) {
        super(context);
    }

    public SingleWebPageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation and the view lookups happen only in this constructor, so setContent relies on
        // a view built from XML.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chat_content_view_single_webpage, this);


        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time  = (TextView) findViewById(R.id.tv_time);
        tv_text_content = (TextView) findViewById(R.id.tv_text_content);
        iv_pic_content  = (ImageView) findViewById(R.id.iv_pic_content);

        int offset = Util_dimenKt.dip(context,40);

        ViewGroup.LayoutParams params = iv_pic_content.getLayoutParams();
        // The picture spans the screen width minus the offset returned by dip for 40, at a 16:9
        // ratio; e.g. widthPixels 1080 with an offset of 120 gives 960 by 540.
        params.width =  context.getResources().getDisplayMetrics().widthPixels - offset ;
        params.height = (int)(params.width/16f*9f);
        iv_pic_content.setLayoutParams(params);

    }

    public void setContent(BaseContent content , long time){

        // A null content keeps the values already shown.
        if (content==null){
            return;
        }
        // The cast expects a SingleWebPageContent; any other BaseContent throws
        // ClassCastException.
        mSigWebPage = (SingleWebPageContent) content;

        // The Date constructor reads time as epoch milliseconds.
        tv_time.setText(DateFormater.toFriendlyString(new Date(time)));

        Core.imageLoader.load(iv_pic_content,mSigWebPage.getThumbImg());
        tv_title.setText(mSigWebPage.getTitle());
        tv_text_content.setText(mSigWebPage.getDesc());
    }



}
