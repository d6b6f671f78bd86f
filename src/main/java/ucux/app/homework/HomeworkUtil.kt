package ucux.app.homework

/**
 * What a student may do with a homework in a given state: 1 corrected (waiting for the student), 2 adopted,
 * 3 refused; -1 is a state not loaded yet. A correction can be reported within REPORT_DAYS of the answer time
 * (milliseconds; 0 when unknown).
 */
object HomeworkUtil {

    const val STATE_CORRECTED = 1
    const val STATE_ADOPTED = 2
    const val REPORT_DAYS = 7

    fun refusable(state: Int): Boolean = state == STATE_CORRECTED

    fun adoptable(state: Int): Boolean = state == STATE_CORRECTED

    /** Questions are asked before the correction is adopted. */
    fun appendAskable(state: Int): Boolean = state == STATE_CORRECTED

    fun reportable(state: Int, answertime: Long): Boolean {
        if (state != STATE_CORRECTED && state != STATE_ADOPTED) return false
        return answertime <= 0 || System.currentTimeMillis() - answertime <= REPORT_DAYS * 24L * 3600 * 1000
    }
}

fun appendAskable(state: Int): Boolean = HomeworkUtil.appendAskable(state)

fun reportable(state: Int, answertime: Long): Boolean = HomeworkUtil.reportable(state, answertime)
