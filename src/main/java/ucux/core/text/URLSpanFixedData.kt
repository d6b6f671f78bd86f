/*
 * Link data whose url function always returns the url fixed at construction.
 */
package ucux.core.text

class URLSpanFixedData(spanText: String, val url : String) : URLSpanData(spanText, {url})
