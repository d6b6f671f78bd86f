package ucux.lib.convert

/**
 * The function form of [Any.toJson], for the callers that pass the object as an argument.
 */
fun toJson(obj: Any?): String = obj.toJson()
