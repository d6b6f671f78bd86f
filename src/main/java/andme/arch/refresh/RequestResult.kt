package andme.arch.refresh

/** One page of a list request: a result [code] (0 is success), whether more pages follow, and the items. */
class RequestResult<T>(val code: Int, val hasMore: Boolean, val data: List<T>?)
