/*
 * Shows, hides and un-stacks fragments by tag, working either on an activity's support fragment
 * manager or on a given FragmentManager. autoShow reuses a hidden fragment found under the tag, or
 * creates one from fragmentClass. Creation adds the fragment with an immediate commitNow, then
 * shows it in a second, asynchronous transaction, which alone may go on the back stack under the
 * tag. autoHideBackStack pops that entry, undoing the show but not the add. The FragmentManager
 * autoShow and autoHide return whether they queued any transaction.
 */
package halo.common.android

import android.content.Context
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * [BaseActivity.autoShow]
 *
 * [BaseFragment.autoShow]
 *
 * @param tag 打算显示的Fragment的标签。当根据标签找不到Fragment的时候，将以该标签创建Fragment
 * @param id 如果找不到对应Fragment，则创建Fragment在ViewGroup中的位置
 * @param fragmentClass 如果找不到对应Fragment，则根据该参数创建Fragment
 * @param args 创建Fragment时传给[Fragment.instantiate]方法的[args]参数
 * @param addToStack 是否将当前操作加入到Back栈
 * */
inline fun <reified T> FragmentActivity.autoShow(
    tag: String,
    @IdRes id: Int,
    fragmentClass: Class<T>,
    args: Bundle? = null,
    addToStack: Boolean = false,
) {
    var fragmentTrans: FragmentTransaction
    val fragmentM = this.supportFragmentManager
    val fragment = fragmentM.findFragmentByTag(tag)
    // A fragment found under the tag but not of type T falls to the else branch, which adds a
    // second fragment under the same tag.
    if (fragment != null && fragment is T) {
        // A found fragment that is already visible is left alone, so no transaction and no
        // back-stack entry are made.
        if (fragment.isHidden) {
            fragmentTrans = fragmentM.beginTransaction()
            if (!fragment.isAdded) {
                fragmentTrans.add(id, fragment, tag)
                // commitNow cannot be combined with addToBackStack, so the add runs at once and a
                // fresh transaction is begun for the show step.
                fragmentTrans.commitNow()
                fragmentTrans = fragmentM.beginTransaction()
            }
            fragmentTrans.show(fragment)
            if (addToStack) fragmentTrans.addToBackStack(tag)
            fragmentTrans.commit()
        }
    } else {
        fragmentTrans = fragmentM.beginTransaction()
        // The fragment is created by class name through reflection, with args as its arguments, so
        // the class needs a public no-argument constructor.
        val topWin: Fragment = Fragment.instantiate(
            this, fragmentClass.name, args
        )
        fragmentTrans.add(id, topWin, tag).commitNow()
        fragmentTrans = fragmentM.beginTransaction()
        fragmentTrans.show(topWin)
        if (addToStack) fragmentTrans.addToBackStack(tag)
        fragmentTrans.commit()
    }

}


/**
 * [BaseActivity.autoHide]
 *
 * [BaseFragment.autoHide]
 *
 * 隐藏显示的Fragment
 * */
inline fun FragmentActivity.autoHide(tag: String): Boolean {
    // Set to true only when a hide transaction is queued.
    var work = false
    val fragment = this.supportFragmentManager.findFragmentByTag(tag)
    // Only a fragment that is added and visible is hidden. commit is asynchronous, so true means
    // the hide is queued, not yet applied.
    if (fragment != null && fragment.isAdded && (!fragment.isHidden)) {
        work = true
        this.supportFragmentManager.beginTransaction().hide(fragment).commit()
    }
    return work
}


/**
 * [autoShow]
 *
 * 自动创建并显示Fragment，详见[autoShow]注释
 * */
inline fun <reified T> FragmentManager.autoShow(
    ctx: Context,
    tag: String,
    @IdRes id: Int,
    fragmentClass: Class<T>,
    args: Bundle? = null,
    addToStack: Boolean = false,
): Boolean {
    // 标记执行结果
    var work = false
    // Same flow as the activity version; work records whether any transaction was started.
    val fragment = findFragmentByTag(tag)
    if (fragment != null && fragment is T) {
        if (fragment.isHidden) {
            work = true
            // 如果已经隐藏则显示
            var fragmentTrans = beginTransaction()
            if (!fragment.isAdded) {
                fragmentTrans.add(id, fragment, tag)
                fragmentTrans.commitNow()
                fragmentTrans = beginTransaction()
            }
            fragmentTrans.show(fragment)
            if (addToStack) fragmentTrans.addToBackStack(tag)
            fragmentTrans.commit()
        }
    } else {
        work = true
        // 如果没找到则创建
        val topWin: Fragment = Fragment.instantiate(
            ctx, fragmentClass.name, args
        )
        // The add is committed immediately, so topWin is attached before the separate show
        // transaction that may be put on the back stack.
        beginTransaction().add(id, topWin, tag).commitNow()
        val fragmentTrans = beginTransaction().show(topWin)
        if (addToStack) fragmentTrans.addToBackStack(tag)
        fragmentTrans.commit()
    }
    return work
}


/**
 * [FragmentActivity.autoHideBackStack]
 *
 * 依次关闭名称为[tag]的后退栈（包括该项）
 * */
fun FragmentActivity.autoHideBackStack(tag: String) {
    val fragmentM = this.supportFragmentManager
    // Pops the entry named tag together with every entry above it; if no entry has that name,
    // nothing is popped. The pop is asynchronous.
    fragmentM.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}


/**
 * [FragmentManager.autoHideBackStack]
 *
 * 依次关闭名称为[tag]的后退栈（包括该项）
 * */
fun FragmentManager.autoHideBackStack(tag: String) {
    this.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}
