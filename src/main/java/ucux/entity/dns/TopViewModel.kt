package ucux.entity.dns

data class TopViewModel<out T>(
        var ViewModelList: List<@UnsafeVariance T>? = null,
        var TopSize: Int = 0,
        var IsAsc: Boolean = false,
        var HasNext: Boolean = false,
        var CursorID: Long = 0)
