/*
 * Holds the title bar settings, background color and item view models from one info flow response.
 */
package ucux.app.v4.infoflow

import ucux.app.v4.infoflow.viewmodel.BaseTempleVM

class InfoFlowUIData constructor(var title: String? = null,
                                 var rightIcon: String? = null,
                                 var rightAction: String? = null,
                                 var backgroundColor: Int,
                                 var items: List<BaseTempleVM>)
