/*
 * Shows a list of relationship names for the user to pick from and returns the chosen one to the
 * caller. The list comes from a string array resource. Each entry is wrapped in a RelationShip
 * item and shown through a SingleLineAdapter. Tapping a row finishes with RESULT_OK and puts the
 * name under the "extra_string" extra. The add button opens RequestStringActivity, and the string
 * it returns is put at the top of the list, where it can be picked like the others.
 */
package ucux.app.components;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.impl.ISingleLine;
import ucux.mdl.common.adapter.SingleLineAdapter;
import ucux.mdl.common.ui.RequestStringActivity;

public class ChoiceRelationShipAcitivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code for the add screen; onActivityResult only acts on results that carry it.
     */
    private static final int REQUEST_CODE_ADD = 1;

    SingleLineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including layout or resource lookups, is shown as a screen
        // load error instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview_morebtn);
            applyThemeColorStatusBar();
            findViews();
            initDatas();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("选择关系");

        ImageButton btnMore = (ImageButton) findViewById(R.id.navMore);
        btnMore.setImageResource(R.drawable.slt_ic_nav_add);
        btnMore.setOnClickListener(this);
    }

    /**
     * Needs setContentView to have run, because the list view is looked up in that layout; the
     * adapter field set here is also used by the click and result handlers.
     */
    private void initDatas() {
        String[] relationships = getResources().getStringArray(R.array.relationships);
        List<ISingleLine> list = new ArrayList<>();
        for (String s : relationships) {
            list.add(new RelationShip(s));
        }

        ListView lvContent = (ListView) findViewById(ucux.live.R.id.listView);
        lvContent.setOnItemClickListener(this);
        adapter = new SingleLineAdapter(this, list);

        lvContent.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes the adapter's current data, which includes any entries added at
            // index 0 since the screen opened.
            String s = adapter.getItemString(position);
            Intent data = new Intent();
            data.putExtra("extra_string", s);
            setResult(RESULT_OK, data);
            finish();
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                Intent addIntent = RequestStringActivity.newIntent(this, "新增关系",
                        "与孩子的关系", "");
                startActivityForResult(addIntent, REQUEST_CODE_ADD);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the list as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_ADD) {
            try {
                String newRship = data.getStringExtra("extra_string");
                RelationShip relationShip = new RelationShip(newRship);
                // Inserting at index 0 puts the new entry first; only the adapter's in-memory list
                // changes, and notifyDataSetChanged makes the ListView redraw it.
                adapter.getDatas().add(0, relationShip);
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(this, ex);
            }
        }
    }

    /**
     * List item for one relationship name; every item reports primary key 0, so items differ only
     * by position and title.
     */
    private static class RelationShip implements ISingleLine {

        String name;

        public RelationShip(String name) {
            this.name = name;
        }

        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public long getPrimaryKey() {
            return 0;
        }
    }
}
