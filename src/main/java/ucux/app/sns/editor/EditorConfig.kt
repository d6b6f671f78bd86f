/*
 * Constants shared by the editors. onChoiceMenuClick matches the menu labels by exact string. The
 * request codes 10 to 18 are distinct, so a single onActivityResult can tell the sources apart.
 */
package ucux.app.sns.editor

const val MAX_VOICE_LENGTH:Int = 300

//图片选择弹出菜单列表
const val CHOICE_MENU_CAMERA   = "拍照" //调用照相机的菜单
const val CHOICE_MENU_ALBUM    = "相册" //调用相册的菜单
/**
 * 图片-选择图片
 */
const val REQUEST_CODE_SELECT_PIC_FOR_IMAGE   = 10

/**
 * 拼图-选择图片
 */
const val REQUEST_CODE_SELECT_PIC_FOR_PUZZLE  = 11

/**
 * 图片-拍照
 */
const val REQUEST_CODE_CAPTURE_FOR_IMAGE  = 12

/**
 * 拼图-拍照
 */
const val REQUEST_CODE_CAPTURE_FOR_PUZZLE  = 13

/**
 * 拼图-编辑-确认
 */
const val REQUEST_CODE_PUZZLE_EDIT_CONFIRM  = 14

const val REQUEST_CODE_GENERATE_AUDIO_IMAGE  = 15

const val REQUEST_CODE_SELECT_VIDEO  = 16

const val REQUEST_CODE_SELECT_FILE  = 17

const val REQUEST_CODE_PLUGIN_CONTENT = 18
