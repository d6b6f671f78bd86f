/*
 * An abstract vertical container that inflates a layout holding emoji text, an image block, a
 * web-page card and an attachment container. bindData shows the view only for content that
 * implements InfoContentViewData and then passes it to bindDataInternal. Subclasses can override
 * bindDataInternal to add more, for example filling attachContainer, which this class never
 * touches.
 */
package ucux.core.widget.contentview.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import ucux.core.R
import ucux.core.content.applyEmojiText
import ucux.core.widget.contentview.WebPageContentView
import ucux.entity.content.BaseContent
import ucux.impl.InfoContentViewData

/**
 * Description: 消息中所包含内容的视图
 */
abstract class InfoContentView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    val textView: TextView
    val imageView: InfoContentImageView
    val webPageView: WebPageContentView
    val attachContainer: LinearLayout

    init {
        // The orientation is set before inflating, so the layout's children stack vertically.
        orientation = LinearLayout.VERTICAL

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.core_content_view_info_content, this)

        textView = findViewById(R.id.core_id_info_content_text) as TextView
        imageView = findViewById(R.id.core_id_info_content_image) as InfoContentImageView
        webPageView = findViewById(R.id.core_id_web_page_content) as WebPageContentView
        attachContainer = findViewById(R.id.core_id_info_content_attach) as LinearLayout
    }

    fun bindData(content: BaseContent?) {

        // A null content also fails the type check, so both null and unsupported content hide the
        // view.
        if (content !is InfoContentViewData) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            bindDataInternal(content)
        }
    }

    /**
     * Overrides can call super to keep the text, image and web-page binding.
     */
    open protected fun bindDataInternal(data: InfoContentViewData) {

        textView.applyEmojiText(data.textContent)
        // The image block hides itself when the list is null or empty.
        imageView.bindData(data.imageContents)

        val webPageContent = data.webPageContent
        // Without a web page, the card is reset before hiding, so its stored content cannot be
        // opened by a tap.
        if (webPageContent == null) {
            webPageView.resetData()
            webPageView.visibility = View.GONE
        } else {
            webPageView.bindValue(webPageContent)
            webPageView.visibility = View.VISIBLE
        }
    }
}
