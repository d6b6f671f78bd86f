/*
 * Holds one release-tag string constant whose value matches its name.
 */
package ucux.core.mgr

object ReleaseTag {
    const val RELEASE_TAG_FOLD_SUB_APP_20190301 = "FOLD_SUB_APP_20190301"
}
