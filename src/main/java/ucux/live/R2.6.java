package ucux.live;

/**
 * Holds only compile-time int constants; the class is final and has no methods or state. Because
 * every field is static final with a literal initializer, javac copies the value into each class
 * that reads it. Changing a number here therefore has no effect on already-compiled callers until
 * they are rebuilt too, and a stale caller keeps using the old number for the name.
 */
public final class R2 {
	
	/**
	 * Lower-case nested class name, kept as is so code can refer to entries as R2.style.Name. It
	 * holds 331 entries, numbered without gaps from 0x139e to 0x14e8 in the order they appear.
	 * Since the fields are constant expressions, they are legal as annotation element values and
	 * as switch case labels; dropping final or the inline initializer would break every such use
	 * at compile time.
	 */
	public static final class style {
		
	/**
	 * First and lowest value in the block: 0x139e is 5022 decimal. Each following field is exactly
	 * one greater than the one above it, so no two names here share a number.
	 */
	public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=0x139e;
	
	public static final int Base_ThemeOverlay_AppCompat=0x139f;
	
	public static final int Base_ThemeOverlay_AppCompat_ActionBar=0x13a0;
	
	public static final int Base_ThemeOverlay_AppCompat_Dark=0x13a1;
	
	public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=0x13a2;
	
	public static final int Base_ThemeOverlay_AppCompat_Dialog=0x13a3;
	
	public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert=0x13a4;
	
	public static final int Base_ThemeOverlay_AppCompat_Light=0x13a5;
	
	public static final int Base_ThemeOverlay_MaterialComponents_Dialog=0x13a6;
	
	public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert=0x13a7;
	
	public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework=0x13a8;
	
	public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework=0x13a9;
	
	public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog=0x13aa;
	
	/**
	 * Entries are sorted by plain character-code order of the name, not by meaning. Here
	 * Base_ThemeOverlay_* (0x139f to 0x13aa) comes before Base_Theme_* because 'O' (0x4F) sorts
	 * before '_' (0x5F). Base_Theme_AppCompat is therefore 0x13ab, which is 5035.
	 */
	public static final int Base_Theme_AppCompat=0x13ab;
	
	public static final int Base_Theme_AppCompat_CompactMenu=0x13ac;
	
	public static final int Base_Theme_AppCompat_Dialog=0x13ad;
	
	public static final int Base_Theme_AppCompat_DialogWhenLarge=0x13ae;
	
	public static final int Base_Theme_AppCompat_Dialog_Alert=0x13af;
	
	public static final int Base_Theme_AppCompat_Dialog_FixedSize=0x13b0;
	
	public static final int Base_Theme_AppCompat_Dialog_MinWidth=0x13b1;
	
	public static final int Base_Theme_AppCompat_Light=0x13b2;
	
	public static final int Base_Theme_AppCompat_Light_DarkActionBar=0x13b3;
	
	public static final int Base_Theme_AppCompat_Light_Dialog=0x13b4;
	
	public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=0x13b5;
	
	public static final int Base_Theme_AppCompat_Light_Dialog_Alert=0x13b6;
	
	public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=0x13b7;
	
	public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=0x13b8;
	
	public static final int Base_Theme_MaterialComponents=0x13b9;
	
	public static final int Base_Theme_MaterialComponents_Bridge=0x13ba;
	
	public static final int Base_Theme_MaterialComponents_CompactMenu=0x13bb;
	
	public static final int Base_Theme_MaterialComponents_Dialog=0x13bc;
	
	public static final int Base_Theme_MaterialComponents_DialogWhenLarge=0x13bd;
	
	public static final int Base_Theme_MaterialComponents_Dialog_Alert=0x13be;
	
	public static final int Base_Theme_MaterialComponents_Dialog_Bridge=0x13bf;
	
	public static final int Base_Theme_MaterialComponents_Dialog_FixedSize=0x13c0;
	
	public static final int Base_Theme_MaterialComponents_Dialog_MinWidth=0x13c1;
	
	public static final int Base_Theme_MaterialComponents_Light=0x13c2;
	
	public static final int Base_Theme_MaterialComponents_Light_Bridge=0x13c3;
	
