/*
 * Holds the placeholder drawables for images and avatars, plus size bounds for a single image. Its
 * defaults come from app resources and the screen width.
 */
package ucux.core.v2.options

import andme.core.AMCore

import ucux.core.R

class ImageOptions {

    var imagePlaceHolder = R.drawable.ph_square_img
    var avatarPlaceHolder = R.drawable.skin_ph_avatar
    var singleImageOption = SingleImageOption()

    constructor()

    /**
     * @param imagePh 图片默认占位图
     * @param avatarPh 头像默认占位图
     * @param singleImage 单张图片相关设置
     */
    constructor(imagePh: Int, avatarPh: Int, singleImage: SingleImageOption) {
        imagePlaceHolder = imagePh
        avatarPlaceHolder = avatarPh
        singleImageOption = singleImage
    }

    data class SingleImageOption(var maxWidth: Int,
                                 var minWidth: Int,
                                 var maxHeight: Int,
                                 var minHeight: Int) {
        /**
         * The no-argument form uses the width defaults for the height bounds too, so by default a
         * single image gets the same limits in both directions.
         */
        constructor() : this(defaultSingleImageMaxWidth,
                defaultSingleImageMinWidth,
                defaultSingleImageMaxWidth,
                defaultSingleImageMinWidth)
    }

    companion object {
        /**
         * Computed once, from the screen width, when the companion is first used. On a 1080-pixel
         * screen this gives 720 max and 360 min. On a 270-pixel screen, 180 is raised to 210 and
         * 90 is raised to 100.
         */
        private val defaultSingleImageMaxWidth =
                (AMCore.getMApp().resources.displayMetrics.widthPixels * 2f / 3)
                        .coerceAtLeast(210f).toInt()
        private val defaultSingleImageMinWidth =
                (AMCore.getMApp().resources.displayMetrics.widthPixels / 3f)
                        .coerceAtLeast(100f).toInt()
    }

}
