/*
 * Stores chat contacts as rows of user name and header. saveContactList rewrites the whole table
 * in one transaction, saveContact writes one row, and getContactList reads every row back into a
 * map keyed by user name. All three use the helper from DbOpenHelper.getInstance and build rows
 * through toValues.
 */
package ucux.app.hxchat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the chat contacts in DbOpenHelper's table, keyed by user name.
 */
public class UserDao {

    private final DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Replaces every stored contact with the given list.
     */
    public void saveContactList(List<User> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All in one transaction, so a failure in any insert rolls back the delete as well and the
        // old contacts stay. An empty list leaves the table empty.
        db.beginTransaction();
        try {
            db.delete(DbOpenHelper.TABLE_CONTACTS, null, null);
            for (User user : contactList) {
                db.replace(DbOpenHelper.TABLE_CONTACTS, null, toValues(user));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Map<String, User> getContactList() {
        Map<String, User> users = new HashMap<String, User>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(DbOpenHelper.TABLE_CONTACTS,
                new String[]{DbOpenHelper.COLUMN_USERNAME, DbOpenHelper.COLUMN_HEADER},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                User user = new User(cursor.getString(0));
                user.setHeader(cursor.getString(1));
                // Rows with the same user name collapse to one entry, and the later row wins.
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /**
     * Adds the contact, or replaces the stored one of the same user name.
     */
    public void saveContact(User user) {
        dbHelper.getWritableDatabase().replace(DbOpenHelper.TABLE_CONTACTS, null, toValues(user));
    }

    private static ContentValues toValues(User user) {
        ContentValues values = new ContentValues();
        values.put(DbOpenHelper.COLUMN_USERNAME, user.getUsername());
        // A null header is stored as null.
        values.put(DbOpenHelper.COLUMN_HEADER, user.getHeader());
        return values;
    }
}
