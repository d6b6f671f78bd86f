/*
 * Lists the user's member relations, each tied to a group, sorted by relation state, and lets the
 * user relate to a member that is not yet related. The view and its adapter are built once, and a
 * single request fills the adapter, while the empty view shows loading, failure or no-data text. A
 * tap on a row's button opens a confirm dialog. Confirming sends the relate request, then reloads
 * that member's group through GroupReloadProcessor. Only after the reload succeeds does the row
 * switch to its related label and a contact-updated event fire.
 */
package ucux.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.view.RoundImageView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.contact.addmanager.presenter.GroupReloadProcessor;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.MemberRelateApiModel;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.contact.content.ContactEvent;

public class NewMemberFragment extends Fragment{

    TextView mEmptyView;
    ListView listView;
    View mView;
    NewMemberAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated on the first call only. Later calls reuse it and detach it from any
        // previous parent so it can be added again.
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.fragment_listview, null);
            initViews();
        }
        else
        {
            if (mView.getParent() != null)
            {
                ViewGroup group = (ViewGroup) mView.getParent();
                group.removeView(mView);
            }
        }

        return mView;
    }

    private void initViews() {


        listView = mView.findViewById(ucux.live.R.id.listView);
        mEmptyView = mView.findViewById(R.id.empty_view);
        listView.setEmptyView(mEmptyView);
        mEmptyView.setText("没有相关群组信息");
        mAdapter = new NewMemberAdapter(getActivity());
        listView.setAdapter(mAdapter);

        // Loading runs only when the views are first built, so a reused cached view does not fetch
        // again.
        initDataAsync();
    }

    private void initDataAsync() {

        SnsApi.getMyMembersAsync(0)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<MemberRelateApiModel>>() {
                    @Override
                    public void onStart() {

                        mEmptyView.setText("正在获取身份信息");
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // On failure the adapter keeps whatever rows it already had, and only the
                        // status text changes.
                        mEmptyView.setText("获取关联身份信息失败：" + ContentsKt.getFriendlyMessage(throwable));
                    }

                    @Override
                    public void onNext(List<MemberRelateApiModel> memberRelateApiModels) {

                        mEmptyView.setText("无关联身份信息。");
                        mAdapter.changeDatas(memberRelateApiModels);
                    }
                });

    }


    /**
     * Holds the relation list for the rows and acts as the click listener for every row button,
     * which starts the confirm, relate and reload sequence.
     */
    static private class NewMemberAdapter extends BaseAdapter
            implements View.OnClickListener {


        public NewMemberAdapter(Context ctx) {
            mInflater = LayoutInflater.from(ctx);
            context = ctx;
            // Starts with an empty list so getCount works before the first response arrives.
            this.members = new ArrayList<>();
        }

        List<MemberRelateApiModel> members;
        LayoutInflater mInflater;
        Context context;

        /**
         * A null input is treated as an empty list. The given list is kept by reference and sorted
         * in place, so the caller's list is reordered too.
         */
        public void changeDatas(List<MemberRelateApiModel> members){
            if(members == null){
                members = new ArrayList<MemberRelateApiModel>();
            }
            this.members = members;
            if(this.members.size() > 1) {
                Collections.sort(this.members, comparator);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Orders rows by ascending ST. For example, entries with ST 1 and ST 0 end up in the order
         * 0, 1.
         */
        private Comparator<MemberRelateApiModel> comparator = new Comparator<MemberRelateApiModel>() {

            @Override
            public int compare(MemberRelateApiModel lhs, MemberRelateApiModel rhs) {

                return lhs.ST - rhs.ST;
            }
        };

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int i) {
            return members.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup vg) {

            ViewHolder holder;
            // New rows get a ViewHolder stored as the view tag, and recycled rows reuse theirs.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.adapter_group_notify_item, null);
                holder.bindView(view);
                holder.btAgree.setOnClickListener(this);
                view.setTag(holder);

            }else{
                holder = (ViewHolder) view.getTag();
            }

            bindValue(holder, members.get(i), i);

            // The listener is set on every bind, including recycled rows.
            holder.btAgree.setOnClickListener(this);
            return view;
        }

        private void bindValue(ViewHolder holder, MemberRelateApiModel model,int position){

            ImageLoader.loadProfile(model.GPic,holder.head_img);
            holder.tvTitle.setText(model.GName);
            if(TextUtils.isEmpty(model.MName)){
                holder.tvThird.setVisibility(View.GONE);
                holder.tvThird.setText("");
            }
            else {
                holder.tvThird.setVisibility(View.VISIBLE);
                holder.tvThird.setText(model.MName);
            }
            holder.tvSecond.setVisibility(View.GONE);
            // The row position is stored in the button tag so onClick can find the model. It is
            // reset on every bind because a recycled view can move to another position.
            holder.btAgree.setTag(position);

            // ST 1 shows the related label in place of the button. onRelateSuccess sets ST to 1,
            // so the row switches after a successful relate.
            if(model.ST == 1){
                holder.btAgree.setVisibility(View.GONE);
                holder.tvAgreed.setVisibility(View.VISIBLE);
                holder.tvAgreed.setText("已关联");
            }
            else {
                holder.tvAgreed.setVisibility(View.GONE);
                holder.btAgree.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.bt_agree) {
                // Reads the position that bindValue stored on the button.
                int i = (int) v.getTag();
                MemberRelateApiModel member = members.get(i);
                relateMember(member);
            }
        }

        private void relateMember(final MemberRelateApiModel member){

            // The request is sent only from the confirm handler; cancelling closes the dialog and
            // nothing else happens here.
            SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);

            sDialog.setContentText("确认关联身份？")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            relateMemberAsync(sDialog,member);
                        }
                    })
                    .setConfirmText("确认")
                    .setCancelText("取消");

            sDialog.show();
        }

        private void relateMemberAsync(final SweetAlertDialog dialog,final MemberRelateApiModel member) {

            // The confirm dialog is reused: it switches to a progress style on start and then
            // shows the error or success.
            SnsApi.relateMember(member.MID)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber() {

                        @Override
                        public void onStart() {

                            dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                            dialog.setContentText("正在关联身份...");
                        }

                        @Override
                        public void onError(Throwable throwable) {

                            AppUtil.toError(dialog,throwable);
                        }

                        @Override
                        public void onNext(Object o) {

                            // Success is not reported yet; the group data is reloaded first, and
                            // the dialog stays in progress until that finishes.
                            reloadGroupAndMemberDatas(dialog, member);
                        }

                    });
        }

        private void reloadGroupAndMemberDatas(final SweetAlertDialog dialog, final MemberRelateApiModel member) {
            // The reload targets the group named by the member's GID.
            GroupReloadProcessor processor = new GroupReloadProcessor(member.GID);
            processor.startRequest(new GroupReloadProcessor.CallBack() {
                @Override
                public void onGroupReloadStart() {

                    dialog.setContentText("正在同步信息...");
                }

                @Override
                public void onGroupReloadError(Throwable throwable) {

                    AppUtil.toError(dialog,throwable);
                }

                @Override
                public void onGroupReloadSuccess() {

                    AppUtil.toSuccess(dialog,"成功关联身份。");
                    onRelateSuccess(member);
                }
            });
        }

        /**
         * Updates the model already in the list in place, redraws the rows so the button becomes
         * the related label, and broadcasts that contacts changed.
         */
        protected void onRelateSuccess(MemberRelateApiModel member){
            member.ST = 1;
            NewMemberAdapter.this.notifyDataSetChanged();
            ContactEvent.notifyContactUpdated();
        }

        private class ViewHolder {
            private RoundImageView head_img;
            private TextView tvTitle;
            private TextView tvSecond;
            private TextView tvThird;
            private TextView tvAgreed;
            private Button btAgree;
            public void bindView(View v){

                head_img = (RoundImageView) v.findViewById(com.ucuxin.ucuxin.R.id.head_img);
                tvTitle = (TextView) v.findViewById(R.id.tv_title);
                tvAgreed = (TextView) v.findViewById(R.id.tv_agree);
                tvSecond = (TextView) v.findViewById(R.id.tv_second);
                tvThird = (TextView) v.findViewById(R.id.tv_third);
                btAgree = (Button) v.findViewById(R.id.bt_agree);
                // The button label is set once, when the holder binds to a newly inflated row.
                btAgree.setText("加入");
            }
        }
    }


}
