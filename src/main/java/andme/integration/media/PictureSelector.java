package andme.integration.media;

import com.luck.picture.lib.PictureSelectionModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Lets the user pick pictures; the result comes back to a {@link Callback}. */
public interface PictureSelector {

    interface Callback {
        void onPictureSelectResult(List<MediaFile> result);

        void onPictureSelectCanceled();
    }

    void invoke(Callback callback);

    /** Like {@link #invoke(Callback)}, with [config] changing the selection settings first. */
    void invoke(Callback callback, Function1<PictureSelectionModel, Unit> config);
}
