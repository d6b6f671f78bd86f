package ucux.mdl.common.widget.listgrid

/**
 * What a [ListGridVH] shows: an image (with its placeholder), a heading and an optional
 * description.
 */
interface ListGridData {
    val listTitleImageUrl: String?
    val listTitleDefaultImage: Int
    val listTitleHeading: String?
    val listTitleDesc: String?
}
