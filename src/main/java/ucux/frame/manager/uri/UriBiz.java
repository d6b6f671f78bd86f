package ucux.frame.manager.uri;

import andme.lang.Encoders;
import andme.lang.StringsKm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import kotlin.Pair;

import ucux.lib.configs.UriConfig;
import ucux.lib.envir.AppEnv;

public class UriBiz extends UriConfig {

    /**
     * 主Schema
     */
    public static final String MainSchema = "ucux://";

    /**
     * Encoded once, for a link nested as a query value inside another URL; the "2" constant is
     * encoded twice, for a link nested one level deeper.
     */
    public static final String MainSchemaEncode = Encoders.urlEncode(MainSchema);

    public static final String MainSchemaEncode2 = Encoders.urlEncode(MainSchemaEncode);

    //----------------------------------------------------------------------------------------------
    /**
     * 当前运行环境的Schema
     */
    public static final String CurrentSchema = SCHEMA;

    public static final String CurrentEncode = Encoders.urlEncode(CurrentSchema);

    public static final String CurrentEncode2 = Encoders.urlEncode(CurrentEncode);
    //----------------------------------------------------------------------------------------------

    /**
     * 为云端环境转换Schema
     */
    public static String switchForCloudSchema(String sourceUri){
        if(AppEnv.isUxApp()){
            // 主环境,不处理
            return sourceUri;
        }

        if(StringsKm.isNullOrEmptyJava(sourceUri)){
            return sourceUri;
        }

        // The lowercase copy is used only for detection; the replacements below work on the
        // original text.
        String temp = sourceUri.toLowerCase();

        // Matches a plain link starting with the main scheme, or an http(s) link that carries the
        // main scheme raw or once-encoded; any other link is returned unchanged.
        boolean isSchemaUri = (temp.startsWith("http") && temp.contains(MainSchema))
                || (temp.startsWith("http") && temp.contains(MainSchemaEncode.toLowerCase())) || temp.startsWith(MainSchema);

        if(isSchemaUri){
            return sourceUri.replace(MainSchema, CurrentSchema)
                    .replace(MainSchemaEncode, CurrentEncode).replace(MainSchemaEncode2, CurrentEncode2);
        }

        return sourceUri;
    }


    /**
     * 是否为本应用 Schema 链接
     */
    public static boolean isSchemaUrl(String url) {
        return isSchemaUrl(url, SCHEMA);
    }

    /**
     * A url matches when it starts with schema, or when it is an http(s) link containing schema
     * encoded once. Only url is lowercased, so schema must be passed in lowercase to match.
     */
    public static boolean isSchemaUrl(String url, String schema){
        if(TextUtils.isEmpty(url)) return false;

        boolean isAtschema = false;

        String temp = url.toLowerCase();
        if (temp.startsWith(schema)
                || (temp.startsWith("http") && temp.contains(Encoders.urlEncode(schema).toLowerCase())))      // 协议url编码
            isAtschema = true;

        return isAtschema;
    }

