/*
 * Marker annotation with no members, kept in source only, for fields and types.
 */
package ucux.common

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(AnnotationTarget.FIELD, AnnotationTarget.TYPE)
annotation class UpdateVersionType {}
