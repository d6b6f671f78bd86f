/*
 * Bottom-sheet dialog with two wheels, grade and class, each filled from the value lists returned
 * by `SnsBiz.queryValueList`. Every selection on a wheel is reported at once to the
 * `OnSelectListener` with the model at that position. Initial models set before showing are
 * matched to list positions by id, and the wheels are moved there 280 ms later via
 * `AppUtil.postDelay`. `WheelTextAdapter` renders each model's name as a centered `TextView` and
 * reuses recycled views.
 */
package ucux.app.contact.addmanager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lee.wheel.widget.TosAdapterView;
import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.WheelView;

import halo.common.android.Util_dimenKt;

import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.core.api.biz.SnsBiz;
import ucux.entity.common.ValueListApiModel;
import ucux.enums.ValueListType;

/**
 * 年级班级选择
 *
 */
public class GradeAndClassDialog extends Dialog {

    private Context context;
    WheelView gradeWheel,classWheel;
    WheelTextAdapter gradeAdapter,classAdapter;
    OnSelectListener listener;

    /**
     * 根据年级和班级来选择
     */
    public interface OnSelectListener{
        void onGradeSelected(ValueListApiModel gradeModel);
        void onClassSelected(ValueListApiModel classModel);
    }

    public GradeAndClassDialog(Context context,OnSelectListener listener) {
        this(context, R.style.TransparentDialog,listener);
    }
    public GradeAndClassDialog(Context context, int theme,OnSelectListener listener) {
        super(context, theme);
        this.context = context;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ux_home_dialog);
        getWindow().setWindowAnimations(R.style.PushDownAnim);
        getWindow().setGravity(Gravity.BOTTOM);

        setContentView(R.layout.dialog_grade_and_class);

        initViews();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Both indexes default to 0, so a wheel starts on its first item when no initial model was set
     * or no id matched.
     */
    int gradeIndex,classIndex;
    ValueListApiModel gradeModel,classModel;
    /**
     * Takes effect only if called before the dialog is first shown, because `initViews` reads
     * these models from `onCreate`.
     */
    public void setInitialGrade(ValueListApiModel gradeModel){
        this.gradeModel=gradeModel;
    }
    public void setInitialClass(ValueListApiModel classModel){
        this.classModel=classModel;
    }

    private void initViews(){
        // Each wheel is half the screen width and 150 dp tall. The same layout params object is
        // shared by both wheels.
        int width=(int)(context.getResources().getDisplayMetrics().widthPixels*0.5);
        int height= Util_dimenKt.dip(context,150);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);

        //-----Grade----
        gradeWheel = (WheelView) findViewById(R.id.wheel_grade);
        gradeWheel.setLayoutParams(lp);
        gradeWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> tosAdapterView, View view, int i, long l) {
                // The adapter position maps straight to the list index, so the model passed on is
                // the one the wheel stopped on.
                ValueListApiModel gradeModel=(ValueListApiModel)gradeAdapter.getItem(i);
                if(listener!=null)
                    listener.onGradeSelected(gradeModel);
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> tosAdapterView) {
            }
        });
        gradeAdapter = new WheelTextAdapter(context, gradeWheel);
        // The item height is given in dp and converted to pixels inside `setItemSize`.
        gradeAdapter.setItemSize(width, 30);
        List<ValueListApiModel> listGrade= SnsBiz.queryValueList(ValueListType.Grade);
        gradeAdapter.setData(listGrade);
        gradeWheel.setAdapter(gradeAdapter);

        //----Class-----
        classWheel = (WheelView) findViewById(R.id.wheel_calss);
        classWheel.setLayoutParams(lp);
        classWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> tosAdapterView, View view, int i, long l) {
                ValueListApiModel classModel=(ValueListApiModel)classAdapter.getItem(i);
                if(listener!=null)
                    listener.onClassSelected(classModel);
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> tosAdapterView) {
            }
        });
        classAdapter = new WheelTextAdapter(context, classWheel);
        classAdapter.setItemSize(width, 30);
        List<ValueListApiModel> listClass= SnsBiz.queryValueList(ValueListType.ClassNO);
        classAdapter.setData(listClass);
        classWheel.setAdapter(classAdapter);

        //---初始化设定---
        if(this.gradeModel!=null){
            for(int i=0;i<listGrade.size();i++){
                // Ids are compared as long values, so matching depends on the id and not on the
                // model object. The first match wins.
                if(listGrade.get(i).getId().longValue()==this.gradeModel.getId().longValue()){
                    gradeIndex=i;
                    break;
                }
            }
        }
        if(this.classModel!=null){
            for(int i=0;i<listClass.size();i++){
                if(listClass.get(i).getId().longValue()==this.classModel.getId().longValue()){
                    classIndex=i;
                    break;
                }
            }
        }

        // The stored indexes are applied after a 280 ms delay through `AppUtil.postDelay` rather
        // than straight after `setAdapter`.
        AppUtil.postDelay(new Runnable() {
            @Override
            public void run() {
                gradeWheel.setSelection(gradeIndex);
                classWheel.setSelection(classIndex);
            }
        },280);

    }


    protected class WheelTextAdapter extends BaseAdapter {
        List<ValueListApiModel> mData = null;
        /**
         * Defaults are full width and a 50 dp height; the constructor converts the height to
         * pixels, and `setItemSize` replaces both.
         */
        int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int mHeight = 50;
        Context mContext = null;
        int focusColor = Color.BLACK;
        WheelView wheel;

        public WheelTextAdapter(Context context, WheelView wheel) {
            super();
            mContext = context;
            mHeight = Util_dimenKt.dip(context, mHeight);
            this.wheel = wheel;
            focusColor = mContext.getResources().getColor(R.color.blue_light);
        }

        public void setData(List<ValueListApiModel> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        public void setItemSize(int width, int height) {
            this.mWidth = width;
            this.mHeight = Util_dimenKt.dip(context, height);
        }

        public int getCount() {
            // With no data set the wheel shows zero items; `getItem` and `getView` assume
            // `setData` was given a list.
            return mData == null ? 0 : mData.size();
        }

        public Object getItem(int position) {
            return mData.get(position);
        }

        public long getItemId(int position) {
            // Every item reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView t;
            // A new `TextView` is created and styled only when there is no recycled view. Recycled
            // views keep their size and style and only get new text.
            if (convertView == null) {
                t = new TextView(mContext);
                convertView = t;
                convertView.setLayoutParams(new TosGallery.LayoutParams(
                        mWidth, mHeight));
                t.setGravity(Gravity.CENTER);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                t.setTextColor(Color.BLACK);
                Log.d("GradeAndClassDialog", "新建" );
            } else {
                t = (TextView) convertView;
                Log.d("GradeAndClassDialog", "重用" );
            }
            t.setText(mData.get(position).getName());
            return convertView;
        }

    }
}
