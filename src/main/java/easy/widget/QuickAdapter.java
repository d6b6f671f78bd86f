package easy.widget;

import android.content.Context;

import java.util.List;

/** The holder-based list adapter of ms.widget, under the package the contact search imports. */
public abstract class QuickAdapter<T, VH extends ms.widget.QuickAdapter.ViewHolder> extends ms.widget.QuickAdapter<T, VH> {

    public QuickAdapter(Context context) {
        super(context);
    }

    public QuickAdapter(Context context, List<T> datas) {
        super(context, datas);
    }
}
