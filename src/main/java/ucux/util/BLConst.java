/*
 * Shared constant codes for gender, app or SMS reach status, address-book add or delete, where new
 * data came from, page and batch sizes, verification code kinds and region levels.
 */
package ucux.util;

public class BLConst {

    public static final byte GENDER_MALE = 1;
    public static final byte GENDER_FEMALE = 0;
    /**
     * Unknown gender uses -1, so it stays apart from both real values, 1 and 0.
     */
    public static final byte GENDER_UNKNOWN = -1;

    public static final int APP_STATUS_APP = 1;
    public static final int APP_STATUS_SMS = 2;
    public static final int APP_STATUS_NONE = 3;

    public static final int USER_BOOK_STATUS_ADD = 1;
    public static final int USER_BOOK_STATUS_DELETE = 2;

    public static final int PUSH_SOURCE_PUSH = 0;//从推送中获取的新数据
    public static final int PUSH_SOURCE_GET = 1;//从正常GetOfflineList拿到的新数据

    /**
     * Batch size of 500, equal to the member page size but declared separately.
     */
    public static final int PUSH_DB_SAVE_COUNT = 500;
    public static final int PAGE_SIZE_MEMBER = 500;
    public static final int PAGE_SIZE_VALUE_LIST = 200;
    public static final int PAGE_SIZE_GROUP = 100;

    public static final byte VERIFY_CODE_TYPE_EXTERNAL=2;
    /**
     * Unlike its byte siblings this one is an int.
     */
    public static final int VERIFY_CODE_TYPE_PUBLIC=1;
    public static final byte VERIFY_CODE_TYPE_INNER=3;


    /**
     * Region levels run 1 to 3, from the widest region down to the smallest.
     */
    public static final byte REGION_TYPE_PROVENCE=1;
    public static final byte REGION_TYPE_CITY=2;
    public static final byte REGION_TYPE_AREA=3;
}
