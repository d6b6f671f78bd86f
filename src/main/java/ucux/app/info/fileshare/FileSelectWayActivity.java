/*
 * Hosts FileSelectWayFragment, where the user chooses a source for files to select: local files,
 * the personal file cabinet, or a group's files. Both newIntent builders put the current selection
 * as JSON and turn on select mode; one of them also adds a maximum count. When a new intent
 * carrying a selection arrives in select mode, the activity returns that selection to its caller
 * and finishes.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import ucux.app.R;
import ucux.entity.common.fileshare.GroupFile;
import ucux.lib.convert.FastJsonKt;

/**
 * 【微群共享 - 文件选择方式】
 * 进入此页后，可从本地文件、个人文件柜或群文件中选择文件
 */
public class FileSelectWayActivity extends FileSupportSelectActivity {

    /**
     * Example: a selection of two files with selectMaxCount 5 produces JSON for both files, a cap
     * of 5 and select mode set to true.
     */
    public static Intent newIntent(Context context, List<GroupFile> selectedList, int selectMaxCount) {
        Intent intent = new Intent(context, FileSelectWayActivity.class);
        intent.putExtra("extra_files_selected", FastJsonKt.toJson(selectedList));
        intent.putExtra("extra_max_select_count", selectMaxCount);
        intent.putExtra("extra_use_select_mode", true);
        return intent;
    }

    /**
     * Same as the builder above, but no maximum-count extra is written.
     */
    public static Intent newIntent(Context context, List<GroupFile> selectedList) {
        Intent intent = new Intent(context, FileSelectWayActivity.class);
        intent.putExtra("extra_files_selected", FastJsonKt.toJson(selectedList));
        intent.putExtra("extra_use_select_mode", true);
        return intent;
    }

    @Override
    protected boolean carryBackSelectedFiles() { return false; }

    @Override
    public void onSkinChanged(){
        super.onSkinChanged();
        applyThemeColorStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_to_fragment);
        applyThemeColorStatusBar();

        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.grp_content);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation, which avoids adding a duplicate.
        if (f == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.grp_content, FileSelectWayFragment.newInstance());
            ft.commit();
        }

        initView();
    }

    private void initView(){
        // Navigation views come from another module's layout and may be absent, hence the null
        // checks.
        TextView tvTitle = findViewById(ucux.bl.R.id.navTitle);
        if(tvTitle != null){
            tvTitle.setText(getString(R.string.file_nav_title_choice_way));
        }

        View ivBack = findViewById(ucux.bl.R.id.navBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileSelectWayActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The selection JSON is forwarded unchanged as extra_result_data with RESULT_OK; intents
        // without the extra, or that arrive outside select mode, are ignored and the activity
        // stays open.
        if (isSelectMode() && intent != null && intent.hasExtra("extra_files_selected")){
            Intent data = new Intent();
            data.putExtra("extra_result_data", intent.getStringExtra("extra_files_selected"));
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
