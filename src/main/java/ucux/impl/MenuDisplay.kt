/*
 * Read-only menu item values: four nullable strings, an Int default icon and two Int fields.
 */
package ucux.impl

interface MenuDisplay {
    val menuDisplayName: String?
    val menuDisplayDesc: String?
    val menuDisplayIcon: String?
    val menuDisplayExtraDesc: String?
    val menuDisplayDefaultIcon: Int
    val menuDisplayGSno: Int
    val menuDisplaySno: Int
}
