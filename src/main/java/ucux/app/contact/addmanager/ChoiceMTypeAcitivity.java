/*
 * A single-pick screen over the member types stored for one group type. onCreate loads the types
 * into the types field and wraps each one as a title-and-key row for the list. onItemClick then
 * looks up the same field by the tapped position to hand back the chosen type.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;
import ucux.impl.ISingleLine;
import ucux.mdl.common.adapter.SingleLineAdapter;

/**
 * Lists the member types of the group type given under "extra_data" (a long). Tapping a row
 * returns that MemberType under "extra_data" with RESULT_OK and closes the screen.
 */
public class ChoiceMTypeAcitivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the types in list order. onItemClick depends on row N matching types.get(N), so the
     * rows must be built from this list in the same order.
     */
    private final List<MemberType> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview_morebtn);
            applyThemeColorStatusBar();
            findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
            ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("选择身份");
            findViewById(R.id.navMore).setVisibility(View.GONE);

            // A missing extra gives 0, and that 0 is passed to the query unchanged.
            long gTypeId = getIntent().getLongExtra("extra_data", 0);
            types.addAll(DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(gTypeId));
            List<ISingleLine> rows = new ArrayList<>();
            for (final MemberType type : types) {
                // Each row shows the type's name and uses its MTypeID as the row key. The adapter
                // sees only these wrappers, never the MemberType itself.
                rows.add(new ISingleLine() {
                    @Override
                    public String getTitle() {
                        return type.getName();
                    }

                    @Override
                    public long getPrimaryKey() {
                        return type.getMTypeID();
                    }
                });
            }
            ListView lvContent = (ListView) findViewById(ucux.live.R.id.listView);
            lvContent.setOnItemClickListener(this);
            lvContent.setAdapter(new SingleLineAdapter(this, rows));
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        // Tints the status bar again when the skin changes, as onCreate does once at start.
        applyThemeColorStatusBar();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The whole MemberType object is returned, not just its id, under the same key the caller
        // used to send the group type.
        data.putExtra("extra_data", types.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Back finishes without calling setResult, so the caller receives the default cancelled
        // result.
        if (v.getId() == ucux.bl.R.id.navBack) {
            finish();
        }
    }
}
