/*
 * Binds one Info item to a list row and turns the row's praise, favourite and comment controls
 * into actions. bindValue fills the author, time, recipients, sign and level badges, counters and
 * content view, and stores the Info in each button's tag. onClick reads that tag back, then either
 * opens the detail screen or passes to switchPraise or switchFav. Those two update the Info and
 * checkbox before the request, send it on Dispatchers.IO through the view model, and roll the
 * change back if the request throws and the row still shows the same Info.
 */
package ucux.app.info.v2

import andme.arch.app.launch
import andme.core.AMCore
import andme.core.exception.ToastException

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ms.view.LeftDrawableCenterCheckBox
import ms.view.RoundImageView

import ucux.app.R
import ucux.app.components.HeadClickHelper
import ucux.app.info.UXInfoContentView
import ucux.app.info.detail.InfoDetailActivity
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.arch.BaseVH
import ucux.core.api.InfoApi
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.session.sd.Info
import ucux.lib.util.DateFormater
import ucux.mgr.cache.AppDataCache

class InfoViewHolder : BaseVH<Info>, View.OnClickListener {

    /**
     * Supplies the coroutine scope for praise and favourite requests and the gid passed to the
     * detail screen.
     */
    val viewModel: InfoListVM

    private val headImage: RoundImageView
    private val headName: TextView
    private val timeText: TextView
    private val typeText: TextView
    private val levelText: TextView
    private val signText: TextView
    private val receiveText: TextView
    private val zanCheck: LeftDrawableCenterCheckBox
    private val favCheck: LeftDrawableCenterCheckBox
    private val leaveBtn: TextView

    /**
     * Renders data.infoContent under the header and buttons.
     */
    private val infoContentView: UXInfoContentView

    constructor(viewModel: InfoListVM, inflater: LayoutInflater, parent: ViewGroup?) :
            super(inflater, R.layout.holder_info_base, parent) {
        this.viewModel = viewModel

        headImage = itemView.findViewById(R.id.user_pic)
        headName = itemView.findViewById(R.id.user_name)
        typeText = itemView.findViewById(R.id.type_text)
        levelText = itemView.findViewById(R.id.v_info_level)
        signText = itemView.findViewById(R.id.sign_text)
        receiveText = itemView.findViewById(R.id.recive_text)
        timeText = itemView.findViewById(R.id.send_time)
        zanCheck = itemView.findViewById(R.id.zan_check)
        favCheck = itemView.findViewById(R.id.fav_check)
        leaveBtn = itemView.findViewById(R.id.leave_btn)

        infoContentView = itemView.findViewById(R.id.core_id_info_content)
    }

    /**
     * Runs again each time the holder is reused, so every view, including visibility and enabled
     * state, is reset from data here.
     */
    override fun bindValue(data: Info) {
        HeadClickHelper()
            .uid(data.uid)
            .gid(data.gid)
            .scanType(DetailType.Info)
            .target(headImage, headName)

        // A box disabled by a pending request for an earlier Info becomes clickable again for the
        // new one.
        zanCheck.isEnabled = true
        favCheck.isEnabled = true

        ImageLoader.loadProfile(data.pic, headImage)
        headName.text = data.author
        timeText.text = DateFormater.toFriendlyString(data.date)
        receiveText.text = "To:" + data.desc
        // The not-signed label shows only when the current user is not the author, the Info asks
        // for signing, and it has not been signed yet.
        if(data.uid != AppDataCache.instance().uid && data.sign && !data.isSign){
            signText.visibility = View.VISIBLE
            signText.text = "未签收"
        }else{
            signText.visibility = View.GONE
        }
        // Level 1 shows the important badge and level 2 the urgent badge; any other level hides
        // it.
        if (data.level == 1) {
            levelText.visibility = View.VISIBLE
            levelText.text = "重要"
            levelText.setBackgroundResource(R.drawable.bg_info_level_important)
        } else if (data.level == 2) {
            levelText.visibility = View.VISIBLE
            levelText.text = "紧急"
            levelText.setBackgroundResource(R.drawable.bg_info_level_urgent)
        } else {
            levelText.visibility = View.GONE
        }
        typeText.text = data.infoTypeName
        // A positive count replaces the label, so 5 comments show "5" and 0 shows "留言".
        leaveBtn.text = if (data.commCnt > 0) data.commCnt.toString() else "留言"
        // onClick and the switch methods read the bound Info back from these tags instead of
        // holding a field.
        leaveBtn.tag = data
        zanCheck.isChecked = data.isPraise
        zanCheck.tag = data
        zanCheck.text = if (data.praiseCnt > 0) data.praiseCnt.toString() else "赞"
        favCheck.isChecked = data.isFav
        favCheck.text = if (data.isFav) "已收藏" else "收藏"
        favCheck.tag = data

        leaveBtn.setOnClickListener(this)
        zanCheck.setOnClickListener(this)
        favCheck.setOnClickListener(this)

        infoContentView.bindData(data.infoContent)
    }

