/*
 * Pairs a file URL with a remark; the no-arg constructor leaves both null.
 */
package ucux.common.bean;

public class AppLogFile {
    public String Url;
    public String Remark;

    public AppLogFile() {
    }

    public AppLogFile(String url, String remark) {
        Url = url;
        Remark = remark;
    }
}
