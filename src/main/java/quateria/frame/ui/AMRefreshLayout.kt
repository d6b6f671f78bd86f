package quateria.frame.ui

/** The refresh layout of andme, under the name quateria code uses. */
typealias AMRefreshLayout = andme.arch.refresh.AMRefreshLayout
