package ucux.core.widget.contentview

import android.content.Context
import android.widget.ImageView

object ContentViewFactory {
    /**
     * 获取图片内容视图
     * @param ctx 上下文
     * @return 返回图片内容视图
     */
    fun createImageContentView(ctx: Context): ImageView {
        // Returns a new, unconfigured view; callers set size and scale type.
        return ImageView(ctx)
    }
}
