/*
 * Declares the integer return codes a response can carry, 0 for success through 7, as constants on
 * an annotation whose SOURCE retention drops it from compiled classes while the constants stay
 * usable.
 */
package ucux.core.content.net.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RetCode {

    /**
     * 成功
     */
    int SUCCESS                 = 0;
    /**
     * 非法参数
     */
    int ERR_ILLEGAL_ARGUMENT    = 1;
    /**
     * 系统繁忙
     */
    int ERR_BUSY                = 2;
    /**
     * token 失效
     */
    int TOKEN_INVALID            = 3;
    /**
     * 服务器内部错误
     */
    int ERR_SERVER_INNER        = 4;
    /**
     * 用户操作错误
     */
    int ERR_USER_OPERATION      = 5;
    /**
     * 服务器维护中
     */
    int SERVER_MAINTAIN         = 6;

    /**
     * 7 is the highest code declared here.
     */
    int PERMISSION_INVALID         = 7;

}