	public static final int Base_Theme_MaterialComponents_Light_DarkActionBar=0x13c4;
	
	public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge=0x13c5;
	
	public static final int Base_Theme_MaterialComponents_Light_Dialog=0x13c6;
	
	public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge=0x13c7;
	
	public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert=0x13c8;
	
	public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge=0x13c9;
	
	public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize=0x13ca;
	
	public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth=0x13cb;
	
	public static final int Base_Theme_NoActionBar=0x13cc;
	
	public static final int Base_V11_ThemeOverlay_AppCompat_Dialog=0x13cd;
	
	public static final int Base_V11_Theme_AppCompat=0x13ce;
	
	public static final int Base_V11_Theme_AppCompat_Dialog=0x13cf;
	
	public static final int Base_V11_Theme_AppCompat_Light=0x13d0;
	
	public static final int Base_V11_Theme_AppCompat_Light_Dialog=0x13d1;
	
	public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView=0x13d2;
	
	public static final int Base_V12_Widget_AppCompat_EditText=0x13d3;
	
	public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog=0x13d4;
	
	public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert=0x13d5;
	
	public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog=0x13d6;
	
	public static final int Base_V14_Theme_AppCompat=0x13d7;
	
	public static final int Base_V14_Theme_AppCompat_Dialog=0x13d8;
	
	public static final int Base_V14_Theme_AppCompat_Light=0x13d9;
	
	public static final int Base_V14_Theme_AppCompat_Light_Dialog=0x13da;
	
	public static final int Base_V14_Theme_MaterialComponents=0x13db;
	
	public static final int Base_V14_Theme_MaterialComponents_Bridge=0x13dc;
	
	public static final int Base_V14_Theme_MaterialComponents_Dialog=0x13dd;
	
	public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge=0x13de;
	
	public static final int Base_V14_Theme_MaterialComponents_Light=0x13df;
	
	public static final int Base_V14_Theme_MaterialComponents_Light_Bridge=0x13e0;
	
	public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge=0x13e1;
	
	public static final int Base_V14_Theme_MaterialComponents_Light_Dialog=0x13e2;
	
	public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge=0x13e3;
	
	public static final int Base_V14_Widget_Design_AppBarLayout=0x13e4;
	
	public static final int Base_V21_ThemeOverlay_AppCompat_Dialog=0x13e5;
	
	public static final int Base_V21_Theme_AppCompat=0x13e6;
	
	public static final int Base_V21_Theme_AppCompat_Dialog=0x13e7;
	
	public static final int Base_V21_Theme_AppCompat_Light=0x13e8;
	
	public static final int Base_V21_Theme_AppCompat_Light_Dialog=0x13e9;
	
	public static final int Base_V21_Theme_MaterialComponents=0x13ea;
	
	public static final int Base_V21_Theme_MaterialComponents_Dialog=0x13eb;
	
	public static final int Base_V21_Theme_MaterialComponents_Light=0x13ec;
	
	public static final int Base_V21_Theme_MaterialComponents_Light_Dialog=0x13ed;
	
	public static final int Base_V21_Widget_Design_AppBarLayout=0x13ee;
	
	public static final int Base_V22_Theme_AppCompat=0x13ef;
	
	public static final int Base_V22_Theme_AppCompat_Light=0x13f0;
	
	public static final int Base_V23_Theme_AppCompat=0x13f1;
	
	public static final int Base_V23_Theme_AppCompat_Light=0x13f2;
	
	public static final int Base_V26_Theme_AppCompat=0x13f3;
	
	public static final int Base_V26_Theme_AppCompat_Light=0x13f4;
	
	public static final int Base_V26_Widget_AppCompat_Toolbar=0x13f5;
	
	public static final int Base_V26_Widget_Design_AppBarLayout=0x13f6;
	
	public static final int Base_V28_Theme_AppCompat=0x13f7;
	
	public static final int Base_V28_Theme_AppCompat_Light=0x13f8;
	
	/**
	 * The same ordering compares version digits one character at a time, so Base_V7_* follows
	 * Base_V28_* ('7' sorts after '2'). The sequence stays contiguous across the switch:
	 * Base_V28_Theme_AppCompat_Light is 0x13f8 and Base_V7_ThemeOverlay_AppCompat_Dialog is
	 * 0x13f9.
	 */
	public static final int Base_V7_ThemeOverlay_AppCompat_Dialog=0x13f9;
	
