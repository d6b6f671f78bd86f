/*
 * Source-only annotation holding four int send-state constants, 0 to 3, which is dropped at
 * compile time.
 */
package ucux.entity.session.mp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MPMsgStatus {
int CREATE=0;

    /**
     * 发送成功
     */
int SUCCESS=1;

    /**
     * 发送失败
     */
int FAILED=2;

    /**
     * 正在发送中
     */
int PROGRESS=3;
}
