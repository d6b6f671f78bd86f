package ucux.app.v4.infoflow.viewmodel

/**
 * A coloured gap between two info-flow items.
 */
interface SplitVM : BaseTempleVM {
    val vmHeight: Int
    val vmColor: Int
}
