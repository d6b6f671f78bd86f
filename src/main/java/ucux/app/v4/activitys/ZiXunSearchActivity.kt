/*
 * Runs a search screen that loads results into an embedded browser. The base URL arrives as an
 * intent extra, which newIntent sets. Each tap on the search button appends the trimmed, encoded
 * text to that base, shows the result page in a WebViewFragment inside the content container, and
 * hides the keyboard. Errors during setup are passed to screenLoadError.
 */
package ucux.app.v4.activitys

import quateria.core.util.AMDevice

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import ucux.app.R
import ucux.app.browser.v2.WebViewFragment
import ucux.app.entity.InnerBrowserEntity
import ucux.app.utils.AppUtil
import ucux.frame.activity.base.BaseActivityWithSkin

class ZiXunSearchActivity : BaseActivityWithSkin() {
    private lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_zixun_search)
            applyThemeColorStatusBar()

            // A missing extra gives an empty base, so the search URL is then just the encoded key.
            this.url = intent.getStringExtra("extra_data") ?: ""

            findViewById<ImageButton>(R.id.btnSearch).setOnClickListener {
                val key = findViewById<EditText>(R.id.edtSearch).text.toString().trim()
                // Each search swaps out the previous result fragment instead of adding another
                // one.
                this.replaceFragment(getSearchUrl(url, key))
                AMDevice.hideSoftInput(this)
            }

            findViewById<TextView>(R.id.navBack).setOnClickListener { finish() }
        } catch (ex: Exception) {
            AppUtil.screenLoadError(this, ex)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun getSearchUrl(url: String, search: String): String {
        // The two parts are simply joined, so the base must already end where the query value
        // belongs. For example, "…?q=" plus "a b" gives "…?q=a%20b".
        return "%s%s".format(url, Uri.encode(search))
    }

    private fun replaceFragment(searchUrl: String) {
        val transaction = this.supportFragmentManager.beginTransaction()
        val entity = InnerBrowserEntity(searchUrl)
        transaction.replace(R.id.content, WebViewFragment.newInstance(entity))
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // showing an earlier result.
        transaction.commit()
    }

    companion object {
        fun newIntent(context: Context, url: String): Intent {
            return Intent(
                context,
                ZiXunSearchActivity::class.java
            ).putExtra("extra_data", url)
        }

    }

}
