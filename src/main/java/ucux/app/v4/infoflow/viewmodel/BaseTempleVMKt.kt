/*
 * Picks a view model for a parsed template by testing its concrete class. Templates with no
 * dedicated shell get a generic wrapper that exposes only the template type. The JvmName lets Java
 * callers reach the function as a static on BaseTempleVMKt.
 */
@file:JvmName("BaseTempleVMKt")

package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.BannerListTemplate
import ucux.app.v4.infoflow.template.BaseTemplate
import ucux.app.v4.infoflow.template.ButtonCross1Template
import ucux.app.v4.infoflow.template.SplitTemplate
import ucux.app.v4.infoflow.template.SubAppListTemplate
import ucux.app.v4.infoflow.template.SubAppTextOverListTemplate
import ucux.app.v4.infoflow.template.ThumbCross1Template
import ucux.app.v4.infoflow.template.ThumbCross2Template
import ucux.app.v4.infoflow.template.ThumbCrossTemplate
import ucux.app.v4.infoflow.template.ThumbSlideTemplate
import ucux.app.v4.infoflow.template.ThumbTextHTemplate1
import ucux.app.v4.infoflow.template.ThumbTextHTemplate2
import ucux.app.v4.infoflow.template.ThumbTextVTemplate1
import ucux.app.v4.infoflow.template.ThumbTextVTemplate2

/**
 * Temple 转换为VM
 */
fun BaseTemplate?.toBaseTempleVM(): BaseTempleVM? {
    // A null template gives a null view model, so callers must handle a missing result.
    if(this == null) {
        return null
    }
    // Branches are tested top to bottom and the first match wins. If one listed template class
    // extends another, their order decides which shell is built.
    return when {
        // This shell overrides viewType with 50 or 51, so its view type is not its template type.
        this is BannerListTemplate -> BannerListVMShell(this)

        this is SubAppListTemplate -> SubAppListVMShell(this)

        this is SubAppTextOverListTemplate -> SubAppTextOverListVMShell(this)

        this is SplitTemplate -> SplitVMShell(this)

        this is ButtonCross1Template -> ButtonCross1VMShell(this)

        this is ThumbCrossTemplate -> ThumbCrossVMShell(this)

        this is ThumbCross1Template -> ThumbCross1VMShell(this)

        this is ThumbCross2Template -> ThumbCross2VMShell(this)

        this is ThumbSlideTemplate -> ThumbSlideVMShell(this)

        this is ThumbTextHTemplate1 -> ThumbTextH1VMShell(this)

        this is ThumbTextHTemplate2 -> ThumbTextH2VMShell(this)

        this is ThumbTextVTemplate1 -> ThumbTextVTemplate1VMShell(this)

        this is ThumbTextVTemplate2 -> ThumbTextVTemplate2VMShell(this)

        else -> BaseTempleVMShell(this)
    }

}
