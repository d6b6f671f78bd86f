/*
 * A tag-edit scene that also supplies the pool of tags, which may be null.
 */
package ucux.mdl.personal.share.tag

abstract class UnionTagEditScene: TagEditScene() {
    abstract fun getUnionTagData():Array<String>?
}
