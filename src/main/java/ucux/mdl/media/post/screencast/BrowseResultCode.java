/*
 * Source-only annotation grouping four int result codes for a browse operation.
 */
package ucux.mdl.media.post.screencast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BrowseResultCode {

    int CODE_ERROR_AUTH = -1;

    int CODE_SUCCESS = 1;

    int CODE_STOP = 2;

    int CODE_TIMEOUT = 3;

}
