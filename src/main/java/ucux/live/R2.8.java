package ucux.live;

/**
 * Every field below is a static final int with a constant initializer, so javac copies the number
 * into each class that reads it instead of linking to this field. After any value here changes,
 * every class that uses it must be recompiled. A class compiled against the old table keeps the
 * old number, and no error is raised. Being constants, the fields can also serve as case labels in
 * a switch.
 */
public final class R2 {

    /**
     * Names in this table run in String.compareTo order, which compares UTF-16 code units.
     * Uppercase letters sort before '_', and '_' sorts before lowercase letters, so
     * "pictureLeftBack" precedes "picture_id_preview". Each value is exactly one more than the one
     * above it. Putting a new name in its sorted place therefore moves every later value up by
     * one. That shift reaches every precompiled caller of those later fields.
     */
    public static final class id {

        /**
         * This is the lowest value in the table: 0x0f38 is 3896. With 409 names running to 0x10d0
         * (4304), the table covers 3896..4304 with no gaps and no repeats. The count checks out:
         * 4304 - 3896 + 1 = 409.
         */
        public static final int pager = 0x0f38;
        public static final int parallax = 0x0f39;
        public static final int parent = 0x0f3a;
        public static final int parentPanel = 0x0f3b;
        public static final int parentRelative = 0x0f3c;
        public static final int parent_matrix = 0x0f3d;
        public static final int password_toggle = 0x0f3e;
        public static final int path = 0x0f3f;
        public static final int pathRelative = 0x0f40;
        public static final int pb_loading = 0x0f41;
        public static final int percent = 0x0f42;
        public static final int performance = 0x0f43;
        public static final int photoViewContainer = 0x0f44;
        public static final int pictureLeftBack = 0x0f45;
        public static final int picture_id_preview = 0x0f46;
        public static final int picture_recycler = 0x0f47;
        public static final int picture_right = 0x0f48;
        public static final int picture_title = 0x0f49;
        public static final int picture_tv_cancel = 0x0f4a;
        public static final int picture_tv_ok = 0x0f4b;
        public static final int picture_tv_photo = 0x0f4c;
        public static final int picture_tv_video = 0x0f4d;
        public static final int pig_fragment_container_id_for_fragment = 0x0f4e;
        public static final int pin = 0x0f4f;
        public static final int pl_video_view = 0x0f50;
        public static final int placeholderView = 0x0f51;
        public static final int popup_list = 0x0f52;
        public static final int popup_root = 0x0f53;
        public static final int position = 0x0f54;
        public static final int postLayout = 0x0f55;
        public static final int preview_image = 0x0f56;
        public static final int preview_pager = 0x0f57;
        public static final int progress = 0x0f58;
        public static final int progressWheel = 0x0f59;
        public static final int progress_circular = 0x0f5a;
        public static final int progress_dialog = 0x0f5b;
        public static final int progress_horizontal = 0x0f5c;
        public static final int pull_out = 0x0f5d;
        public static final int pull_to_load_footer_content = 0x0f5e;
        public static final int pull_to_load_footer_hint_textview = 0x0f5f;
        public static final int pull_to_load_footer_progressbar = 0x0f60;
        public static final int pull_to_refresh_header_arrow = 0x0f61;
        public static final int pull_to_refresh_header_content = 0x0f62;
        public static final int pull_to_refresh_header_hint_textview = 0x0f63;
        public static final int pull_to_refresh_header_progressbar = 0x0f64;
        public static final int pull_to_refresh_header_text = 0x0f65;
        public static final int pull_to_refresh_header_time = 0x0f66;
        public static final int pull_to_refresh_image = 0x0f67;
        public static final int pull_to_refresh_last_update_time_text = 0x0f68;
        public static final int pull_to_refresh_progress = 0x0f69;
        public static final int pull_to_refresh_sub_text = 0x0f6a;
        public static final int pull_to_refresh_text = 0x0f6b;
        public static final int qrCodeView = 0x0f6c;
        public static final int quick_input = 0x0f6d;
        public static final int radio = 0x0f6e;
        /**
         * "rb" sorts ahead of every "rb_" name because a shorter prefix always compares lower.
         * That keeps it directly after "radio" and before "rb_charge".
         */
        public static final int rb = 0x0f6f;
        public static final int rb_charge = 0x0f70;
        public static final int rb_free = 0x0f71;
        public static final int rb_mark_score = 0x0f72;
        public static final int rb_score = 0x0f73;
        public static final int rect = 0x0f74;
        public static final int rectangles = 0x0f75;
        public static final int recycler = 0x0f76;
        public static final int recyclerView = 0x0f77;
        public static final int refreshLayout = 0x0f78;
        public static final int reject_btn = 0x0f79;
        public static final int reply_edit = 0x0f7a;
        public static final int reverseSawtooth = 0x0f7b;
        public static final int rg_type = 0x0f7c;
        public static final int right = 0x0f7d;
        public static final int rightArrowV = 0x0f7e;
        public static final int right_icon = 0x0f7f;
        public static final int right_side = 0x0f80;
        public static final int rlAlbum = 0x0f81;
        public static final int rlSeekBar = 0x0f82;
        public static final int rootView = 0x0f83;
        public static final int rootViewBg = 0x0f84;
        public static final int root_layout = 0x0f85;
        public static final int rotate_scroll_wheel = 0x0f86;
        public static final int round = 0x0f87;
        public static final int rounded = 0x0f88;
        public static final int row_index_key = 0x0f89;
        public static final int rtl = 0x0f8a;
        public static final int rv_gallery = 0x0f8b;
        public static final int save_image_matrix = 0x0f8c;
        public static final int save_non_transition_alpha = 0x0f8d;
        public static final int save_overlay_view = 0x0f8e;
        public static final int save_scale_type = 0x0f8f;
        public static final int sawtooth = 0x0f90;
        public static final int scale = 0x0f91;
        public static final int scale_scroll_wheel = 0x0f92;
        public static final int screen = 0x0f93;
        public static final int screenCastView = 0x0f94;
        public static final int screencast = 0x0f95;
        public static final int scroll = 0x0f96;
        public static final int scrollIndicatorDown = 0x0f97;
        public static final int scrollIndicatorUp = 0x0f98;
        /**
         * "scrollView" and "scrollview" differ only by case. Java treats them as two fields with
         * two values, 0x0f99 and 0x0f9b. "scrollable" sits between them because 'V' (0x56) < 'a'
         * (0x61) < 'v' (0x76). Choosing the wrong spelling still compiles, but it yields the other
         * number.
         */
        public static final int scrollView = 0x0f99;
        public static final int scrollable = 0x0f9a;
        public static final int scrollview = 0x0f9b;
        public static final int search_badge = 0x0f9c;
        public static final int search_bar = 0x0f9d;
        public static final int search_button = 0x0f9e;
        public static final int search_close_btn = 0x0f9f;
        public static final int search_edit_frame = 0x0fa0;
        public static final int search_go_btn = 0x0fa1;
        public static final int search_mag_icon = 0x0fa2;
        public static final int search_plate = 0x0fa3;
        public static final int search_src_text = 0x0fa4;
        public static final int search_voice_btn = 0x0fa5;
        public static final int section_text = 0x0fa6;
        public static final int select_bar_layout = 0x0fa7;
        public static final int select_dialog_listview = 0x0fa8;
        public static final int selected = 0x0fa9;
        public static final int send_btn = 0x0faa;
        public static final int shareListArrow = 0x0fab;
        public static final int shareListDesc = 0x0fac;
        public static final int shareListHeading = 0x0fad;
        public static final int shareListImage = 0x0fae;
        public static final int shareListStateRoot = 0x0faf;
        public static final int shareListSubDesc = 0x0fb0;
        public static final int shareMultiStateView = 0x0fb1;
        public static final int shareRecyclerView = 0x0fb2;
        public static final int shareRefreshLayout = 0x0fb3;
        public static final int shareSearchCancel = 0x0fb4;
        public static final int shareSearchEdit = 0x0fb5;
        public static final int share_loading_view = 0x0fb6;
        public static final int shortcut = 0x0fb7;
        public static final int showCustom = 0x0fb8;
        public static final int showHome = 0x0fb9;
        public static final int showTitle = 0x0fba;
        public static final int sin = 0x0fbb;
        public static final int skipGrp = 0x0fbc;
        public static final int sl_state = 0x0fbd;
        public static final int slide = 0x0fbe;
        public static final int smallLabel = 0x0fbf;
        public static final int snackbar_action = 0x0fc0;
        public static final int snackbar_text = 0x0fc1;
        public static final int snap = 0x0fc2;
        public static final int spacer = 0x0fc3;
        public static final int special_effects_controller_view_tag = 0x0fc4;
        public static final int spline = 0x0fc5;
        public static final int split_action_bar = 0x0fc6;
        public static final int spread = 0x0fc7;
        public static final int spread_inside = 0x0fc8;
        public static final int square = 0x0fc9;
        public static final int src_atop = 0x0fca;
        public static final int src_in = 0x0fcb;
        public static final int src_over = 0x0fcc;
        public static final int standard = 0x0fcd;
        public static final int start = 0x0fce;
        public static final int startHorizontal = 0x0fcf;
        public static final int startVertical = 0x0fd0;
        public static final int stateText = 0x0fd1;
        public static final int state_aspect_ratio = 0x0fd2;
        public static final int state_rotate = 0x0fd3;
        public static final int state_scale = 0x0fd4;
        public static final int staticLayout = 0x0fd5;
        public static final int staticPostLayout = 0x0fd6;
        public static final int status_bar_latest_event_content = 0x0fd7;
        public static final int statusbarutil_fake_status_bar_view = 0x0fd8;
        public static final int statusbarutil_translucent_view = 0x0fd9;
        public static final int stop = 0x0fda;
        public static final int stretch = 0x0fdb;
        public static final int submenuarrow = 0x0fdc;
        public static final int submit_area = 0x0fdd;
        public static final int success_frame = 0x0fde;
        public static final int success_tick = 0x0fdf;
        public static final int surfaceView = 0x0fe0;
        public static final int swipe_container = 0x0fe1;
        public static final int swipe_content_id = 0x0fe2;
        public static final int swipe_menu_id = 0x0fe3;
        public static final int switchBtn = 0x0fe4;
        public static final int tabMode = 0x0fe5;
        public static final int tab_course = 0x0fe6;
        public static final int tab_image = 0x0fe7;
        public static final int tab_menu = 0x0fe8;
        public static final int tab_text = 0x0fe9;
        public static final int tag_accessibility_actions = 0x0fea;
        public static final int tag_accessibility_clickable_spans = 0x0feb;
        public static final int tag_accessibility_heading = 0x0fec;
        public static final int tag_accessibility_pane_title = 0x0fed;
        public static final int tag_data = 0x0fee;
        public static final int tag_on_apply_window_listener = 0x0fef;
        public static final int tag_on_receive_content_listener = 0x0ff0;
        public static final int tag_on_receive_content_mime_types = 0x0ff1;
        public static final int tag_screen_reader_focusable = 0x0ff2;
        public static final int tag_state_description = 0x0ff3;
        public static final int tag_transition_group = 0x0ff4;
        public static final int tag_unhandled_key_event_manager = 0x0ff5;
        public static final int tag_unhandled_key_listeners = 0x0ff6;
        public static final int tag_window_insets_animation_callback = 0x0ff7;
        public static final int telTip = 0x0ff8;
        public static final int test_checkbox_android_button_tint = 0x0ff9;
        public static final int test_checkbox_app_button_tint = 0x0ffa;
        public static final int test_radiobutton_android_button_tint = 0x0ffb;
        public static final int test_radiobutton_app_button_tint = 0x0ffc;
        /**
         * This run shows the ordering rule at work: "text", "text2", "textSpacerNoButtons",
         * "textWatcher", "text_input_end_icon", "textinput_counter". A shorter prefix comes first,
         * and then '2' < 'S' < 'W' < '_' < 'i' by code unit.
         */
        public static final int text = 0x0ffd;
        public static final int text2 = 0x0ffe;
        /**
         * The step from 0x0fff to 0x1000 here is still +1, like everywhere else. Nothing in the
         * table marks a block at the 4096 boundary, so a value's high digits carry no grouping.
         */
        public static final int textSpacerNoButtons = 0x0fff;
        public static final int textSpacerNoTitle = 0x1000;
        public static final int textWatcher = 0x1001;
        public static final int text_input_end_icon = 0x1002;
        public static final int text_input_password_toggle = 0x1003;
        public static final int text_input_start_icon = 0x1004;
        public static final int text_view_crop = 0x1005;
        public static final int text_view_rotate = 0x1006;
        public static final int text_view_scale = 0x1007;
        public static final int textinput_counter = 0x1008;
        public static final int textinput_error = 0x1009;
        public static final int textinput_helper_text = 0x100a;
        public static final int textinput_placeholder = 0x100b;
        public static final int textinput_prefix_text = 0x100c;
        public static final int textinput_suffix_text = 0x100d;
        public static final int textureView = 0x100e;
        public static final int thumb_desc = 0x100f;
        public static final int thumb_img = 0x1010;
        public static final int thumb_root = 0x1011;
        public static final int thumb_title = 0x1012;
        public static final int time = 0x1013;
        public static final int timebar_zoom_in_btn = 0x1014;
        public static final int timebar_zoom_out_btn = 0x1015;
        public static final int tipTxt = 0x1016;
        public static final int title = 0x1017;
        public static final int titleBar = 0x1018;
        public static final int titleDividerNoCustom = 0x1019;
        public static final int titleText = 0x101a;
        public static final int title_template = 0x101b;
        public static final int title_text = 0x101c;
        public static final int title_view = 0x101d;
        public static final int toolbar = 0x101e;
        public static final int toolbar_title = 0x101f;
        public static final int top = 0x1020;
        public static final int topPanel = 0x1021;
        public static final int top_bg_image = 0x1022;
        public static final int top_line = 0x1023;
        public static final int touch_outside = 0x1024;
        public static final int transition_current_scene = 0x1025;
        public static final int transition_layout_save = 0x1026;
        public static final int transition_position = 0x1027;
        public static final int transition_scene_layoutid_cache = 0x1028;
        public static final int transition_transform = 0x1029;
        public static final int triangle = 0x102a;
        public static final int tvCamera = 0x102b;
        public static final int tvCheck = 0x102c;
        public static final int tvContent = 0x102d;
        public static final int tvTip = 0x102e;
        public static final int tvTitle = 0x102f;
        /**
         * "tv_PlayPause", "tv_Quit" and "tv_Stop" sort ahead of "tv_autor" because their uppercase
         * letters are lower than any lowercase letter. They are not grouped by meaning.
         */
        public static final int tv_PlayPause = 0x1030;
        public static final int tv_Quit = 0x1031;
        public static final int tv_Stop = 0x1032;
        public static final int tv_autor = 0x1033;
        public static final int tv_cancel = 0x1034;
        public static final int tv_category = 0x1035;
        public static final int tv_chart_desc = 0x1036;
        public static final int tv_comment_desc = 0x1037;
        public static final int tv_confirm = 0x1038;
        public static final int tv_content = 0x1039;
        public static final int tv_content_text = 0x103a;
        public static final int tv_course_ad_title = 0x103b;
        public static final int tv_course_desc = 0x103c;
        public static final int tv_course_lecture_title = 0x103d;
        public static final int tv_course_name = 0x103e;
        public static final int tv_course_price = 0x103f;
        public static final int tv_course_state = 0x1040;
        public static final int tv_course_tag_name = 0x1041;
        public static final int tv_course_tag_parent_name = 0x1042;
        public static final int tv_course_time = 0x1043;
        public static final int tv_course_title = 0x1044;
        public static final int tv_date = 0x1045;
        public static final int tv_desc = 0x1046;
        public static final int tv_desc_ext = 0x1047;
        public static final int tv_duration = 0x1048;
        /**
         * "tv_empty", "tv_emptyView" and "tv_empty_view" are three separate fields with
         * consecutive values 0x1049, 0x104a and 0x104b. Mixing up these spellings compiles without
         * complaint and gives an adjacent number.
         */
        public static final int tv_empty = 0x1049;
        public static final int tv_emptyView = 0x104a;
        public static final int tv_empty_view = 0x104b;
        public static final int tv_favor = 0x104c;
        public static final int tv_folder_name = 0x104d;
        public static final int tv_gif = 0x104e;
        public static final int tv_hint = 0x104f;
        public static final int tv_hot_course_title = 0x1050;
        public static final int tv_img_count = 0x1051;
        public static final int tv_info = 0x1052;
        public static final int tv_isGif = 0x1053;
        public static final int tv_item_bottom = 0x1054;
        public static final int tv_item_top = 0x1055;
        public static final int tv_label = 0x1056;
        public static final int tv_label_category = 0x1057;
        public static final int tv_label_info = 0x1058;
        public static final int tv_label_name = 0x1059;
        public static final int tv_label_price = 0x105a;
        public static final int tv_label_section = 0x105b;
        public static final int tv_label_tag = 0x105c;
        public static final int tv_lecture_desc = 0x105d;
        public static final int tv_lecture_name = 0x105e;
        public static final int tv_limit = 0x105f;
        public static final int tv_link_desc = 0x1060;
        public static final int tv_link_title = 0x1061;
        public static final int tv_loading_view = 0x1062;
        public static final int tv_location = 0x1063;
        public static final int tv_long_chart = 0x1064;
        public static final int tv_mark_score_title = 0x1065;
        public static final int tv_media_num = 0x1066;
        public static final int tv_more_hot_course = 0x1067;
        public static final int tv_mtr_date = 0x1068;
        public static final int tv_mtr_state = 0x1069;
        public static final int tv_musicStatus = 0x106a;
        public static final int tv_musicTime = 0x106b;
        public static final int tv_musicTotal = 0x106c;
        public static final int tv_name = 0x106d;
        public static final int tv_name_label = 0x106e;
        public static final int tv_net_speed = 0x106f;
        public static final int tv_p_cnt_label = 0x1070;
        public static final int tv_pager_indicator = 0x1071;
        public static final int tv_play_cnt = 0x1072;
        public static final int tv_price = 0x1073;
        public static final int tv_price_bottom = 0x1074;
        public static final int tv_prompt = 0x1075;
        public static final int tv_rate = 0x1076;
        public static final int tv_rate_desc = 0x1077;
        public static final int tv_rcmd_course_title = 0x1078;
        public static final int tv_relate_course_title = 0x1079;
        public static final int tv_reply_text = 0x107a;
        public static final int tv_save = 0x107b;
        public static final int tv_scan_cnt = 0x107c;
        public static final int tv_score_desc = 0x107d;
        public static final int tv_score_title = 0x107e;
        public static final int tv_score_value = 0x107f;
        public static final int tv_section = 0x1080;
        public static final int tv_section_length = 0x1081;
        public static final int tv_section_name = 0x1082;
        public static final int tv_section_state = 0x1083;
        public static final int tv_selected = 0x1084;
        public static final int tv_sign = 0x1085;
        public static final int tv_state = 0x1086;
        public static final int tv_status = 0x1087;
        public static final int tv_subs_cnt = 0x1088;
        public static final int tv_tag = 0x1089;
        public static final int tv_text = 0x108a;
        public static final int tv_time = 0x108b;
        public static final int tv_tip = 0x108c;
        public static final int tv_tip_no_score = 0x108d;
        public static final int tv_title = 0x108e;
        public static final int tv_title_1 = 0x108f;
        public static final int tv_title_2 = 0x1090;
        public static final int tv_title_left = 0x1091;
        public static final int tv_title_mid = 0x1092;
        public static final int tv_title_right = 0x1093;
        public static final int tv_tm_text = 0x1094;
        public static final int tv_user_name = 0x1095;
        public static final int tv_wait = 0x1096;
        public static final int ucrop = 0x1097;
        public static final int ucrop_frame = 0x1098;
        public static final int ucrop_photobox = 0x1099;
        public static final int unchecked = 0x109a;
        public static final int uniform = 0x109b;
        public static final int unlabeled = 0x109c;
        public static final int up = 0x109d;
        public static final int useLogo = 0x109e;
        public static final int v_divider = 0x109f;
        public static final int v_emoji = 0x10a0;
        public static final int v_empty = 0x10a1;
        public static final int v_overlay = 0x10a2;
        public static final int v_overlay_camera = 0x10a3;
        public static final int v_overlay_device = 0x10a4;
        public static final int v_state = 0x10a5;
        public static final int valueText = 0x10a6;
        public static final int vc_header = 0x10a7;
        public static final int vertical = 0x10a8;
        public static final int video = 0x10a9;
        public static final int video_line = 0x10aa;
        public static final int video_play_preview = 0x10ab;
        public static final int video_view = 0x10ac;
        public static final int view = 0x10ad;
        public static final int viewBorder = 0x10ae;
        public static final int viewClickMask = 0x10af;
        public static final int view_count_tag = 0x10b0;
        public static final int view_index_tag = 0x10b1;
        public static final int view_offset_helper = 0x10b2;
        public static final int view_overlay = 0x10b3;
        public static final int view_tag = 0x10b4;
        public static final int view_tree_lifecycle_owner = 0x10b5;
        public static final int view_tree_saved_state_registry_owner = 0x10b6;
        public static final int view_tree_view_model_store_owner = 0x10b7;
        public static final int visible = 0x10b8;
        public static final int visible_removing_fragment_view_tag = 0x10b9;
        public static final int volume_ic = 0x10ba;
        public static final int volume_progressbar = 0x10bb;
        public static final int volume_value_tv = 0x10bc;
        public static final int vp_course = 0x10bd;
        public static final int vp_course_ad = 0x10be;
        public static final int vv_divider = 0x10bf;
        public static final int warning_frame = 0x10c0;
        public static final int webview = 0x10c1;
        public static final int withText = 0x10c2;
        public static final int withinBounds = 0x10c3;
        public static final int wrap = 0x10c4;
        public static final int wrap_content = 0x10c5;
        public static final int wrapper_controls = 0x10c6;
        public static final int wrapper_reset_rotate = 0x10c7;
        public static final int wrapper_rotate_by_angle = 0x10c8;
        public static final int wrapper_states = 0x10c9;
        public static final int x = 0x10ca;
        public static final int xpopup_divider = 0x10cb;
        public static final int xpopup_divider1 = 0x10cc;
        public static final int xpopup_divider2 = 0x10cd;
        public static final int y = 0x10ce;
        public static final int z = 0x10cf;
        /**
         * This is the highest value in the table: 0x10d0 is 4304. Appending a name that sorts
         * after "zero_corner_chip" is the only change that leaves all existing values where they
         * are.
         */
        public static final int zero_corner_chip = 0x10d0;
    }

