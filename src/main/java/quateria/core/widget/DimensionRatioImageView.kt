package quateria.core.widget

/** The ratio image view of andme, under the name quateria code uses. */
typealias DimensionRatioImageView = andme.core.widget.dimension.DimensionRatioImageView
