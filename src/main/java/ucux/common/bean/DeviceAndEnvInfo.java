/*
 * Pairs one DeviceInfo with one UserEnvInfo in a plain holder.
 */
package ucux.common.bean;

public class DeviceAndEnvInfo {
    public DeviceInfo DevInfo;
    public UserEnvInfo EnvInfo;
}
