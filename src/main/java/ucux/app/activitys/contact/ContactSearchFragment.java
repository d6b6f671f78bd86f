/*
 * Searches contacts by keyword and shows the hits in a list inside a multi-state page. doSearch
 * cancels any running search, shows a loading page, then runs either a local database query alone,
 * or, for keywords of two or more characters when the user has a manager member, the local query
 * zipped with a server query, merged so no search key appears twice. Both paths end in the shared
 * success and error actions, which switch back to the content page and then fill the adapter or
 * show a message in the empty view. Tapping a row opens a detail screen chosen by the row's
 * concrete type. One subscription field holds the running search so a new search or onDestroy can
 * cancel it.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import easy.app.page.EasyLoadingView;
import easy.app.page.EasyPageView;
import easy.app.page.MultiStateView;
import easy.widget.QuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pritaria.collections.CollectionsKm;

import ms.view.RoundImageView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import ucux.app.biz.MemberBiz;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.dao.MemberDao;
import ucux.entity.dao.UserFriendDao;
import ucux.entity.relation.IContactSearchDisplay;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberSearch;
import ucux.entity.relation.contact.UserFriend;
import ucux.frame.api.SnsApi;
import ucux.frame.util.AppUtil;
import ucux.mgr.db.DBManager;

/**
 * doSearch uses mStateView and mContentView, which are only created in onCreateView, so it must
 * not be called before the fragment's view has been created.
 */
public class ContactSearchFragment extends Fragment {
    /**
     * Created once and reused across view recreation; it hosts the content page and, after the
     * first search, the loading page.
     */
    private MultiStateView mStateView;
    private EasyLoadingView mLoadingView;
    MyContentView mContentView;
    /**
     * The search currently in flight; each doSearch replaces it, and it is cancelled before
     * replacement and in onDestroy.
     */
    Subscription subs;

