/*
 * Callbacks for a device connection's outcome. Each carries an integer extra and sometimes a code.
 */
package ucux.mdl.media.post.screencast

interface ScreenCastConnectListener {

    fun onConnected(device: ScreenCastServiceInfo?, extra: Int)

    fun onConnectError(device: ScreenCastServiceInfo?, code: Int, extra: Int)

    fun onDisconnect(device: ScreenCastServiceInfo?, extra: Int)

    fun onHarassWaiting(device: ScreenCastServiceInfo?, code: Int, extra: Int)
}
