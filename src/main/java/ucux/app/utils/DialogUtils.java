/*
 * Builds a cancellable list dialog for picking one of several member search results and reports
 * the tapped row back to the caller's listener. The dialog's layout must hold a list view and a
 * cancel view. The nested adapter supplies the rows, and its view holder fills name, class and
 * school text, hiding any empty value. It also sets a state label whose text and colour depend on
 * whether the member's UID is positive.
 */
package ucux.app.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.arch.content.AppResourcesKt;
import ucux.entity.relation.contact.MemberSearch;

public class DialogUtils {
    /**
     * 显示角色选择dialog
     */
    public static Dialog showIdentityChoiceDialog(final Context context, final List<MemberSearch> datas, final AdapterView.OnItemClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with no parent, so the view takes its sizing from the dialog once it is passed
        // to setView.
        View contentView = View.inflate(context, R.layout.layout_choose_identity, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        ChoiceAdapter outAdapter = new ChoiceAdapter(context, datas);
        listView.setAdapter(outAdapter);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The dialog is dismissed before the caller's listener runs, so the listener always sees a
        // closed dialog; a null listener fails only when a row is tapped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                listener.onItemClick(parent, view, position, id);
            }
        });
        dialog.show();

        // Cancel only dismisses the dialog and never calls the item listener; the layout must
        // contain this view or this line throws.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The returned dialog is already showing, so the caller can keep it to dismiss it later.
        return dialog;
    }

    /**
     * 选择身份时展示列表的adapter
     */
    public static class ChoiceAdapter extends QuickAdapter<MemberSearch, ChoiceAdapter.ViewHolder> {

        public ChoiceAdapter(Context context) {
            super(context);
        }

        public ChoiceAdapter(Context context, List<MemberSearch> data) {
            super(context, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // mContext and mDatas come from QuickAdapter; the row is inflated without a parent,
            // like the dialog content.
            return new ViewHolder(View.inflate(mContext, R.layout.adapter_item_identity, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position indexes straight into the adapter's data list, so the list must not
            // shrink while it is bound.
            holder.bindValue(mDatas.get(position));
        }

        public class ViewHolder extends QuickAdapter.ViewHolder {
            private TextView mTvName;
            private TextView mTvClass;
            private TextView mTvSchool;
            private TextView mTvState;

            public ViewHolder(View itemView) {
                super(itemView);

                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                mTvClass = (TextView) itemView.findViewById(R.id.tv_class);
                mTvSchool = (TextView) itemView.findViewById(R.id.tv_school);
                mTvState = (TextView) itemView.findViewById(R.id.tv_state);
            }

            public void bindValue(MemberSearch item) {
                setText(mTvName, item.MName);
                setText(mTvClass, item.GName);
                setText(mTvSchool, item.PGName);
                // A positive UID takes the gray text colour; zero or negative takes the app's
                // primary colour.
                if (item.UID > 0) {
                    mTvState.setText("已注册");
                    mTvState.setTextColor(mTvState.getContext().getResources().getColor(R.color.gray_text));
                } else {
                    mTvState.setText("未注册");
                    mTvState.setTextColor(AppResourcesKt.getColorPrimary());
                }
                mTvState.setText(item.UID > 0 ? "已激活" : "未激活");
            }

            /**
             * INVISIBLE rather than GONE keeps the row's layout stable. An empty value leaves the
             * old text in place but hidden.
             */
            private void setText(TextView text, String value) {
                if (!TextUtils.isEmpty(value)) {
                    text.setVisibility(View.VISIBLE);
                    text.setText(value);
                } else {
                    text.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
