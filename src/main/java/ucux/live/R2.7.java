package ucux.live;

/**
 * Every field in this class is a static final int set from a literal, so each is a compile-time
 * constant. The compiler copies the value into each class that reads it. That is why these names
 * can be used as annotation arguments and as switch case labels. It also means that changing a
 * value here has no effect on a class that reads it until that class is recompiled.
 */
public final class R2 {

    /**
     * The constants run in strict name order, one apart, with no gaps, from 0x161c to 0x1725. That
     * is 266 entries. Because the values are all distinct, any group of them can share one switch
     * without duplicate case labels. The same holds for annotation arrays that must not repeat an
     * id. Adding or removing a name in the middle shifts the value of every name after it by one.
     */
    public static final class style {
        /**
         * The first entry here is 0x161c, not zero. Values that come before it in the same
         * sequence are not in this class. Any code that treats these ids as offsets from the start
         * of this class would be off by 0x161c.
         */
        public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge=  0x161c;
        public static final int Theme_MaterialComponents_Light=  0x161d;
        public static final int Theme_MaterialComponents_Light_BarSize=  0x161e;
        public static final int Theme_MaterialComponents_Light_BottomSheetDialog=  0x161f;
        public static final int Theme_MaterialComponents_Light_Bridge=  0x1620;
        public static final int Theme_MaterialComponents_Light_DarkActionBar=  0x1621;
        public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge=  0x1622;
        public static final int Theme_MaterialComponents_Light_Dialog=  0x1623;
        public static final int Theme_MaterialComponents_Light_DialogWhenLarge=  0x1624;
        public static final int Theme_MaterialComponents_Light_Dialog_Alert=  0x1625;
        public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge=  0x1626;
        public static final int Theme_MaterialComponents_Light_Dialog_Bridge=  0x1627;
        public static final int Theme_MaterialComponents_Light_Dialog_FixedSize=  0x1628;
        public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge=  0x1629;
        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth=  0x162a;
        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge=  0x162b;
        public static final int Theme_MaterialComponents_Light_LargeTouch=  0x162c;
        public static final int Theme_MaterialComponents_Light_NoActionBar=  0x162d;
        public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge=  0x162e;
        public static final int Theme_MaterialComponents_NoActionBar=  0x162f;
        public static final int Theme_MaterialComponents_NoActionBar_Bridge=  0x1630;
        /**
         * Names that do not share the Theme_ prefix start here. The count still runs on, one per
         * line. TranslucentDialog follows the last Theme_ entry at 0x1630 with 0x1631.
         */
        public static final int TranslucentDialog=  0x1631;
        public static final int TransparentDialog=  0x1632;
        public static final int UI=  0x1633;
        public static final int UIItg=  0x1634;
        public static final int UIItg_LoadingMoreText=  0x1635;
        public static final int UIItg_RecyclerLoadingMoreContainer=  0x1636;
        /**
         * The UI_ group starts one past UIItg_RecyclerLoadingMoreContainer (0x1636) because every
         * UIItg name sorts ahead of every UI_ name.
         */
        public static final int UI_Button=  0x1637;
        public static final int UI_Button_Inverse=  0x1638;
        public static final int UI_Button_Inverse_Medium=  0x1639;
        public static final int UI_Button_Medium=  0x163a;
        public static final int UI_Button_Secondary=  0x163b;
        public static final int UI_Divider=  0x163c;
        public static final int UI_Divider_Horizontal=  0x163d;
        public static final int UI_Divider_Vertical=  0x163e;
        public static final int UI_Edit=  0x163f;
        public static final int UI_Recycler=  0x1640;
        public static final int UI_ShapeableImageView=  0x1641;
        public static final int UI_ShapeableImageView_Circle=  0x1642;
        public static final int UI_ShapeableImageView_Circle_WithBorder=  0x1643;
        public static final int UI_ShapeableImageView_Rounded=  0x1644;
        public static final int UI_ShapeableImageView_TopRounded=  0x1645;
        public static final int UI_Tab=  0x1646;
        public static final int UI_TabLayout=  0x1647;
        public static final int UI_Text=  0x1648;
        public static final int UI_Text_Body=  0x1649;
        public static final int UI_Text_Caption=  0x164a;
        public static final int UI_Text_Caption_Primary=  0x164b;
        public static final int UI_Text_Caption_Secondary=  0x164c;
        public static final int UI_Text_Title=  0x164d;
        /**
         * UXTheme comes after all the UI names because X (0x58) sorts after I (0x49), not because
         * it was added later.
         */
        public static final int UXTheme=  0x164e;
        public static final int UXTheme_Light=  0x164f;
        public static final int UXTheme_Light_FullScreen=  0x1650;
        public static final int VideoPopupDialog=  0x1651;
        public static final int VideoPopupToastAnim=  0x1652;
        public static final int VideoPopupVolumeProgress=  0x1653;
        /**
         * The Widget_ names run from here to Widget_Support_CoordinatorLayout (0x170c). Within
         * them, groups sort by the next word: AppCompat, Compat, Design, MaterialComponents,
         * Support. Inside each group the same character-code rule applies. For example, ButtonBar
         * comes before Button_Borderless.
         */
        public static final int Widget_AppCompat_ActionBar=  0x1654;
        public static final int Widget_AppCompat_ActionBar_Solid=  0x1655;
        public static final int Widget_AppCompat_ActionBar_TabBar=  0x1656;
        public static final int Widget_AppCompat_ActionBar_TabText=  0x1657;
        public static final int Widget_AppCompat_ActionBar_TabView=  0x1658;
        public static final int Widget_AppCompat_ActionButton=  0x1659;
        public static final int Widget_AppCompat_ActionButton_CloseMode=  0x165a;
        public static final int Widget_AppCompat_ActionButton_Overflow=  0x165b;
        public static final int Widget_AppCompat_ActionMode=  0x165c;
        public static final int Widget_AppCompat_ActivityChooserView=  0x165d;
        public static final int Widget_AppCompat_AutoCompleteTextView=  0x165e;
        public static final int Widget_AppCompat_Button=  0x165f;
        public static final int Widget_AppCompat_ButtonBar=  0x1660;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog=  0x1661;
        public static final int Widget_AppCompat_Button_Borderless=  0x1662;
        public static final int Widget_AppCompat_Button_Borderless_Colored=  0x1663;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog=  0x1664;
        public static final int Widget_AppCompat_Button_Colored=  0x1665;
        public static final int Widget_AppCompat_Button_Small=  0x1666;
        public static final int Widget_AppCompat_CompoundButton_CheckBox=  0x1667;
        public static final int Widget_AppCompat_CompoundButton_RadioButton=  0x1668;
        public static final int Widget_AppCompat_CompoundButton_Switch=  0x1669;
        public static final int Widget_AppCompat_DrawerArrowToggle=  0x166a;
        public static final int Widget_AppCompat_DropDownItem_Spinner=  0x166b;
        public static final int Widget_AppCompat_EditText=  0x166c;
        public static final int Widget_AppCompat_ImageButton=  0x166d;
        public static final int Widget_AppCompat_Light_ActionBar=  0x166e;
        public static final int Widget_AppCompat_Light_ActionBar_Solid=  0x166f;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse=  0x1670;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar=  0x1671;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=  0x1672;
        public static final int Widget_AppCompat_Light_ActionBar_TabText=  0x1673;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse=  0x1674;
        public static final int Widget_AppCompat_Light_ActionBar_TabView=  0x1675;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse=  0x1676;
        public static final int Widget_AppCompat_Light_ActionButton=  0x1677;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode=  0x1678;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow=  0x1679;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse=  0x167a;
        public static final int Widget_AppCompat_Light_ActivityChooserView=  0x167b;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView=  0x167c;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner=  0x167d;
        public static final int Widget_AppCompat_Light_ListPopupWindow=  0x167e;
        public static final int Widget_AppCompat_Light_ListView_DropDown=  0x167f;
        public static final int Widget_AppCompat_Light_PopupMenu=  0x1680;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow=  0x1681;
        public static final int Widget_AppCompat_Light_SearchView=  0x1682;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=  0x1683;
        public static final int Widget_AppCompat_ListMenuView=  0x1684;
        public static final int Widget_AppCompat_ListPopupWindow=  0x1685;
        public static final int Widget_AppCompat_ListView=  0x1686;
        public static final int Widget_AppCompat_ListView_DropDown=  0x1687;
        public static final int Widget_AppCompat_ListView_Menu=  0x1688;
        public static final int Widget_AppCompat_PopupMenu=  0x1689;
        public static final int Widget_AppCompat_PopupMenu_Overflow=  0x168a;
        public static final int Widget_AppCompat_PopupWindow=  0x168b;
        public static final int Widget_AppCompat_ProgressBar=  0x168c;
        public static final int Widget_AppCompat_ProgressBar_Horizontal=  0x168d;
        public static final int Widget_AppCompat_RatingBar=  0x168e;
        public static final int Widget_AppCompat_RatingBar_Indicator=  0x168f;
        public static final int Widget_AppCompat_RatingBar_Small=  0x1690;
        public static final int Widget_AppCompat_SearchView=  0x1691;
        public static final int Widget_AppCompat_SearchView_ActionBar=  0x1692;
        public static final int Widget_AppCompat_SeekBar=  0x1693;
        public static final int Widget_AppCompat_SeekBar_Discrete=  0x1694;
        public static final int Widget_AppCompat_Spinner=  0x1695;
        public static final int Widget_AppCompat_Spinner_DropDown=  0x1696;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=  0x1697;
        public static final int Widget_AppCompat_Spinner_Underlined=  0x1698;
        public static final int Widget_AppCompat_TextView=  0x1699;
        public static final int Widget_AppCompat_TextView_SpinnerItem=  0x169a;
        public static final int Widget_AppCompat_Toolbar=  0x169b;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation=  0x169c;
        /**
         * Widget_Compat_ sorts after Widget_AppCompat_ because C comes after A. This is so even
         * though both share the Compat text.
         */
        public static final int Widget_Compat_NotificationActionContainer=  0x169d;
        public static final int Widget_Compat_NotificationActionText=  0x169e;
        public static final int Widget_Design_AppBarLayout=  0x169f;
        public static final int Widget_Design_BottomNavigationView=  0x16a0;
        public static final int Widget_Design_BottomSheet_Modal=  0x16a1;
        public static final int Widget_Design_CollapsingToolbar=  0x16a2;
        public static final int Widget_Design_CoordinatorLayout=  0x16a3;
        public static final int Widget_Design_FloatingActionButton=  0x16a4;
        public static final int Widget_Design_NavigationView=  0x16a5;
        public static final int Widget_Design_ScrimInsetsFrameLayout=  0x16a6;
        public static final int Widget_Design_Snackbar=  0x16a7;
        public static final int Widget_Design_StyleTabLayout=  0x16a8;
        public static final int Widget_Design_TabLayout=  0x16a9;
        public static final int Widget_Design_TextInputEditText=  0x16aa;
        public static final int Widget_Design_TextInputLayout=  0x16ab;
        public static final int Widget_MaterialComponents_ActionBar_Primary=  0x16ac;
        public static final int Widget_MaterialComponents_ActionBar_PrimarySurface=  0x16ad;
        public static final int Widget_MaterialComponents_ActionBar_Solid=  0x16ae;
        public static final int Widget_MaterialComponents_ActionBar_Surface=  0x16af;
        public static final int Widget_MaterialComponents_AppBarLayout_Primary=  0x16b0;
        public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface=  0x16b1;
        public static final int Widget_MaterialComponents_AppBarLayout_Surface=  0x16b2;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox=  0x16b3;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense=  0x16b4;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox=  0x16b5;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense=  0x16b6;
        public static final int Widget_MaterialComponents_Badge=  0x16b7;
        public static final int Widget_MaterialComponents_BottomAppBar=  0x16b8;
        public static final int Widget_MaterialComponents_BottomAppBar_Colored=  0x16b9;
        public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface=  0x16ba;
        public static final int Widget_MaterialComponents_BottomNavigationView=  0x16bb;
        public static final int Widget_MaterialComponents_BottomNavigationView_Colored=  0x16bc;
        public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface=  0x16bd;
        public static final int Widget_MaterialComponents_BottomSheet=  0x16be;
        public static final int Widget_MaterialComponents_BottomSheet_Modal=  0x16bf;
        public static final int Widget_MaterialComponents_Button=  0x16c0;
        public static final int Widget_MaterialComponents_Button_Icon=  0x16c1;
        public static final int Widget_MaterialComponents_Button_OutlinedButton=  0x16c2;
        public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon=  0x16c3;
        public static final int Widget_MaterialComponents_Button_TextButton=  0x16c4;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog=  0x16c5;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush=  0x16c6;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon=  0x16c7;
        public static final int Widget_MaterialComponents_Button_TextButton_Icon=  0x16c8;
        public static final int Widget_MaterialComponents_Button_TextButton_Snackbar=  0x16c9;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton=  0x16ca;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon=  0x16cb;
        public static final int Widget_MaterialComponents_CardView=  0x16cc;
        public static final int Widget_MaterialComponents_CheckedTextView=  0x16cd;
        public static final int Widget_MaterialComponents_ChipGroup=  0x16ce;
        public static final int Widget_MaterialComponents_Chip_Action=  0x16cf;
        public static final int Widget_MaterialComponents_Chip_Choice=  0x16d0;
        public static final int Widget_MaterialComponents_Chip_Entry=  0x16d1;
        public static final int Widget_MaterialComponents_Chip_Filter=  0x16d2;
        public static final int Widget_MaterialComponents_CompoundButton_CheckBox=  0x16d3;
        public static final int Widget_MaterialComponents_CompoundButton_RadioButton=  0x16d4;
        public static final int Widget_MaterialComponents_CompoundButton_Switch=  0x16d5;
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton=  0x16d6;
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon=  0x16d7;
        public static final int Widget_MaterialComponents_FloatingActionButton=  0x16d8;
        /**
         * Light_ActionBar_Solid sits here in the MaterialComponents run, not in the earlier
         * ActionBar names. The word after MaterialComponents_ is Light, which sorts between
         * FloatingActionButton and MaterialButtonToggleGroup.
         */
        public static final int Widget_MaterialComponents_Light_ActionBar_Solid=  0x16d9;
        public static final int Widget_MaterialComponents_MaterialButtonToggleGroup=  0x16da;
        public static final int Widget_MaterialComponents_MaterialCalendar=  0x16db;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day=  0x16dc;
        public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView=  0x16dd;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid=  0x16de;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected=  0x16df;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today=  0x16e0;
        public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen=  0x16e1;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton=  0x16e2;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider=  0x16e3;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout=  0x16e4;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection=  0x16e5;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen=  0x16e6;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle=  0x16e7;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton=  0x16e8;
        public static final int Widget_MaterialComponents_MaterialCalendar_Item=  0x16e9;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year=  0x16ea;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected=  0x16eb;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today=  0x16ec;
        public static final int Widget_MaterialComponents_NavigationView=  0x16ed;
        public static final int Widget_MaterialComponents_PopupMenu=  0x16ee;
        public static final int Widget_MaterialComponents_PopupMenu_ContextMenu=  0x16ef;
        public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow=  0x16f0;
        public static final int Widget_MaterialComponents_PopupMenu_Overflow=  0x16f1;
        public static final int Widget_MaterialComponents_ShapeableImageView=  0x16f2;
        public static final int Widget_MaterialComponents_Slider=  0x16f3;
        public static final int Widget_MaterialComponents_Snackbar=  0x16f4;
        public static final int Widget_MaterialComponents_Snackbar_FullWidth=  0x16f5;
        public static final int Widget_MaterialComponents_Snackbar_TextView=  0x16f6;
        public static final int Widget_MaterialComponents_TabLayout=  0x16f7;
        public static final int Widget_MaterialComponents_TabLayout_Colored=  0x16f8;
        public static final int Widget_MaterialComponents_TabLayout_PrimarySurface=  0x16f9;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox=  0x16fa;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense=  0x16fb;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox=  0x16fc;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense=  0x16fd;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox=  0x16fe;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense=  0x16ff;
        /**
         * FilledBox_Dense_ExposedDropdownMenu comes before FilledBox_ExposedDropdownMenu. The
         * character after FilledBox_ is D in one and E in the other, and D sorts first.
         */
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu=  0x1700;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu=  0x1701;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox=  0x1702;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense=  0x1703;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu=  0x1704;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu=  0x1705;
        public static final int Widget_MaterialComponents_TextView=  0x1706;
        public static final int Widget_MaterialComponents_Toolbar=  0x1707;
        public static final int Widget_MaterialComponents_Toolbar_Primary=  0x1708;
        public static final int Widget_MaterialComponents_Toolbar_PrimarySurface=  0x1709;
        public static final int Widget_MaterialComponents_Toolbar_Surface=  0x170a;
        public static final int Widget_MaterialComponents_Tooltip=  0x170b;
        public static final int Widget_Support_CoordinatorLayout=  0x170c;
        public static final int WindowFadeOut=  0x170d;
        public static final int WindowScaleAnim=  0x170e;
        public static final int WrapCaption_Black=  0x170f;
        public static final int WrapCaption_Gray=  0x1710;
        public static final int WrapCaption_White=  0x1711;
        public static final int WrapContent=  0x1712;
        public static final int WrapContent_Black=  0x1713;
        public static final int WrapContent_Gray=  0x1714;
        public static final int WrapContent_White=  0x1715;
        public static final int WrapSubhead_Black=  0x1716;
        public static final int WrapSubhead_Gray=  0x1717;
        public static final int WrapSubhead_White=  0x1718;
        /**
         * _XPopup_TransparentDialog starts with an underscore, so it sorts after every name that
         * starts with a capital letter. It also sorts before every name that starts with a
         * lowercase letter. That is why it sits between the last W name (0x1718) and the first
         * lowercase name (0x171a).
         */
        public static final int _XPopup_TransparentDialog=  0x1719;
        /**
         * From here to the end, names start with lowercase letters and sort after all capitalised
         * and underscore names. A new lowercase name belongs in this run, and the entries after it
         * each move up by one.
         */
        public static final int alert_dialog=  0x171a;
        public static final int dialog_blue_button=  0x171b;
        public static final int dialog_fullscreen=  0x171c;
        public static final int dialog_notitlebar_translucent=  0x171d;
        /**
         * picture_WeChat_style comes before picture_default_style. The capital W (0x57) sorts
         * before the lowercase d (0x64).
         */
        public static final int picture_WeChat_style=  0x171e;
        public static final int picture_default_style=  0x171f;
        public static final int ucrop_ImageViewWidgetIcon=  0x1720;
        public static final int ucrop_TextViewCropAspectRatio=  0x1721;
        public static final int ucrop_TextViewWidget=  0x1722;
        public static final int ucrop_TextViewWidgetText=  0x1723;
        public static final int ucrop_WrapperIconState=  0x1724;
        /**
         * This is the last entry, at 0x1725. With the first at 0x161c, 0x1725 − 0x161c = 0x109 =
         * 265 steps, which gives 266 constants in all. A name sorting after this one would take
         * 0x1726.
         */
        public static final int ucrop_WrapperRotateButton=  0x1725;
    }
}
