/*
 * Values a list row binds: image URL, fallback image, heading, description.
 */
package ucux.mdl.common.widget.listtitle

interface ListTitleBaseData{
    val listTitleImageUrl: String?
    val listTitleDefaultImage: Int
    val listTitleHeading: String?
    val listTitleDesc: String?
}
