/*
 * Loads the phone contacts returned by an asynchronous contacts query into the local address book
 * table. onQueryComplete moves the cursor work to the thread pool. There, each number is
 * normalized, checked and turned into a UserBook whose id is the number itself. matchPhoneBook
 * then writes only contacts whose ids are not stored yet. The notify callback runs after matching,
 * whether it succeeded or not.
 */
package ucux.app.components;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ucux.app.biz.PBBiz;
import ucux.app.managers.InputChecker;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.dao.UserBookDao;
import ucux.entity.relation.user.UserBook;
import ucux.mgr.db.DBManager;

public class PhoneContactAsyncQueryHandler extends AsyncQueryHandler {

    /**
     * Filled by the cursor loop and read by matchPhoneBook, which also removes already stored
     * entries from it.
     */
    List<UserBook> addrBookList = new ArrayList<>();
    PBBiz.OnBizSuccessNotify bizSuccessNotify;

    public PhoneContactAsyncQueryHandler(ContentResolver cr, PBBiz.OnBizSuccessNotify bizSuccessNotify) {
        super(cr);
        this.bizSuccessNotify = bizSuccessNotify;
    }


    @Override
    protected void onQueryComplete(int token, Object cookie, final Cursor phoCursor) {
        // Cursor reading runs on a pool thread; the cursor stays open until that task closes it.
        super.onQueryComplete(token, cookie, phoCursor);
        ThreadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    if (phoCursor != null && phoCursor.getCount() > 0) {
                        // Throws if the query did not project the number and display name columns;
                        // that ends reading, but the cursor is still closed and matching still
                        // runs.
                        final int numColIndex = phoCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        final int nameColIndex = phoCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        while (phoCursor.moveToNext()) {
                            String number = phoCursor.getString(numColIndex);
                            //处理格式
                            String fNumber = getFormatMobileNo(number);
                            // A number that passes the check but does not parse as a long is
                            // skipped here without stopping the loop.
                            try {
                                if (InputChecker.isValidTelNumber(fNumber)) {
                                    UserBook userBook = new UserBook();
                                    userBook.setId(Long.parseLong(fNumber));
                                    userBook.setTel(fNumber);
                                    userBook.setName(phoCursor.getString(nameColIndex));
                                    userBook.setST(1);

                                    addrBookList.add(userBook);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } // endif
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (phoCursor != null) {
                        phoCursor.close();
                    }
                }

                // Matching runs after the cursor is closed, using whatever contacts were collected
                // before any error.
                matchPhoneBook();
            }
        });

    }

    private void matchPhoneBook() {
        try {
            UserBookDao dao = DBManager.instance().getDaoSession().getUserBookDao();

            List<UserBook> dbData = dao.loadAll();
            List<UserBook> newData = addrBookList;
            // An empty table takes all new contacts, while an empty contact list clears the table
            // instead.
            if (dbData == null || dbData.size() == 0) {
                if (newData != null && newData.size() > 0)
                    dao.insertOrReplaceInTx(newData);
            } else if (newData == null || newData.size() == 0) {
                dao.deleteAll();
            } else {
                List<Long> newIds = new ArrayList<>(newData.size());
                for (UserBook pb : newData) {
                    newIds.add(pb.getId());
                }

                //去除已存在的
                for (Iterator<UserBook> it = newData.iterator(); it.hasNext(); ) {
                    UserBook book = it.next();
                    for (UserBook db : dbData) {
                        if (book.getId() == (db.getId())) {
                            it.remove();
                            break;
                        }
                    }
                }

                if (newData.size() > 0)
                    dao.insertOrReplaceInTx(newData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the caller is always notified.
            bizSuccessNotify.OnSuccessNotify();
        }
    }

    /**
     * format phone number
     */
    private String getFormatMobileNo(String number) {
        // Strips spaces, the +86 prefix, brackets, dashes, colons and slashes; for example "+86
        // 138-0000-0000" becomes "13800000000", and a null or empty number becomes an empty
        // string.
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        return number.replace(" ", "")
                .replace("+86", "").replace("(", "")
                .replace(")", "").replace("-", "")
                .replace(":", "").replace("/", "");
    }
}
