/*
 * Keeps two in-memory host lists behind a lazily created singleton: a trusted list seeded with
 * three domain suffixes, and an untrusted list that starts empty. Each list is held through a
 * SoftReference and rebuilt by its prepare method when it is missing or has been cleared. Hosts
 * added at runtime can therefore vanish under memory pressure, and the trusted list then falls
 * back to its seeds. Hosts are lowercased both when added and when looked up. Trust checks use
 * matchesDomain, while untrust checks use a plain suffix match.
 */
package ucux.app.browser;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BsHostCacheMgr {


    private BsHostCacheMgr() {
    }

    public static BsHostCacheMgr instance() {
        return Holder.instance;
    }

    private SoftReference<List<String>> trustUrlRef;
    private SoftReference<List<String>> unTrustUrlRef;

    private void prepareTrustRef() {
        if (trustUrlRef == null || trustUrlRef.get() == null) {
            List<String> list = new ArrayList<>();
            list.add(".sample-app.example");
            list.add(".partner-site.example");
            list.add(".partner-net.example");
            trustUrlRef = new SoftReference<>(list);
        }
    }

    private void prepareUnTrustRef() {
        if (unTrustUrlRef == null || unTrustUrlRef.get() == null) {
            List<String> list = new ArrayList<>();
            unTrustUrlRef = new SoftReference<>(list);
        }
    }

    public void addTrustHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        prepareTrustRef();
        trustUrlRef.get().add(host.toLowerCase());
    }

    public void addNoTrustHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        prepareUnTrustRef();
        unTrustUrlRef.get().add(host.toLowerCase());
    }

    public boolean isTrustHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        prepareTrustRef();
        host = host.toLowerCase();
        for (String e : trustUrlRef.get()) {
            if (matchesDomain(host, e)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        // A leading dot matches subdomains only: ".partner-site.example" matches
        // "a.partner-site.example" but not "partner-site.example" itself.
        if (domain.startsWith(".")) {
            return host.endsWith(domain);
        }
        // A domain without a leading dot matches itself or any subdomain: "x.example" matches
        // "x.example" and "a.x.example", but the added dot keeps "bx.example" out.
        return host.equals(domain) || host.endsWith("." + domain);
    }
    public boolean isUnTrustHost(String host) {
        if (TextUtils.isEmpty(host)) {
            // An empty host counts as untrusted, while a list that was never created or has been
            // cleared reports every host as not untrusted.
            return true;
        }
        if(unTrustUrlRef == null || unTrustUrlRef.get() == null){
            return false;
        }
        host = host.toLowerCase();
        for (String e : unTrustUrlRef.get()) {
            if (host.endsWith(e)) {
                return true;
            }
        }
        return false;
    }

    private static class Holder {
        /**
         * Created when Holder is first touched by instance(); JVM class initialisation creates it
         * once.
         */
        private static BsHostCacheMgr instance = new BsHostCacheMgr();
    }

}
