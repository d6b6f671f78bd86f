/*
 * Declares a class whose no-argument create method has an empty body.
 */
package ucux.app.v4.activitys.home

class PushScheduleTask {

    fun create() {
    }
}
