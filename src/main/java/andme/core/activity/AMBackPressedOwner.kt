/*
 * Lets a back-press callback fall through to the owner's default back handling.
 */
package andme.core.activity

interface AMBackPressedOwner {
    fun invokeSuperBackPressed()
}
