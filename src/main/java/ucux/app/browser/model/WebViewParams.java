/*
 * Plain holder of public fields, with no behaviour, that groups user and token identifiers, device
 * type and details, app identity and environment, and a cellular-only flag.
 */
package ucux.app.browser.model;

import ucux.common.bean.DeviceApiModel;

public class WebViewParams {
    public String UserCode;
    public String AccessToken;
    public String Token;
    public String UserID;
    public String UserName;
    public byte DevType;
    public DeviceApiModel Device;
    public String AppName;
    public String AppID;
    public String AppCloudID;
    public String AppEName;
    public String CurAppVer;
    public String AppEnv;
    public boolean OnlyCellular;
}
