/*
 * Holds infos in descending id order and binds each one into a row with praise, favourite and
 * comment controls. The constructor sorts the initial list with ComparatorManager's comparator,
 * while page updates go through the local ID_DESC_COMPARATOR on getComparatorID. Single-item edits
 * find the item by getInfoID, act on the first match only and call notifyDataSetChanged. Praise
 * and favourite are optimistic: the Info and the check box change first, the box stays disabled
 * while the request runs, and an error reverts the change. Each callback compares the box's tag
 * with its info before touching the box, because a recycled holder may by then show another info.
 */
package ucux.app.info.content;

import quateria.core.util.AMDevice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import pritaria.collections.CollectionsKm;

import ms.view.LeftDrawableCenterCheckBox;
import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.adapters.base.BaseRecyclerAdapter;
import ucux.app.components.HeadClickHelper;
import ucux.app.info.UXInfoContentView;
import ucux.app.info.detail.InfoDetailActivity;
import ucux.app.managers.ComparatorManager;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.Praise;
import ucux.entity.session.sd.Info;
import ucux.frame.api.InfoApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.util.DateFormater;
import ucux.mgr.cache.AppDataCache;

public class InfoListAdapter extends BaseRecyclerAdapter<Info, RecyclerView.ViewHolder> {
    Context mContext;
    LayoutInflater mInflater;
    long gid;

    public InfoListAdapter(Context context, long gid){
        // Starts with an empty list, which the next constructor leaves unsorted and unloaded.
        this(context, new ArrayList<>(), gid);
    }

    public InfoListAdapter(Context context, List<Info> profiles, long gid) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.gid = gid;

