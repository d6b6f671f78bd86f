/*
 * Shows the user's message notification settings as switches and saves the edited copy. Settings
 * are loaded from the database, or default to a new object when none is stored, and are applied to
 * the switches; a clone is then kept as the pre-edit snapshot. While editing, an event bus
 * subscription can replace the edited object, and the push-time row hands the current object to
 * another screen. On save, the switch states are copied into the edited object, which is passed
 * with the snapshot to the view model.
 */
package ucux.app.activitys.user

import andme.core.AMCore

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView

import org.simple.eventbus.Subscriber

import self.lucio.component.switchbutton.SwitchButton

import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.user.UserSettingBiz
import ucux.arch.BaseActivity
import ucux.core.eventcenter.EventCenter
import ucux.entity.relation.user.UserMsgSetting

/**
 * Only the push switch reacts live, by showing or hiding the voice and vibrate rows; the other
 * switches are read only when saving.
 */
class MsgSettingActivity : BaseActivity<MsgSettingVM>(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private lateinit var headRightTxt: TextView
    private lateinit var contentContainer: RelativeLayout
    private lateinit var pushAllowCheck: SwitchButton
    private lateinit var voiceAllowCheck: SwitchButton
    private lateinit var vibrateAllowCheck: SwitchButton
    private lateinit var shareLocationCheck: SwitchButton
    private lateinit var checkTvStrangerMsg: SwitchButton


    private lateinit var voiceRLot: RelativeLayout
    private lateinit var vibrateRLot: RelativeLayout
    private lateinit var msgSetting: UserMsgSetting
    private lateinit var cacheSetting: UserMsgSetting

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_msg_setting)
            applyThemeColorStatusBar()
            // Registered before the views exist, so an event arriving during setup only swaps the
            // settings object and never touches views.
            EventCenter.registerEventBus(this)
            findViews()
            initViews()
        } catch (tr: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, tr)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun onDestroy() {
        val isDbg = AMCore.isDebuggable()
        try {
            // An unregister failure is printed only in debug builds but is always reported, and
            // super.onDestroy still runs.
            AppUtil.unregistEventBus(this)
        } catch (tr: Throwable) {
            if (isDbg) {
                tr.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(tr)
        }
        super.onDestroy()
    }

    private fun findViews() {
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)
        contentContainer = findViewById(R.id.contentContainer)
        (findViewById<View>(ucux.bl.R.id.navTitle) as TextView).text = "消息设置"
        headRightTxt = findViewById(R.id.navMore)
        headRightTxt.setOnClickListener(this)
        // Hidden until values are loaded; showContentView makes it visible again.
        headRightTxt.visibility = View.GONE
        findViewById<View>(R.id.pushTimeRLot).setOnClickListener(this)

        voiceRLot = findViewById(R.id.voiceRLot)
        vibrateRLot = findViewById(R.id.vibrateRLot)
        pushAllowCheck = findViewById(R.id.pushAllowCheck)
        pushAllowCheck.setOnCheckedChangeListener(this)
        voiceAllowCheck = findViewById(R.id.voiceAllowCheck)
        vibrateAllowCheck = findViewById(R.id.vibrateAllowCheck)
        shareLocationCheck = findViewById(R.id.shareLocationCheck)
        checkTvStrangerMsg = findViewById(R.id.check_rv_stranger_msg)
    }

    private fun initViews() {
        headRightTxt.text = "保存"
        // A missing stored setting falls back to a default object, so msgSetting is always
        // initialized before the switches are set.
        msgSetting = UserSettingBiz.getUserMsgSettingDB() ?: UserMsgSetting()
        setUiValue()
    }

    private fun setUiValue() {
        val isPushAllow = msgSetting.isIsAllowNotifi
        // The listener is already attached, but setting the same value does not fire it, so
        // setPushState is called explicitly below.
        pushAllowCheck.isChecked = isPushAllow
        setPushState(isPushAllow)
        voiceAllowCheck.isChecked = msgSetting.isIsAllowVoice
        vibrateAllowCheck.isChecked = msgSetting.isIsAllowVibra
        shareLocationCheck.isChecked = msgSetting.isShareLocation
        checkTvStrangerMsg.isChecked = msgSetting.isRvStrangerMsg
        showContentView()
        // Taken after the switches are filled, so the snapshot holds the loaded values; later
        // swaps of msgSetting do not update it.
        cacheSetting = msgSetting.clone() as UserMsgSetting
    }

    private fun showContentView() {
        contentContainer.startAnimation(AnimationUtils.loadAnimation(this@MsgSettingActivity, android.R.anim.fade_in))
        contentContainer.visibility = View.VISIBLE
        headRightTxt.visibility = View.VISIBLE
    }

    /**
     * Replaces the object being edited; a later save writes into this new instance, while
     * cacheSetting keeps the original snapshot.
     */
    @Subscriber(tag = "MSG_SETTING_CHANGED")
    private fun onSettingChange(msgSetting: UserMsgSetting) {
        this.msgSetting = msgSetting
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        try {
            setPushState(isChecked)
        } catch (tr: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this@MsgSettingActivity, tr)
        }
    }

    private fun setPushState(isAllow: Boolean) {
        if (isAllow) {
            voiceRLot.visibility = View.VISIBLE
            vibrateRLot.visibility = View.VISIBLE
        } else {
            voiceRLot.visibility = View.GONE
            vibrateRLot.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        try {
            when (v.id) {
                ucux.bl.R.id.navBack -> finish()
                R.id.navMore -> onSaveClick()
                // Passes the current msgSetting, so the target screen sees any replacement
                // received from the event bus.
                R.id.pushTimeRLot -> IntentUtil.runMsgPushTimeActy(this, msgSetting)
            }
        } catch (tr: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, tr)
        }
    }

    private fun onSaveClick() {
        // Only switch-backed fields are overwritten; other fields keep whatever the current
        // msgSetting already holds.
        msgSetting.isIsAllowNotifi = pushAllowCheck.isChecked
        msgSetting.isIsAllowVibra = vibrateAllowCheck.isChecked
        msgSetting.isIsAllowVoice = voiceAllowCheck.isChecked
        msgSetting.isShareLocation = shareLocationCheck.isChecked

        msgSetting.isRvStrangerMsg = checkTvStrangerMsg.isChecked
        viewModel.saveUserMsgSettingAndFinish(msgSetting, cacheSetting)
    }
}