	public static final int Base_V7_Theme_AppCompat=0x13fa;
	
	public static final int Base_V7_Theme_AppCompat_Dialog=0x13fb;
	
	public static final int Base_V7_Theme_AppCompat_Light=0x13fc;
	
	public static final int Base_V7_Theme_AppCompat_Light_Dialog=0x13fd;
	
	public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=0x13fe;
	
	public static final int Base_V7_Widget_AppCompat_EditText=0x13ff;
	
	/**
	 * The step from 0x13ff to 0x1400 is still an increase of one. The numbering does not skip or
	 * realign at hex boundaries.
	 */
	public static final int Base_V7_Widget_AppCompat_Toolbar=0x1400;
	
	public static final int Base_Widget_AppCompat_ActionBar=0x1401;
	
	public static final int Base_Widget_AppCompat_ActionBar_Solid=0x1402;
	
	public static final int Base_Widget_AppCompat_ActionBar_TabBar=0x1403;
	
	public static final int Base_Widget_AppCompat_ActionBar_TabText=0x1404;
	
	public static final int Base_Widget_AppCompat_ActionBar_TabView=0x1405;
	
	public static final int Base_Widget_AppCompat_ActionButton=0x1406;
	
	public static final int Base_Widget_AppCompat_ActionButton_CloseMode=0x1407;
	
	public static final int Base_Widget_AppCompat_ActionButton_Overflow=0x1408;
	
	public static final int Base_Widget_AppCompat_ActionMode=0x1409;
	
	public static final int Base_Widget_AppCompat_ActivityChooserView=0x140a;
	
	public static final int Base_Widget_AppCompat_AutoCompleteTextView=0x140b;
	
	public static final int Base_Widget_AppCompat_Button=0x140c;
	
	public static final int Base_Widget_AppCompat_ButtonBar=0x140d;
	
	public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=0x140e;
	
	public static final int Base_Widget_AppCompat_Button_Borderless=0x140f;
	
	public static final int Base_Widget_AppCompat_Button_Borderless_Colored=0x1410;
	
	public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=0x1411;
	
	public static final int Base_Widget_AppCompat_Button_Colored=0x1412;
	
	public static final int Base_Widget_AppCompat_Button_Small=0x1413;
	
	public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=0x1414;
	
	public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=0x1415;
	
	public static final int Base_Widget_AppCompat_CompoundButton_Switch=0x1416;
	
	public static final int Base_Widget_AppCompat_DrawerArrowToggle=0x1417;
	
	public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=0x1418;
	
	public static final int Base_Widget_AppCompat_DropDownItem_Spinner=0x1419;
	
	public static final int Base_Widget_AppCompat_EditText=0x141a;
	
	public static final int Base_Widget_AppCompat_ImageButton=0x141b;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar=0x141c;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=0x141d;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=0x141e;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=0x141f;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x1420;
	
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabView=0x1421;
	
	public static final int Base_Widget_AppCompat_Light_ActivityChooserView=0x1422;
	
	public static final int Base_Widget_AppCompat_Light_AutoCompleteTextView=0x1423;
	
	public static final int Base_Widget_AppCompat_Light_PopupMenu=0x1424;
	
	public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow=0x1425;
	
	public static final int Base_Widget_AppCompat_ListMenuView=0x1426;
	
	public static final int Base_Widget_AppCompat_ListPopupWindow=0x1427;
	
	public static final int Base_Widget_AppCompat_ListView=0x1428;
	
	public static final int Base_Widget_AppCompat_ListView_DropDown=0x1429;
	
	public static final int Base_Widget_AppCompat_ListView_Menu=0x142a;
	
	public static final int Base_Widget_AppCompat_PopupMenu=0x142b;
	
	public static final int Base_Widget_AppCompat_PopupMenu_Overflow=0x142c;
	
	public static final int Base_Widget_AppCompat_PopupWindow=0x142d;
	
	public static final int Base_Widget_AppCompat_ProgressBar=0x142e;
	
