/*
 * Lists the user's delivery addresses, showing the local cache at once and fetching from the
 * server only when ApiTimerRecord reports the cache expired. A footer row opens the add screen,
 * and tapping an address opens the same screen with that address for editing. The edit screen
 * reports results back as EventBus events under the three tag constants. Each handler updates the
 * local store through UserBiz first, then patches the adapter's list in place. Registration in
 * onCreate and unregistration in onDestroy bound the period in which those events arrive.
 */
package ucux.app.v4.activitys.user.mine;

import quateria.core.util.AMDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.adapters.TwoTxtAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.api.ApiTimerRecord;
import ucux.core.api.biz.UserBiz;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.UserAddress;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.ITwoLine;

public class MineAddressActivity extends BaseActivityWithSkin implements View.OnClickListener,AdapterView.OnItemClickListener {
    private static final String TAG = "MineAddressActivity";

    /**
     * MineAddressChangeActivity posts the deleted, newly added or updated address under these tags
     * after its server call succeeds.
     */
    public static final String EVENT_TAG_DEL = "UserAddressDel";
    public static final String EVENT_TAG_ADD = "UserAddressAdd";
    public static final String EVENT_TAG_CHANGE = "UserAddressChange";

    protected ListView mListV;
    /**
     * Holds the list that the network refresh and all three event handlers mutate, so every change
     * goes through it followed by notifyDataSetChanged.
     */
    TwoTxtAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_listview);
            applyThemeColorStatusBar();
            initViews();

            // Registered after initViews, so the adapter already exists when the first address
            // event is delivered.
            EventCenter.registerEventBus(this);
        }catch (Exception e){
            AppUtil.screenLoadError(this,TAG+"->onCreate",e);
        }
    }
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }
    protected void initViews(){
        TextView appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);

        appTitle.setText("收货地址");
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

        // Although named a header, this view is added as a footer below the addresses. Its own
        // click listener sends taps to onClick, which opens the add screen for the addRlot id.
        View headerView =  this.getLayoutInflater().inflate(ucux.app.R.layout.header_address_add, null);
        headerView.setOnClickListener(this) ;
        mListV = (ListView) findViewById(ucux.live.R.id.listView);
        mListV.addFooterView(headerView);
        mListV.setOnItemClickListener(this);


        // Filling the list is the last step of initViews, after the list view and its listeners
        // are in place.
        initDataByStrategy();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so that a failure here is only printed and never interrupts
        // teardown.
        try {
            AppUtil.unregistEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached list is shown first, so the screen has content even offline. The server is asked
     * only when the expiry check says the cache is stale.
     */
    private void initDataByStrategy(){
        List<UserAddress> ary = UserBiz.getUserAddressCaches();
        adapter = new TwoTxtAdapter(this,ary);
        mListV.setAdapter(adapter);
        if (ApiTimerRecord.isUserAddressExpire()) {
            getDataAsync();
        }
    }
    private void getDataAsync(){

        // Without a network the cached list stays on screen and only a toast is shown.
        if(!AMDevice.isNetworkConnected(this)){
            AppUtil.showTostMsg(this,"当前无网络连接，请检查您的网络设置。");
            return;
        }
        addSubscription( UserApi.getUserAddressList()
                .compose(new ApiScheduler<List<UserAddress>>())
                .subscribe(new DefaultSubscriber<List<UserAddress>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        AppUtil.showExceptionMsg(mActivity, e);
                    }

                    @Override
                    public void onNext(List<UserAddress> userAddresses) {
                        super.onNext(userAddresses);
                        // The server list replaces the adapter's data wholesale and is then
                        // written back to the cache, so the next visit starts from this fresh
                        // list.
                        adapter.setDatas((Collection) userAddresses);
                        adapter.notifyDataSetChanged();
                        UserBiz.updateUserAddressCaches(userAddresses);
                    }
                }));

    }


    // -------------------------------------------------------------------------------
    // ---------- 事件处理
    // -------------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions from the ListView count header views, so subtracting getHeaderViewsCount maps
        // them to adapter indexes. With no headers added, a tap on the third address gives i = 2
        // and opens item 2.
        try{
            //修改地址
            IntentUtil.runMineAddressAddActy(this,(UserAddress)adapter.getItem(i- mListV.getHeaderViewsCount()));
        }catch(Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }
    @Override
    public void onClick(View view){
        try{
            int id = view.getId();
            if(id == ucux.bl.R.id.navBack){
                finish();
            }else if(id == ucux.app.R.id.addRlot){
                // Adding needs the server, so the add screen is not opened at all while offline.
                if (!AMDevice.isNetworkConnected(this)) {
                    AppUtil.showExceptionMsg(this,"当前无网络连接，请检查您的网络设置。");
                    return;
                }
               //新增地址
               IntentUtil.runMineAddressAddActy(this);
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }
    // -------------------------------------------------------------------------------
    // ---------- 事件接收 EventBus
    // -------------------------------------------------------------------------------
    @Subscriber(tag = EVENT_TAG_ADD)
    private void onAddressAdd(UserAddress addr) {
        // A null payload is ignored. Otherwise the address is stored locally and then appended to
        // the end of the visible list.
        if (addr == null) return;
        try {
            //本地添加到列表
            UserBiz.insertOrReplaceUserAddress(addr);

            adapter.getDatas().add(addr);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Subscriber(tag = EVENT_TAG_DEL)
    private void onAddressDel(UserAddress addr) {
        try {
            // The local store is updated before the list. The matching row is found by AddrID,
            // since the posted object may not be the same instance held by the adapter.
            UserBiz.deleteUserAddress(addr);
            //本地从列表删除
            for (ITwoLine t : adapter.getDatas()) {
                if (((UserAddress) t).getAddrID() == addr.getAddrID()) {
                    adapter.getDatas().remove(t);
                    adapter.notifyDataSetChanged();
                    // Stopping right after the removal matters: continuing a for-each loop over a
                    // list just modified would throw ConcurrentModificationException.
                    break;
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }


    }

    @Subscriber(tag = EVENT_TAG_CHANGE)
    private void onAddressChange(UserAddress addr) {

        try {
            UserBiz.updateUserAddress(addr);
            //本地更新列表
            for (int i = 0, c = adapter.getCount(); i < c; i++) {
                if (((UserAddress) adapter.getItem(i)).getAddrID() == addr.getAddrID()) {
                    adapter.getDatas().set(i, addr);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }

    }
}
