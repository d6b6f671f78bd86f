/*
 * Lets the user choose whether message pushes run all day or only within a start and end time, and
 * publishes the edited setting when saved. onCreate binds the views, loads the UserMsgSetting from
 * the launching intent and snapshots the loaded hours, minutes and all-day flag. The two time rows
 * open 24-hour pickers that update both the fields and the setting object. Saving compares the
 * current state with the snapshot and notifies through UserEvent only when something differs. A
 * handler pairs each delayed message with a counter so only the latest one clears it.
 */
package ucux.app.activitys;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.arch.exception.UxException;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.mdl.personal.content.UserEvent;

import static ucux.bl.R.id.navBack;
import static ucux.bl.R.id.navTitle;

/**
 * 个人消息推送时间段设置页面
 * 
 */
public class MsgSettingPushiTimeActivity extends BaseActivityWithSkin implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    RelativeLayout      startRlot;
    RelativeLayout      endRlot;
    SwitchButton        allDayCheck;
    TextView            startTxt;
    LinearLayout        container;
    TextView            endTxt;
    TextView            appTitle;
    TextView            headRightTxt;
    /**
     * Setting passed in by the caller; initViews fails with a UxException when it is missing, and
     * the time pickers and save write into it.
     */
    UserMsgSetting      setting      = null;
    /**
     * Current start and end hour and minute, kept in step with the text views; the cache fields
     * below hold the values as loaded, for change detection on save.
     */
    private int         startH;
    private int         startM;
    private int         endH;
    private int         endM;
    private boolean     cacheIsCheck;
    private int         cacheStartH;
    private int         cacheStartM;
    private int         cacheEndH;
    private int         cacheEndM;
    private static final String TAG = "MsgSettingPushiTimeActivity";

    TranslateAnimation transIn;
    TranslateAnimation transOut;

    /**
     * Delayed messages from receiveMessage arrive here and are checked against tag by doSomething.
     */
    private Handler      mHandler  = new Handler() {
                                       @Override
                                       public void handleMessage(Message msg) {
                                           doSomething(msg);
                                       }
                                   };

    /**
     * Counter of the latest delayed message; zero means none is pending.
     */
    private int          tag       = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while loading, including a missing setting, is reported through
        // screenLoadError instead of propagating.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_push_time_setting);
            applyThemeColorStatusBar();
            findViews();
            initViews();
            // Runs after initViews so the snapshot holds the parsed or fallback times, not the
            // zero defaults.
            saveCache();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, "MsgSettingPushiTimeActivity->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(navBack).setOnClickListener(this);
        startRlot = (RelativeLayout) findViewById(R.id.startRlot);
        startRlot.setOnClickListener(this);
        endRlot = (RelativeLayout) findViewById(R.id.endRlot);
        endRlot.setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.container);
        allDayCheck = (SwitchButton) findViewById(R.id.allDayCheck);
        allDayCheck.setOnCheckedChangeListener(this);
        appTitle = (TextView) findViewById(navTitle);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);
        startTxt = (TextView) findViewById(R.id.startTxt);
        endTxt = (TextView) findViewById(R.id.endTxt);
    }

    private void initViews() throws UxException {

        appTitle.setText("推送时间段");
        headRightTxt.setText("保存");

        UserMsgSetting setting = getIntent().getParcelableExtra("extra_data");
        this.setting = setting;
        if (this.setting == null) {
            throw new UxException("获取数据失败");
        }
        boolean bIsDay = setting.isIsAllDay();
        this.allDayCheck.setChecked(bIsDay);
        try {
            String fromTxt = this.setting.getRvMsgTimeFrom();
            this.startTxt.setText(fromTxt);
            // Expects "HH:mm"; a null value, a missing colon or a non-numeric part throws and
            // falls back to 08:00. For example "7:30" gives 7 and 30, while "0730" splits into one
            // part and fails on times[1].
            String[] times = fromTxt.split(":");
            this.startH = Integer.parseInt(times[0]);
            this.startM = Integer.parseInt(times[1]);
        } catch (Exception e) {
            this.startH = 8;
            this.startM = 0;
            this.startTxt.setText("08:00");
        }
        try {
            String toTxt = this.setting.getRvMsgTimeTo();
            // Same parsing as the start time, with 23:59 as the fallback.
            endTxt.setText(this.setting.getRvMsgTimeTo());
            String[] times = toTxt.split(":");
            this.endH = Integer.parseInt(times[0]);
            this.endM = Integer.parseInt(times[1]);
        } catch (Exception e) {
            this.endH = 23;
            this.endM = 59;
            this.endTxt.setText("23:59");
        }
    }

    private void saveCache() {
        this.cacheStartH = this.startH;
        this.cacheStartM = this.startM;
        this.cacheEndH = this.endH;
        this.cacheEndM = this.endM;
        // The flag is taken from the setting, which initViews also used to set the switch, so both
        // start equal.
        this.cacheIsCheck = this.setting.isIsAllDay();
    }

    @Override
    public void onClick(View v) {
        try {
            int viewId = v.getId();
            if (viewId == navBack) {
                finish();
            } else if (viewId == R.id.startRlot) {
                onStartTimeClick();
            } else if (viewId == R.id.endRlot) {
                onEndTimeClick();
            } else if (viewId == R.id.navMore) {
                onSaveClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onSaveClick() {
        // Only a difference in any of the five values triggers the notification; saving unchanged
        // values just closes the screen. The start and end text are written back as shown, so
        // fallback text such as 08:00 is stored if it was kept after a failed parse.
        if (cacheStartH != startH || cacheStartM != startM || cacheEndH != endH || cacheEndM != endM || cacheIsCheck != allDayCheck.isChecked()) {
            this.setting.setIsAllDay(allDayCheck.isChecked());
            this.setting.setRvMsgTimeFrom(startTxt.getText().toString());
            this.setting.setRvMsgTimeTo(endTxt.getText().toString());
            UserEvent.notifyMessageSettingChanged(this.setting);
        }
        finish();
    }

    public void doSomething(Message msg) {
        // 检查消息
        if (msg.arg1 != tag) {
            return;
        }
        this.tag = 0;
    }

    public void receiveMessage(Message msg) {
        // 重新设置延时处理数据
        msg = Message.obtain(null, 1, ++tag, 0);
        mHandler.sendMessageDelayed(msg, 500);
    }

    private void onStartTimeClick() {
        // 设置初始化开始时间
        // 设置时间回调
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                try {
                    MsgSettingPushiTimeActivity.this.startH = hourOfDay;
                    MsgSettingPushiTimeActivity.this.startM = minute;
                    String fromTime = String.format("%02d:%02d", MsgSettingPushiTimeActivity.this.startH, MsgSettingPushiTimeActivity.this.startM);
                    MsgSettingPushiTimeActivity.this.setting.setRvMsgTimeFrom(fromTime);
                    MsgSettingPushiTimeActivity.this.startTxt.setText(fromTime);
                } catch (Exception e) {
                    AppUtil.showExceptionMsg(MsgSettingPushiTimeActivity.this, e);
                }
            }
        }, this.startH, this.startM, true).show();
    }

    private void onEndTimeClick() {
        // 设置初始化结束时间
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                try {
                    MsgSettingPushiTimeActivity.this.endH = hourOfDay;
                    MsgSettingPushiTimeActivity.this.endM = minute;
                    String toTime = String.format("%02d:%02d", MsgSettingPushiTimeActivity.this.endH, MsgSettingPushiTimeActivity.this.endM);
                    MsgSettingPushiTimeActivity.this.setting.setRvMsgTimeTo(toTime);
                    MsgSettingPushiTimeActivity.this.endTxt.setText(toTime);
                } catch (Exception e) {
                    AppUtil.showExceptionMsg(MsgSettingPushiTimeActivity.this, e);
                }
            }
        }, this.endH, this.endM, true).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The time rows in the container are hidden while all-day is on and shown again when it is
        // off; the stored times are left as they are either way.
        container.clearAnimation();
        int height = container.getHeight();
        if (isChecked) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }
}