	public static final int Base_Widget_AppCompat_ProgressBar_Horizontal=0x142f;
	
	public static final int Base_Widget_AppCompat_RatingBar=0x1430;
	
	public static final int Base_Widget_AppCompat_RatingBar_Indicator=0x1431;
	
	public static final int Base_Widget_AppCompat_RatingBar_Small=0x1432;
	
	public static final int Base_Widget_AppCompat_SearchView=0x1433;
	
	public static final int Base_Widget_AppCompat_SearchView_ActionBar=0x1434;
	
	public static final int Base_Widget_AppCompat_SeekBar=0x1435;
	
	public static final int Base_Widget_AppCompat_SeekBar_Discrete=0x1436;
	
	public static final int Base_Widget_AppCompat_Spinner=0x1437;
	
	public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar=0x1438;
	
	public static final int Base_Widget_AppCompat_Spinner_Underlined=0x1439;
	
	public static final int Base_Widget_AppCompat_TextView=0x143a;
	
	public static final int Base_Widget_AppCompat_TextView_SpinnerItem=0x143b;
	
	public static final int Base_Widget_AppCompat_Toolbar=0x143c;
	
	public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation=0x143d;
	
	public static final int Base_Widget_Design_AppBarLayout=0x143e;
	
	public static final int Base_Widget_Design_StyleTabLayout=0x143f;
	
	public static final int Base_Widget_Design_TabLayout=0x1440;
	
	public static final int Base_Widget_MaterialComponents_AutoCompleteTextView=0x1441;
	
	public static final int Base_Widget_MaterialComponents_CheckedTextView=0x1442;
	
	public static final int Base_Widget_MaterialComponents_Chip=0x1443;
	
	public static final int Base_Widget_MaterialComponents_PopupMenu=0x1444;
	
	public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu=0x1445;
	
	public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow=0x1446;
	
	public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow=0x1447;
	
	public static final int Base_Widget_MaterialComponents_Slider=0x1448;
	
	public static final int Base_Widget_MaterialComponents_TextInputEditText=0x1449;
	
	public static final int Base_Widget_MaterialComponents_TextInputLayout=0x144a;
	
	public static final int Base_Widget_MaterialComponents_TextView=0x144b;
	
	/**
	 * Names that do not start with Base_ continue the same sequence without a break.
	 * Base_Widget_MaterialComponents_TextView is 0x144b and BlackBigContent is 0x144c, so values
	 * give no grouping by prefix.
	 */
	public static final int BlackBigContent=0x144c;
	
	public static final int BlackBigContentText=0x144d;
	
	public static final int BlackContent=0x144e;
	
	public static final int BlackContentText=0x144f;
	
	public static final int Button=0x1450;
	
	public static final int Button_WhiteText=0x1451;
	
	public static final int CardView=0x1452;
	
	public static final int CardView_Dark=0x1453;
	
	public static final int CardView_Light=0x1454;
	
	public static final int CenterStyle=0x1455;
	
	public static final int ContView=0x1456;
	
	public static final int ContView_InfoContent_Text=0x1457;
	
	public static final int CourseCategoryRadioButton=0x1458;
	
	public static final int CourseCreateArrowImg=0x1459;
	
	public static final int CourseCreateEditText=0x145a;
	
	public static final int CourseCreateLabelText=0x145b;
	
	public static final int CourseCreateLineGrp=0x145c;
	
	public static final int CourseCreateValueText=0x145d;
	
	public static final int CourseDetailBottomMenuGrp=0x145e;
	
	public static final int CourseDetailBottomMenuText=0x145f;
	
	public static final int CourseHomeGrid=0x1460;
	
	public static final int CourseRatingBar=0x1461;
	
	public static final int CourseRatingBar_Large=0x1462;
	
	public static final int CourseRatingBar_Small=0x1463;
	
	public static final int DialogFullScreen=0x1464;
	
	public static final int EasyTheme=0x1465;
	
	public static final int EasyTheme_NoActionBar=0x1466;
	
	public static final int EasyTheme_NoActionBar_FullScreen=0x1467;
	
	public static final int EasyTheme_NoActionBar_TranslucentBar=0x1468;
	
	public static final int EditContent=0x1469;
	
	public static final int EditContentText=0x146a;
	
