package halo.common.android.listener

import android.text.Editable
import android.text.TextWatcher
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/** A page listener whose callbacks all do nothing: override only the ones needed. */
open class LiteOnPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}

/** A tab listener whose callbacks all do nothing: override only the ones needed. */
open class LiteOnTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {}
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/** A text watcher whose callbacks all do nothing: override only the ones needed. */
open class LiteTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