    /**
     * All three buttons share this listener and are told apart by view id.
     */
    override fun onClick(v: View) {
        try {
            // The view stays disabled while handling runs. The finally block re-enables only the
            // comment button, because switchPraise and switchFav re-enable their boxes once the
            // request ends.
            v.isEnabled = false
            val info = v.tag as Info
            when (v.id) {
                R.id.zan_check -> { switchPraise(info, v as CheckBox) }
                R.id.leave_btn -> {
                    // The ToastException goes to handleUIException below, which also re-enables
                    // the button, and no screen is opened.
                    if (!info.allowComm) {
                        throw ToastException("此信息不允许留言")
                    }
                    v.getContext().startActivity(
                        InfoDetailActivity.newIntent(
                            v.getContext(),
                            info,
                            viewModel.gid,
                            false
                        )
                    )
                }
                R.id.fav_check -> { switchFav(info, v as CheckBox) }
            }
        } catch (ex: Throwable) {
            // This also re-enables the praise or favourite box if anything throws before its
            // request starts.
            AMCore.getExceptionHandlerAM().handleUIException(v.getContext(), ex)
            v.isEnabled = true
        } finally {
            if (v.id != R.id.zan_check && v.id != R.id.fav_check) v.isEnabled = true
        }
    }

    /**
     * 点赞
     */
    private fun switchPraise(info: Info, checkBox: CheckBox) {

        // Clicking has already toggled isChecked, so that state is read as the user's new choice.
        checkBox.isEnabled = false

        viewModel.launch {
            val isPraise = checkBox.isChecked
            // Example: praiseCnt 3 and a check gives change 1, so the count becomes 4 and the text
            // shows "4". Unchecking at 0 clamps the count to 0, and a later rollback adds 1 and
            // gives 1.
            val change = if (isPraise) 1 else -1
            info.isPraise = isPraise
            info.praiseCnt =  info.praiseCnt + change
            if (info.praiseCnt < 0) info.praiseCnt = 0
            checkBox.text = if (info.praiseCnt == 0) "赞" else info.praiseCnt.toString()

            try {
                // The request runs on the IO dispatcher under the key "Praise". Any exception it
                // raises leaves withContext and reaches the outer catch.
                withContext(Dispatchers.IO) {
                    viewModel.launchAndCancelPrevious("Praise") {
                        InfoApi.setInfoPraise(info.infoID, isPraise)
                    }
                }
                // If the holder was rebound to another Info while the request ran, this box now
                // belongs to that Info. The method returns without touching it, and bindValue has
                // already re-enabled it.
                val check = (checkBox.tag as Info).infoID == info.infoID
                if (!check) return@launch
                checkBox.isEnabled = true
            } catch (ex: Throwable) {
                // Failures of the request itself are ignored; only the rollback is reported
                val debuggable = AMCore.isDebuggable()
                try {
                    // The same rebinding check guards the rollback, so a failed request never
                    // changes another Info's row.
                    val check = (checkBox.tag as Info).infoID == info.infoID
                    if (!check) return@launch
                    //Cancel
                    checkBox.isChecked = !isPraise
                    // Reverses the optimistic step by subtracting the same change, so a failed
                    // check at 4 returns to 3.
                    info.isPraise = !isPraise
                    info.praiseCnt = info.praiseCnt - change
                    if (info.praiseCnt < 0) info.praiseCnt = 0
                    checkBox.text = if (info.praiseCnt == 0) "赞" else info.praiseCnt.toString()
                    checkBox.isEnabled = true
                } catch (e: Throwable) {
                    if (debuggable) {
                        e.printStackTrace()
                    }
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                }
            }
        }
    }

    /**
     * 收藏
     */
    private fun switchFav(info: Info, checkBox: CheckBox) {

        checkBox.isEnabled = false

        viewModel.launch {
            // Unlike praise, favourite has no counter. Only the flag and the "已收藏"/"收藏" label
            // change.
            val isFav = checkBox.isChecked
            info.isFav = isFav
            checkBox.text = if (info.isFav) "已收藏" else "收藏"

            try {
                withContext(Dispatchers.IO) {
                    viewModel.launchAndCancelPrevious("Favor") {
                        InfoApi.setInfoFav(info.infoID, isFav)
                    }
                }
                val check = (checkBox.tag as Info).infoID == info.infoID
                if (!check) return@launch
                checkBox.isEnabled = true
            } catch (ex: Throwable) {
                // Failures of the request itself are ignored; only the rollback is reported
                val debuggable = AMCore.isDebuggable()
                try {
                    // Rollback happens only while the box still shows the Info that the request
                    // was for.
                    val check = (checkBox.tag as Info).infoID == info.infoID
                    if (!check) return@launch
                    //Cancel
                    checkBox.isChecked = !isFav
                    // This reads the box's reverted state, which equals !isFav.
                    info.isFav = checkBox.isChecked
                    checkBox.text = if (info.isFav) "已收藏" else "收藏"
                    checkBox.isEnabled = true
                } catch (e: Throwable) {
                    if (debuggable) {
                        e.printStackTrace()
                    }
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                }
            }
        }
    }

}
