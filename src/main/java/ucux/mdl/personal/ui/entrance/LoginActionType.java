/*
 * Source-only annotation grouping four int login action codes, numbered from zero.
 */
package ucux.mdl.personal.ui.entrance;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginActionType {

    int NORMAL = 0;

    int TOKEN_DENY = 1;

    int FORCE_UPDATE = 2;

    int RELOGIN = 3;
}
