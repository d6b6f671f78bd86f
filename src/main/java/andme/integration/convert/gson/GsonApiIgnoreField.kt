package andme.integration.convert.gson

/**
 * 标记在序列化或反序列化时需要忽略的字段
 *
 * @param deserialize json反序列化时忽略此字段
 * @param serialize 序列化时忽略此字段
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class GsonApiIgnoreField(
    val deserialize: Boolean = false,
    val serialize: Boolean = false
)
