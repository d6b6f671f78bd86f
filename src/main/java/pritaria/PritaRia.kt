/*
 * Holds a process-wide mutable debug flag that starts as true.
 */
package pritaria

var isDebuggable = true
