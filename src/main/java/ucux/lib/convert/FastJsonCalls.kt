package ucux.lib.convert

/**
 * The function form of [Any.toJson], for the callers that pass the object as an argument.
 */
fun toJson(obj: Any?): String = obj.toJson()

/** The function form of [String.toObject], for the callers that pass the JSON as an argument. */
fun <T> toObject(json: String?, clazz: Class<T>): T? = json.toObject(clazz)

/** The function form of [String.toObjectList], for the callers that pass the JSON as an argument. */
fun <T> toObjectList(json: String?, clazz: Class<T>): MutableList<T>? = json.toObjectList(clazz)?.toMutableList()
