/*
 * Declares the ChatBiz singleton, which holds no members.
 */
package ucux.app.hxchat.v2.ui

object ChatBiz {
}
