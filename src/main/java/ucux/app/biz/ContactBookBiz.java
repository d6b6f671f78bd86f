package ucux.app.biz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import ucux.core.api.ApiTimerRecord;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserBook;
import ucux.enums.UserMatchAct;
import ucux.frame.api.UserApi;
import ucux.mgr.db.DBManager;
import ucux.pb.PageViewModel;

/**
 * The phone's contact book as the app keeps it: the numbers read from the phone (UserBook rows) and
 * the server's matches of those numbers to users (UserAddrBookMatchModel rows, whose Status is
 * 0 none, 1 requested, 2 added, 3 invited).
 */
public class ContactBookBiz {

    private static final int STATUS_ADDED = 2;
    private static final int STATUS_INVITED = 3;

    /**
     * Forgets the stored numbers and matches (another user signs in).
     */
    public static void clearUserBooks() {
        DBManager.instance().getDaoSession().getUserBookDao().deleteAll();
        DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().deleteAll();
    }

    /**
     * The numbers read from the phone.
     */
    public static List<UserBook> getUserBooks() {
        return DBManager.instance().getDaoSession().getUserBookDao().loadAll();
    }

    /**
     * The phone's numbers that belong to users, with the user and whether the user is already a friend.
     */
    public static List<UserBook> getMatchedUserBooks() {
        Map<String, UserAddrBookMatchModel> matchByTel = new HashMap<>();
        for (UserAddrBookMatchModel model : getFilterAddrBookMatchModels()) {
            if (model.getFUID() > 0 && model.getTel() != null)
                matchByTel.put(model.getTel(), model);
        }
        List<UserBook> matched = new ArrayList<>();
        for (UserBook book : getUserBooks()) {
            UserAddrBookMatchModel model = matchByTel.get(book.getTel());
            if (model == null)
                continue;
            book.setUID(model.getFUID());
            book.setMainName(model.getName());
            book.setIsUserFriend(model.getStatus() == STATUS_ADDED);
            matched.add(book);
        }
        return matched;
    }

    /**
     * The stored matches.
     */
    public static List<UserAddrBookMatchModel> getFilterAddrBookMatchModels() {
        List<UserAddrBookMatchModel> models =
                DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().loadAll();
        return models == null ? new ArrayList<UserAddrBookMatchModel>() : models;
    }

    /**
     * Fetches the matches from the server; they replace the stored ones.
     */
    public static Observable<List<UserAddrBookMatchModel>> getUserBookMatchFromNetTask() {
        return UserApi.getUserAddrBookMatchesAsync(0, 0)
                .map(new Func1<PageViewModel<UserAddrBookMatchModel>, List<UserAddrBookMatchModel>>() {
                    @Override
                    public List<UserAddrBookMatchModel> call(PageViewModel<UserAddrBookMatchModel> page) {
                        List<UserAddrBookMatchModel> models = page == null || page.getViewModelList() == null
                                ? new ArrayList<UserAddrBookMatchModel>() : page.getViewModelList();
                        saveMatchModels(models);
                        ApiTimerRecord.INSTANCE.setUserBookSyncTime();
                        return models;
                    }
                });
    }

    private static void saveMatchModels(List<UserAddrBookMatchModel> models) {
        DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().deleteAll();
        if (!models.isEmpty())
            DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().insertOrReplaceInTx(models);
    }

    /**
     * The given numbers were all invited: those that can be invited are kept as invited.
     */
    public static void saveAllUserBookedToInvited(List<UserAddrBookMatchModel> models) {
        if (models == null)
            return;
        List<UserAddrBookMatchModel> invited = new ArrayList<>();
        for (UserAddrBookMatchModel model : models) {
            if (model.getAct() == UserMatchAct.Invite.getValue()
                    || model.getAct() == UserMatchAct.InviteFriend.getValue()) {
                model.setStatus(STATUS_INVITED);
                invited.add(model);
            }
        }
        if (!invited.isEmpty())
            DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao().insertOrReplaceInTx(invited);
    }
}
