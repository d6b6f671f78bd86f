package ucux.enums;

/**
 * 用来统计那个功能模块最热门，出现问题也要知道是哪个功能模块出现问题
 */

public enum Scence {
    /**
     * 主页，班级群聊，公众号，自己的界面，
     * 相册，云盘，通用的H5组件页面,
     * 优学的其他界面
     * */
    Info(1), //主页
    PM(2),//班级群聊
    Fblog(3),//朋友圈（班级圈）
    MP(4),//公众号
    Base(5),//自己的界面
    Album(6),//相册
    FileShare(7),//云盘
    Course(8),//算了，和通用H5一样统计
    UXOther(9),//通用H5组件页面
    Live(10),//直播（点播）
    ZX(11),//微资讯  单独放在微新闻小程序中
    Circle(12),//小圈 单独放在微圈小经序中
    DNSce(13),//ucu的消息
    MCT(14),//多客通
    CourseLive(15),//教学直播
    Forum(16),//论坛
    Homework(17),
    OpenApi(99),//开放平台
    /**
     * These are fixed codes, not ordinals; they jump from 17 to 99 and 100.
     */
    Log(100)//日志统计

    ;

    /**
     * Only getValue is offered; there is no lookup from int back to a constant.
     */
    private int value;

    public int getValue() {
        return value;
    }

    Scence(int value) {
        this.value = value;
    }
}
