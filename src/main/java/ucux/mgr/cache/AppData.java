/*
 * Login state persisted as JSON. The server environment lives both in the serialized envType and
 * envBaseUrl fields and in an AppEnv object that is excluded from JSON and built on demand. Each
 * environment setter drops the cached AppEnv so that getAppEnv rebuilds it on its next call.
 * setAppEnv writes an object back into the two serialized fields, keeping both forms in step.
 */
package ucux.mgr.cache;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.base.AccessToken;
import ucux.entity.base.VersionInfo;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;

/**
 * The login data that {@link AppDataCache} keeps as JSON. The server environment is stored as its
 * type, plus the base URL for the custom environment, and rebuilt with {@link AppEnv#newInstance}.
 */
public class AppData {

    private long uid;
    private String token;
    private AccessToken accessToken;
    private VersionInfo ver;
    private Date lastLoginDate;
    private String userCode;
    private String psd;
    /**
     * Starts at 2, so data with no stored type gets whatever environment AppEnv.newInstance gives
     * for 2.
     */
    private int envType = 2;
    private String envBaseUrl;

    private AppEnv appEnv;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public VersionInfo getVer() {
        return ver;
    }

    public void setVer(VersionInfo ver) {
        this.ver = ver;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
        // Dropping the cache makes the next getAppEnv rebuild from the new value; without it the
        // old environment would stay in use.
        this.appEnv = null;
    }

    public String getEnvBaseUrl() {
        return envBaseUrl;
    }

    public void setEnvBaseUrl(String envBaseUrl) {
        this.envBaseUrl = envBaseUrl;
        this.appEnv = null;
    }

    @JSONField(serialize = false, deserialize = false)
    public AppEnv getAppEnv() {
        if (appEnv == null) {
            appEnv = AppEnv.newInstance(envType);
            // The base URL is applied only to an AppEnvDef and only when non-empty. Other types
            // keep the URL that newInstance gives them.
            if (appEnv instanceof AppEnvDef && envBaseUrl != null && !envBaseUrl.isEmpty())
                ((AppEnvDef) appEnv).setBaseUrl(envBaseUrl);
        }
        return appEnv;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setAppEnv(AppEnv appEnv) {
        this.appEnv = appEnv;
        this.envType = appEnv.getType();
        // appEnv must be non-null here. Only an AppEnvDef keeps its URL in the stored data.
        this.envBaseUrl = appEnv instanceof AppEnvDef ? appEnv.getBaseUrl() : null;
    }

    /**
     * Each environment and user has a database of its own.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getDbName() {
        // A prefix P with uid 42 gives P42, so the same user on two environments gets two names.
        return getAppEnv().getDbNamePrefix() + uid;
    }
}
