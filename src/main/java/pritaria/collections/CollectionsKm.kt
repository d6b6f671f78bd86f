@file:JvmName("CollectionsKm")

package pritaria.collections

/** For Java callers: true when [collection] is null or has no elements. */
fun isNullOrEmptyJava(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
