// Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source): what to play on the receiver.
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {
    private int type;
    private String localPath;
    private String url;

    public void setType(int type) {
        this.type = type;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    String source() {
        return url != null ? url : localPath;
    }
}
