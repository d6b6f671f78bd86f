/*
 * Text content whose default message reports that content failed to load.
 */
package ucux.entity.content

class ErrorContent(msg: String = "内容加载失败.") : TextContent(msg) {

    override fun setDesc(desc: String?) {
        this.desc = desc
    }

}
