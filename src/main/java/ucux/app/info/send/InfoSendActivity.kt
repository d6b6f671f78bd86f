/*
 * Lets the user compose an Info record and send it either as a notice or as homework, on top of
 * InfoSendBaseActivity. beforeInitView reads the record and the GID mode from the intent.
 * initSceneView inflates the receiver and settings stubs, plus the subject stub for homework, then
 * initViewValues copies the record's fields into those views. Chosen receivers live in the
 * SelectManager instance shared with the contact picker, and picker results return through
 * onActivityResult by request code. On send, the input is validated, prepareInfo writes view state
 * back into mInfoBean, and InfoBiz.sendInfo sends it. Opening the settings or alert-level section
 * folds the other collapsible sections.
 */
package ucux.app.info.send

import andme.core.AMCore

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker

import java.util.Calendar

import self.lucio.component.sweetdialog.InputAlertDialog
import self.lucio.component.switchbutton.SwitchButton
import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.app.R
import ucux.app.biz.ContactsBiz
import ucux.app.biz.DraftBoxBiz
import ucux.app.biz.InfoBiz
import ucux.app.biz.MemberBiz
import ucux.app.biz.SDBiz
import ucux.app.contact.SelectManager
import ucux.app.entity.ContactScene
import ucux.app.entity.ContactSceneActionType
import ucux.app.entity.ContactSceneDataType
import ucux.app.utils.IntentUtil
import ucux.app.utils.PBIntentUtl
import ucux.arch.exception.UxException
import ucux.biz.GroupsBeanBiz
import ucux.entity.relation.contact.GroupPermission
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.Info
import ucux.enums.SDType
import ucux.frame.bean.ImageItem
import ucux.frame.biz.AppSdUISupport
import ucux.frame.db.DaoMaster
import ucux.frame.util.AppUtil
import ucux.impl.IContactBook
import ucux.lib.convert.toJson
import ucux.lib.convert.toObjectList
import ucux.lib.util.DateFormater
import ucux.mdl.common.ui.RequestSubjectActivity

/**
 * 发通知界面(发作业)
 */

class InfoSendActivity : InfoSendBaseActivity(){
    /**
     * Summary line of the send settings, rebuilt by setConfigLabelValue whenever a switch changes.
     */
    internal lateinit var configTextView: TextView
    internal lateinit var allowCmmtCheck: SwitchButton
    internal lateinit var needSignCheck: SwitchButton
    internal lateinit var checkSendSms: SwitchButton
    private lateinit var needRectifyCheck: SwitchButton
    /**
     * Scheduled send time, set to "now" when the settings view is inflated and changed only by the
     * date and time pickers; prepareInfo treats it as a timer only if it is later than the moment
     * of sending.
     */
    private lateinit var timerCalendar: Calendar
    /**
     * Starts true and becomes false in setUiValueWhenGidExact when the group's AppSD is a
     * ScienceGroup; it controls the SMS row's visibility, the SMS part of the summary and the
     * sendSms flag written on send.
     */
    private var enableSmsLayout = true

    protected lateinit var kemuText: TextView
    internal lateinit var configArrow: ImageView
    private lateinit var rvContainer: LinearLayout
    internal lateinit var sendSmsLayout: View

    lateinit var receiveLayout: RelativeLayout
    private lateinit var receiveLabel: TextView
    private lateinit var receiveAddBtn: ImageButton
    /**
     * Created on the first setReceiveValues call; while it is null, the receiver area counts as
     * folded.
     */
    internal var receiveManger: ReceiveMemberManger? = null
    protected lateinit var receiveContent: FlowLayout
    lateinit var configView: View
    internal lateinit var allowCmtLayout: View
    internal lateinit var needSignLayout: View
    internal lateinit var timeConfigLayout: View
    internal lateinit var configTimeTv: TextView
    internal lateinit var configDateTv: TextView
    internal lateinit var needRectifyLayout: View
    lateinit var kemuView: View
    internal lateinit var grpSendName: View
    internal lateinit var tvSendName: TextView

    lateinit var alertLevelRoot: View
    private lateinit var alertLevelText: TextView
    private lateinit var alertRadioGroup: RadioGroup

    /**
     * Replaced in beforeInitView by the intent value, and switched to SEND_BY_GID_EXACT once a
     * group is chosen through the picker or auto-selection.
     */
    internal var mGidType: Int = 0
    /**
     * The record being edited: read from the intent, shown by initViewValues and written back by
     * prepareInfo before sending or saving a draft.
     */
    internal lateinit var mInfoBean:Info

