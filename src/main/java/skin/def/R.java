package skin.def;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        /*
         *         存储系统中切换不同皮肤时需要不同变化的通用颜色值
         *
         *         颜色命名规范: 色块名_用途_变色时机, 非色块类型颜色不加用途.
         *
         *            变色时机: checked 被选择
         *                      enabled 功能生效
         *                      pressed 按钮按压动作
         *                      slt 选择器
         */
        /**
         * 主亮色(block)
         */
        public static final int skin_color_primary = 2131099990;
        /**
         * 主暗色(block)
         */
        public static final int skin_color_primary_dark = 2131099992;

        /**
         * 主反色(block)
         */
        public static final int skin_color_primary_bright = 2131099991;

        /**
         * 主稀释色(block)
         */
        public static final int skin_color_primary_diluted = 2131099993;

        /**
         * 主淡色(block)
         */
        public static final int skin_color_primary_light = 2131099994;

        /**
         * 主导航字体色(color)
         */
        public static final int skin_color_nav_text = 2131099989;

        /**
         * 主导航图标色(color)
         */
        public static final int skin_color_nav_icon = 2131099988;

        /**
         * 主字体色(color)
         */
        public static final int skin_color_primary_text = 2131099995;

        /**
         * 主字体反色(color)
         */
        public static final int skin_color_primary_text_bright = 2131099996;


        /**
         * 反色变淡色(block): 按下时
         */
        public static final int skin_primary_bright_to_light_pressed = 2131100013;

        /**
         * 暗色变反色(block): 按下时
         */
        public static final int skin_primary_dark_to_bright_pressed = 2131100014;

        /**
         * 淡色变暗色(block): 按下时
         */
        public static final int skin_primary_light_to_dark_pressed = 2131100015;

        /**
         * 主字体色变白色(color): 按下时
         */
        public static final int skin_primary_text_to_white_pressed = 2131100016;

        /**
         * 主色变反色(block): 按下时
         */
        public static final int skin_primary_to_bright_pressed = 2131100017;

        /**
         * 主色变淡色(block): 按下时
         */
        public static final int skin_primary_to_light_pressed = 2131100018;

        /**
         * 浅灰变主色: 功能使能时
         */
        public static final int skin_gray_light_to_primary_enabled = 2131099998;

        /**
         * 白色变主色(color): 选中时
         */
        public static final int skin_white_to_theme_checked = 2131100022;
        public static final int skin_theme_to_white_checked = 2131100019;

        /**
         * 灰色变主反色: 按下时
         */
        public static final int skin_gray_to_primary_bright_pressed = 2131099999;

        public static final int skin_gray_to_primary_text_enabled = 2131100000;

        /**
         * 灰色分割线
         */
        public static final int divider_gray = 2131099798;

        /**
         * 文字黑
         */
        public static final int black_text = 2131099705;

        /**
         * 文字灰
         */
        public static final int gray_text = 2131099813;
        /**
         * 浅灰
         */
        public static final int gray_light = 2131099810;

        /**
         * 聊天消息气泡渐变色
         */
        public static final int skin_chat_msg_bg_start_color = 2131099987;
        public static final int skin_chat_msg_bg_end_color = 2131099986;

        /**
         *  主页面切卡滑动条
         */
        public static final int skin_index_tab_indicator_color = 2131100009;

        /**
         * 首页Tab Bar字体颜色 (未选)
         */
        public static final int skin_home_tab_text = 2131100001;
        /**
         * 首页Tab Bar tint (未选)
         */
        public static final int skin_home_tab_tint = 2131100003;
        /**
         * 首页Tab Bar字体颜色 (选中)
         */
        public static final int skin_home_tab_text_focus = 2131100002;
        /**
         * 首页Tab Bar tint (选中)
         */
        public static final int skin_home_tab_tint_focus = 2131100004;
        /**
         * 图标颜色
         */
        public static final int skin_icon_tint = 2131100005;
        /**
         * Tab 文字颜色
         */
        public static final int skin_index_tab_text_color_selected = 2131100011;
        public static final int skin_index_tab_text_color = 2131100010;
        /**
         * Tab色块
         */
        public static final int skin_index_tab_background = 2131100007;
        public static final int skin_index_tab_background_selected = 2131100008;
        /**
         * banner条背景
         */
        public static final int skin_index_banner_background = 2131100006;

        //个人信息页头渐变
        public static final int skin_uinfo_top_bg_start_color = 2131100021;
        public static final int skin_uinfo_top_bg_end_color = 2131100020;
        //switch button选中颜色
        public static final int skin_color_switch_button_checked = 2131099997;

        //选中的文字颜色
        public static final int skin_black_text_to_primary_checked = 2131099985;

        // 导航按钮按下状态
        public static final int skin_nav_icon_pressed_slt = 2131100012;
    }

    public static final class dimen {
        private dimen() {}

        /**
         *  切卡滑动条高度
         */
        public static final int skin_index_tab_indicator_height = 2131165676;
        //切卡按钮圆角
        public static final int tab_radius = 2131165686;

    }

    public static final class drawable {
        private drawable() {}
        // 首页底部Tab图标
        public static final int skin_home_tab_homemsg = 2131231818;
        public static final int skin_home_tab_homemsg_focus = 2131231819;
        public static final int skin_home_tab_contact = 2131231814;
        public static final int skin_home_tab_contact_focus = 2131231815;
        public static final int skin_home_tab_circle = 2131231812;
        public static final int skin_home_tab_circle_focus = 2131231813;
        public static final int skin_home_tab_app = 2131231810;
        public static final int skin_home_tab_app_focus = 2131231811;
        public static final int skin_home_tab_mine = 2131231820;
        public static final int skin_home_tab_mine_focus = 2131231821;
        public static final int skin_home_tab_web = 2131231828;
        public static final int skin_home_tab_web_focus = 2131231829;
        public static final int skin_home_tab_more = 2131231822;
        public static final int skin_home_tab_more_focus = 2131231823;
        public static final int skin_home_tab_news = 2131231824;
        public static final int skin_home_tab_news_focus = 2131231825;

        public static final int skin_home_tab_homeapp = 2131231816;
        public static final int skin_home_tab_homeapp_focus = 2131231817;
        public static final int skin_home_tab_ux = 2131231826;
        public static final int skin_home_tab_ux_focus = 2131231827;

        // 切卡指示条背景slt
        public static final int skin_zz_indicator_bottom_primary_line_4dp_slt = 2131231868;
        // 切卡左边选中
        public static final int skin_zz_tab_left_white_to_theme_checked_slt = 2131231874;
        public static final int skin_zz_tab_left_theme_to_white_checked_slt = 2131231870;
        // 切卡 中间选中
        public static final int skin_zz_tab_middle_theme_to_white_checked_slt = 2131231875;
        public static final int skin_zz_tab_middle_white_to_theme_checked_slt = 2131231876;
        // 切卡右边选中
        public static final int skin_zz_tab_right_white_to_theme_checked_slt = 2131231882;
        public static final int skin_zz_tab_right_theme_to_white_checked_slt = 2131231878;
        //个人信息页头背景
        public static final int skin_uinfo_top_bg = 2131231853;
        // 切卡状态，左一
        public static final int skin_zz_tab_left_theme_white_border = 2131231871;
        public static final int skin_zz_tab_left_white_theme_border = 2131231873;
        public static final int skin_zz_tab_left_theme = 2131231869;
        public static final int skin_zz_tab_left_white = 2131231872;
        // 切卡状态，右一
        public static final int skin_zz_tab_right_theme_white_border = 2131231879;
        public static final int skin_zz_tab_right_white_theme_border = 2131231881;
        public static final int skin_zz_tab_right_theme = 2131231877;
        public static final int skin_zz_tab_right_white = 2131231880;
        // 切卡指示条背景
        public static final int skin_zz_indicator_bottom_primary_line_4dp = 2131231867;

        public static final int skin_zz_bg_category_menu_item = 2131231856;
        public static final int skin_zz_bg_category_menu_item_checked = 2131231857;
        public static final int skin_zz_bg_category_menu_group = 2131231855;
        public static final int skin_zz_bg_category_menu_item_checked_slt = 2131231858;
        // 头像占位图
        public static final int skin_ph_avatar = 2131231844;
        // H5 应用占位图
        public static final int skin_ph_subapp = 2131231852;
        // 通讯录 入口图标
        public static final int skin_contact_family = 2131231805;
        public static final int skin_contact_groupchat = 2131231806;
        public static final int skin_contact_newfriend = 2131231807;
        public static final int skin_contact_subscribe = 2131231808;
        // 首页群消息 图标占位图
        public static final int skin_ph_home_class = 2131231845;
        public static final int skin_ph_home_school = 2131231849;
        public static final int skin_ph_home_company = 2131231846;
        // 首页消息 图标占位图
        public static final int skin_ph_home_sys_msg = 2131231851;
        public static final int skin_ph_home_friend_noti = 2131231847;
        public static final int skin_ph_home_group_noti = 2131231848;
        public static final int skin_ph_home_subscribe = 2131231850;

        // 聊天背景
        public static final int skin_zz_chat_bg = 2131231866;
        // 主页面，切卡banner条
        public static final int skin_index_tab_school = 2131231831;
        public static final int skin_index_tab_msg = 2131231830;
        // 会话置顶背景
        public static final int skin_zz_bg_session_stick_top = 2131231863;
        // 上下边框背景
        public static final int skin_zz_bg_top_bottom_theme_border_solid_white = 2131231864;
        public static final int skin_zz_bg_top_bottom_white_border_solid_theme = 2131231865;

        public static final int skin_mine_account = 2131231834;
        public static final int skin_mine_wallet = 2131231843;
        public static final int skin_mine_fudou = 2131231838;
        public static final int skin_mine_msg = 2131231839;
        public static final int skin_mine_service = 2131231840;
        public static final int skin_mine_1minutes = 2131231832;
        public static final int skin_mine_about = 2131231833;
        public static final int skin_mine_version = 2131231842;
        public static final int skin_mine_clearcache = 2131231835;
        public static final int skin_mine_tofriend = 2131231841;
        public static final int skin_mine_exit = 2131231837;
        public static final int skin_mine_collection = 2131231836;

        public static final int skin_zz_bg_bottom_line_primary_1px = 2131231854;

        public static final int skin_zz_bg_oval_translucent_to_primary_enabled_slt = 2131231862;
        public static final int skin_zz_bg_oval_theme = 2131231860;
        public static final int skin_zz_bg_oval_primary_stroke_white = 2131231859;
        public static final int skin_zz_bg_oval_translucent_stroke_white = 2131231861;

    }

    public static final class integer {
        private integer() {}

        // 功能样式选择配置项

        /**
         *  主页Tab样式
         */
        public static final int skin_config_home_tab_style = 2131361816;

        /**
         * 主页Banner样式
         */
        public static final int skin_index_banner_style = 2131361819;

        /**
         *  主页Banner的Tab按钮样式
         */
        public static final int skin_index_tab_style = 2131361820;

        /**
         * 皮肤配置版本号
         */
        public static final int skin_config_version_code = 2131361818;
        /**
         * 个人信息页头背景样式
         */
        public static final int skin_config_uinfo_top_bg_style = 2131361817;


    }

    public static final class string {
        private string() {}

        /**
         * 首页Tab配置项
         */
        public static final int home_tab_1 = 2131820730;
        public static final int home_tab_2 = 2131820731;
        public static final int home_tab_3 = 2131820732;
        public static final int home_tab_4 = 2131820733;
        public static final int home_tab_5 = 2131820734;
        public static final int home_tab_more = 2131820735;

        /**
         * 字体文件名
         */
        public static final int skin_config_font_file_name = 2131820916;
        /**
         * iconfont映射配置, 用在iconfont组件
         */
        public static final int skin_config_iconset = 2131820917;
    }
}
