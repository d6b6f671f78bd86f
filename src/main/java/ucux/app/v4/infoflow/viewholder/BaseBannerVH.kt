/*
 * Shows a list of banner items as a ConvenientBanner inside a RecyclerView row and runs its
 * auto-paging. bindData compares the incoming list with the last one shown and acts only when they
 * differ. It then resizes the banner through setBannerLayoutParams if the ratio changed, installs
 * pages built by BannerItemVH and starts turning. The holder listens to its own item view's attach
 * state, stopping paging on detach and starting it again on attach. Subclasses choose the page
 * corner style and how the ratio becomes a layout size.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BannerListVMShell
import ucux.app.v4.infoflow.viewmodel.BannerVM
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM

/**
 * 信息流banner
 */
abstract class BaseBannerVH(itemView: View) : BaseVH(itemView) , View.OnAttachStateChangeListener{
    constructor(inflater: LayoutInflater, group: ViewGroup?) :this (inflater.inflate(R.layout.info_flow_item_banner_list, group, false)!!)


    /**
     * Holds the last list passed to setPages. It is used only to skip rebuilding pages when an
     * equal list is bound again.
     */
    private var datas: List<BannerVM>? = null

    init {
        itemView.addOnAttachStateChangeListener(this)
    }

    protected val bannerView:ConvenientBanner<BannerVM> = itemView.findViewById(R.id.banner)

    init {
        bannerView.setPageIndicator(intArrayOf(R.drawable.ic_indicator_gray_rect_2x8, R.drawable.ic_indicator_white_rect_2x8));
    }


    /**
     * Both start at -1, so the first bind whose ratio differs from -1 always calls
     * setBannerLayoutParams.
     */
    private var mRatioWidth = -1
    private var mRatioHeight = -1


    /**
     * Pages are rebuilt only when the list changes. Lists count as equal when they hold equal
     * items in the same order, so [A,B] and [B,A] reset the banner. A null list equals only a null
     * list.
     */
    override fun bindData(data: BaseTempleVM) {
        if (data is BannerListVMShell) {
            val vmBanners = (data as BannerListVMShell).vmBanners
            var isDataEqual: Boolean
            if (vmBanners == null)
                isDataEqual = datas == null
            else if (datas == null)
                isDataEqual = false
            else
                isDataEqual = vmBanners.size == datas!!.size && vmBanners == datas

            if (!isDataEqual) {
                // Layout is reset only when the ratio differs from the last one applied. Binding
                // new items with the same ratio leaves the size alone.
                if(mRatioWidth != data.vmRatioWidth || mRatioHeight != data.vmRatioHeight){
                    setBannerLayoutParams(data.vmRatioWidth,data.vmRatioHeight)
                    mRatioWidth = data.vmRatioWidth
                    mRatioHeight = data.vmRatioHeight
                }

                datas = data.vmBanners
                bannerView.setPages(CBViewHolderCreator<BannerItemVH> { BannerItemVH(isBannerRoundCorner) }, data.vmBanners)
                // startTurning checks isTurning first, so calling it here and again on attach
                // never restarts a timer that is already running.
                startTurning()
                Log.d("Banner","startTurning-bindData")
            }
        }
    }

    /**
     * The default 3000 is passed unchanged to ConvenientBanner.startTurning. Nothing happens while
     * the banner is already turning.
     */
    fun startTurning(autoTurningTime:Long = 3000) {
        if (!bannerView.isTurning) {
            bannerView.startTurning(autoTurningTime)
        }
    }

    fun stopTurning() {
        bannerView.stopTurning()
    }

    override  fun onViewDetachedFromWindow(v: View?) {
        val debug = AMCore.isDebuggable()
        // A failure here is reported to the catch handler and never escapes the view's detach
        // callback. In debuggable builds the stack trace is also printed.
        try {
            stopTurning()

            Log.d("Banner","stopTurning-onViewDetachedFromWindow")
        } catch (e:Throwable) {
            if (debug) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }

    override  fun onViewAttachedToWindow(v: View?) {
        val debug = AMCore.isDebuggable()
        try {
            startTurning()

            Log.d("Banner","startTurning-onViewAttachedToWindow")
        } catch (e:Throwable) {
            if (debug) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    protected abstract val isBannerRoundCorner: Boolean
    protected abstract fun setBannerLayoutParams(ratioWidth:Int,ratioHeight:Int)
}
