/*
 * Shows a video attachment as a thumbnail card. bindValue stores the VideoContent and picks a
 * thumbnail source; a tap on the card starts video playback from that stored content;
 * setOnVideoDeleteClick reveals a delete icon that reports the same content back. The view hides
 * itself entirely when bound to null. The stored content is read at click time, so both clicks act
 * on the latest bindValue.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.v2.Core;
import ucux.entity.content.VideoContent;
import ucux.frame.util.AppUtil;
import ucux.lib.configs.UiConfig;

public class VideoContentView extends FrameLayout implements View.OnClickListener {

    View mContentView;
    private ImageView videoThumbnail;
    private ImageView ivDelete;
    private VideoContent mContent;
    private OnVideoDeleteClickListener mDeleteListener;

    public VideoContentView(Context context) {
        super(context);
        initial();
    }

    public VideoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public VideoContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial();
    }

    private void initial() {
        // Inflated without attaching and then added by addView, so the layout root becomes this
        // FrameLayout's single child; every constructor runs this.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.view_video, this, false);
        // The inflated card, not this FrameLayout itself, receives the play click.
        mContentView.setOnClickListener(this);
        videoThumbnail = (ImageView) mContentView.findViewById(R.id.iv_thumbnail);
        ivDelete = (ImageView) mContentView.findViewById(R.id.iv_video_delete);
        addView(mContentView);
    }

    public void bindValue(VideoContent content) {
        mContent = content;
        if (content != null) {
            setVisibility(VISIBLE);

            // Thumbnail order is an existing local thumbnail file, then a frame taken from the
            // local video, then the remote thumbnail URL; the exists check skips a recorded path
            // whose file is gone.
            if(!TextUtils.isEmpty(content.getLocalThumbUrl()) && new File(content.getLocalThumbUrl()).exists()){
                ImageLoader.loadLocalNoAnim(content.getLocalThumbUrl(), videoThumbnail, UiConfig.imagePlaceHolder);
            }else {
                if(!TextUtils.isEmpty(content.getLocalDataUrl())){
                    // Decodes the frame synchronously on the calling thread; MICRO_KIND asks for
                    // the smallest size, and null means extraction failed.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(content.getLocalDataUrl(),
                            MediaStore.Video.Thumbnails.MICRO_KIND);

                    //如果拿不到视频缩略图再用默认的
                    if (bitmap != null){
                        videoThumbnail.setImageBitmap(bitmap);
                    }else {
                        ImageLoader.load(videoThumbnail, UiConfig.imagePlaceHolder, content.getThumbImg());
                    }
                }else {
                    ImageLoader.load(videoThumbnail, UiConfig.imagePlaceHolder, content.getThumbImg());
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (mContent != null) {
                // Passes the local path, the remote data URL and the length to the play intent.
                getContext().startActivity(
                        Core.Intents.newVideoPlayIntent(getContext(), mContent.getLocalDataUrl(), mContent.getDataUrl(), mContent.getLength()));
            }
        } catch (Exception e) {
            // Any failure, such as no activity able to handle the intent, is logged and shown to
            // the user instead of escaping the click.
            e.printStackTrace();
            AppUtil.showExceptionMsg(getContext(), e);
        }
    }

    public void setOnVideoDeleteClick(OnVideoDeleteClickListener deleteListener) {
        mDeleteListener = deleteListener;
        // The icon becomes visible only once this is called; with a null listener it still shows,
        // but clicks do nothing.
        ivDelete.setVisibility(VISIBLE);
        ivDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands back this view and the content bound at click time, which is null if
                // bindValue last got null.
                if(mDeleteListener != null)
                    mDeleteListener.onVideoDeleteClick(VideoContentView.this, mContent);
            }
        });
    }

    public interface OnVideoDeleteClickListener {
        void onVideoDeleteClick(VideoContentView v, VideoContent content);
    }
}
