/*
 * Shows a preview of one shared content item inside a LinearListView. setContent chooses the
 * presentation from the content's numeric type. Image, file and video items are put into the
 * inflated grid through a one-item adapter, while info, web page and vcard items replace all
 * children with a dedicated view. Every other type shows its description as the title text.
 * initViews looks up the title, description and grid once, and the fields keep those references
 * even after a branch calls removeAllViews.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.view.ExpandedGridView;

import ucux.app.R;
import ucux.app.info.InfoHolder;
import ucux.app.info.UXInfoContentView;
import ucux.core.widget.contentview.WebPageContentView;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.WebPageContent;
import ucux.mdl.chat.ui.widget.multiwebpage.LinearListView;

public class ShareContentView extends LinearListView {
    Context mContext;
    TextView titleText, descText;
    ExpandedGridView imgGridView;

    InfoHolder.InfoImageAdapter gridAdapter;

    public ShareContentView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public ShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // Inflates with this view as the parent, so the layout's views become direct children.
        LayoutInflater.from(mContext).inflate(R.layout.layout_share_content_view, this);
        titleText = (TextView) findViewById(R.id.tv_title_content);
        descText = (TextView) findViewById(R.id.tv_desc_content);
        imgGridView = (ExpandedGridView) findViewById(R.id.igv_image);

        this.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    public void setContent(BaseContent content) {
        // Type codes map as follows: 2 image, 9 file, 5 video, 101 info, 7/8/12 web page, 11
        // vcard, and any other value falls to text. Each cast expects the object to be the subtype
        // that matches its code.
        int type = content.getType();
        switch (type) {
            case 2:
                showImageView((ImageContent) content);
                break;
            case 9:
                showFileView((FileContent) content);
                break;
            case 5:
                showVideoView((VideoContent) content);
                break;
            case 101:
                showInfoForwordView((InfoContent) content);
                break;
            case 7:
            case 8:
            case 12:
                // If converting to WebPageContent throws, the view shows the description text
                // instead.
                try {
                    showWebpageContentView(WebPageContent.toWebPageContent(content));
                } catch (Exception e) {
                    showTextView(content);
                }
                break;
            case 11:
                showVcardContentView((VCardContent) content);
                break;
            default:
                showTextView(content);
                break;
        }
    }

    private void showTextView(BaseContent content) {
        // Hides the grid and the description and shows only the title, filled with the content's
        // description.
        imgGridView.setVisibility(GONE);
        descText.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(content.getDesc());
    }

    private void showImageView(ImageContent content) {
        // The adapter takes a list, so the single image is wrapped in a one-element list. Grid
        // visibility is not changed here.
        List<ImageContent> imgList = new ArrayList<>(1);
        imgList.add(content);
        gridAdapter = new InfoHolder.InfoImageAdapter(mContext, imgList);
        imgGridView.setAdapter(gridAdapter);
    }

    private void showFileView(FileContent fileContent) {
        List<FileContent> fileList = new ArrayList<>(1);
        fileList.add(fileContent);
        InfoHolder.InfoFileAdapter fileAdapter = new InfoHolder.InfoFileAdapter(mContext, fileList);
        imgGridView.setAdapter(fileAdapter);
    }

    private void showVideoView(VideoContent videoContent) {
        List<VideoContent> videoList = new ArrayList<>(1);
        videoList.add(videoContent);
        InfoHolder.VideoFileAdapter videoAdapter = new InfoHolder.VideoFileAdapter(mContext, videoList);
        imgGridView.setAdapter(videoAdapter);
    }

    private void showInfoForwordView(InfoContent infoContent) {
        // Clears every child, including the inflated title, description and grid, so only the info
        // view is shown.
        removeAllViews();
        // 8 is passed as the top margin value.
        UXInfoContentView view = UXInfoContentView.newInstanceWithTopMargin(mContext, 8);
        view.bindData(infoContent);
        addView(view);
    }

    private void showWebpageContentView(WebPageContent webPageContent) {
        removeAllViews();
        WebPageContentView webPageContentView = WebPageContentView.newCommonStyleAndBackgroundInstance(mContext);
        webPageContentView.bindValue(webPageContent);
        addView(webPageContentView);
    }

    private void showVcardContentView(VCardContent vCardContent) {
        removeAllViews();
        // A vcard uses the same common-style web page view, bound directly with the VCardContent.
        WebPageContentView webPageContentView = WebPageContentView.newCommonStyleAndBackgroundInstance(mContext);
        webPageContentView.bindValue(vCardContent);
        addView(webPageContentView);
    }
}
