/*
 * Adapts an AppMenu to IContactBook so menus can appear in the same contact list as groups and
 * friends. Identity, icon and name come from the menu. unreadCnt and tipLevel are set by
 * ContactBizImpl when a new-friend notification is pending.
 */
package ucux.mdl.contact.model

import android.view.View
import android.widget.TextView

import ucux.entity.base.AppMenu
import ucux.impl.IContactBook
import ucux.impl.IContactBookAdapterStyle
import ucux.impl.IStickHeader
import ucux.mdl.contact.R

class AppMenuContactWrapper(val menu: AppMenu) : IContactBook {
    var unreadCnt:Int = 0
    var tipLevel:Int = 0

    override fun sourceType(): Int {
        return 0
    }

    override fun getPrimaryKey(): Long {
        return menu.AppMenuID
    }

    override fun getHead(): String {
        return menu.Icon
    }

    override fun getDefResId(): Int {
        return R.drawable.skin_ph_subapp
    }

    override fun getMainName(): String {
        return menu.Name
    }

    override fun getRemarkName(): String {
        return ""
    }

    override fun getSortFieldOne(): Int {
        // Both sort fields are shifted down by 100, so GSNO 105 gives 5 and GSNO 90 gives -10.
        return menu.GSNO - 100
    }

    override fun getSortFieldTwo(): Int {
        return menu.SNO - 100
    }

    /**
     * The text sort key, pinyin, first char and header all return a single space, so every menu
     * shares one header key.
     */
    override fun getSortFieldThree(): String {
        return " "
    }

    override fun getPYCode(): String? {
        return " "
    }

    override fun getFirstChar(): String {
        return " "
    }

    override fun getHeaderString(): String {
        return " "
    }

    /**
     * Selection is not stored: setSelected ignores its argument and this always returns false.
     */
    override fun isSelected(): Boolean {
        return false
    }

    override fun setSelected(isSelected: Boolean) {
    }

    override fun isShowArrow(): Boolean {
        return false
    }

    override fun setOtherViewStyle(tv: View?) {
    }

    override fun setOtherView2Style(tv: TextView?) {
    }

    override fun setStickHeaderStyle(headerStyle: IStickHeader?) {
    }

    override fun setAdapterStyle(adapterStyle: IContactBookAdapterStyle?) {
    }
}
