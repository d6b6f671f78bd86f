package ucux.mdl.personal.model

/**
 * A category of interests; IsShow is whether its name is shown as a header.
 */
class UserInterestCatg {
    var CatgName: String? = null
    var IsShow: Boolean = true
    var Interestes: List<UserInterest> = emptyList()
}
