/*
 * Edits one course section's name, its charge flag and, for live sections, the start date and
 * time, then returns the section to the caller. Type 1, set by the first newIntent, starts a new
 * section from the current time. Type 2 loads the passed section, its date and its charge choice.
 * mCalendar is shared by both pickers, the two labels and the save step, and saving returns the
 * section with its list position as RESULT_OK extras.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Date;

import pritaria.util.DatesKm;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.bean.temp.CourseSectionSave;
import ucux.live.biz.CourseBiz;

/**
 * <p>描述: 创建课程章节
 */
public class CreateSectionActivity extends BaseActivityWithSkin {

    /**
     * Lets the anonymous listeners refer to the activity.
     */
    Activity mActivity = this;
    CourseSectionSave mSection;
    int mActivityType;
    Calendar mCalendar;
    boolean isChargeCourse;
    /**
     * Stays -1 when the extra is absent, as in create mode, and is returned unchanged with the
     * saved section.
     */
    int sectionPosition = -1;

    @BindView(R.id.nav_title)
    TextView navTitle;

    @BindView(R.id.nav_more)
    TextView navMore;

    @BindView(R.id.rg_type)
    RadioGroup rgType;

    @BindView(R.id.grp_date)
    RelativeLayout grpDate;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.grp_charge_root)
    RelativeLayout grpChargeRoot;

    @BindView(R.id.et_name)
    EditText etName;

    /**
     * Create mode: type 1 with no section or position.
     */
    public static Intent newIntent(Context context, boolean isChargeCourse, String lessonName) {
        Intent intent = new Intent(context, CreateSectionActivity.class);
        intent.putExtra("extra_type", 1);
        intent.putExtra("extra_boolean", isChargeCourse);
        intent.putExtra("extra_title", lessonName);
        return intent;
    }

    /**
     * Edit mode: type 2, carrying the section and its list position.
     */
    public static Intent newIntent(Context context, String lessonName, boolean isChargeCourse, CourseSectionSave courseSectionSave, int position) {
        Intent intent = new Intent(context, CreateSectionActivity.class);
        intent.putExtra("extra_type", 2);
        intent.putExtra("extra_title", lessonName);
        intent.putExtra("extra_boolean", isChargeCourse);
        intent.putExtra("extra_data", courseSectionSave);
        intent.putExtra("extra_integer", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Failures while loading the layout or binding views go to onActivityLoadError instead of
        // being thrown.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_create_section);
            applyThemeColorStatusBar();

            ButterKnife.bind(this);
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {

        sectionPosition = getIntent().getIntExtra("extra_integer", -1);

        String lessonName = getIntent().getStringExtra("extra_title");
        navTitle.setText(lessonName);

        mActivityType = getIntent().getIntExtra("extra_type", 1);

        mCalendar = Calendar.getInstance();

        // The charge row is shown when the extra is absent, because the default is true.
        isChargeCourse = getIntent().getBooleanExtra("extra_boolean", true);

        grpChargeRoot.setVisibility(isChargeCourse ? View.VISIBLE : View.GONE);

        // Create mode shows the current date and time. Edit mode takes the time from the section's
        // Date and shows the date row only when CourseBiz treats the section's ST as live.
        if (1 == mActivityType) {

            setDateText();
            setTimeText();

        } else {

            mSection = (CourseSectionSave) getIntent().getSerializableExtra("extra_data");

            mCalendar.setTime(mSection.Date);

            etName.setText(mSection.Title);

            // Places the cursor after the existing title.
            etName.setSelection(mSection.Title.length());

            if (CourseBiz.isLiveCourse(mSection.ST)) {
                setDateText();
                setTimeText();
            } else {
                // With the row hidden, saving skips the future-time check and leaves the section's
                // Date untouched.
                grpDate.setVisibility(View.GONE);
            }

            if (mSection.IsCharge) {
                rgType.check(R.id.rb_charge);
            } else {
                rgType.check(R.id.rb_free);
            }
        }

        navMore.setText("保存");
    }

    private void setDateText() {
        tvDate.setText(DatesKm.format(mCalendar.getTime(), "yyyy-MM-dd"));
    }

    private void setTimeText() {
        tvTime.setText(DatesKm.format(mCalendar.getTime(), "HH:mm"));
    }

    @OnClick(R.id.nav_more)
    void onSaveClick(View v) {
        try {

            String lessonName = etName.getText().toString();
            if (TextUtils.isEmpty(lessonName)) {
                AppUtil.showToast(mActivity, "请输入名称.");
                return;
            }

            // A visible date row requires a time later than now; for example, a time one minute in
            // the past is refused with a toast.
            if (grpDate.getVisibility() == View.VISIBLE) {
                if (mCalendar.getTime().before(new Date())) {
                    AppUtil.showToast(mActivity, "直播时间必须大于当前时间.");
                    return;
                }
            }

            boolean isCharge = rgType.getCheckedRadioButtonId() == R.id.rb_charge;

            CourseSectionSave newSection;

            // Create mode builds a new section with ST 1; edit mode writes into the section object
            // read from the intent.
            if (mActivityType == 1) {
                newSection = new CourseSectionSave();
                newSection.ST = 1;
            } else {
                newSection = mSection;
            }

            newSection.Title = lessonName;
            newSection.IsCharge = isCharge;

            if (grpDate.getVisibility() == View.VISIBLE) {
                newSection.Date = mCalendar.getTime();
            }

            Intent intent = new Intent();
            intent.putExtra("extra_data", newSection);
            intent.putExtra("extra_integer", sectionPosition);
            setResult(Activity.RESULT_OK, intent);

            finish();

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    @OnClick(R.id.tv_date)
    void onDateClick(View v) {
        try {
            // Only year, month and day change, so the hour and minute picked earlier are kept. The
            // picker's month is zero-based, the same as Calendar.MONTH.
            new DatePickerDialog(CreateSectionActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    mCalendar.set(Calendar.YEAR, year);
                    mCalendar.set(Calendar.MONTH, monthOfYear);
                    mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    setDateText();
                }
            }, mCalendar.get(Calendar.YEAR)
                    , mCalendar.get(Calendar.MONTH)
                    , mCalendar.get(Calendar.DAY_OF_MONTH))
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    @OnClick(R.id.tv_time)
    void onTimeClick(View v) {
        try {
            // The picker uses 24-hour format and changes only the hour and minute, leaving the
            // date as it is.
            new TimePickerDialog(CreateSectionActivity.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mCalendar.set(Calendar.MINUTE, minute);
                    setTimeText();
                }
            }, mCalendar.get(Calendar.HOUR_OF_DAY)
                    , mCalendar.get(Calendar.MINUTE)
                    , true).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View v) {
        // Finishes without setResult, so the caller gets the default cancelled result and keeps
        // its sections as they were.
        mActivity.finish();
    }

}
