package ucux.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 验证码类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VerifyCodeType {
    //通用的
    int VERIFY_CODE_TYPE_PUBLIC = 1;
    //校外用户
    int VERIFY_CODE_TYPE_EXTERNAL = 2;
    //校内用户
    int VERIFY_CODE_TYPE_INNER = 3;
}
