package ucux.app.v4.infoflow.viewmodel

/**
 * A block whose picture keeps the width-to-height ratio the server gives.
 */
interface BaseDimensionRatioVM {
    val vmRatioWidth: Int
    val vmRatioHeight: Int
}