    /**
     * 是否存在对应Action的应用页面
     */
    public static Intent genUxIntentExistingByAction(Context context, String action) {
        // Returns a fresh intent for the action only when at least one activity resolves it under
        // MATCH_DEFAULT_ONLY; otherwise null, which callers must check.
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        List<ResolveInfo> list = packageManager.
                queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return intent;
        }
        return null;
    }

    /**
     * 是否存在对应Intent的应用页面
     */
    public static boolean isUxIntentExisting(Context context, Intent intent) {
        // Same resolution check as the action variant, applied to a caller-built intent and
        // answered as a boolean.
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.
                queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 组装URI的Url项
     *
     * @param url 供匹配的url
     */
    public static String genSchemaUrlWrapper(@NonNull String url) {
        // The whole url is encoded so that it sits as a single value after SCHEMA_URL_PRE.
        return SCHEMA_URL_PRE + Encoders.urlEncode(url);
    }

    /**
     * 组装URI
     *
     * @param path 路径如：album?gid=1234
     */
    public static String genUriString(@NonNull String path) {
        // No separator is added, so path must begin with the host; e.g. "album?gid=1234" gives
        // SCHEMA + "album?gid=1234".
        return SCHEMA + path;
    }

    public static StringBuilder genUriString(@NonNull String host,
                                             @Nullable String path) {
        // Returns the builder itself so callers can keep appending a query. path is appended as-is
        // and must carry its own leading slash, e.g. ("info", "/home").
        StringBuilder sb = new StringBuilder();
        sb.append(SCHEMA);
        sb.append(host);
        if (!StringsKm.isNullOrEmptyJava(path))
            sb.append(path);
        return sb;
    }

    /**
     * @param host      host部分
     * @param appPath   path部分
     * @param params 参数对(Kv => k=v)
     *
     * @return uri string
     */
    @NonNull
    public static String genUriString(@NonNull String host,
                                      @Nullable String appPath,
                                      @NonNull Pair<String, String>... params) {
        StringBuilder temp = new StringBuilder().append(SCHEMA)
                .append(host);
        if (!StringsKm.isNullOrEmptyJava(appPath))
            temp.append(appPath);

        // The first pair opens the query with "?" and later pairs join with "&". With no pairs, no
        // "?" is written. Keys and values are appended without encoding, e.g. ("course",
        // "/detail", cid=5, sid=7) gives SCHEMA + "course/detail?cid=5&sid=7".
        for (int i = 0; i < params.length; i++) {
            Pair<String, String> pair = params[i];
            if (i == 0) {
                temp.append("?");
            } else {
                temp.append("&");
            }
            temp.append(pair.getFirst()).append("=").append(pair.getSecond());
        }
        return temp.toString();
    }

    public static Uri getAlbumUri(long gid) {
        // With a null path the query follows the host directly: gid 42 gives SCHEMA +
        // "album?gid=42".
        return Uri.parse(genUriString("album", null)
                .append("?").append("gid").append("=").append(gid).toString());
    }

    public static Uri genInfoListUri(long gid) {
        return Uri.parse(genUriString("info", "/home")
                .append("?").append("gid").append("=").append(gid).toString());
    }

    public static Uri genInfoDetailUri(long gid, long infoId) {
        return Uri.parse(genUriString("info", "/detail")
                .append("?").append("gid").append("=").append(gid)
                .append("&").append("id").append("=").append(infoId).toString());
    }

    public static Uri getGroupFileUri(long gid) {
        // Produces the same shape as the builder-based helpers: gid 42 gives SCHEMA +
        // "gfile?gid=42".
        return Uri.parse(String.format("%s%s?%s=%d",
                SCHEMA, "gfile", "gid", gid));
    }

    //----------------------------------------------------------------------------------------------
    public static String getCourseDetailSchema(long cid, long sid){
        // cid 3 and sid 9 give SCHEMA + "course/detail?cid=3&sid=9"; getCourseDetailUri parses
        // this same string.
        return genUriString("course", "/detail")
                .append("?").append("cid").append("=").append(cid)
                .append("&").append("sid").append("=").append(sid).toString();
    }

    public static Uri getCourseDetailUri(long cid, long sid) {
        return Uri.parse(getCourseDetailSchema(cid, sid));
    }

    public static Uri genLectureDetailUri(long lid) {
        return Uri.parse(genUriString("course", "/lecture")
                .append("?").append("lid").append("=").append(lid).toString());
    }

    public static String getCourseHomeUriString(){
        return genUriString("course", "/home").toString();
    }

    public static Uri getCourseHomeUri() {
        return Uri.parse(getCourseHomeUriString());
    }

    public static String getCourseRaiseListUriString(){
        return genUriString("course", "/raiselist").toString();
    }

    @Deprecated
    public static boolean isCourseDetailAction(String action) {
        // Compares a host/path action string with case ignored; null simply yields false.
        return "course/detail".equalsIgnoreCase(action);
    }

    @Deprecated
    public static boolean isCourseHomeAction(String action) {
        return "course/home".equalsIgnoreCase(action);
    }

    @Deprecated
    public static boolean isCourseLectureAction(String action) {
        return "course/lecture".equalsIgnoreCase(action);
    }

    @Deprecated
    public static boolean isCourseRaiseLstAction(String action) {
        return "course/raiselist".equalsIgnoreCase(action);
    }
    //----------------------------------------------------------------------------------------------
    public static String getFeedBackUriString(String usualCode){
        // usualCode is appended unencoded as the value of the "modual" query key.
        return genUriString("system", "/feedback")
                .append("?").append("modual").append("=").append(usualCode).toString();
    }

}
