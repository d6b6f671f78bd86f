package ucux.app.hxchat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat helper's own database: the contact table UserDao reads and writes. One shared
 * instance; closeDB closes it and drops the instance, so the next use opens it again.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "hxchat_contacts.db";

    static final String TABLE_CONTACTS = "contacts";
    static final String COLUMN_USERNAME = "username";
    static final String COLUMN_HEADER = "header";

    private static DbOpenHelper instance;

    private DbOpenHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (" + COLUMN_USERNAME + " TEXT PRIMARY KEY, "
                + COLUMN_HEADER + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void closeDB() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
