package ucux.entity.common

/**
 * Marks an Int that holds an advert type (the TypeID of an [AD], such as the banner or the start page).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class ADType