    /**
     * This table follows the same rules as the one above: sorted by compareTo, each value one more
     * than the last, with no gaps and no repeats. Its range is 0x0912..0x096d, which is
     * 2322..2413, or 92 entries. That range lies wholly below the other table's lowest value,
     * 3896, so within this class a given number belongs to at most one of the two tables. If
     * either table is renumbered, that separation should be kept, or a number could be read
     * against the wrong table.
     */
    public static final class drawable {

        /**
         * A leading '_' makes this a legal Java identifier. It sorts first because '_' (0x5F) is
         * lower than 'a' (0x61), which gives it the lowest value, 0x0912 (2322). Renaming it
         * without the underscore would move it and shift the values of the names it then precedes.
         */
        public static final int _xpopup_shadow = 0x0912;
        public static final int abc_ab_share_pack_holo_dark = 0x0913;
        public static final int abc_ab_share_pack_holo_light = 0x0914;
        public static final int abc_ab_share_pack_mtrl_alpha = 0x0915;
        public static final int abc_action_bar_item_background_material = 0x0916;
        public static final int abc_btn_borderless_material = 0x0917;
        public static final int abc_btn_check_material = 0x0918;
        public static final int abc_btn_check_material_anim = 0x0919;
        /**
         * The numeric suffixes compare as text, not as numbers. "_000" precedes "_015" here only
         * because their digit strings happen to have equal length. Suffixes of different lengths,
         * such as "_5" and "_15", would sort as strings, not by numeric size.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 0x091a;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x091b;
        public static final int abc_btn_colored_material = 0x091c;
        public static final int abc_btn_default_mtrl_shape = 0x091d;
        public static final int abc_btn_radio_material = 0x091e;
        public static final int abc_btn_radio_material_anim = 0x091f;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x0920;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x0921;
        public static final int abc_btn_rating_star_off_mtrl_alpha = 0x0922;
        public static final int abc_btn_rating_star_on_mtrl_alpha = 0x0923;
        /**
         * "_00001" and "_00012" follow the same string comparison. Zero-padding to equal width is
         * what keeps their order matching their numeric order.
         */
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x0924;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x0925;
        public static final int abc_cab_background_internal_bg = 0x0926;
        public static final int abc_cab_background_top_material = 0x0927;
        public static final int abc_cab_background_top_mtrl_alpha = 0x0928;
        public static final int abc_control_background_material = 0x0929;
        public static final int abc_dialog_material_background = 0x092a;
        public static final int abc_dialog_material_background_dark = 0x092b;
        public static final int abc_dialog_material_background_light = 0x092c;
        public static final int abc_edit_text_material = 0x092d;
        public static final int abc_ic_ab_back_material = 0x092e;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 0x092f;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x0930;
        public static final int abc_ic_clear_material = 0x0931;
        public static final int abc_ic_clear_mtrl_alpha = 0x0932;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x0933;
        public static final int abc_ic_go_search_api_material = 0x0934;
        public static final int abc_ic_go_search_api_mtrl_alpha = 0x0935;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x0936;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x0937;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x0938;
        public static final int abc_ic_menu_overflow_material = 0x0939;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x093a;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x093b;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x093c;
        public static final int abc_ic_search_api_material = 0x093d;
        public static final int abc_ic_search_api_mtrl_alpha = 0x093e;
        public static final int abc_ic_star_black_16dp = 0x093f;
        public static final int abc_ic_star_black_36dp = 0x0940;
        public static final int abc_ic_star_black_48dp = 0x0941;
        public static final int abc_ic_star_half_black_16dp = 0x0942;
        public static final int abc_ic_star_half_black_36dp = 0x0943;
        public static final int abc_ic_star_half_black_48dp = 0x0944;
        public static final int abc_ic_voice_search_api_material = 0x0945;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 0x0946;
        public static final int abc_item_background_holo_dark = 0x0947;
        public static final int abc_item_background_holo_light = 0x0948;
        public static final int abc_list_divider_material = 0x0949;
        public static final int abc_list_divider_mtrl_alpha = 0x094a;
        public static final int abc_list_focused_holo = 0x094b;
        public static final int abc_list_longpressed_holo = 0x094c;
        public static final int abc_list_pressed_holo_dark = 0x094d;
        public static final int abc_list_pressed_holo_light = 0x094e;
        public static final int abc_list_selector_background_transition_holo_dark = 0x094f;
        public static final int abc_list_selector_background_transition_holo_light = 0x0950;
        public static final int abc_list_selector_disabled_holo_dark = 0x0951;
        public static final int abc_list_selector_disabled_holo_light = 0x0952;
        public static final int abc_list_selector_holo_dark = 0x0953;
        public static final int abc_list_selector_holo_light = 0x0954;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x0955;
        public static final int abc_popup_background_mtrl_mult = 0x0956;
        public static final int abc_ratingbar_full_material = 0x0957;
        public static final int abc_ratingbar_indicator_material = 0x0958;
        public static final int abc_ratingbar_material = 0x0959;
        public static final int abc_ratingbar_small_material = 0x095a;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x095b;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x095c;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x095d;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x095e;
        public static final int abc_scrubber_track_mtrl_alpha = 0x095f;
        public static final int abc_seekbar_thumb_material = 0x0960;
        public static final int abc_seekbar_tick_mark_material = 0x0961;
        public static final int abc_seekbar_track_material = 0x0962;
        public static final int abc_spinner_mtrl_am_alpha = 0x0963;
        public static final int abc_spinner_textfield_background_material = 0x0964;
        public static final int abc_star_black_48dp = 0x0965;
        public static final int abc_star_half_black_48dp = 0x0966;
        public static final int abc_switch_thumb_material = 0x0967;
        public static final int abc_switch_track_mtrl_alpha = 0x0968;
        public static final int abc_tab_indicator_material = 0x0969;
        public static final int abc_tab_indicator_mtrl_alpha = 0x096a;
        public static final int abc_text_cursor_material = 0x096b;
        public static final int abc_text_select_handle_left_mtrl = 0x096c;
        /**
         * This is the highest value in this table: 0x096d is 2413, which is 2322 + 91. A name
         * sorting after "abc_text_select_handle_left_mtrl_dark" would take 0x096e. Any name
         * sorting earlier would push this one and those before it upward.
         */
        public static final int abc_text_select_handle_left_mtrl_dark = 0x096d;
    }
}
