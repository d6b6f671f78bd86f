package ucux.entity.sws.question

/**
 * Marks an Int that holds a question type: 1 and 2 choice, 3 judge, 4 fill in the blank, any other a plain
 * answer.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class QuestionType
