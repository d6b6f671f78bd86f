package ucux.core.integration.imageloader;

public interface ImageLoaderListener {

    /**
     * Called once the large image has loaded or failed to.
     */
    void onMSImageLoadFinish();
}
