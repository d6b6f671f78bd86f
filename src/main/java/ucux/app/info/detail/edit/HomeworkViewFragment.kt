/*
 * Shows one content item that the host activity loads, with loading, error and retry states.
 * initViews binds the views and starts requestData, which reads the data tag and empty-state text
 * from the arguments built by newArgument. It then asks the activity, through Interaction, for an
 * Observable of BaseContent, runs it on the io scheduler and handles results on the main thread.
 * Only one subscription is kept in contentDisposable: each new request replaces it, and
 * onDestroyView disposes it.
 */
package ucux.app.info.detail.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ucux.app.R
import ucux.app.dns.base.topic.ListContentView
import ucux.core.getFriendlyMessage
import ucux.core.ui.base.BaseFragment
import ucux.core.ui.base.UXMultiStateView
import ucux.entity.content.BaseContent

class HomeworkViewFragment : BaseFragment() {

    private lateinit var contentView: ListContentView
    protected lateinit var multiStateView: UXMultiStateView
    private var contentDisposable: Disposable? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.info_detail_homework_view_fragment, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        contentView = view.findViewById(R.id.contentView)
        contentView.shouldInterceptTouchEvent = false
        multiStateView = view.findViewById(com.ucuxin.ucuxin.R.id.multiStateView)
        requestData()
    }

    /**
     * This also serves as the tap-to-retry callback. If the host activity does not implement
     * Interaction, it returns without requesting anything and the views stay as they are.
     */
    fun requestData() {
        // With no arguments the tag is null and is passed on as an empty string.
        val dataTag = arguments?.getString(EXTRA_DATA_TAG, "")
        val emptyText = arguments?.getString(EXTRA_EMPTY_TEXT, "这里什么都没有...")
        val interaction = activity as? Interaction ?: return
        interaction.createContentTask(dataTag ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseContent> {
                    override fun onSubscribe(d: Disposable) {
                        // Disposing the earlier subscription first stops a retry from leaving two
                        // streams writing to the same views.
                        contentDisposable?.dispose()
                        contentDisposable = d
                        contentView.visibility = View.GONE
                        multiStateView.showMultiStateLoading()
                    }

                    override fun onNext(baseContent: BaseContent) {
                        contentView.visibility = View.VISIBLE
                        contentView.bindDataFullValue(baseContent)
                        multiStateView.hideMultiState()
                    }

                    override fun onError(e: Throwable) {
                        contentView.visibility = View.GONE
                        // A NullPointerException is treated as "no content" and shows the
                        // configured empty text, while any other error shows its friendly message.
                        // Both append a retry prompt and call requestData again when tapped.
                        if (e is NullPointerException) {
                            multiStateView.showMultiStateText((emptyText
                                    ?: "") + "\n\n\n点击刷新"
                            ) { requestData() }
                        } else {
                            multiStateView.showMultiStateText(e.getFriendlyMessage() + "\n\n\n点击刷新"
                            ) { requestData() }
                        }
                    }

                    override fun onComplete() {

                    }
                })

    }

    /**
     * Disposing before super stops late callbacks from touching views that are being torn down.
     */
    override fun onDestroyView() {
        contentDisposable?.dispose()
        contentDisposable = null
        super.onDestroyView()
    }

    /**
     * The host activity must implement this to supply the content stream for a given data tag.
     */
    interface Interaction {
        fun createContentTask(dataTag: String): Observable<BaseContent>
    }

    companion object {

        private const val EXTRA_DATA_TAG = "EXTRA_DATA_TAG"
        private const val EXTRA_EMPTY_TEXT = "EXTRA_EMPTY_TEXT"

        /**
         * Builds the arguments that requestData reads. Keys left unset fall back to an empty tag
         * and the default empty text.
         */
        internal fun newArgument(emptyText: String, dataTag: String): Bundle {
            val arguments = Bundle()
            arguments.putString(EXTRA_EMPTY_TEXT, emptyText)
            arguments.putString(EXTRA_DATA_TAG, dataTag)
            return arguments
        }
    }
}