    public ContactSearchFragment() {
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a late search result from reaching the views after the fragment is
        // gone.
        if (subs != null && !subs.isUnsubscribed()) {
            subs.unsubscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page views are built only on the first call; later calls return the same view, which
        // onDestroyView has already detached from its previous parent.
        if (mStateView == null) {
            mStateView = new MultiStateView(getContext());
            mContentView = new MyContentView(getContext());
            mStateView.addPageView(mContentView);
            mStateView.showPageViewView(mContentView.getPageViewType(), true);
        }

        return mStateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is still attached to the old container; removing it lets the next
        // onCreateView hand it to a new parent, since Android rejects adding a view that already
        // has a parent.
        ViewGroup parent = (ViewGroup) mStateView.getParent();
        if (parent != null) {
            parent.removeView(mStateView);
        }
    }

    public void doSearch(String keyword) {
        // Cancelling the previous search first keeps an older, slower result from overwriting the
        // list of the newer keyword.
        if (subs != null && !subs.isUnsubscribed()) {
            subs.unsubscribe();
        }

        mContentView.hideEmptyView();
        showLoadingView();

        // For example "ab" with a manager member takes the merged local and server search, while
        // "a", or any keyword without a manager member, searches only the local database.
        if (keyword.length() >= 2 && MemberBiz.hasManagerMember()) {
            doManagerSearch(keyword);

        } else {
            doNormalSearch(keyword);
        }

    }

    /**
     * Showing the content page comes first because MyContentView looks up its list and empty views
     * on first show; changeDatas relies on them existing.
     */
    private Action1<List<IContactSearchDisplay>> mSuccessAction = new Action1<List<IContactSearchDisplay>>() {
        @Override
        public void call(List<IContactSearchDisplay> list) {
            mStateView.showPageViewView(mContentView.getPageViewType(), true);
            mContentView.changeDatas(list);
        }
    };
    /**
     * The message shown is the fixed prefix followed by the throwable's message; the adapter keeps
     * whatever rows it held before.
     */
    private Action1<Throwable> mErrorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
            mStateView.showPageViewView(mContentView.getPageViewType(), true);
            mContentView.showEmptyView("搜索失败：" + throwable.getMessage());
        }
    };

    private void doNormalSearch(final String keyword) {
        // Local-only path: one list from the database goes straight to the success action.
        subs = searchLocalTask(keyword)
                .compose(new ApiScheduler<>())
                .subscribe(mSuccessAction, mErrorAction);

    }

    private void doManagerSearch(final String keyword) {
        // zip emits once both sources have produced a list; meanwhile the local branch already
        // pushes its hits to the list on the main thread, so local results appear before the
        // server answers.
        subs = Observable.zip(
                searchLocalTask(keyword)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<List<IContactSearchDisplay>, List<IContactSearchDisplay>>() {
                            @Override
                            public List<IContactSearchDisplay> call(
                                    List<IContactSearchDisplay> list) {
                                mContentView.changeDatas(list);
                                mStateView.showPageViewView(
                                        mContentView.getPageViewType(),
                                        true);
                                return list;
                            }
                        }),
                searchServerTask(keyword),
                new Func2<List<IContactSearchDisplay>, List<IContactSearchDisplay>, List<IContactSearchDisplay>>() {
                    @Override
                    public List<IContactSearchDisplay> call(
                            List<IContactSearchDisplay> localList,
                            List<IContactSearchDisplay> serverList) {
                        // Keys already seen are dropped in order, local first, so local entries
                        // win over server ones; for example local [A, B, A] and server [B, C]
                        // become local [A, B], server [C] and a result of [A, B, C]. Both input
                        // lists are edited in place by the iterators.
                        List<IContactSearchDisplay> result = new ArrayList<>();

                        List<String> idList = new ArrayList<>();
                        if (!CollectionsKm.isNullOrEmptyJava(localList)) {
                            Iterator<IContactSearchDisplay> it = localList.iterator();
                            while (it.hasNext()) {
                                String key = it.next()
                                        .getContactSearchKey();
                                if (idList.contains(key)) {
                                    it.remove();
                                } else {
                                    idList.add(key);
                                }
                            }
                        }

                        if (!CollectionsKm.isNullOrEmptyJava(serverList)) {
                            Iterator<IContactSearchDisplay> it = serverList.iterator();
                            while (it.hasNext()) {
                                String key = it.next()
                                        .getContactSearchKey();
                                if (idList.contains(key)) {
                                    it.remove();
                                } else {
                                    idList.add(key);
                                }
                            }
                        }
                        // Both lists are non-null here: searchLocal always returns a new list and
                        // the server mapping turns null into an empty list.
                        result.addAll(localList);
                        result.addAll(serverList);

                        return result;
                    }
                })
                .compose(new ApiScheduler<>())
                .subscribe(mSuccessAction, mErrorAction);
    }

    private Observable<List<IContactSearchDisplay>> searchLocalTask(
            final String keyword) {
        // The database queries run when the observable is subscribed, on the subscribing thread,
        // and each subscription runs them again; it emits exactly one list and then completes.
        return Observable.create(new Observable.OnSubscribe<List<IContactSearchDisplay>>() {
            @Override
            public void call(Subscriber<? super List<IContactSearchDisplay>> subscriber) {
                subscriber.onStart();
                subscriber.onNext(searchLocal(keyword));
                subscriber.onCompleted();
            }
        });
    }

    private Observable<List<IContactSearchDisplay>> searchServerTask(
            final String keyword) {
        // The server list is copied into a list of the display interface, with null mapped to an
        // empty list, and subscribeOn puts the network request on the io scheduler.
        return SnsApi.getSearchMembersAsync(keyword)
                .map(new Func1<List<MemberSearch>, List<IContactSearchDisplay>>() {
                    @Override
                    public List<IContactSearchDisplay> call(
                            List<MemberSearch> tList) {
                        if (tList == null) {
                            return new ArrayList<>();
                        } else {
                            return new ArrayList<>(tList);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private List<IContactSearchDisplay> searchLocal(String keyword) {
        // Names match as a substring through LIKE with wildcards on both sides, while the phone
        // column must equal the keyword exactly; "li" finds the name "Zhang Li" but only a phone
        // stored as exactly "li". Any % or _ typed in the keyword also acts as a wildcard.
        String key = "%" + keyword + "%";
        List<UserFriend> uList = DBManager.instance()
                .getDaoSession()
                .getUserFriendDao()
                .queryBuilder()
                .whereOr(UserFriendDao.Properties.FName.like(key),
                        UserFriendDao.Properties.Tel.eq(keyword))
                .list();
        List<Member> mList = DBManager.instance()
                .getDaoSession()
                .getMemberDao()
                .queryBuilder()
                .whereOr(MemberDao.Properties.Name.like(key),
                        MemberDao.Properties.Tel.eq(keyword))
                .list();

        // Friends come before members and no duplicates are removed here; only the manager search
        // merge removes them.
        List<IContactSearchDisplay> result = new ArrayList<>();
        if (!CollectionsKm.isNullOrEmptyJava(uList)) {
            result.addAll(uList);
        }
        if (!CollectionsKm.isNullOrEmptyJava(mList)) {
            result.addAll(mList);
        }
        return result;
    }

    private void showLoadingView() {
        // The loading page is built and registered with the state view once, then reused for every
        // later search.
        if (mLoadingView == null) {
            mLoadingView = new EasyLoadingView(getContext());
            TextView textView = (TextView) mLoadingView.getContentView()
                    .findViewById(ucux.app.R.id.evLoadingText);
            textView.setText("正在搜索，请稍后...");
            mStateView.addPageView(mLoadingView);
        }

        mStateView.showPageViewView(mLoadingView.getPageViewType(), true);
    }


    /**
     * The list, empty view and adapter are created lazily on first showPageView, so hideEmptyView
     * checks for null while showEmptyView and changeDatas require that the page has been shown, as
     * both result actions do before calling them.
     */
    private class MyContentView extends EasyPageView
            implements AdapterView.OnItemClickListener {

        ListView mListView;
        TextView mEmptyView;

        private ContactSearchAdapter mAdapter;
        boolean mInitViews = false;

        public MyContentView(Context context) {
            super(context, ucux.app.R.layout.fragment_listview, false, 0);
        }

        @Override
        public void showPageView() {
            super.showPageView();
            if (!mInitViews) {
                mInitViews = true;
                mListView = (ListView) mContentView.findViewById(ucux.live.R.id.listView);
                mListView.setOnItemClickListener(this);

                mEmptyView = (TextView) mContentView.findViewById(ucux.app.R.id.empty_view);
                mEmptyView.setVisibility(View.GONE);


                mAdapter = new ContactSearchAdapter(ContactSearchFragment.this.getActivity());
                mListView.setAdapter(mAdapter);
            }
        }

        public void hideEmptyView() {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }

        public void showEmptyView() {
            showEmptyView("没有搜索到相关联系人。");
        }

        public void showEmptyView(String text) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(text);
        }

        /**
         * A null or empty list clears the adapter and shows the default no-results message;
         * otherwise the rows are replaced in full and the empty view is hidden.
         */
        public void changeDatas(List<IContactSearchDisplay> list) {
            if (CollectionsKm.isNullOrEmptyJava(list)) {
                mAdapter.clear();
                showEmptyView();
            } else {
                mAdapter.replaceAll(list);
                hideEmptyView();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Adapter positions are shifted by any list header views, so the header count is
                // subtracted and taps outside the adapter range are ignored.
                position = position - mListView.getHeaderViewsCount();//去除头部个数
                if (position < 0 || position > mAdapter.getCount() - 1) { //如果点击了头部则不处理
                    return;
                }
                IContactSearchDisplay cs = mAdapter.getItem(position);
                // Friend rows open the friend detail, local member rows the member detail, and
                // server rows with SourseType 1 the member detail, any other SourseType the user
                // contact detail; anything else shows an error toast. Exceptions are printed and
                // swallowed so a bad row cannot crash the screen.
                if (cs instanceof UserFriend) {
                    UserFriend friend = (UserFriend) cs;
                    ContactDetailMgr.runUserfriendDetailActy(view.getContext(), friend.getFID(),
                            friend.getFUID(), friend.getMainName());
                } else if (cs instanceof Member) {
                    Member member = (Member) cs;
                    ContactDetailMgr.runMemberDetailActy(view.getContext(), member.getGID(),
                            member.getUID(),
                            member.getMID(),
                            true);
                } else if (cs instanceof MemberSearch) {
                    MemberSearch ms = (MemberSearch) cs;
                    if (ms.SourseType == 1) {
                        ContactDetailMgr.runMemberDetailActy(view.getContext(), ms.GID,
                                ms.UID,
                                ms.MID,
                                true);
                    } else {
                        ContactDetailMgr.runContactDetailActivity(view.getContext(), ms.GID, ms.UID, DetailType.USER);
                    }
                } else {
                    AppUtil.showToast(view.getContext(), "数据错误。" + cs.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates one CsVh per row and fills it from the row item through the display interface, so
     * friends, members and server results share one layout.
     */
    private static class ContactSearchAdapter extends QuickAdapter<IContactSearchDisplay, CsVh> {

        public ContactSearchAdapter(Context context) {
            super(context);
        }

        public ContactSearchAdapter(Context context, List<IContactSearchDisplay> list) {
            super(context, list);
        }

        @Override
        public CsVh onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(ucux.app.R.layout.adapter_contact_search_list_item, null);
            return new CsVh(view);
        }

        @Override
        public void onBindViewHolder(CsVh holder, int position) {
            IContactSearchDisplay item = getItem(position);
            holder.bindValue(item);
        }
    }

    private static class CsVh extends QuickAdapter.ViewHolder {

        public RoundImageView headImage;
        public TextView titleText;
        public TextView descText;
        public TextView typeText;

        public CsVh(View itemView) {
            super(itemView);
            // The head image id comes from a different R class than the other three ids, though
            // all are looked up in the same row view.
            headImage = (RoundImageView) itemView.findViewById(com.ucuxin.ucuxin.R.id.head_image);
            titleText = (TextView) itemView.findViewById(ucux.app.R.id.title_text);
            descText = (TextView) itemView.findViewById(ucux.app.R.id.desc_text);
            typeText = (TextView) itemView.findViewById(ucux.app.R.id.type_text);

        }

        /**
         * Every field comes from the display interface's getters, so any row type that implements
         * it can be shown without changing this holder.
         */
        public void bindValue(IContactSearchDisplay item) {
            ImageLoader.loadProfile(item.getContactSearchHead(), headImage);
            titleText.setText(item.getContactSearchTitle());

            descText.setText(item.getContactSearchDesc());
            typeText.setText(item.getContactSearchTypeText());

        }
    }
}
