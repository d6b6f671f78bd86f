/*
 * Provides an emoji keyboard as two ViewPager pages of grids. The names ee_1 to ee_35 are
 * generated and split 20 and 15 across the pages, and each page ends with a delete key. Tapping an
 * emoji reads the public static SmileUtils field with that name by reflection and appends the text
 * built from its value to the EditText set through setmSelectExpression. The delete key removes a
 * whole bracketed emoji code before the cursor, or else one character. Every exception in the tap
 * handler is caught and ignored, so taps before setmSelectExpression is called do nothing.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.hxchat.ExpandGridView;
import ucux.app.hxchat.ExpressionAdapter;
import ucux.app.hxchat.ExpressionPagerAdapter;
import ucux.app.hxchat.SmileUtils;

public class SmileExpressionView extends LinearLayout {

    private ViewPager expressionViewpager;
    // 表情区域
    private List<String> reslist;
    private Context mContext;
    private EditText mEditTextContent;
    public SmileExpressionView(Context context) {
        this(context, null);
    }

    public SmileExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_smile_expression, this);
        expressionViewpager = (ViewPager) findViewById(com.ucuxin.ucuxin.R.id.vPager);
        // 35 names: page one takes indices 0 to 19 (ee_1 to ee_20) and page two takes 20 to 34
        // (ee_21 to ee_35). subList(0, 20) needs at least 20 entries.
        reslist = getExpressionRes(35);
        // 表情分页
        List<View> views = new ArrayList<View>();
        // 第一页表情
        View firstPage = getGridChildView(1);
        // 第二页表情
        View secondPage =  getGridChildView(2);
        views.add(firstPage);
        views.add(secondPage);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
    }

    /**
     * 生成第 i 页的表情网格
     */
    private View getGridChildView(int i) {
        View view = View.inflate(mContext, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            list.addAll(reslist.subList(0, 20));
        } else if (i == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        // Appended after the emoji, so the last cell of each page is the delete key: 21 cells on
        // page one, 16 on page two.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = Class.forName("ucux.app.hxchat.SmileUtils");
                        // getField finds only public fields, so the emoji name must match a field
                        // name exactly. Otherwise the exception is caught and the tap has no
                        // effect. get(null) reads the static value.
                        Field field = clz.getField(filename);
                        mEditTextContent.append(SmileUtils.getSmiledText(mContext, (String) field.get(null)));
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            // With the cursor at 0 there is nothing before it, so nothing is
                            // deleted.
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                // Finds the last "[" before the cursor. For example, with text
                                // "ab[xy]" and the cursor at 6, i is 2, and "[xy]" is removed as a
                                // whole if SmileUtils knows it as a key; otherwise only "]" is
                                // removed.
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEditTextContent.getEditableText().delete(i, selectionStart);
                                    else
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                }

            }
        });

        return view;
    }

    /***
     * 获取表情的数据
     */
    public List<String> getExpressionRes(int smileCount) {
        List<String> emojiStr = new ArrayList<>();
        // Counts from 1, so the names run from ee_1 through ee_smileCount inclusive, and a count
        // of 0 yields an empty list.
        for (int x = 1; x <= smileCount; x++) {
            emojiStr.add("ee_" + x);
        }
        return emojiStr;
    }

    /**
     * 获取编辑框，方便添加表情
     */
    public void setmSelectExpression(EditText editTextContent){
        mEditTextContent = editTextContent;
    }

}
