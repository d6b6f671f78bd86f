/*
 * Plain log report: device, module, description, attached files, contact message.
 */
package ucux.common.bean;

import java.util.List;

public class AppLog {
    public DeviceApiModel Device;
    public String Modual;
    public String Desc;
    public List<AppLogFile> Files;
    public String ContactMsg;
}
