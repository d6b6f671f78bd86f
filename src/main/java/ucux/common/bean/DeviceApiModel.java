/*
 * Mutable public fields for device name, model, OS, serial, app version and push token.
 */
package ucux.common.bean;

/**
 * 这个类是用于api请求的轻量级类
 */
public class DeviceApiModel {
    public String DevName;
    public String DevModel;
    public String DevOSVer;//操作系统版本
    public int DevType;
    public String DevSN;//设备编号
    public String AppVer;
    public String PushUID;//推送token
}
