package ucux.enums

/**
 * 升级类型
 */
enum class UpdateType {
    /**
     * 无需更新
     */
    None,
    /**
     * 建议更新
     */
    Suggest,
    /**
     * 强制更新
     */
    Force
}