    /**
     * Shared by all four switches so the summary line follows any toggle.
     */
    private val configCheckChangeListener = object:CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            setConfigLabelValue();
        }
    }

    /**
     * Built once, on first access, from the GID mInfoBean holds at that moment; the only access is
     * in onReceiveClickImpl after the GID is exact. If the group is not in the local database,
     * only the selection flags are set, with no scene type or PGID.
     */
    private val mSelectContactScene: ContactScene by lazy {
        ContactScene().apply {
            setActionType(ContactSceneActionType.Return)
            setClearSelected(false)
            setCloneSelected(true)
            setMultiSelection(true)
            // A company, school or social group uses its own GID as the parent; any other group
            // uses its PGID, and the scene type then depends on whether homework is being sent.
            DaoMaster.groupDao.queryByGid(mInfoBean.getGID())?.let { grp ->
                when {
                    GroupsBeanBiz.isCompanyOrSchool(grp) -> {
                        setSceneType(ContactSceneDataType.SendInfoInnerOrgan)
                        setPGID(mInfoBean.getGID())
                    }
                    GroupsBeanBiz.isSocialGroups(grp) -> {
                        setSceneType(ContactSceneDataType.SendInfoInnerGroup)
                        setPGID(mInfoBean.getGID())
                    }
                    else -> {
                        setPGID(grp.getPGID())
                        if (isHomeworkScene) {
                            setSceneType(ContactSceneDataType.SendHomeWorkInnerOrganSubGroup)
                        } else {
                            setSceneType(ContactSceneDataType.SendInfoInnerOrganSubGroup)
                        }
                    }
                }
            }
        }
    }


    /**
     * SelectManager is shared, so clearing it here drops the receivers picked on this screen;
     * errors are printed in debug builds and passed to the handler, so super.onDestroy still runs.
     */
    override fun onDestroy() {
        val debuggable = AMCore.isDebuggable()
        try {
            SelectManager.getInstance().clearAll()
        } catch (e: Throwable) {
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

        super.onDestroy()
    }

    override fun beforeInitView() {
        // A missing extra or one that is not an Info throws UxException, which stops the screen
        // from setting up.
        mInfoBean = intent.getParcelableExtra<Parcelable>("extra_data") as? Info
                ?: throw UxException("发送对象不确定。")
        // Only SEND_BY_GID_EXACT means the GID is fixed. The default SEND_BY_GID_UNKNOWN makes
        // receiver selection pick a group first.
        mGidType = intent.getIntExtra("EXTRA_EXTRA", SEND_BY_GID_UNKNOWN)

    }

    /**
     * The stubs must be inflated before initViewValues, which writes into the switches, the
     * receiver views and, for homework, kemuText; the title is set only for the notice and
     * homework scenes.
     */
    override fun initSceneView() {
        voiceBtn.visibility = View.GONE
        inflateRelationView()
        inflateConfigView()
        if (mSendScene == SEND_TYPE_INFO){
            appTitle.text = "发通知"
        } else if (isHomeworkScene){
            appTitle.text = "发作业"
            inflateSubjectLayout()
        }
        initViewValues()
    }

    private val isHomeworkScene: Boolean
        get() = mSendScene == SEND_TYPE_HOMEWORK

    /**
     * A ViewStub leaves the hierarchy once inflated, so a second pass would fail at the cast; the
     * isInitialized check makes repeat calls no-ops.
     */
    private fun inflateRelationView() {
        if (this::receiveLayout.isInitialized) return

        val viewStub = findViewById(R.id.relation_viewstub) as android.view.ViewStub
        viewStub.inflate()
        receiveLayout = findViewById(R.id.receive_layout) as RelativeLayout
        receiveLabel = findViewById(R.id.receive_label) as TextView
        receiveAddBtn = findViewById(R.id.receive_add) as ImageButton
        receiveAddBtn.setOnClickListener(this)

        rvContainer = findViewById(R.id.f_lot_receive_container) as LinearLayout
        rvContainer.setOnClickListener(this)

        receiveContent = findViewById(R.id.receive_content) as FlowLayout

        grpSendName = findViewById(R.id.grp_send_name)
        grpSendName.setOnClickListener(this)
        grpSendName.visibility = View.VISIBLE
        tvSendName = findViewById(R.id.tv_send_name_value) as TextView
    }

    /**
     * Same one-time guard as the receiver stub; this method is also where timerCalendar is first
     * set.
     */
    private fun inflateConfigView() {
        if (this::configView.isInitialized) return

        val viewStub = findViewById(R.id.config_viewstub) as android.view.ViewStub
        viewStub.inflate()
        configTextView = findViewById(R.id.tv_config_text) as TextView
        allowCmmtCheck = findViewById(R.id.allow_cmmt_check) as SwitchButton
        allowCmmtCheck.setOnCheckedChangeListener(configCheckChangeListener)
        needSignCheck = findViewById(R.id.need_sign_check) as SwitchButton
        needSignCheck.setOnCheckedChangeListener(configCheckChangeListener)
        needRectifyCheck = findViewById(R.id.need_rectify_check) as SwitchButton
        needRectifyCheck.setOnCheckedChangeListener(configCheckChangeListener)
        checkSendSms = findViewById(R.id.check_send_sms) as SwitchButton
        checkSendSms.setOnCheckedChangeListener(configCheckChangeListener)
        configView = findViewById(R.id.config_layout)
        findViewById<View>(R.id.config_head_layout).apply {
            setOnClickListener(this@InfoSendActivity)
        }
        configArrow = findViewById(R.id.config_arrow) as ImageView
        timeConfigLayout = findViewById(R.id.time_config_layout)
        timerCalendar = Calendar.getInstance()
        configTimeTv = findViewById(R.id.config_time_text) as TextView
        // Both labels start at the current time, for example "14:30" and "06-02"; the pickers
        // later overwrite them.
        configTimeTv.setText(DateFormater.toString(timerCalendar.time, "HH:mm"))
        configTimeTv.setOnClickListener(this)
        configDateTv = findViewById(R.id.config_date_text) as TextView
        configDateTv.setText(DateFormater.toString(timerCalendar.time, "MM-dd"))
        configDateTv.setOnClickListener(this)
        allowCmtLayout = findViewById(R.id.allow_cmmt_layout)
        needSignLayout = findViewById(R.id.need_sign_layout)
        needRectifyLayout = findViewById(R.id.need_rectify_layout)
        sendSmsLayout = findViewById(R.id.rlot_send_sms)

        // This must come after all four switches are assigned, because setConfigLabelValue reads
        // each of them.
        setConfigLabelValue()
    }

    /**
     * Example: comments allowed, no sign-off, homework with rectify off, SMS enabled and checked
     * gives "允许评论; 不需要签收; 不在线批改; 发送短信". The first part is always appended, so the isNotEmpty
     * checks always add the separator.
     */
    private fun setConfigLabelValue() {
        val sb = StringBuilder()
        if (allowCmmtCheck.isChecked) sb.append("允许评论") else sb.append("不允许评论")
        if (sb.isNotEmpty()) sb.append("; ");
        if (needSignCheck.isChecked) sb.append("需要签收") else sb.append("不需要签收")

        //非作业，不显示需要在线批改选项
        if (isHomeworkScene) {
            if (sb.isNotEmpty()) sb.append("; ");
            if (needRectifyCheck.isChecked) sb.append("在线批改") else sb.append("不在线批改")
        }

        // The SMS part is shown only while SMS is allowed; setSMSLayoutVisibility rebuilds the
        // line when it hides the row.
        if (enableSmsLayout) {
            sb.append("; ")
            if (checkSendSms.isChecked) sb.append("发送短信") else sb.append("不发送短信")
        }

        configTextView.text = sb.toString()
    }

    /**
     * Inflated only in the homework scene, so kemuView and kemuText exist only there.
     */
    protected fun inflateSubjectLayout() {
        if (this::kemuView.isInitialized) return;

        val viewStub = findViewById(R.id.kemu_viewstub) as android.view.ViewStub
        viewStub.inflate()
        kemuView = findViewById(R.id.kemu_layout)
        kemuText = findViewById(R.id.kemu_text) as TextView
        kemuView.setOnClickListener(this)
    }

    private val isAlertLevelViewInflate: Boolean
        get() = this::alertLevelRoot.isInitialized

    /**
     * Inflated only from setAlertLevelValue for group managers. The radio labels are set in code,
     * and the listener mirrors the checked button into alertLevelText, with important as 1, urgent
     * as 2 and anything else as normal.
     */
    private fun inflateAlertLevelLayout() {
        if (isAlertLevelViewInflate) return

        val viewStub = findViewById(R.id.alert_level_viewstub) as android.view.ViewStub
        viewStub.inflate()
        alertLevelRoot = findViewById(R.id.alert_level_layout)
        findViewById<View>(R.id.alt_layout).setOnClickListener(this)
        alertLevelText = findViewById(R.id.alt_text) as TextView
        alertRadioGroup = findViewById(R.id.alt_rg) as RadioGroup
        alertRadioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            val debuggable = AMCore.isDebuggable()
            try {
                if (checkedId == R.id.al_important_rb) {
                    setAlertLevelTextValue(1)
                } else if (checkedId == R.id.al_urgent_rb) {
                    setAlertLevelTextValue(2)
                } else {
                    setAlertLevelTextValue(0)
                }
            } catch (e: Throwable) {
                if (debuggable) {
                    e.printStackTrace()
                }
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }
        }
        var rb = findViewById(R.id.al_normal_rb) as RadioButton
        rb.text = "普通"
        rb = findViewById(R.id.al_important_rb) as RadioButton;
        rb.text = "重要"
        rb = findViewById(R.id.al_urgent_rb) as RadioButton;
        rb.text = "紧急"
    }

    /**
     * Restores the content and, if the record carries receivers, turns them into GroupPermission
     * objects and then contact books. The first argument is true when the group is not a company
     * or school. The books go into SelectManager so onSendClick sees them. Nothing happens if the
     * group is not stored locally, and a failure here is reported without stopping the rest of the
     * setup.
     */
    private fun initViewValues() {
        reverseInfoContent(mInfoBean.getInfoContent())
        mInfoBean.getRvs()?.let {
            if (it.isNotEmpty()) {
                val debuggable = AMCore.isDebuggable()
                try {
                    DaoMaster.groupDao.queryByGid(mInfoBean.getGID())?.let { grp ->
                        val rvs = mInfoBean.getRvs().toObjectList(GroupPermission::class.java)
                        val books = InfoBiz.getContactBooksFromRvList(!GroupsBeanBiz.isCompanyOrSchool(grp), rvs)

                        books?.let {
                            SelectManager.getInstance().books = it
                            setReceiveValues(it)
                        }
                    }
                } catch (e: Throwable) {
                    if (debuggable) {
                        e.printStackTrace()
                    }
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                }
            }
        }

        // kemuText exists only in the homework scene, so the guard must match
        // inflateSubjectLayout.
        if (isHomeworkScene) {
            kemuText.setText(mInfoBean.getSubjectName())
        }
        allowCmmtCheck.isChecked = mInfoBean.getAllowComm()
        needSignCheck.isChecked = mInfoBean.getSign()
        checkSendSms.isChecked = mInfoBean.getSendSms()
        needRectifyCheck.isChecked = mInfoBean.NeedRectify

        // With an exact GID, the sender name, alert level and SMS rule apply now; otherwise they
        // apply after a group is picked.
        if (mGidType == SEND_BY_GID_EXACT) {
            setUiValueWhenGidExact()
        }

    }

    /**
     * The SMS row stays available when no AppSD is stored for the GID; it is hidden only for a
     * ScienceGroup.
     */
    private fun setUiValueWhenGidExact() {
        if (mGidType != SEND_BY_GID_EXACT) return;

        setSendNameValue()
        setAlertLevelValue()
        val appSd = DaoMaster.appSdDao.queryAppSdByGid(mInfoBean.getGID())
        enableSmsLayout = appSd == null || appSd.getSDType() != SDType.ScienceGroup.value
        if (!enableSmsLayout) {
            setSMSLayoutVisibility(View.GONE)
        }
    }

    /**
     * The default is filled in only when the label is empty or null, so a signature the user
     * already edited survives a later group change.
     */
    private fun setSendNameValue() {
        if (tvSendName.text?.toString()?.isNullOrEmpty() ?: true) {
            tvSendName.setText(MemberBiz.getDefaultSendName(mInfoBean.getGID()))
        }
    }

    /**
     * The dialog is prefilled with the current signature. An empty entry shows a toast and keeps
     * the dialog open; a non-empty one updates the label and closes it.
     */
    private fun resetSendNameAlert() {
        InputAlertDialog(this).setContentText("请输入您的署名").setTitleText("更改署名")
                .setConfirmText("确定").setConfirmClickListener { alertDialog ->
                    val newName = alertDialog?.editText
                    if (TextUtils.isEmpty(newName)) {
                        AppUtil.showToast(mActivity, "发送署名不能为空.")
                    } else {
                        tvSendName.text = newName
                        alertDialog.dismiss()
                    }
                }.setCancelText("取消").apply {
            setEditContentText(tvSendName.text.toString())
        }.show()
    }

    /**
     * Only group managers get the alert-level selector. Levels 1 and 2 check important and urgent,
     * and any other value checks normal, which also updates the label through the radio listener.
     * For non-managers, an already inflated selector is hidden.
     */
    private fun setAlertLevelValue() {
        if (ContactsBiz.isGroupManager(mInfoBean.getGID())) {
            if (!isAlertLevelViewInflate) {
                inflateAlertLevelLayout()
            }
            if (alertLevelRoot.visibility != View.VISIBLE) {
                alertLevelRoot.visibility = View.VISIBLE
            }
            if (mInfoBean.getLevel() == 1) {
                alertRadioGroup.check(R.id.al_important_rb)
            } else if (mInfoBean.getLevel() == 2) {
                alertRadioGroup.check(R.id.al_urgent_rb)
            } else {
                alertRadioGroup.check(R.id.al_normal_rb)
            }
        } else {
            if (isAlertLevelViewInflate) {
                if (alertLevelRoot.visibility != View.GONE) {
                    alertLevelRoot.visibility = View.GONE
                }
            }
        }
    }

    private fun setAlertLevelTextValue(alertLevel: Int) {
        if (alertLevel == 1) {
            alertLevelText.text = "重要"
        } else if (alertLevel == 2) {
            alertLevelText.text = "紧急"
        } else {
            alertLevelText.text = "普通"
        }
    }

    /**
     * super.onClick runs first so the base class handles its own views; ids not listed below are
     * ignored, and any exception goes to the UI handler.
     */
    override fun onClick(v: View?) {
        try {
            super.onClick(v);

            when (v?.getId()) {
                R.id.receive_add -> {
                    onReceiveClickImpl();
                }

                // Tapping the receiver area folds it if it is expanded; otherwise it starts
                // receiver selection.
                R.id.f_lot_receive_container -> {
                    if (isReceiveLayoutExpand()) {
                        foldReceiveLayout()
                    } else {
                        onReceiveClickImpl()
                    }
                }
                R.id.kemu_layout -> {
                    startActivityForResult(RequestSubjectActivity.newIntent(this), _REQUEST_CODE_SUBJECT)
                }

                R.id.config_head_layout -> {
                    onSendConfigHeaderClickImpl();
                }

                R.id.alt_layout -> {
                    onAlertLevelHeaderClickImpl();
                }

                R.id.config_time_text -> {
                    onTimeConfigSet();
                }

                R.id.config_date_text -> {
                    onDateConfigSet();
                }

                R.id.grp_send_name -> {
                    resetSendNameAlert();
                }
            }

        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e);
        }
    }

    /**
     * Passing false skips the delay-window check, so a draft never gets timer fields set here.
     */
    override fun saveDraftBox() {
        prepareInfo(inputContent, false);
        DraftBoxBiz.save(mInfoBean, false, 2);
    }

    /**
     * Checks run in order: receivers, content length, subject for homework, then the delay window
     * in prepareInfo. A thrown UxException reaches the UI handler, and the selection is cleared
     * only after sendInfo returns.
     */
    override fun onSendClick() {
        try {
            if (!SelectManager.getInstance().hasData()) {
                throw UxException("您忘了选择接收人喔！");
            }

            var content = sendEdit.text?.toString() ?: "";
            content = content.trim();

            AppSdUISupport.checkInfoContentLength(content)

            if (isHomeworkScene) {
                val subjectName = kemuText.text?.toString()?.trim() ?: "";
                if (subjectName.length == 0) throw UxException("您忘了选择科目喔！");
                mInfoBean.setSubjectName(subjectName)
            }

            // False means the timer alert was shown; the screen stays open so the time can be
            // fixed.
            if (!prepareInfo(content, true)) return

            InfoBiz.sendInfo(this, mInfoBean)
            SelectManager.getInstance().clearAll()
            finish()

        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    /**
     * The timer applies only when the chosen time is later than now, and it must be more than 30
     * minutes (1,800,000 ms) and less than 30 days (2,592,000,000 ms) ahead. The 30-day product is
     * written as Long because it exceeds Int range. At 10:00, a choice of 10:20 is rejected and
     * one for tomorrow is accepted. A calendar left untouched since inflation is already in the
     * past, so the send is immediate.
     */
    private fun prepareInfo(content:String, checkDelayTime:Boolean): Boolean {
        var defTime = Calendar.getInstance()
        //延时发送限制在30分钟之后、30天以内
        if(checkDelayTime && timerCalendar.after(defTime)){
            if(timerCalendar.timeInMillis <= (defTime.timeInMillis+ 30*60*1000)
                    || timerCalendar.timeInMillis >= (defTime.timeInMillis + 30L * 24 * 3600 * 1000)){
                ucux.app.utils.AppUtil.showAlertMsg(mActivity, "定时信息只支持发送30分钟之后，30天以内的设置，请检查您设置的时间。")
                return false
            }
            mInfoBean.setTimerDate(timerCalendar.getTime())
            mInfoBean.setTimer(true)
        }

        val instruction = genInfoContent(content);
        // The forward reference is copied only while forwarded content is still shown in
        // forwordLayout.
        if (forwordContent != null && forwordLayout.childCount > 0) {
            mInfoBean.setBGuid(forwordContent!!.BGuid)
        }
        // The content is stored both as JSON text and as the object itself.
        mInfoBean.setCont(instruction.toJson())
        mInfoBean.setInfoContent(instruction)
        val contactBooks = SelectManager.getInstance().getBooks();
        if (!contactBooks.isNullOrEmpty()) {
            // Example: receivers named A, B and C give the description "A,B,C".
            mInfoBean.setGroupPermissionModels(InfoBiz.getRvsListFromContacts(contactBooks))
            var tmpDesc = contactBooks[0].getMainName()
            for ((index, book) in contactBooks.withIndex()) {
                if (index == 0) continue
                tmpDesc = "$tmpDesc,${book.getMainName()}"
            }

            mInfoBean.setDesc(tmpDesc)
        }

        mInfoBean.setAllowComm(allowCmmtCheck.isChecked)
        mInfoBean.setSign(needSignCheck.isChecked)
        mInfoBean.NeedRectify = needRectifyCheck.isChecked
        // When SMS is disallowed, false is forced even if the hidden switch is checked.
        if (enableSmsLayout) {
            mInfoBean.setSendSms(checkSendSms.isChecked)
        } else {
            mInfoBean.setSendSms(false)
        }
        // The level is written only when the selector was inflated and is visible; otherwise
        // mInfoBean keeps the level it arrived with.
        if (this::alertLevelRoot.isInitialized) {
            if (alertLevelRoot.visibility == View.VISIBLE) {
                if (alertRadioGroup.getCheckedRadioButtonId() == R.id.al_important_rb) {
                    mInfoBean.setLevel(1)
                } else if (alertRadioGroup.checkedRadioButtonId == R.id.al_urgent_rb) {
                    mInfoBean.setLevel(2)
                } else {
                    mInfoBean.setLevel(0)
                }
            }
        }

        // The signature is taken from whatever the label holds.
        mInfoBean.setAuthor(tvSendName.text.toString())
        return true
    }

    /**
     * The current images are passed so the picker opens with them already selected.
     */
    override fun onAlbumsClick() {
        PBIntentUtl.runSelectMultImg(this, _REQUEST_CODE_ALBUMS, maxImgCnt, adapter.getImageDatas() as ArrayList<ImageItem>)
    }

    /**
     * Used when the GID is not exact. For homework with no GID, if every sendable app is of Info
     * type, the group is auto-picked. Groups not stored locally are skipped, and any group whose
     * PGID is not above 0 cancels auto-pick. Example: groups 11 and 12, both under parent 5, give
     * one parent, so GID 11 is used and contact selection opens. If 12 were under 6, the two
     * parents send the user to the picker. An empty list, non-Info apps and any other scene go to
     * the picker.
     */
    private fun prepareSendHomeWorkGid() {
        if (mInfoBean.getGID() == 0L && isHomeworkScene) {
            // 仅当所有可发送应用都是通知类型且同属一个上级群时，直接选定群
            val mGidCanSend = mutableListOf<Long>()
            var canSendGid = 0L
            SDBiz.getAppSdListCanSend(mSendScene)?.let {
                if (!it.any { sd -> sd.getSDType() != SDType.Info.value }) {
                    for (grpBean in it) {
                        val grp = DaoMaster.groupDao.queryByGid(grpBean.getBID()) ?: continue
                        if(grp.getPGID()>0){
                            if(canSendGid<=0) canSendGid = grp.getGID()
                            if(!mGidCanSend.contains(grp.getPGID())) mGidCanSend.add(grp.getPGID())
                        } else {
                            canSendGid = 0L
                            break
                        }
                    }
                    if(mGidCanSend.count()==1 && canSendGid > 0L){
                        mInfoBean.setGID(canSendGid)
                        this.mGidType = SEND_BY_GID_EXACT
                        setUiValueWhenGidExact()

                        this.onReceiveClickImpl()
                        return
                    }
                }
            }
            IntentUtil.runGetCanSendAppSdActivity(mActivity, mSendScene, _REQUEST_CODE_GID)
        } else {
            IntentUtil.runGetCanSendAppSdActivity(mActivity, mSendScene, _REQUEST_CODE_GID)
        }
    }

    /**
     * Results other than RESULT_OK are ignored for every request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            _REQUEST_CODE_ALBUMS -> {
                try {
                    // The adapter's image list is replaced by the picker's returned list.
                    val imgs = data?.getParcelableArrayListExtra<Parcelable>("extra_data") as? MutableList<ImageItem>
                    this.adapter.changeDatas(imgs)
                    this.adapter.notifyDataSetChanged()
                } catch (e:Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(this, e);
                }
            }
            _REQUEST_CODE_SUBJECT -> {
                try {
                    val subjectName = RequestSubjectActivity.resolveData(data)
                    kemuText.text = subjectName
                } catch (e:Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(this, e);
                }
            }
            // The contact picker stores its selection in SelectManager, so the list is read from
            // there and not from the intent.
            _REQUEST_CODE_CONTACT -> {
                try {
                    setReceiveValues(SelectManager.getInstance().getBooks())
                } catch (e: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(this, e)
                }
            }
            // The chosen AppSD's BID becomes the GID. The mode then becomes exact, the
            // group-dependent UI is applied, and contact selection opens at once.
            _REQUEST_CODE_GID -> {
                try {
                    (data?.getSerializableExtra("extra_data") as? AppSD)?.let { appSd ->
                        mInfoBean.setGID(appSd.getBID())
                        mGidType = SEND_BY_GID_EXACT
                        setUiValueWhenGidExact()
                        this.onReceiveClickImpl()
                    }
                } catch (e: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(this, e)
                }
            }
            else -> {}
        }
    }


    /**
     * While receivers are expanded, a touch above or below receiveContent's window position folds
     * them and is consumed. Only the vertical span is tested: with the view at y=200 and 150 tall,
     * a touch at y=400 folds it.
     */
    override fun onEditTextOutRectTouch(ev: MotionEvent): Boolean {
        val superResult = super.onEditTextOutRectTouch(ev)

        //收缩接收拉显示
        if(!isReceiveLayoutExpand()) return superResult

        if (receiveManger != null) {
            var location = intArrayOf(0, 0)
            receiveContent.getLocationInWindow(location)
            val x = location[0]
            val y = location[1]
            val vHeight = y+receiveContent.height
            val vWidth = x+receiveContent.width

            if(ev.y < y || ev.y>vHeight){
                foldReceiveLayout()
                return true
            }
        }

        return superResult
    }


    /**
     * Editing the content folds every other section to make room.
     */
    override fun onEditTextTaped() {
        super.onEditTextTaped()
        //收缩其它信息
        foldLayoutForContentEdit()
    }

    override fun onBottomMenuClickHook() {
        super.onBottomMenuClickHook()
        //收缩其它信息
        foldLayoutForContentEdit()
    }
    /**
     * Folds the alert level, the send settings and the receivers; each fold is a no-op if that
     * section is already folded.
     */
    private fun foldLayoutForContentEdit(){
        foldAlertLevelLayout()
        foldSendConfig()
        foldReceiveLayout()
    }

    /**
     * The rectify row is shown only for homework, and the SMS row only while SMS is allowed; both
     * helpers enforce this.
     */
    private fun expandSendConfig() {
        timeConfigLayout.visibility = View.VISIBLE
        allowCmtLayout.visibility = View.VISIBLE
        needSignLayout.visibility = View.VISIBLE
        setSMSLayoutVisibility(View.VISIBLE)

        setNeedRectifyLayoutVisibility(View.VISIBLE)
    }

    private fun foldSendConfig() {
        if (isSendConfigLayoutExpand()) {
            timeConfigLayout.visibility = View.GONE
            allowCmtLayout.visibility = View.GONE
            needSignLayout.visibility = View.GONE
            setSMSLayoutVisibility(View.GONE)

            //非作业，不显示需要在线批改选项
            setNeedRectifyLayoutVisibility(View.GONE)
        }
    }

    /**
     * While SMS is disallowed, any request hides the row and refreshes the summary line; otherwise
     * the requested visibility is applied.
     */
    private fun setSMSLayoutVisibility(isVisible: Int) {
        if (! enableSmsLayout) {
            if (sendSmsLayout.visibility == View.VISIBLE) {
                sendSmsLayout.visibility = View.GONE
                setConfigLabelValue()
            }
            return
        }
        sendSmsLayout.visibility = isVisible
    }

    /**
     * Outside homework, the rectify row is forced hidden and the summary line is refreshed.
     */
    private fun setNeedRectifyLayoutVisibility(isVisible: Int) {
        if (isHomeworkScene) {
            needRectifyLayout.visibility = isVisible
        } else {
            if (needRectifyLayout.visibility == View.VISIBLE) {
                needRectifyLayout.visibility = View.GONE
                setConfigLabelValue()
            }
        }
    }

    /**
     * The time row stands for the whole settings block: it counts as expanded unless that row is
     * GONE.
     */
    private fun isSendConfigLayoutExpand(): Boolean {
        return timeConfigLayout.visibility != View.GONE
    }

    private fun onSendConfigHeaderClickImpl() {
        if (isSendConfigLayoutExpand()) {
            foldSendConfig()
        } else {
            expandSendConfig()
            foldReceiveLayout()
            foldAlertLevelLayout()
        }
    }

    /**
     * With an exact GID, contact selection opens straight away; otherwise a group has to be found
     * or picked first.
     */
    private fun onReceiveClickImpl() {
        if (this.mGidType == SEND_BY_GID_EXACT) {
            PBIntentUtl.runSelectContact(mActivity, mSelectContactScene, _REQUEST_CODE_CONTACT)
        } else {
            prepareSendHomeWorkGid()
        }
    }

    /**
     * The first call creates the manager, with or without an initial list; later calls swap its
     * data.
     */
    private fun setReceiveValues(receives: MutableList<IContactBook>?) {
        if (receiveManger == null) {
            if (receives == null) {
                receiveManger = ReceiveMemberManger(this, receiveContent)
            } else {
                receiveManger = ReceiveMemberManger(this, receiveContent, receives)
            }
        } else {
            receiveManger?.changeDatas(receives)
        }
    }

    private fun isReceiveLayoutExpand(): Boolean {
        return receiveManger?.isExpand ?: false
    }

    private fun foldReceiveLayout() {
        if (isReceiveLayoutExpand()) {
            receiveManger?.showOneLine()
        }
    }

    /**
     * Expanded means the radio group is not GONE; before inflation it is always false.
     */
    private val isAlertLevelLayoutExpand: Boolean
        get() {
            if (isAlertLevelViewInflate) {
                if (alertRadioGroup.visibility != View.GONE) return true
            }

            return false
        }

    /**
     * Folding hides only the radio group; the header with the current level stays visible.
     */
    private fun foldAlertLevelLayout() {
        if (isAlertLevelLayoutExpand) {
            alertRadioGroup.visibility = View.GONE
        }
    }

    private fun expandAlertLevelLayout() {
        if (isAlertLevelViewInflate) {
            if (alertRadioGroup.visibility != View.VISIBLE) {
                alertRadioGroup.visibility = View.VISIBLE
            }
        }
    }

    private fun onAlertLevelHeaderClickImpl() {
        if (isAlertLevelLayoutExpand) {
            foldAlertLevelLayout()
        } else {
            expandAlertLevelLayout()
            foldReceiveLayout()
            foldSendConfig()
        }

    }

    /**
     * The picker starts at timerCalendar's time in 24-hour mode and changes only the hour and
     * minute. For example, 9 and 5 show as "09:05".
     */
    private fun onTimeConfigSet() {
        TimePickerDialog(this, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
                timerCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                timerCalendar.set(Calendar.MINUTE, minute)
                configTimeTv.text = String.format("%02d:%02d", hourOfDay, minute)
            }
        }, timerCalendar.get(Calendar.HOUR_OF_DAY), timerCalendar.get(Calendar.MINUTE), true)
                .show()
    }

    /**
     * Calendar months are zero-based, so monthOfYear is stored as is but shown plus one; 2 and 7
     * show as "03-07".
     */
    private fun onDateConfigSet() {
        DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                timerCalendar.set(Calendar.YEAR, year)
                timerCalendar.set(Calendar.MONTH, monthOfYear)
                timerCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                configDateTv.text = String.format("%02d-%02d", (monthOfYear + 1), dayOfMonth)
            }
        }, timerCalendar.get(Calendar.YEAR), timerCalendar.get(Calendar.MONTH), timerCalendar.get(Calendar.DAY_OF_MONTH))
                .show()
    }

    /**
     * onActivityResult dispatches on these codes, so each must stay distinct from the others.
     */
    companion object {
        private val _REQUEST_CODE_ALBUMS = 0x11
        private val _REQUEST_CODE_CONTACT = 0x14
        private val _REQUEST_CODE_GID = 0x15
        private val _REQUEST_CODE_SUBJECT = 0x13

    }
}
