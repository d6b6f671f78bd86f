// Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source): receives the receivers found (code 1 = found).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int code, List<LelinkServiceInfo> list);
}
