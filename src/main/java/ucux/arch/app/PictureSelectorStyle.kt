/*
 * Builds a PictureParameterStyle for the picture selector. The status bar and title bar take the
 * app's colorPrimary, and the title text is white. The back icon, folder dot and check background
 * come from the media module's drawables. The completed-count and numbered-check styles stay off.
 */
package ucux.arch.app

import andme.integration.support.media.R
import android.content.Context
import androidx.core.content.ContextCompat
import com.luck.picture.lib.style.PictureParameterStyle
import ucux.arch.content.colorPrimary

fun PictureSelectorStyle(ctx: Context): PictureParameterStyle {
    val selectorStyle = PictureParameterStyle()
    //是否修改状态栏字体颜色
    selectorStyle.isChangeStatusBarFontColor = false
    //是否开启右下角已完成(0/9)样式
    selectorStyle.isOpenCompletedNumStyle = false
    //是否开启类似QQ那种数字选择样式
    selectorStyle.isOpenCheckNumStyle = false
    //设置标题栏背景色
    selectorStyle.pictureTitleBarBackgroundColor = colorPrimary
    //返回箭头样式
    selectorStyle.pictureLeftBackIcon = R.drawable.picture_icon_back
    //设置标题文字颜色
    selectorStyle.pictureTitleTextColor = ContextCompat.getColor(ctx, R.color.picture_color_white)
    //设置状态栏颜色
    selectorStyle.pictureStatusBarColor = colorPrimary
    //文件夹选中R.drawable
    selectorStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval
    //勾选样式
    selectorStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval
    // A new style object is made on each call, so callers may change it without affecting others.
    return selectorStyle
}

fun QQNumberStyle() {
}
