/*
 * Binds each UserFamilyMember in the QuickAdapter's items to a row inflated from
 * adapter_contact_family_parent, setting the name and loading the profile picture through
 * ImageLoader.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ms.view.QuickAdapter;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.user.UserFamilyMember;

/**
 * The parents of one child on the family contact screen: a row each with the parent's head and name.
 */
class ContactParentAdapter extends QuickAdapter<UserFamilyMember> {

    ContactParentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the name and picture are set again on every call
        // so a reused row shows the current parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_contact_family_parent, parent, false);
        }
        UserFamilyMember member = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(member.getName());
        ImageLoader.loadProfile(member.getPic(), (ImageView) convertView.findViewById(R.id.img_head));
        return convertView;
    }
}
