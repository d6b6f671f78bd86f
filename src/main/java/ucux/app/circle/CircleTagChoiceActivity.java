/*
 * Lets the user pick several room tags from the full tag list and returns the checked ones. The
 * previously chosen tags arrive under "extra_data", and each one marks the entry with the same ID
 * as selected. Checking a box writes straight into that Tag object. Confirming sends back every
 * selected tag as a parcelable list under the same key with RESULT_OK. Back closes without a
 * result.
 */
package ucux.app.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.biz.FBlogBiz;
import ucux.app.utils.AppUtil;
import ucux.entity.session.blog.Tag;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class CircleTagChoiceActivity extends BaseActivityWithSkin implements View.OnClickListener {

    public static final int REQUEST_CODE_CIRCLE_TYPE = 0x1010;
    ListView listView;
    TagAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_listview_moretext);
            applyThemeColorStatusBar();
            initViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("圈子类别");
        TextView navMoreTxt = (TextView) findViewById(ucux.app.R.id.navMore);
        navMoreTxt.setText("确定");
        navMoreTxt.setOnClickListener(this);

        listView = (ListView) findViewById(ucux.live.R.id.listView);

        // The caller must supply this list. If it is missing and there is at least one tag, the
        // inner loop throws and onCreate reports a load error.
        List<Tag> cacheTags = getIntent().getParcelableArrayListExtra("extra_data");
        List<Tag> tags = FBlogBiz.getTags();
        // Each tag is compared by ID against the caller's list, and the inner loop stops at the
        // first match. With 10 tags and 3 chosen, that is at most 30 comparisons.
        for (Tag tag : tags) {
            for (Tag cacheTag : cacheTags) {
                if (tag.getID() == cacheTag.getID()) {
                    tag.setSelected(true);
                    break;
                }
            }
        }
        adapter = new TagAdapter(this, tags);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
                return;
            }
            if (v.getId() == ucux.app.R.id.navMore) {
                onOkClick();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onOkClick() {
        Intent i = new Intent();
        // getSelects builds a fresh list in the same order as the tag list, so unchecked tags are
        // left out.
        i.putParcelableArrayListExtra("extra_data", adapter.getSelects());
        setResult(RESULT_OK, i);
        finish();
    }

    private class TagAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

        Context context;
        List<Tag> sources;

        public TagAdapter(Context context, List<Tag> datas) {
            this.context = context;
            this.sources = datas;
        }

        /**
         * Collects the tags whose selected flag is set, reflecting every toggle made through
         * onCheckedChanged.
         */
        public ArrayList<Tag> getSelects() {
            ArrayList<Tag> cacheTags = new ArrayList<>();
            for (Tag tag : sources) {
                if (tag.isSelected()) {
                    cacheTags.add(tag);
                }
            }
            return cacheTags;
        }

        @Override
        public int getCount() {
            return sources.size();
        }

        @Override
        public Object getItem(int position) {
            return sources.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row layout's root must be a CheckBox, because the next line casts the whole
                // view to one.
                convertView = LayoutInflater.from(context).inflate(ucux.app.R.layout.adapter_circle_tab, null);
            }
            CheckBox textView = (CheckBox) convertView;
            Tag t = sources.get(position);
            textView.setText(t.getName());
            // a recycled view still carries the previous position's tag
            textView.setOnCheckedChangeListener(null);
            textView.setChecked(t.isSelected());
            textView.setOnCheckedChangeListener(this);
            // The position is stored as the view's tag, and onCheckedChanged reads it back to find
            // which Tag to update.
            textView.setTag(position);
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the position set in getView. It goes through the outer adapter field, which is
            // the same instance as this adapter because only one is created.
            int tag = (int) buttonView.getTag();
            Tag t  = (Tag) adapter.getItem(tag);
            t.setSelected(isChecked);
        }
    }
}
