/*
 * Lists children, one row per ContactRelationDisplay. Each row shows the child's avatar, name and
 * group name above a nested list of that child's parents, held in the row's own
 * ContactParentAdapter. Row actions go to one ContactFamilyOpListener: the add-parent button,
 * tapping a parent, and long-pressing a parent to ask for deletion. After a deletion, deleteParent
 * removes the parent from matching rows and redraws.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import halo.android.integration.glide.transform.CircleCropTransformation;
import halo.common.android.Util_dimenKt;

import pritaria.collections.CollectionsKm;

import ms.view.ExpandedListView;
import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.app.entity.ContactRelationDisplay;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.user.UserFamilyMember;

class ContactFamilyAdapter extends QuickAdapter<ContactRelationDisplay, ContactFamilyAdapter.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Optional; while null, every row action is ignored.
     */
    private ContactFamilyOpListener mOpListener;

    ContactFamilyAdapter(Context context) {
        super(context);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_contact_family_out, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bindValue(getItem(position));
    }

    /**
     * Matches rows by the parent's child MID, skipping rows with no child or no parents. Every
     * matching row has the parent removed by equality, and the list redraws even when nothing was
     * removed.
     */
    void deleteParent(UserFamilyMember parent) {
        long childID = parent.getChildMID();
        for (ContactRelationDisplay ctInfo : mDatas) {
            if (ctInfo.getChild() != null
                    && childID == ctInfo.getChild().getMID()
                    && !CollectionsKm.isNullOrEmptyJava(ctInfo.getParents())) {
                ctInfo.getParents().remove(parent);
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends QuickAdapter.ViewHolder {
        private final ImageView imgHead;
        private final TextView tvChildName;
        private final TextView tvChildClass;
        private final ExpandedListView listRelation;
        private final Button btnAddRelation;
        /**
         * Created once per holder and reused on each rebind through replaceAll.
         */
        private final ContactParentAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvChildName = (TextView) itemView.findViewById(R.id.tv_child_name);
            tvChildClass = (TextView) itemView.findViewById(R.id.tv_child_class);
            listRelation = (ExpandedListView) itemView.findViewById(R.id.list_relation);
            btnAddRelation = (Button) itemView.findViewById(R.id.btn_add_relation);
            mAdapter = new ContactParentAdapter(mContext);
            listRelation.setAdapter(mAdapter);
            listRelation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mOpListener != null) {
                        // The child is looked up from the holder's position at press time.
                        // Returning true consumes the long press so no item click follows.
                        mOpListener.onPreDeleteParent(getItem(getPosition()).getChild(), (UserFamilyMember) mAdapter.getItem(position));
                    }
                    return true;
                }
            });
            listRelation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mOpListener != null) {
                        mOpListener.onParentClick((UserFamilyMember) mAdapter.getItem(position));
                    }
                }
            });
        }

        public void bindValue(final ContactRelationDisplay item) {
            // Requires a non-null child, unlike deleteParent, which checks for null.
            tvChildName.setText(item.getChild().getName());
            tvChildClass.setText(item.getChild().getGName());
            ImageLoader.load(item.getChild().getPic(), imgHead,
                    R.drawable.ph_avatar_circle,
                    new CircleCropTransformation(Util_dimenKt.dip(imgHead.getContext(), 1), Color.WHITE));

            // Replaced even when empty: a row whose last parent was removed shows none.
            mAdapter.replaceAll(item.getParents());

            // Set again on every bind so the listener gets the child of the item now shown in this
            // reused holder.
            btnAddRelation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpListener != null) {
                        mOpListener.onAddParent(item.getChild());
                    }
                }
            });
        }

    }

    /**
     * Holders read mOpListener when an event fires, so a listener set after rows exist still
     * receives their actions.
     */
    void setContactFamilyOpListener(ContactFamilyOpListener listener) {
        mOpListener = listener;
    }

    interface ContactFamilyOpListener {
        void onAddParent(UserFamilyMember contact);

        void onPreDeleteParent(UserFamilyMember child, UserFamilyMember parent);

        void onParentClick(UserFamilyMember parent);
    }
}