        // A null or empty list skips both the sort and the load. Otherwise the caller's list is
        // sorted in place before it is handed to refreshList.
        if(!CollectionsKm.isNullOrEmptyJava(profiles)){
            Collections.sort(profiles, ComparatorManager.ID_DESC_COMPARATOR);
            refreshList(profiles, false);
        }
    }

    /**
     * Copies at most the first 20 items. For example, 35 items give indices 0 to 19, and 7 items
     * give all 7.
     */
    List<Info> getOneTopPage() {
        List<Info> result = new ArrayList<>(20);
        if (getData().size() > 20) {
            for (int i = 0; i < 20; i++) {
                result.add(getData().get(i));
            }
        } else {
            for (Info p : getData()) {
                result.add(p);
            }
        }

        return result;
    }

    /**
     * A null info is ignored. The new info is placed first without a sort, so the order stays
     * descending only if its id is the largest.
     */
    void addItemInFirstIndex(Info info) {
        if (info == null) return;
        if (getData().size() == 0)
            getData().add(info);
        else
            getData().add(0, info);
        notifyDataSetChanged();
    }

    //返回ID最小的
    long getMinId() {
        // Relies on the descending order, so the last item holds the smallest id. Returns 0 on an
        // empty list.
        if (getData().size() == 0)
            return 0;
        else
            return getData().get(getData().size() - 1).getInfoID();
    }


    /**
     * Replaces only the first item with the same info id. When nothing matches, nothing changes
     * and no notify is sent.
     */
    void changeBean(Info bean) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getInfoID() == bean.getInfoID()) {
                getData().set(i, bean);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Removes through the iterator so that the list can change during the loop. A null info or no
     * match leaves the list untouched.
     */
    void deleteBean(Info info) {
        if (info == null) return;
        Iterator<Info> iterator = getData().iterator();
        while (iterator.hasNext()) {
            Info b = iterator.next();
            if (b.getInfoID() == info.getInfoID()) {
                iterator.remove();
                notifyDataSetChanged();
                return;
            }
        }
    }

    void changeBeans(List<Info> beans) {
        refreshListAndSort(beans, true, ID_DESC_COMPARATOR);
    }

    void addBeans(List<Info> beans) {
        addListAndSort(beans, true, ID_DESC_COMPARATOR);
    }

    /**
     * Same removal as deleteBean, but matched by a raw info id, as sent in the deletion event.
     */
    void deleteInfo(long INFO_ID){
        Iterator<Info> iterator = getData().iterator();
        while (iterator.hasNext()) {
            Info b = iterator.next();
            if (b.getInfoID() == INFO_ID) {
                iterator.remove();
                notifyDataSetChanged();
                return;
            }
        }
    }


    /**
     * Puts the larger getComparatorID first: with 9 and 5, compare(9, 5) returns -1, so 9 comes
     * before 5. Any exception makes the pair compare as equal.
     */
    private  final Comparator<Info> ID_DESC_COMPARATOR  = new Comparator<Info>() {
        @Override
        public int compare(Info lhs, Info rhs) {
            try{
                if(lhs.getComparatorID() > rhs.getComparatorID()) return -1;
                return lhs.getComparatorID() == rhs.getComparatorID() ? 0 : 1;
            }catch (Exception ex){
                return 0;
            }
        }
    };


    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public long getItemId(int position) {

        // Row ids are info ids, so each row keeps a stable id across reorders.
        return getData().get(position).getInfoID();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InfoViewHolder holder = new InfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_info_base, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        InfoViewHolder infoHolder = (InfoViewHolder)holder;
        // The position indexes this adapter's own list, not the header wrapper.
        infoHolder.bindHolderValue(getItem(position));
    }

    class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private RoundImageView headImage;

        private TextView headName;

        private TextView typeText;

        private TextView levelText;

        private TextView signText;

        private TextView receiveText;

        private TextView timeText;

        private LeftDrawableCenterCheckBox zanCheck;

        private LeftDrawableCenterCheckBox favCheck;

        private TextView leaveBtn;

        private UXInfoContentView infoContentView;



        InfoViewHolder(View itemView) {
            super(itemView);
            headImage = (RoundImageView) itemView.findViewById(R.id.user_pic);
            headName = (TextView) itemView.findViewById(R.id.user_name);
            typeText = (TextView) itemView.findViewById(R.id.type_text);
            levelText = (TextView) itemView.findViewById(R.id.v_info_level);
            signText = (TextView) itemView.findViewById(R.id.sign_text);
            receiveText = (TextView) itemView.findViewById(R.id.recive_text);
            timeText = (TextView) itemView.findViewById(R.id.send_time);
            zanCheck = (LeftDrawableCenterCheckBox) itemView.findViewById(R.id.zan_check);
            favCheck = (LeftDrawableCenterCheckBox) itemView.findViewById(R.id.fav_check);
            leaveBtn = (TextView) itemView.findViewById(R.id.leave_btn);
            infoContentView = (UXInfoContentView) itemView.findViewById(R.id.core_id_info_content);

        }

        /**
         * Every control is rebound here, including being re-enabled, because a recycled holder may
         * still carry the disabled state or the listeners of a pending request. Each tag is set to
         * the info so that onClick and the callbacks can tell which item the view shows.
         */
        private void bindHolderValue(Info info) {
            new HeadClickHelper().uid(info.getUID()).
                    gid(info.getGID()).
                    scanType(DetailType.Info).
                    target(headImage, headName);

            zanCheck.setEnabled(true);
            favCheck.setEnabled(true);

            ImageLoader.loadProfile(info.getPic(), headImage);
            headName.setText(info.getAuthor());
            timeText.setText(DateFormater.toFriendlyString(info.getDate()));
            receiveText.setText("To:" + info.getDesc());

            // The unsigned badge shows only when the info asks for a sign-off, has not been
            // signed, and was not written by the current user.
            if (info.getUID() != AppDataCache.instance().getUID() && info.getSign() && !info.getIsSign()) {
                signText.setVisibility(View.VISIBLE);
                signText.setText("未签收");
            } else {
                signText.setVisibility(View.GONE);
            }

            // Level 1 and level 2 each get their own label and background. Any other level hides
            // the badge.
            if (info.getLevel() == 1) {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText("重要");
                levelText.setBackgroundResource(R.drawable.bg_info_level_important);
            } else if (info.getLevel() == 2) {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText("紧急");
                levelText.setBackgroundResource(R.drawable.bg_info_level_urgent);
            } else {
                levelText.setVisibility(View.GONE);
            }

            typeText.setText(info.getInfoTypeName());

            // Shows the comment count when it is above zero, otherwise a fallback label. The
            // praise text below does the same with a "zero or less" test.
            leaveBtn.setText(info.getCommCnt() > 0 ? info.getCommCnt()+"" : "留言");
            leaveBtn.setTag(info);
            zanCheck.setChecked(info.getIsPraise());
            zanCheck.setTag(info);
            zanCheck.setText(info.getPraiseCnt() <= 0 ? "赞" :info.getPraiseCnt() + "");
            favCheck.setChecked(info.getIsFav());
            favCheck.setTag(info);

            leaveBtn.setOnClickListener(this);
            zanCheck.setOnClickListener(this);
            favCheck.setOnClickListener(this);

            infoContentView.bindData(info.getInfoContent());
        }

        @Override
        public void onClick(View v) {
            try{
                if(v.getId() == R.id.zan_check || v.getId() == R.id.fav_check){
                    // A CheckBox has already toggled itself before its click listener runs, so
                    // when offline the toggle is undone by flipping the box back.
                    if (!AMDevice.isNetworkConnected(v.getContext())) {
                        AppUtil.showTostMsg(v.getContext(), "当前无网络连接，请检查您的网络设置。");
                        ((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
                        return;
                    }
                    // The box stays disabled until the request answers, so repeated taps cannot
                    // send overlapping requests. The success and error callbacks, or the catch
                    // below, enable it again.
                    v.setEnabled(false);

                    CheckBox checkBox = (CheckBox)v;
                    Info info = (Info) checkBox.getTag();
                    if(v.getId() == R.id.zan_check){
                        switchPraise(info, checkBox);
                    }else if(v.getId() == R.id.fav_check){
                        switchFav(info, checkBox);
                    }

                }else if(v.getId() == R.id.leave_btn){
                    Info info = (Info)v.getTag();
                    // Infos that do not allow comments stop here, before the detail screen opens.
                    if(!info.getAllowComm()){
                        AppUtil.showTostMsg(v.getContext(), "此信息不允许留言");
                        return;
                    }
                    Context context = v.getContext();
                    Intent intent = InfoDetailActivity.newIntent(context, info, gid, false);
                    context.startActivity(intent);
                    AppUtil.startActivityAnim(context);
                }
            }catch (Exception ex){
                v.setEnabled(true);
                AppUtil.showExceptionMsg(v.getContext(), ex);
            }
        }

        private void switchPraise(Info info, CheckBox checkBox){
            // isChecked already holds the new state, for example true after a tap on an unpraised
            // info.
            final boolean isPraise = checkBox.isChecked();

            info.setIsPraise(isPraise);
            int changeCnt = isPraise ? 1 : -1;
            // For example, a count of 5 becomes 6 when praising, and 6 becomes 5 when unpraising.
            info.setPraiseCnt(info.getPraiseCnt() + changeCnt);

            checkBox.setText(info.getPraiseCnt() == 0 ? "赞" :info.getPraiseCnt() + "");

            InfoApi.setInfoPraise(info.getInfoID(), checkBox.isChecked())
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Praise>(){
                        @Override
                        public void onError(Throwable e) {
                            try {
                                // Rolls back the optimistic change in the info: the same delta is
                                // subtracted, for example 6 back to 5.
                                info.setIsPraise(!isPraise);
                                info.setPraiseCnt(info.getPraiseCnt() - changeCnt);
                                // If the holder now shows another info, only the data is rolled
                                // back, and the box is left to that other info's binding.
                                if (((Info) checkBox.getTag()).getInfoID() != info.getInfoID())
                                    return;
                                // The box is flipped back.
                                checkBox.setChecked(!isPraise);
                                checkBox.setText(info.getPraiseCnt() == 0 ? "赞" :info.getPraiseCnt() + "");
                                checkBox.setEnabled(true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Praise bean) {
                            // The box is re-enabled only while it still shows this info. After a
                            // rebind, bindHolderValue has already enabled it.
                            if (((Info) checkBox.getTag()).getInfoID() != info.getInfoID())
                                return;
                            checkBox.setEnabled(true);
                        }
                    });

        }

        private void switchFav(Info info, CheckBox checkBox){
            final boolean isFav = checkBox.isChecked();

            // Only the flag changes optimistically, because favourites have no count to adjust.
            info.setIsFav(isFav);

            InfoApi.setInfoFavAsync(info.getInfoID(), isFav).compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber(){
                        @Override
                        public void onError(Throwable e) {
                            try {
                                // The flag is restored even when the holder has been rebound, so
                                // the list data stays consistent with the server.
                                info.setIsFav(!isFav);
                                if (((Info) checkBox.getTag()).getInfoID() != info.getInfoID())
                                    return;
                                checkBox.setChecked(!isFav);
                                checkBox.setEnabled(true);
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (((Info) checkBox.getTag()).getInfoID() != info.getInfoID())
                                return;
                            checkBox.setEnabled(true);
                        }
                    });

        }


    }
}
