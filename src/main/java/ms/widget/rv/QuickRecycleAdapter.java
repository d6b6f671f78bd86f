package ms.widget.rv;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The list adapter of ms.view, under the package the newer code imports. */
public abstract class QuickRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends ms.view.QuickRecycleAdapter<T, VH> {

    public QuickRecycleAdapter(Context context) {
        super(context);
    }

    public QuickRecycleAdapter(Context context, List<T> datas) {
        super(context, datas);
    }
}
