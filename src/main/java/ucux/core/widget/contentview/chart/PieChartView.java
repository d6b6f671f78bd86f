/*
 * Draws a ring chart. setData turns each PieData value into a share of the total and a sweep
 * angle. onDraw then paints the segments as filled wedges one after another from mStartAngle, and
 * covers the middle with a white disc so that only an outer ring remains. onDraw relies on
 * onSizeChanged for the radius and the wedge rectangle, both centered on the origin that onDraw
 * moves to the view's center.
 */
package ucux.core.widget.contentview.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 圆环饼图
 */
public class PieChartView extends View {

    private List<PieData> mData;
    private float mRadius;      // 饼图的半径
    private RectF mDrawRect;    // 画饼状图的矩形
    private float mStartAngle = 0;  // 起始绘制角度
    private Paint mPaint;

    /**
     * 圆环宽度因子, 圆环宽度占总半径的百分比
     */
    float mRingWidthFactor = 0.3f;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);      // 抗锯齿
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 半径取宽高最小值的一半再乘0.95
        mRadius = (float) (Math.min(w, h) / 2 * 0.95);
        mDrawRect = new RectF(-mRadius, -mRadius, mRadius, mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float startAngle = mStartAngle;
        canvas.translate(getWidth() / 2, getHeight() / 2);  // 把中心放在画布的中心的方便画图

        for(int i=0; i<mData.size(); i++){
            PieData pie = mData.get(i);
            mPaint.setColor(pie.getColor());    // 画笔颜色
            canvas.drawArc(mDrawRect, startAngle, pie.getAngle(), true, mPaint);   // 画弧，第二个参数是初始的角度，第三个是跨域的角度并填充
            startAngle += pie.getAngle(); // 改变下一个弧开始的角度
        }

        // 画内部的圆, 变成环形图
        mPaint.setColor(Color.WHITE);    // 画笔颜色
        // With the default factor 0.3 and a radius of 95, the white disc has radius 66.5, which
        // leaves a ring 28.5 pixels wide.
        canvas.drawCircle(0, 0, mRadius * (1 - mRingWidthFactor), mPaint);
    }

    /**
     * Takes effect on the next draw.
     */
    public void setRingWidthFactor(float factor) {
        mRingWidthFactor = factor;
    }

    //设置起始角度(当前起始位置在最右边)
    public void setStartAngle(int mStartAngle) {
        this.mStartAngle = mStartAngle;
        invalidate();//刷新
    }
    // 设置显示数据
    public void setData(List<PieData> data) {
        this.mData = data;
        initDate(mData);
        invalidate();//刷新
    }

    /**
     * Values 1 and 3 sum to 4, giving shares 0.25 and 0.75 and angles of 90 and 270 degrees. When
     * the sum is 0 nothing is set, so the segments keep whatever angles they already carry.
     */
    private void initDate(List<PieData> mData){
        if(null == mData || mData.size() == 0)   //有数据才进行计算
            return;

        float sumValue = 0; //数据总和
        for(int i=0; i<mData.size(); i++){
            PieData pie = mData.get(i);
            sumValue += pie.getValue(); //计算数值的和
        }

        // 当所有数据都是0时不进行计算
        if (sumValue == 0)
            return;

        for(int i=0; i<mData.size(); i++){
            PieData pie = mData.get(i);
            float percentage = pie.getValue()/sumValue; //百分比
            pie.setPercentage(percentage);  //设置百分比
            float angle = percentage * 360; //对应的角度
            pie.setAngle(angle);    //设置角度
        }
    }
}
