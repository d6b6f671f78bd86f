/*
 * Plain holder of user environment traits; geo is an untyped Object.
 */
package ucux.common.bean;

public class UserEnvInfo {
    public int age ,  gender , yob ,  income , net ,isp;
    public Object geo ;
    public String userAgent  ;
    public String ip;
}
