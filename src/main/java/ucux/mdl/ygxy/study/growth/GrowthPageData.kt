/*
 * Holds one growth page's title, image resource, and normal and current indicator resources.
 */
package ucux.mdl.ygxy.study.growth

class GrowthPageData(val title: String, val image: Int, val normalIndicator: Int, val currentIndicator: Int) {

}
