/*
 * Hosts a file cabinet as up to four pages in one container, switched by hiding and showing them,
 * with mShownTag naming the visible one. The cabinet id, the current folder and the search keyword
 * live here, and the pages read them back through the container interfaces. That is why onCreate
 * sets them before the fragments are restored. Back steps from search to the files or folders and
 * from the files to the folders before it leaves the screen. The base class holds the selection;
 * this activity observes it and redraws the selected-files bar on each change.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import ucux.app.R;
import ucux.app.views.widgets.FileSelectedLayout;
import ucux.core.ContentsKt;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.convert.FastJsonKt;

/**
 * A file cabinet: a group's files (pid = the group, from the intent or from a "gfile?gid=" link) or the user's own
 * (pid 0). It shows the folders, then a folder's files (FileListFragment), and searches the cabinet from its
 * search box (recent keywords, then FileSearchFragment). In select mode the picked files show in the bar below,
 * and confirming hands them to the file select screen.
 */
public class FileCabinetActivity extends FileSupportSelectActivity implements IFileCabinetContainer, Observer,
        FileSearchFragment.OnFragmentInteractionListener, FileSearchLatestFragment.IFragmentContainer {

    /**
     * Keys for the title and cabinet id; the select-mode extras use the base class's keys.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_PID = "extra_pid";
    /**
     * Only the folder's id and name survive recreation, not the whole Folder.
     */
    private static final String STATE_FOLDER_ID = "state_folder_id";
    private static final String STATE_FOLDER_NAME = "state_folder_name";
    private static final String TAG_FOLDERS = "folders";
    private static final String TAG_FILES = "files";
    private static final String TAG_LATEST = "latest";
    private static final String TAG_SEARCH = "search";
    /**
     * The restore loop in onCreate walks this order, so if several pages are unhidden, the last
     * one listed wins.
     */
    private static final String[] TAGS = {TAG_FOLDERS, TAG_FILES, TAG_LATEST, TAG_SEARCH};
    private static final String PREF_NAME = "file_cabinet";
    private static final String PREF_KEYWORDS = "search_keywords";
    /**
     * Cap on the recent keywords kept in preferences.
     */
    private static final int MAX_KEYWORDS = 9;

    private long mPid;
    /**
     * Folder id 0 means no folder is open; onBackPressed relies on this to choose where search
     * returns to.
     */
    private Folder mCurrentFolder = new Folder();
    private String mSearchKeyword = "";
    private String mShownTag;
    /**
     * Set by the pages when the folder list is stale, and consumed once by the folder page through
     * takeFolderRefresh.
     */
    private boolean mRefreshFolders;
    private EditText mEtSearch;
    private FileSelectedLayout mLayoutFileSelected;

    public static Intent newIntent(Context context, String title, long pid, boolean useSelect,
                                   List<GroupFile> selectedFiles, int maxSelectCount) {
        Intent intent = new Intent(context, FileCabinetActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PID, pid);
        intent.putExtra(EXTRA_USE_SELECT_MODE, useSelect);
        // The selected files travel as a JSON string.
        intent.putExtra(EXTRA_FILES_SELECTED, FastJsonKt.toJson(selectedFiles));
        intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
        return intent;
    }

    /** A group row of the file select screen: its pid comes as text. */
    public static Intent newIntent(Context context, String title, String pid, boolean useSelect,
                                   List<GroupFile> selectedFiles, int maxSelectCount) {
        // A null or non-numeric pid falls back to 0, the user's own cabinet, because
        // parseLong(null) also throws NumberFormatException.
        long id = 0L;
        try {
            id = Long.parseLong(pid);
        } catch (NumberFormatException ignored) {
        }
        return newIntent(context, title, id, useSelect, selectedFiles, maxSelectCount);
    }

    /** The group of a "gfile?gid=" link, else the pid extra. */
    static long readPid(Intent intent) {
        Uri uri = intent.getData();
        // A link with gid=123 opens group 123. A non-numeric gid, or no link at all, falls back to
        // the pid extra, and to 0 if that is absent too.
        if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("gid"))) {
            try {
                return Long.parseLong(uri.getQueryParameter("gid"));
            } catch (NumberFormatException ignored) {
            }
        }
        return intent.getLongExtra(EXTRA_PID, 0L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate: restored fragments ask for the cabinet and its folder while it runs.
        mPid = readPid(getIntent());
        // Restores the open folder before the fragments that read it are recreated.
        if (savedInstanceState != null) {
            mCurrentFolder.setFolderID(savedInstanceState.getLong(STATE_FOLDER_ID));
            mCurrentFolder.setName(savedInstanceState.getString(STATE_FOLDER_NAME));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_cabinet);
        applyThemeColorStatusBar();

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.navTitle)).setText(TextUtils.isEmpty(title) ? getString(R.string.file_nav_title_cabinet) : title);
        findViewById(R.id.navBack).setOnClickListener(v -> onBackPressed());

        mEtSearch = findViewById(R.id.et_search);
        // Focusing the search box shows the recent keywords, unless search results are already on
        // screen.
        mEtSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !TAG_SEARCH.equals(mShownTag))
                showFragment(TAG_LATEST);
        });
        mEtSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Both the search and done keys are consumed, but a blank keyword starts no search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                String keyword = v.getText().toString().trim();
                if (!keyword.isEmpty())
                    setSearchKeyword(keyword);
                return true;
            }
            return false;
        });

        mLayoutFileSelected = findViewById(R.id.layout_file_selected);
        // The selected-files bar exists only in select mode.
        mLayoutFileSelected.setVisibility(isSelectMode() ? View.VISIBLE : View.GONE);
        mLayoutFileSelected.setOnFileRemoveListener(this::removeSelectedItems);
        mLayoutFileSelected.setConfirmClickListener(v -> {
            Intent intent = FileSelectWayActivity.newIntent(this, getSelectedList());
            // Back to the file select screen already in the stack, which returns the selection to its caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        registerSelectedFilesObserver(this);
        // Fills the bar once with the selection passed in, before any change notifies this
        // observer.
        update(null, null);

        // On first launch the folders page is shown. After recreation the fragment manager has
        // re-added the pages itself, and mShownTag is rebuilt from the one that is not hidden.
        if (savedInstanceState == null) {
            showFragment(TAG_FOLDERS);
        } else {
            for (String tag : TAGS) {
                Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
                if (f != null && !f.isHidden())
                    mShownTag = tag;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_FOLDER_ID, mCurrentFolder.getFolderID());
        outState.putString(STATE_FOLDER_NAME, mCurrentFolder.getName());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the selection holder stops calling this
        // activity.
        unregisterSelectedFilesObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // The bar is filled only in select mode and only once the view is bound.
        if (mLayoutFileSelected != null && isSelectMode())
            mLayoutFileSelected.bindValue(getSelectedList());
    }

    private Fragment newFragment(String tag) {
        switch (tag) {
            case TAG_FILES:
                // The folder id is passed only when the page is first created; afterwards
                // showFragment reuses the page it finds by tag.
                return FileListFragment.newInstance(mCurrentFolder.getFolderID());
            case TAG_LATEST:
                return FileSearchLatestFragment.newInstance();
            case TAG_SEARCH:
                return FileSearchFragment.newInstance();
            default:
                // Also covers TAG_FOLDERS.
                return new FolderListFragment();
        }
    }

    /** One of the four pages at a time; the others stay, hidden (they reload on onHiddenChanged). */
    private void showFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Every page except the target is hidden in the same transaction that shows the target.
        for (String t : TAGS) {
            Fragment f = fm.findFragmentByTag(t);
            if (f != null && !t.equals(tag))
                ft.hide(f);
        }
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null)
            ft.add(R.id.grp_content, newFragment(tag), tag);
        else
            ft.show(f);
        // Allowing state loss keeps a switch made after state saving from throwing; such a switch
        // may be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        // Recorded at once, although the commit itself runs later.
        mShownTag = tag;
    }

    void openFolder(Folder folder) {
        mCurrentFolder = folder;
        showFragment(TAG_FILES);
    }

    @Override
    public void onBackPressed() {
        if (TAG_SEARCH.equals(mShownTag) || TAG_LATEST.equals(mShownTag)) {
            mEtSearch.setText("");
            mEtSearch.clearFocus();
            // Search returns to the files only if a files page exists and a real folder is open;
            // otherwise it returns to the folders.
            showFragment(getSupportFragmentManager().findFragmentByTag(TAG_FILES) != null
                    && mCurrentFolder.getFolderID() != 0 ? TAG_FILES : TAG_FOLDERS);
        } else if (TAG_FILES.equals(mShownTag)) {
            // From the files, back goes to the folders; only from the folders does it leave the
            // screen.
            selectFolderFragment();
        } else {
            super.onBackPressed();
        }
    }

    // IFileCabinetContainer

    @Override
    public long getGid() {
        // The cabinet id, which is 0 for the user's own cabinet.
        return mPid;
    }

    @Override
    public Folder getCurrentFolder() {
        return mCurrentFolder;
    }

    @Override
    public void selectFolderFragment() {
        showFragment(TAG_FOLDERS);
    }

    @Override
    public void shouldRefreshFolderList(boolean shouldRefresh) {
        // OR-ed in, so a pending refresh stays until it is taken; a later false does not cancel
        // it.
        mRefreshFolders |= shouldRefresh;
    }

    /** The folder page shows the recent state of the cabinet as well: it reloads the same way. */
    @Override
    public void shouldRefreshRecentFileList(boolean shouldRefresh) {
        mRefreshFolders |= shouldRefresh;
    }

    /**
     * Reads and clears the flag, so each request causes one reload.
     */
    boolean takeFolderRefresh() {
        boolean refresh = mRefreshFolders;
        mRefreshFolders = false;
        return refresh;
    }

    // search

    @Override
    public String getSearchKeyword() {
        return mSearchKeyword;
    }

    @Override
    public long getPid() {
        return mPid;
    }

    @Override
    public List<String> getLatestFileSearchKeywords() {
        String json = getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(PREF_KEYWORDS, null);
        // A missing or empty preference gives an empty list. A fresh mutable copy is returned
        // because setSearchKeyword edits it.
        List<String> keywords = TextUtils.isEmpty(json) ? null : FastJsonKt.toObjectList(json, String.class);
        return keywords == null ? new ArrayList<>() : new ArrayList<>(keywords);
    }

    /** Searches the cabinet for the keyword; it goes first in the recent keywords (at most MAX_KEYWORDS kept). */
    @Override
    public void setSearchKeyword(String keyword) {
        mSearchKeyword = keyword;
        // The box is rewritten only when the keyword came from elsewhere, such as the recent list.
        if (!keyword.equals(mEtSearch.getText().toString()))
            mEtSearch.setText(keyword);
        List<String> keywords = getLatestFileSearchKeywords();
        // Moves the keyword to the front without duplicating it. For example, [a, b, c] plus b
        // gives [b, a, c]; a tenth distinct keyword drops the oldest one.
        keywords.remove(keyword);
        keywords.add(0, keyword);
        while (keywords.size() > MAX_KEYWORDS)
            keywords.remove(keywords.size() - 1);
        SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
        editor.putString(PREF_KEYWORDS, FastJsonKt.toJson(keywords)).apply();
        // If results are already shown, that page is hidden first and then shown again, so it goes
        // through the hide and show that the pages reload on.
        if (TAG_SEARCH.equals(mShownTag)) {
            Fragment shown = getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
            if (shown != null)
                getSupportFragmentManager().beginTransaction().hide(shown).commitAllowingStateLoss();
        }
        showFragment(TAG_SEARCH);
    }

    /**
     * The cabinet's folders; a tap opens the folder's files.
     */
    public static class FolderListFragment extends ListFragment {

        /**
         * Kept in step with the adapter, which holds only the names, so that a clicked position
         * maps back to its Folder.
         */
        private final List<Folder> mFolders = new ArrayList<>();
        private ArrayAdapter<String> mAdapter;
        private Subscription mTask;

        private FileCabinetActivity cabinet() {
            // This page is only hosted by FileCabinetActivity, so the cast holds.
            return (FileCabinetActivity) requireActivity();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
            setListAdapter(mAdapter);
            setEmptyText(getString(R.string.file_empty));
            load();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            // Reloads on becoming visible only when a refresh was requested, and consumes that
            // request.
            if (!hidden && cabinet().takeFolderRefresh())
                load();
        }

        private void load() {
            // Cancels an earlier load, so an older response cannot overwrite a newer one.
            if (mTask != null)
                mTask.unsubscribe();
            mTask = GroupFileApi.getFoldersAsync(cabinet().getGid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<List<Folder>>() {
                        @Override
                        public void onError(Throwable e) {
                            // The page may already be detached, and then no toast is shown.
                            if (getContext() != null)
                                Toast.makeText(getContext(), ContentsKt.getFriendlyMessage(e), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(List<Folder> folders) {
                            // Both lists are cleared even when the response is null, so the empty
                            // text shows.
                            mFolders.clear();
                            mAdapter.clear();
                            if (folders != null) {
                                mFolders.addAll(folders);
                                for (Folder folder : folders)
                                    mAdapter.add(folder.getName());
                            }
                        }
                    });
        }

        @Override
        public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
            cabinet().openFolder(mFolders.get(position));
        }

        @Override
        public void onDestroyView() {
            // Stops delivery once the view is gone, so onNext never fills an adapter whose list is
            // destroyed.
            if (mTask != null)
                mTask.unsubscribe();
            super.onDestroyView();
        }
    }
}
