/*
 * Lets the user pick one education phase and hands it back to the caller. The values come from
 * SnsBiz.queryValueList(ValueListType.Phase). If the caller passed an "extra_data" string of
 * comma-separated vals, the list is cut down to those vals. A tapped item is returned under the
 * same "extra_data" key with RESULT_OK. Back ends the activity without setting a result.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import ucux.app.utils.AppUtil;
import ucux.core.api.biz.SnsBiz;
import ucux.entity.common.ValueListApiModel;
import ucux.enums.ValueListType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.mdl.common.adapter.SingleLineAdapter;

/**
 * 阶段
 *
 */

public class PhaseActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView listView;
    SingleLineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_listview);
            applyThemeColorStatusBar();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("教育阶段");
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

        listView = (ListView) findViewById(ucux.live.R.id.listView);
        TextView emptyView = (TextView) findViewById(ucux.app.R.id.empty_view);
        emptyView.setText("暂无教育阶段数据");
        listView.setEmptyView(emptyView);

        List<ValueListApiModel> list = SnsBiz.queryValueList(ValueListType.Phase);
        Bundle bundle = getIntent().getExtras();
        // getExtras() can be null when the caller attached no extras. Without the key, every phase
        // is shown.
        if(bundle != null && bundle.containsKey("extra_data")) {
            // A comma is added on both sides so each value is searched as ",val,". For example, "1,3" becomes
            // ",1,3,", which keeps vals 1 and 3 and drops 2.
            String filter = "," + getIntent().getStringExtra("extra_data") + ",";
            // The iterator's remove() edits the list while walking it, which a for-each loop would
            // not allow.
            Iterator<ValueListApiModel> it = list.iterator();
            ValueListApiModel item;
            while (it.hasNext()){
                item = it.next();
                if(filter.indexOf("," + item.getVal() + ",") < 0){
                    it.remove();
                }
            }
        }

        // The adapter gets the filtered list, so tap positions index only the vals that were kept.
        adapter = new SingleLineAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // The item is read from the adapter rather than the original list, so it matches what
            // was tapped. It is put into the Intent as a ValueListApiModel, not as a string.
            ValueListApiModel item = (ValueListApiModel) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("extra_data", item);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
