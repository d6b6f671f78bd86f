/*
 * Static helpers that build colours, drawables and skin attributes from skin resources through
 * SkinUtil, so that selected, pressed and gradient looks follow the active skin. The selection and
 * pressed builders share one pattern: three state entries, the last an empty state used as a
 * fallback. The gradient builders read their start and end colours from skin colour resources.
 */
package ucux.frame.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;
import easy.skin.attr.TabLayoutSelectedTextColorAttr;
import easy.skin.impl.ISkinDelegate;

import java.util.Collections;

import ucux.frame.FrameApp;
import ucux.frame.R;
import ucux.frame.manager.skinattr.UserTopBackgroundAttr;
import ucux.lib.util.SkinUtil;

/**
 * Help on Skin Res
 */
public class SkinRes {

    public static int getThemeTextColor() {
        // Uses the application instance from FrameApp as the context.
        return getThemeTextColor(FrameApp.Companion.instance());
    }

    @Deprecated
    public static int getThemeTextColor(Context context) {
        return SkinUtil.getColor(context, R.color.skin_color_primary_text);
    }

    public static ColorStateList buildSelectColorStateList(Context context, int normalColorId, int selectedColorId) {
        int normalColor = SkinUtil.getColor(context, normalColorId);
        int selectStateColor = SkinUtil.getColor(context, selectedColorId);
        int[] textColors = new int[]{normalColor,
                selectStateColor,
                normalColor};
        // ColorStateList picks the first matching spec, so these rows must stay in this order and
        // aligned with textColors: not selected gives the normal colour, selected gives the
        // selected colour, and the empty spec matches anything left.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                new int[]{}};
        return new ColorStateList(states, textColors);
    }

    public static StateListDrawable buildSelectStateListDrawable(Context context, int normalDrawableId, int selectedDrawableId) {
        int[][] states = new int[][]{new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                new int[]{}};
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDrawable = SkinUtil.getDrawable(context, normalDrawableId);
        Drawable selectedDrawable = SkinUtil.getDrawable(context, selectedDrawableId);

        // Entries are matched in the order they are added, so the not-selected and selected states
        // must come before the empty catch-all.
        stateListDrawable.addState(states[0], normalDrawable);
        stateListDrawable.addState(states[1], selectedDrawable);
        stateListDrawable.addState(states[2], normalDrawable);
        return stateListDrawable;
    }

    public static ColorStateList buildMainTabSelectColorState(Context context) {
        return buildSelectColorStateList(context, R.color.skin_home_tab_tint,R.color.skin_home_tab_tint_focus);
    }

    public static StateListDrawable buildMainTabSelectDrawableState(Context context, int normalDrawableId, int selectedDrawableId) {
        return buildSelectStateListDrawable(context, normalDrawableId, selectedDrawableId);
    }

    public static ColorStateList buildGrayToThemeForSelect(Context context) {
        // Gives exactly the main tab's selection colours.
        return buildMainTabSelectColorState(context);
    }

    public static Drawable getDrawable(Context context, int resId){
        return SkinUtil.getDrawable(context,resId);
    }

    public static Drawable buildMineBgDrawable(Context context){
        Drawable d;
        int userInfoBgStyle = SkinUtil.getInteger(context, R.integer.skin_config_uinfo_top_bg_style);
        // Style 0 draws a gradient from the start colour to the end colour, bottom-left to
        // top-right; any other style value uses the skin's top-background drawable instead.
        if (userInfoBgStyle == 0){
            int colors[] = new int[]{SkinUtil.getColor(context, R.color.skin_uinfo_top_bg_start_color)
                    ,SkinUtil.getColor(context, R.color.skin_uinfo_top_bg_end_color)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR
                    ,colors);
            d = gd;
        }else{
            d = SkinUtil.getDrawable(context, R.drawable.skin_uinfo_top_bg);
        }
        return d;
    }

    public static void applyUserTopBgSkinAttr(ISkinDelegate iSkinDelegate, View target, boolean apply){
        // Registers target with the delegate under UserTopBackgroundAttr so later skin changes
        // reach it; the skin is applied immediately only when apply is true and a SkinView came
        // back.
        SkinView skinView = iSkinDelegate.addSkinView(target, Collections.<SkinAttr>singletonList(new UserTopBackgroundAttr()) );
        if (apply && skinView != null){
            skinView.apply();
        }
    }

    private static void setUserTopBgRadio(View view){
        int sw = view.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = sw;
        // Height is half the screen width, truncated: 1080 gives 540, and 1081 also gives 540.
        layoutParams.height = (int) (((float)sw)/2);
        view.setLayoutParams(layoutParams);
    }

    public static Drawable buildChatBgDrawable(Context context){
        int colors[] = new int[]{SkinUtil.getColor(context, R.color.skin_chat_msg_bg_start_color)
                ,SkinUtil.getColor(context, R.color.skin_chat_msg_bg_end_color)};
        // Vertical gradient, start colour at the top and end colour at the bottom.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                                    ,colors);
        return gd;
    }

    public static StateListDrawable buildPressedStateListDrawable(Context context, int normalDrawableId, int pressedDrawableId) {
        // Same three-entry layout as the selection builder, keyed on the pressed state instead.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_pressed},
                new int[]{android.R.attr.state_pressed},
                new int[]{}};
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDrawable = SkinUtil.getDrawable(context, normalDrawableId);
        Drawable pressedDrawable = SkinUtil.getDrawable(context, pressedDrawableId);

        stateListDrawable.addState(states[0], normalDrawable);
        stateListDrawable.addState(states[1], pressedDrawable);
        stateListDrawable.addState(states[2], normalDrawable);
        return stateListDrawable;
    }

    public static SkinAttr buildTabLayoutSelectedTextColor(Context context, int oripinalColorResId){
        TabLayoutSelectedTextColorAttr skinAttr = new TabLayoutSelectedTextColorAttr();
        skinAttr.attrName ="tabSelectedTextColor";
        // Stores the colour resource's entry and type names rather than its id, for the skin
        // attribute named tabSelectedTextColor.
        skinAttr.resEntryName = SkinUtil.getResourceEntryName(context, oripinalColorResId);
        skinAttr.resTypeName = SkinUtil.getResourceTypeName(context, oripinalColorResId);
        return skinAttr;
    }

}
