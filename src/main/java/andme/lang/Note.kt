/*
 * Declares a documented annotation, kept in class files, carrying one message.
 */
package andme.lang

import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class Note(val message : String)
