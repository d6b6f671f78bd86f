/*
 * Int constants for the update levels none, suggest and force.
 */
package ucux.common

const val VERSION_TYPE_NONE = 0
const val VERSION_TYPE_SUGGEST = 1
const val VERSION_TYPE_FORCE = 2