	public static final int EmptyTheme=0x146b;
	
	public static final int FadeAnim=0x146c;
	
	public static final int GrayContent=0x146d;
	
	public static final int GrayContentText=0x146e;
	
	public static final int InnerBottomLine=0x146f;
	
	public static final int InnerLine=0x1470;
	
	public static final int LineOuter=0x1471;
	
	public static final int LineOuterBg=0x1472;
	
	public static final int LineOuterSlt=0x1473;
	
	public static final int ListNoStyle=0x1474;
	
	public static final int ListTitle=0x1475;
	
	public static final int ListTitle_Caption_Gray=0x1476;
	
	public static final int ListTitle_Content_Black=0x1477;
	
	public static final int ListTitle_Content_Gray=0x1478;
	
	public static final int ListTitle_Heading_Black=0x1479;
	
	public static final int ListTitle_Heading_White=0x147a;
	
	public static final int ListTitle_Line=0x147b;
	
	public static final int ListViewStyle=0x147c;
	
	public static final int ListViewStyle_Divider=0x147d;
	
	public static final int ListViewStyle_Divider_DividerGray=0x147e;
	
	public static final int ListViewStyle_Divider_DividerGray_SelectorWhite=0x147f;
	
	public static final int ListViewStyle_NoDivider=0x1480;
	
	public static final int ListViewStyle_NoDivider_NoSelector=0x1481;
	
	public static final int LivePushMenuButton=0x1482;
	
	public static final int MaterialAlertDialog_MaterialComponents=0x1483;
	
	public static final int MaterialAlertDialog_MaterialComponents_Body_Text=0x1484;
	
	public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar=0x1485;
	
	public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner=0x1486;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Icon=0x1487;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked=0x1488;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Panel=0x1489;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked=0x148a;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Text=0x148b;
	
	public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked=0x148c;
	
	public static final int NavTabRadioButton=0x148d;
	
	public static final int NavTabRadioButton_Left=0x148e;
	
	public static final int NavTabRadioButton_Middle=0x148f;
	
	public static final int NavTabRadioButton_Right=0x1490;
	
	public static final int NavTabRadioGroup=0x1491;
	
	public static final int NavigationBack=0x1492;
	
	public static final int NavigationBack_Text=0x1493;
	
	public static final int NavigationBack_Text_Shadow=0x1494;
	
	public static final int NavigationBar=0x1495;
	
	public static final int NavigationIcon=0x1496;
	
	public static final int NavigationMore=0x1497;
	
	public static final int NavigationMoreImage=0x1498;
	
	public static final int NavigationMore_MoreImg=0x1499;
	
	public static final int NavigationMore_Text=0x149a;
	
	public static final int NavigationTitle=0x149b;
	
	public static final int OrangeStarRatingBar=0x149c;
	
	public static final int OuterImageLine=0x149d;
	
	public static final int OuterImageLine2=0x149e;
	
	public static final int OuterImageLineDividerBg=0x149f;
	
	public static final int OuterImageLineDividerSlt=0x14a0;
	
	public static final int OuterImageLineTopDividerBg=0x14a1;
	
	public static final int OuterImageLineTopDividerSlt=0x14a2;
	
	public static final int OuterImageLineWhiteBg=0x14a3;
	
	public static final int OuterImageLineWhiteSlt=0x14a4;
	
	public static final int OuterTextLine=0x14a5;
	
	public static final int OuterTextLine2=0x14a6;
	
	public static final int OuterTextLineDividerBg=0x14a7;
	
	public static final int OuterTextLineDividerSlt=0x14a8;
	
	public static final int OuterTextLineTopDividerBg=0x14a9;
	
	public static final int OuterTextLineTopDividerSlt=0x14aa;
	
	public static final int OuterTextLineWhiteBg=0x14ab;
	
	public static final int OuterTextLineWhiteSlt=0x14ac;
	
	public static final int OuterTopBottomLine=0x14ad;
	
	public static final int OuterTopBottomLinePaddingLeft=0x14ae;
	
	public static final int PagingStateContainerLayout=0x14af;
	
	public static final int PagingStateText=0x14b0;
	
	public static final int Panel=0x14b1;
	
