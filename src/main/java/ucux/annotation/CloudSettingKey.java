/*
 * Source-only annotation that groups string constants naming cloud setting keys; each constant's
 * value equals its own name.
 */
package ucux.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation at compile time, but its String fields stay compile-time
 * constants that other code can read directly.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CloudSettingKey {
    // 主页tab页配置
    String HomeTabConfig = "HomeTabConfig";
    // 联系人选择配置
    String PMContactSelect = "PMContactSelect";
    // 用户协议 隐私协议
    String UserProtocolLink = "UserProtocolLink";
    // 整体版权地址
    String Copyright = "Copyright";
    // 服务相关的电话
    String ServiceTel = "ServiceTel";
    // 注销账号地址
    String UserCancelLink = "UserCancelLink";
    // 直播回看帮助文档
    String LBHelpLink = "LBHelpLink";
    // 电视回看帮助文档
    String LBTVHelpLink = "LBTVHelpLink";
}
