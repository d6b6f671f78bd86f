package ucux.mdl.personal.model

/**
 * One interest the user can pick; IsSelect is whether it is picked.
 */
class UserInterest {
    var InterestID: Long = 0
    var Name: String? = null
    var IsSelect: Boolean = false
}
