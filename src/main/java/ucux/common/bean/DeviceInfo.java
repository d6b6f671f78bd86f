/*
 * Plain holder of device identifiers and display traits; phone is an array.
 */
package ucux.common.bean;

public class DeviceInfo {

    public String model,os, imei,screenSize,language,brand,resolution
            ,density,idfv,idfa, openUDID,sdkUID,mac,androidID;
    public int platform,devType;
    public String[] phone ;


}
