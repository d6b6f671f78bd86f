// Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source): a casting receiver (a TV) on the network.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
