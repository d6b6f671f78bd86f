/*
 * Lists the sessions the user may send info of one type to and returns the tapped one to the
 * caller. The type id is read from the extra_type extra, defaulting to 1, and is passed to
 * SDBiz.getAppSdListCanSend when the adapter is built. A tap puts the chosen AppSD under
 * extra_data with RESULT_OK and closes; the back button closes without a result.
 */
package ucux.app.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ucux.app.biz.SDBiz;
import ucux.app.utils.AppUtil;
import ucux.app.v4.content.MSessionBuilder;
import ucux.app.v4.content.MSessionDescDecoration;
import ucux.app.v4.content.MSessionListAdapter;
import ucux.entity.session.sd.AppSD;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class CanSendInfoSdsListActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {

    MSessionListAdapter sessionAdapter;
    int infoTypeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including layout inflation or data loading, is reported
        // through screenLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_listview);
            applyThemeColorStatusBar();
            infoTypeId = getIntent().getIntExtra("extra_type", 1);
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
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("选择");
        TextView emptyView = (TextView) findViewById(ucux.app.R.id.empty_view);
        emptyView.setText("未查找到可以发送消息的群组。");
        ListView sdList = (ListView) findViewById(ucux.live.R.id.listView);

        sessionAdapter = MSessionBuilder.INSTANCE.createListAdapter(this, SDBiz.getAppSdListCanSend(infoTypeId),
                new MSessionDescDecoration(this, 1, false));
        sdList.setAdapter(sessionAdapter);
        sdList.setOnItemClickListener(this);
        // The empty view shows its message when no session can send.
        sdList.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so any click finishes the screen.
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // The cast expects each adapter item to be an AppSD; a failed cast or lookup is shown
            // as a message and the screen stays open.
            AppSD appSd = (AppSD) sessionAdapter.getItem(i);
            Intent intent = new Intent();
            intent.putExtra("extra_data", appSd);
            setResult(RESULT_OK, intent);
            finish();
        }catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
