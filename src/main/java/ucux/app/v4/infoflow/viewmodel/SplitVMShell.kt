/*
 * Turns a split template into a height, run through dip, and a color int.
 */
package ucux.app.v4.infoflow.viewmodel

import android.graphics.Color

import halo.common.android.dip

import ucux.app.v4.infoflow.template.SplitTemplate
import ucux.core.app.CoreApp

class SplitVMShell
constructor(val data: SplitTemplate) : SplitVM {

    override val vmTemplateType: Int
        get() = data.templateType

    override val vmHeight: Int
        get() = CoreApp.instance().dip(data.Height)

    // Parsed once, on first read, after prefixing "#". A Color of FF0000 gives opaque red, while a
    // null Color becomes "#null", fails to parse and falls back to transparent.
    override val vmColor: Int by lazy {
        try {
            Color.parseColor("#".plus(data.Color))
        } catch (e: Exception) {
            e.printStackTrace()
            Color.TRANSPARENT
        }
    }
}
