/*
 * Holds a row made of a cover image, a title, a description and an optional arrow, filled from an
 * IImageLine2Holder item. It can wrap a view the caller already has or inflate holder_image_line_2
 * itself. Either way the fields are bound before bindValue can use them.
 */
package ucux.live.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ucux.live.R;
import ucux.live.adapter.holder.impl.IImageLine2Holder;

public class ImageLine2Holder extends BaseViewHolder {

    @BindView(R.id.image_line_2_cover)
    public ImageView ivCover;

    @BindView(R.id.image_line_2_title)
    public TextView tvTitle;

    @BindView(R.id.image_line_2_desc)
    public TextView tvDesc;

    @BindView(R.id.image_line_2_arrow)
    public ImageView ivArrow;

    public View mView;

    public ImageLine2Holder(View rootView) {
        ButterKnife.bind(this, rootView);
        this.mView = rootView;
    }

    /**
     * Inflated with no parent, so the caller attaches mView and that parent supplies its layout
     * params.
     */
    public ImageLine2Holder(Context context){
        mView = LayoutInflater.from(context).inflate(R.layout.holder_image_line_2, null);
        ButterKnife.bind(this, mView);
    }

    public void bindValue(IImageLine2Holder imageLine){
        String url = imageLine.getImageLine2HolderCoverUrl();
        int defImgRid = imageLine.getDefaultImageResourceId();
        loadImage(ivCover,url,defImgRid);
        tvTitle.setText(imageLine.getImageLine2HolderTitle());
        tvDesc.setText(imageLine.getImageLine2HolderDesc());
        if(imageLine.isShowImageLine2Arrow()){
            ivArrow.setVisibility(View.VISIBLE);
        }else {
            // GONE, not INVISIBLE, so a row without the arrow gives its space to the other views.
            ivArrow.setVisibility(View.GONE);
        }

    }
}
