package ucux.app.v4.infoflow.viewmodel

/**
 * <pre>
 *     @desc:   定义 banner item  图片连接, 标题 副标题 动作
</pre> *
 */
interface BannerVM : BaseActionVM {
    /**
     * Every banner field is nullable; the click action comes from BaseActionVM.
     */
    val vmThumb:String?
   val vmTitle:String?
    val vmSubTitle:String?
}
