/*
 * Pairs link text with a function that yields its url when called.
 */
package ucux.core.text

open class URLSpanData(val spanText: String, val dynamicUrl: () -> String)
