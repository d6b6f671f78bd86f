/*
 * Lists the phone's address-book entries from ContactBookBiz and returns either one tapped entry
 * or a set of checked entries to the caller. Views are bound only after the READ_CONTACTS
 * permission is granted, and denial closes the screen. The "extra_boolean" extra picks the mode:
 * in single mode a tap returns that UserBook under "extra_data". In multi mode taps toggle row
 * checkboxes, the adapter keeps a list of checked entries through its checkbox listener, and the
 * done action returns that list as JSON under the same key.
 */
package ucux.app.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import halo.android.permission.request.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.biz.ContactBookBiz;
import ucux.app.utils.AppUtil;
import ucux.core.app.permission.CorePerm;
import ucux.entity.relation.user.UserBook;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.lib.convert.FastJsonKt;

import static ucux.bl.R.id.navBack;
import static ucux.bl.R.id.navTitle;

/**
 * 通讯录朋友
 */
@Deprecated
public class PhoneContactListActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {
    FrameLayout          contentLayout;
    MobileContactsAdapter adapter;
    ListView             mListView;
    /**
     * Read from the intent in findViews; it decides whether rows show checkboxes and whether the
     * done action is visible.
     */
    boolean              multyChoice = false;
    TextView             emptyView;
    TextView             rightTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview_moretext);
            applyThemeColorStatusBar();

            // findViews runs only from the grant callback, so until then adapter and mListView
            // stay null.
            CorePerm.create( Manifest.permission.READ_CONTACTS).setListener(new PermissionListener() {
                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    finish();
                }

                @Override
                public void onPermissionGrand(List<String> grandPermissions) {
                    findViews();
                }
            }).request(this);

        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        multyChoice = getIntent().getBooleanExtra("extra_boolean", false);
        findViewById(navBack).setOnClickListener(this);
        ((TextView)findViewById(navTitle)).setText("手机通讯录");
        mListView = (ListView) findViewById(ucux.live.R.id.listView);
        emptyView = (TextView) findViewById(R.id.empty_view);
        rightTextView = (TextView) findViewById(R.id.navMore);
        rightTextView.setText("完成");
        rightTextView.setOnClickListener(this);

        // Loads the contact entries once, when the permission is granted.
        adapter = new MobileContactsAdapter(this, ContactBookBiz.getUserBooks());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        if (multyChoice) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        try {

            if (v.getId() == navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onCommitClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onCommitClick() {
        // Needs at least one checked entry; otherwise a prompt is shown and no result is set.
        if (adapter.getSelectBooks() == null || adapter.getSelectBooks().size() == 0) {
            AppUtil.showTostMsg(this, "请选择你要邀请的人");
            return;
        }
        Intent data = new Intent();
        // The checked list is sent as a JSON string, whereas single mode puts the UserBook object
        // itself into the extra.
        data.putExtra("extra_data", FastJsonKt.toJson(adapter.getSelectBooks()));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions count any list headers, so they are shifted back to adapter indices, and
            // anything outside the data range, such as a header tap, is ignored.
            position -= mListView.getHeaderViewsCount();
            if (position < 0 || position > adapter.getCount() - 1) {
                return;
            }
            if (multyChoice) {
                MobileContactsAdapter.ViewHolder holder = (MobileContactsAdapter.ViewHolder) view.getTag();
                // Toggling the checkbox fires the adapter's listener, which adds or removes the
                // entry in selectBooks; the entry's own flag is then set to match so a recycled
                // row shows the same state.
                holder.cbCheck.setChecked(!holder.cbCheck.isChecked());
                UserBook book = (UserBook) adapter.getItem(position);
                book.setIsSelected(holder.cbCheck.isChecked());

            } else {
                UserBook book = (UserBook) adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("extra_data", book);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Adapter over the contact list that also records checked entries; selectBooks starts empty
     * and changes only through checkbox events or setSelectBooks.
     */
    public class MobileContactsAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        List<UserBook> userBooks;
        Context        context;
        int            nameIndex;
        int            numberIndex;
        List<UserBook> selectBooks;

        public MobileContactsAdapter(Context context, List<UserBook> books) {
            this.context = context;
            this.userBooks = books;
            selectBooks = new ArrayList<>();
        }

        public List<UserBook> getSelectBooks() {
            return selectBooks;
        }

        public void setSelectBooks(List<UserBook> selectBooks) {
            this.selectBooks = selectBooks;
        }

        @Override
        public int getCount() {
            return userBooks.size();
        }

        @Override
        public Object getItem(int position) {
            return userBooks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_phone_contact_list, null);
                holder.bindViews(convertView);
                // The listener and checkbox visibility are decided once per inflated row; in multi
                // mode bindValue re-attaches the listener on every bind as well.
                if (multyChoice) {
                    holder.cbCheck.setOnCheckedChangeListener(this);
                    holder.cbCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.cbCheck.setVisibility(View.GONE);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserBook book = userBooks.get(position);
            holder.bindValue(book);
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // The row's UserBook comes from the checkbox tag set in bindValue; any exception
                // here is swallowed.
                UserBook book = (UserBook) buttonView.getTag();
                if (isChecked)
                    selectBooks.add(book);
                else
                    selectBooks.remove(book);
            } catch (Exception e) {
            }

        }

        private class ViewHolder {
            public TextView tvName;
            public TextView tvTel;
            public CheckBox cbCheck;

            public void bindViews(View view) {
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvTel = (TextView) view.findViewById(R.id.tv_tel);
                cbCheck = (CheckBox) view.findViewById(R.id.rb_check);
            }

            public void bindValue(UserBook book) {

                tvName.setText(book.getName());
                tvTel.setText(book.getTel());
                // The listener is detached before restoring the checked state, so binding a
                // recycled row does not add or remove entries in selectBooks.
                cbCheck.setOnCheckedChangeListener(null);
                cbCheck.setChecked(book.isIsSelected());
                if (multyChoice) {
                    cbCheck.setOnCheckedChangeListener(MobileContactsAdapter.this);
                }
                // This tag is what onCheckedChanged reads to find the entry when the checkbox is
                // later toggled.
                cbCheck.setTag(book);
            }
        }
    }


}