	public static final int Panel_Line=0x14b2;
	
	public static final int Panel_Line_Label=0x14b3;
	
	public static final int Panel_Line_Value=0x14b4;
	
	public static final int Panel_Line_Value_Arrow=0x14b5;
	
	public static final int PictureThemeDialogFragmentAnim=0x14b6;
	
	public static final int PictureThemeDialogWindowStyle=0x14b7;
	
	public static final int PictureThemeWindowStyle=0x14b8;
	
	/**
	 * Character-code order again: PictureThemeWindowStyle (0x14b8) sorts before
	 * Picture_Theme_AlertDialog (0x14b9) because 'T' is below '_'. Adding a name in the middle
	 * while keeping the run contiguous would shift every later value by one. Any caller compiled
	 * against the old numbers would then silently point at a neighbouring style.
	 */
	public static final int Picture_Theme_AlertDialog=0x14b9;
	
	public static final int Picture_Theme_Dialog=0x14ba;
	
	public static final int Picture_Theme_Dialog_AudioStyle=0x14bb;
	
	public static final int Picture_Theme_Translucent=0x14bc;
	
	public static final int PigFuncControl=0x14bd;
	
	public static final int Platform_AppCompat=0x14be;
	
	public static final int Platform_AppCompat_Dialog=0x14bf;
	
	public static final int Platform_AppCompat_Light=0x14c0;
	
	public static final int Platform_AppCompat_Light_Dialog=0x14c1;
	
	public static final int Platform_MaterialComponents=0x14c2;
	
	public static final int Platform_MaterialComponents_Dialog=0x14c3;
	
	public static final int Platform_MaterialComponents_Light=0x14c4;
	
	public static final int Platform_MaterialComponents_Light_Dialog=0x14c5;
	
	public static final int Platform_ThemeOverlay_AppCompat=0x14c6;
	
	public static final int Platform_ThemeOverlay_AppCompat_Dark=0x14c7;
	
	public static final int Platform_ThemeOverlay_AppCompat_Light=0x14c8;
	
	public static final int Platform_V11_AppCompat=0x14c9;
	
	public static final int Platform_V11_AppCompat_Light=0x14ca;
	
	public static final int Platform_V14_AppCompat=0x14cb;
	
	public static final int Platform_V14_AppCompat_Light=0x14cc;
	
	public static final int Platform_V21_AppCompat=0x14cd;
	
	public static final int Platform_V21_AppCompat_Light=0x14ce;
	
	public static final int Platform_V25_AppCompat=0x14cf;
	
	public static final int Platform_V25_AppCompat_Light=0x14d0;
	
	public static final int Platform_Widget_AppCompat_Spinner=0x14d1;
	
	public static final int ProgressBar=0x14d2;
	
	public static final int ProgressBar_Gray=0x14d3;
	
	public static final int ProgressBar_Navigation=0x14d4;
	
	public static final int ProgressBar_Navigation_Right=0x14d5;
	
	public static final int PushDownAnim=0x14d6;
	
	public static final int PushRightAnim=0x14d7;
	
	public static final int PushUpAnim=0x14d8;
	
	public static final int RelateBlackBigContent=0x14d9;
	
	public static final int RelateBlackContent=0x14da;
	
	public static final int RelateGrayContent=0x14db;
	
	public static final int RelateLeft=0x14dc;
	
	public static final int RelateRight=0x14dd;
	
	public static final int RelateRightGrayContent=0x14de;
	
	public static final int RelateRightGrayContent2=0x14df;
	
	public static final int RightArrow=0x14e0;
	
	public static final int RtlOverlay_DialogWindowTitle_AppCompat=0x14e1;
	
	public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem=0x14e2;
	
	public static final int RtlOverlay_Widget_AppCompat_ActionButton_CloseMode=0x14e3;
	
	public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow=0x14e4;
	
	public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon=0x14e5;
	
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem=0x14e6;
	
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup=0x14e7;
	
	/**
	 * Last and highest value in the block: 0x14e8 is 5352. 5352 − 5022 = 330 steps, which gives
	 * 331 fields in total. A new entry placed after this one would take 0x14e9 without moving any
	 * existing value.
	 */
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut=0x14e8;
	
	}
}
