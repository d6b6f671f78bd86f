/*
 * Adapter for a picture grid. Each cell is a square, centre-cropped image view built in code,
 * loaded from the thumbnail URL or, if that is empty, the large image URL, with a placeholder
 * drawable. scanImages turns the whole current list into a ScanEntity that starts at the tapped
 * position, forbids deletion and offers one save-to-device action. It then passes that entity to
 * DelegateManager's runImageScan.
 */
package ucux.live.adapter;

import andme.core.widget.dimension.DimensionRatioImageView;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ms.widget.QuickAdapter;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.content.ImageContent;
import ucux.frame.delegate.DelegateManager;
import ucux.live.R;

public class CourseDetailPicAdapter extends QuickAdapter<ImageContent,CourseDetailPicAdapter.ViewHolder> {

    public CourseDetailPicAdapter(Context context) {
        super(context);
    }

    public CourseDetailPicAdapter(Context context, List<ImageContent> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DimensionRatioImageView im=new DimensionRatioImageView(mContext);
        // A 1:1 ratio keeps every cell square whatever width the grid column gives it.
        im.setDimensionRatio(1,1);
        im.setScaleType(ImageView.ScaleType.CENTER_CROP);
        im.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
        return new ViewHolder(im);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageContent image= getItem(position);
        holder.bindValue(image);
    }

    public static class ViewHolder extends QuickAdapter.ViewHolder{
        ImageView mPicView;

        public ViewHolder(ImageView v) {
            super(v);
            mPicView=v;
        }

        public void bindValue(ImageContent item){

            String lUrl=item.getLUrl();
            String tUrl=item.getThumbImg();
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the large
            // image URL.
            ImageLoader.load(TextUtils.isEmpty(tUrl)?lUrl:tUrl,mPicView,R.drawable.ph_square_img);
        }
    }

    public void scanImages(int position) {
        ScanEntity scanEntity = getScanEntity(position);
        DelegateManager.instance().runImageScan(mContext, scanEntity);
    }

    private ScanEntity getScanEntity(int position) {

        ScanEntity scanEntity = new ScanEntity();
        scanEntity.setFirstPosition(position);
        scanEntity.setCanDel(false);//不允许删除

        List<String> actions = new ArrayList<>();
        actions.add("保存图片到本地");
        scanEntity.setActions(actions);

        // One item per image in mDatas order, so the tapped grid position lines up with the same
        // item. Each item carries the placeholder, the thumbnail URL and the large URL.
        List<ScanItem> scans = new ArrayList<>(getCount());
        for (ImageContent image : mDatas) {
            ScanItem scanItem = new ScanItem(R.drawable.ph_square_img, image.getThumbImg(), image.getLUrl(), 0);
            scans.add(scanItem);
        }
        scanEntity.setItems(scans);

        return scanEntity;
    }
}
