/*
 * Renders an info item as an optional text block, a three-column image grid and, when there is a
 * web page attached, a card with its title, description and thumbnail. setContent calls picSize
 * for the text and images, then fills or hides the web card. picSize sizes the grid container to
 * one, two or three rows by stretching the row height it first read from the layout. It also wires
 * item clicks to open a full-screen image viewer on the tapped picture.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.utils.PBIntentUtl;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.lib.configs.UiConfig;

public class InfoContentView extends LinearLayout {

    private Context mContext;
    private GridView gv_pics;
    private PicsAdapter mPicsAdapter;
    private LinearLayout ll_content;

    private LinearLayout view_thumb_content;
    private ImageView iv_fw_pic;
    private TextView tv_fw_title;
    private TextView tv_fw_content;
    private TextView tv_title;

    /**
     * Both constructors inflate the layout and look up the child views.
     */
    public InfoContentView(Context context) {
        this(context, null);
    }

    public InfoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_info_content, this);
        gv_pics = (GridView) findViewById(R.id.gv_pics);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        view_thumb_content = (LinearLayout) findViewById(R.id.view_thumb_content);
        tv_fw_content = (TextView) findViewById(R.id.tv_fw_content);
        iv_fw_pic = (ImageView) findViewById(R.id.iv_fw_pic);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_fw_title = (TextView) findViewById(R.id.tv_fw_title);
    }

    /**
     * Row height taken once from the container's layout height on the first picSize call; later
     * calls multiply this stored value instead of the already enlarged height.
     */
    private int mGridLayoutHeight;
    public void setContent(InfoContent content) {
        if (content == null)
            return;
        // Text and images are always refreshed before the web card is decided.
        picSize(content.getDesc(), content.getImageList());
        BaseContent fwContent = content.getWebPageContent();
        if (fwContent == null) {
            view_thumb_content.setVisibility(GONE);
        } else {
            view_thumb_content.setVisibility(VISIBLE);
            Spannable title = EmojiUtil.instances().transferEmoji(mContext, fwContent.getTitle() == null?"":fwContent.getTitle());
            tv_fw_title.setText(title, TextView.BufferType.SPANNABLE);
            String desc = fwContent.getDesc() == null ? "" : fwContent.getDesc();
            // Tabs and line breaks are dropped so the description runs as one line of text, and
            // full-width brackets and exclamation marks are swapped for their ASCII forms before
            // emoji conversion.
            desc = desc.replaceAll("[\\t\\n\\r]", "");
            desc = desc.replaceAll("【", "[");
            desc = desc.replaceAll("】", "]");
            desc = desc.replaceAll("！", "!");
            Spannable content2 = EmojiUtil.instances().transferEmoji(mContext, desc != null ? desc :"");
            tv_fw_content.setText(content2, TextView.BufferType.SPANNABLE);
            ImageLoader.load(fwContent.getThumbImg(), iv_fw_pic, UiConfig.imagePlaceHolder);
        }
    }

    /**
     * TextView.setTextSize with a plain number uses scaled pixels (sp).
     */
    public void TitleSize(int size){
        tv_title.setTextSize(size);
    }
    /**
     * 页面数据配置
     */
    public void picSize(String content, List<ImageContent> picurl) {
        // A null or empty description leaves tv_title as it was, so a reused view keeps its
        // previous text.
        if (content != null && !TextUtils.isEmpty(content)) {
            Spannable emoji_content = EmojiUtil.instances().transferEmoji(mContext, content);
            tv_title.setText(emoji_content, TextView.BufferType.SPANNABLE);
        }
        // The click listener below holds this exact list, so a tap opens the images from the
        // latest picSize call.
        final List<ImageContent> picurl2 = picurl;
        int size = picurl == null ? 0 : picurl.size();

        if (size == 0) {
            ll_content.setVisibility(GONE);
        } else {
            ll_content.setVisibility(VISIBLE);
        }

        if (mPicsAdapter == null)
            mPicsAdapter = new PicsAdapter(getContext());
        mPicsAdapter.setPicurl(picurl2);

        LinearLayout.LayoutParams layoutParams = (LayoutParams) ll_content
                .getLayoutParams();
        gv_pics.setNumColumns(3);// 图片列数
        if (mGridLayoutHeight == 0) {
            mGridLayoutHeight = layoutParams.height;
        }
        // With a base height of 100 px, 2 images give 100, 5 give 200 and 8 or more give 300; with
        // no images the container is hidden but still reset to the base height.
        if (size <= 3) {
            layoutParams.height = mGridLayoutHeight;
            ll_content.setLayoutParams(layoutParams);
        }
        if (size > 3 && size <= 6) {
            layoutParams.height = mGridLayoutHeight * 2;
            ll_content.setLayoutParams(layoutParams);
        } else if (size > 6) {
            layoutParams.height = mGridLayoutHeight * 3;
            ll_content.setLayoutParams(layoutParams);
        }
        gv_pics.setAdapter(mPicsAdapter);
        // Replaced on each call, so only the newest list is used when an image is tapped.
        gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ToPic(position, picurl2);
            }
        });
    }
    /**
     * 打开大图
     */
    private void ToPic(int position, List<ImageContent> list) {
        ScanEntity entity = lookPicPre(position, list);
        PBIntentUtl.runImageScan(mContext, entity);
    }

    /**
     * Builds the viewer request: it starts at the tapped index, deletion is disabled, and there is
     * one extra action label. Each item pairs the thumbnail URL with the large image URL, using a
     * square placeholder drawable.
     */
    private ScanEntity lookPicPre(int position, List<ImageContent> list) {
        ScanEntity entity = new ScanEntity();
        entity.setFirstPosition(position);
        entity.setCanDel(false);

        List<String> actions = new ArrayList<>();
        actions.add("保存图片到本地");
        entity.setActions(actions);
        // The list is dereferenced directly; this is reached only from a grid tap, and the grid
        // has items only when the list is non-empty.
        List<ScanItem> items = new ArrayList<>(list.size());
        for (ImageContent imageContent : list) {
            items.add(new ScanItem(R.drawable.ph_square_img, imageContent.getThumbImg(), imageContent.getLUrl(), 0));
        }
        entity.setItems(items);
        return entity;
    }

}
