/*
 * Lets the user pick a region by drilling through up to three levels, fetching each level's list
 * by parent id and caching it by level. Page titles are cached by level plus 10, and each level
 * change posts the title on the event bus. Tapping an item below level 3 loads the next level,
 * unless direct return is set. A level 3 tap, or any tap in direct-return mode, builds a full name
 * from the cached titles and returns it as the activity result. Back steps to the previous level's
 * cached list, or closes the activity when the picker started above level 1.
 */
package ucux.app.fragments;

import quateria.core.util.AMDevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.Subscription;

import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.Region;
import ucux.frame.api.BaseApi;
import ucux.frame.api.base.ApiResponseErrorListener;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.common.adapter.SingleLineAdapter;

public class RegionListFragment extends ListFragment implements ApiResponseErrorListener {

    /**
     * The current level, or -1 before any load. loadDataAsync sets it when the request is issued,
     * not when the response arrives.
     */
    private byte currentType = -1;
    Subscription subs;
    SingleLineAdapter adapter;
    /**
     * Region lists keyed by level (1 to 3), filled by each successful response.
     */
    SparseArray<List<Region>> regionCaches = new SparseArray<>(3);
    // page titles, keyed by region level + 10
    SparseArray<String> titleCaches = new SparseArray<>(3);
    /**
     * Set to false when the picker opens at a level other than 1; back then closes the activity
     * instead of stepping up.
     */
    private boolean isInitialState = true;
    /**
     * When set, every tap returns a result right away, and each loaded list gets an all-regions
     * entry at the front.
     */
    private boolean directReturn = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            String pageTitle = getArguments().getString("extra_title");
            // Key 11 holds the level 1 title. If reading the arguments throws, a default title is
            // used instead.
            titleCaches.put(11, pageTitle);
        }catch (Exception ex){
            titleCaches.put(11, "所在地");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try{
            getListView().setDividerHeight(0);
            getListView().setDivider(null);
            byte rType = getArguments().getByte("extra_type", (byte) 1);
            long rId = getArguments().getLong("extra_data");
            String pageTitle = getArguments().getString("extra_string");
            directReturn = getArguments().getBoolean("extra_boolean", false);
            // When started deeper, the given title is stored under that level's key, for example
            // level 2 under key 12. The name built on selection reads it from there.
            if(rType != 1) {
                titleCaches.put(rType + 10, pageTitle);
                isInitialState = false;
            }

            loadDataAsync(rType, rId);
        }catch(Exception ex){
            // If reading the arguments fails, the picker falls back to the top level with parent
            // id 0.
            currentType = 1;
            loadDataAsync((byte) 1,0);
        }


    }

    private void notifyHeadChange(byte type){
        String title = titleCaches.get(type + 10);
        // The event carries the level's title and whether the level is below the top one.
        EventBus.getDefault().post(new Object[]{title,type != 1 },"on_page_change");
    }

    public synchronized void loadData(byte type, long pId) {

        synchronized (regionCaches) {

            notifyHeadChange(type);

            // Moving to a deeper level always fetches. Moving to the same or a shallower level
            // reuses the cached list when one exists.
            if (currentType < type) {
                loadDataAsync(type, pId);
            } else {
                List<Region> tmp = regionCaches.get(type);
                if (tmp == null) {
                    loadDataAsync(type, pId);
                } else {
                    onDataResponse(tmp);
                    currentType = type;
                }
            }
        }

    }

    public int onBackClick() {

        if (currentType >= 2 && isInitialState) {
            if(subs != null && !subs.isUnsubscribed()){
                subs.unsubscribe();
            }
            currentType--;
            // A level with no cached list shows an empty list.
            List<Region> tmp = regionCaches.get(currentType,new ArrayList<Region>());
            onDataResponse(tmp);
            notifyHeadChange(currentType);

        }else{
            getActivity().finish();
        }
        // Returns the level now shown, or the unchanged level when the activity was closed.
        return currentType;
    }

    public void onRightClick(){
        // Restarts at the top level. That list is usually cached, since currentType is at least 1
        // once anything has been requested.
        loadData((byte) 1, 0);
    }

    @Override
    public void onDestroy() {
        if(subs != null && !subs.isUnsubscribed()){
            subs.unsubscribe();
        }
        super.onDestroy();
    }

    public void loadDataAsync(final byte type, long pId) {

        if (!AMDevice.isNetworkConnected(getActivity())) {
            AppUtil.showExceptionMsg(getActivity(),"当前无网络连接，请检查您的网络设置。");
            // Setting an adapter, even an empty one, makes the list show its empty state instead
            // of the ListFragment loading indicator.
            if(adapter == null){
                adapter = new SingleLineAdapter(getActivity());
                setListAdapter(adapter);
            }
            return;
        }

        // Any in-flight request is cancelled so that a late response cannot replace the list of
        // the level now requested.
        if(subs != null && !subs.isUnsubscribed()){
            subs.unsubscribe();
        }

        subs = BaseApi.getRegionList(pId)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<Region>>() {
                           @Override
                           public void onError(Throwable e) {

                               if(adapter == null){
                                   adapter = new SingleLineAdapter(getActivity());
                                   setListAdapter(adapter);
                               }
                               AppUtil.showExceptionMsg(getActivity(), e);
                           }

                           @Override
                           public void onNext(List<Region> re) {

                               if(directReturn){
                                   // The all-regions entry always goes first, including when the
                                   // server list is empty or null.
                                   Region all = Region.createAllRegion();
                                   if(re == null){
                                       re = new ArrayList<>();
                                   }
                                   if(re.size() == 0){
                                       re.add(all);
                                   }
                                   else {
                                       re.add(0,all);
                                   }
                               }
                               onDataResponse(re);
                               // Cached under the level that was requested, which may differ from
                               // currentType if the user has since moved on.
                               regionCaches.put(type, re);
                           }

                       }
                );

        currentType = type;
    }

    @Override
    public void onApiResponseError(Throwable throwable) {
        try {
            if (adapter == null) {
                adapter = new SingleLineAdapter(getActivity());
                setListAdapter(adapter);
            }
            AppUtil.showExceptionMsg(getActivity(), throwable);
        }catch(Exception ex){
        }
    }

    public void onDataResponse(List<Region> rs) {

        if(adapter == null){
            adapter = new SingleLineAdapter(getActivity(),rs);
            setListAdapter(adapter);
        }
        else{
            adapter.setDatas(rs);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            Region one = (Region) adapter.getItem(position);


            // Example: at level 1, tapping province A stores A under key 12 (the level 2 title)
            // and then loads level 2 using A's id as the parent.
            if (!directReturn && currentType < 3) {
                titleCaches.put(currentType + 11, one.getName());
                loadData((byte) (currentType + 1), one.getRID());
                return;
            }

            // Keys 12 and 13 hold the names picked at levels 1 and 2. With both set the result
            // reads "A B C". Without key 13 the argument title is used as the prefix, and without
            // key 12 only the level 2 name is.
            String ft = titleCaches.get(12);
            String mt = titleCaches.get(13);

            String name;
            if(TextUtils.isEmpty(mt)){
                name = String.format("%s %s", getArguments().getString("extra_string"), one.getName());
            }
            else if(TextUtils.isEmpty(ft)){
                name = String.format("%s %s", mt,one.getName() );
            }
            else{
                name = String.format("%s %s %s", ft,mt,one.getName() );
            }

            // The result carries the tapped region's name, the composed full name, its id and its
            // type, and the activity then closes.
            Intent itt = new Intent();
            itt.putExtra("extra_string", one.getName());
            itt.putExtra("extra_string2",name);
            itt.putExtra("extra_data", one.getRID());
            itt.putExtra("extra_type", one.getType());
            getActivity().setResult(Activity.RESULT_OK, itt);
            getActivity().finish();

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }


    }


}
