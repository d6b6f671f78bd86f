/*
 * Supplies each banner page for a ConvenientBanner of AD items. createView builds one ADImageView
 * per holder and keeps it in a field. UpdateUI later reuses that same view: it shows a
 * placeholder, attaches the AD, loads its thumbnail through Glide and, when the AD has a URL, sets
 * a click callback that records an ad event. createView must run before UpdateUI, because UpdateUI
 * and the skin style lookup both read the stored image view.
 */
package ucux.app.v4.activitys.home.index;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.request.RequestOptions;

import halo.android.integration.glide.GlideSupport;
import halo.common.android.Util_dimenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ucux.app.R;
import ucux.entity.common.AD;
import ucux.frame.manager.mta.MtaManager;
import ucux.lib.util.SkinUtil;
import ucux.mdl.common.ad.ADImageView;

public class BannerHolderView implements Holder<AD> {
    /**
     * Single theme attribute read by getForeground; index 0 in the TypedArray refers to this one
     * element.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.selectableItemBackground};
    private ADImageView imageView;

    private Drawable getForeground(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        Drawable d = a.getDrawable(0);
        // The array is recycled only after the drawable has been read from it, so it can be
        // reused.
        a.recycle();
        return d;
    }

    @Override
    public View createView(final Context context) {
        imageView = new ADImageView(context);
        imageView.setIsAttachToViewPager(true);
        // View.setForeground on a plain view exists only from API 23 (M), so older devices get no
        // pressed overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) imageView.setForeground(getForeground(context));

        // FIT_XY stretches the thumbnail to fill the banner and does not keep its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final AD data) {
        // The loading placeholder is set first so a reused page does not keep the previous ad's
        // image while the new one loads.
        imageView.setImageResource(R.drawable.ph_img_loading);
        imageView.attachADData(data);
        RequestOptions requestOptions = GlideSupport.newRequestOptions(R.drawable.ph_img_loading, R.drawable.ph_square_img);
        if (isCartoonStyle()) {
            // The 8dp radius is converted to pixels for the screen density before it is applied.
            requestOptions = GlideSupport.applyRoundedCorners(requestOptions, Util_dimenKt.dip(context, 8));
        }
        GlideSupport.loadImpl(imageView, data.getThumb(), requestOptions);

        // Only ADs with a non-empty URL get a click callback in this call; the callback just
        // tracks the event and returns null as its Unit result.
        if (!TextUtils.isEmpty(data.getUrl()))
            imageView.setOnClickCallback(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean clicked) {
                    MtaManager.INSTANCE.trackADEvent(context, data);
                    return null;
                }
            });
    }

    private boolean isCartoonStyle() {
        // A skin integer of 1 selects the rounded cartoon look; any other value keeps square
        // corners.
        return getStyle() == 1;
    }

    private int getStyle() {
        return SkinUtil.getInteger(imageView.getContext(), R.integer.skin_index_banner_style);
    }
}
