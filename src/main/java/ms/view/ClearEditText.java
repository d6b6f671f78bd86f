/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text. A tap released over that icon empties the field and notifies an optional
 * listener. Focus changes and text changes drive the icon's visibility. The class also supplies a
 * horizontal shake animation.
 */
package ms.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import ucux.lib.R;

/**
 * 带自带的清除内容的EditText
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;
    /**
     * Optional; called only after a tap on the icon has emptied the text.
     */
    OnEditTextClearListener mClearListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.x_clear_icon);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so without this the icon
        // would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    public void setOnEditTextClearListener(OnEditTextClearListener listener) {
        mClearListener = listener;
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 -
     * 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算作点击了图标，竖直方向上没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The slot holds the icon only while it is shown, so taps while it is hidden never
            // clear the text.
            if (getCompoundDrawables()[2] != null) {
                // Example: width 400, paddingRight 12 and totalPaddingRight 60 (padding plus icon
                // and drawable padding) accept x between 340 and 388.
                boolean touchable = event.getX() > getWidth() - getTotalPaddingRight() && (event.getX() < (getWidth() - getPaddingRight()));
                if (touchable) {
                    setText("");
                    if (mClearListener != null) {
                        mClearListener.onEditTextCleared();
                    }
                }
            }
        }
        // The event still goes to EditText, so cursor and focus handling continue after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Cached so that onTextChanged can tell whether the icon may be shown.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused never shows the icon.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // setAnimation only attaches the animation for the next run; unlike startAnimation it does
        // not begin playing at once.
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     * 
     * @param counts
     *            1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator runs sine cycles over the 1000 ms, so the offset swings between +10
        // and -10 px; counts 5 gives five shakes in one second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public interface OnEditTextClearListener {
        void onEditTextCleared();
    }

    /**
     * Returns the flag cached by onFocusChange.
     */
    public boolean hasFoucs(){
        return this.hasFocus;
    }
}
