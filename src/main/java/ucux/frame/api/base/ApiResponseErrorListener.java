/*
 * Callback that receives the Throwable of a failed API response.
 */
package ucux.frame.api.base;

public interface ApiResponseErrorListener {

    void onApiResponseError(Throwable throwable);
}
