/*
 * Backs the list of in-browser menu actions with two parallel arrays, icons and Chinese titles,
 * that share indices and must stay the same length and order. The menu type sets how many leading
 * entries are shown: "0" shows none, "2" shows all seven, and any other value shows the first four
 * (refresh, back, forward, clear cache). Each row gets an icon, a title and a rounded background
 * chosen by position and tinted by the current skin. getMenuUri turns a tapped row's title into an
 * action URI built by InnerBrowserActionHelper.genAction.
 */
package ucux.app.browser;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import easy.skin.SkinManager;

import ucux.app.R;

public class InnerBrowserMenuAdapter extends BaseAdapter {

    //动作列表
    int[] drawables = new int[] {
            R.drawable.menu_refresh,
            R.drawable.menu_back,
            R.drawable.menu_goahead,
            R.drawable.menu_clear,
            R.drawable.menu_forward,
            R.drawable.menu_copy,
            R.drawable.menu_browser
    };

    String[] menus = new String[] {
            "刷新",
            "后退",
            "前进",
            "清除缓存",
            "转发/分享",
            "复制",
            "浏览器打开"
    };

    /**
     * Number of rows shown, always a prefix of both arrays, kept in step with menuType by
     * getCountByType.
     */
    int count = 0;

    //0:没有菜单，1：一般菜单，2：全部菜单
    String menuType = "1";
    Context context;

    public InnerBrowserMenuAdapter(Context context,String menuType) {
        this.context = context;
        this.menuType = menuType;

        count = getCountByType(menuType);
    }

    /**
     * Returns early when the type is unchanged, ignoring case, so the list is not recounted or
     * redrawn. Otherwise it recounts before notifyDataSetChanged, so the list reads the new count.
     */
    public void changeMenuTyle(String menuType){
        if (this.menuType.equalsIgnoreCase(menuType)){
            return;
        }

        this.menuType = menuType;
        this.count = getCountByType(menuType);
        this.notifyDataSetChanged();
    }

    //根据菜单标题，拼接对应菜单的跳转链接地址
    public Uri getMenuUri(int position){
        // Matches on the title text, so each string below must equal its entry in menus exactly;
        // for example, position 3 gives "清除缓存" and the "clearcache" action. A title with no match
        // returns null.
        String title = (String) getItem(position);
        if ("刷新".equals(title)){
            return Uri.parse(InnerBrowserActionHelper.genAction("refresh"));
        }

        if ("后退".equals(title)){
            return Uri.parse(InnerBrowserActionHelper.genAction("back"));
        }

        if ("前进".equals(title)){
            return Uri.parse(InnerBrowserActionHelper.genAction("ahead"));
        }

        if ("清除缓存".equals(title)){
            return Uri.parse(InnerBrowserActionHelper.genAction("clearcache"));
        }

        if ("转发/分享".equals(title)){
            return Uri.parse(InnerBrowserActionHelper.genAction("forward"));
        }

        if ("复制".equals(title)){
            return Uri.parse(InnerBrowserActionHelper.genAction("copylink"));
        }

        if ("浏览器打开".equals(title)){
            return Uri.parse(InnerBrowserActionHelper.genAction("sysBrowser"));
        }

        return null;
    }


    /**
     * Writes the count field as well as returning it; for example, "1" or any unrecognised value
     * gives 4, and "2" gives 7.
     */
    private int getCountByType(String menuType){
        //0:没有菜单，1：一般菜单，2：全部菜单
        if ("0".equalsIgnoreCase(menuType)){
            count = 0;
        }
        else if ("2".equalsIgnoreCase(menuType)){
            count = drawables.length;
        }
        else {
            count = 4;
        }

        return count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return menus[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_inner_browser_menu, null);
        }

        ImageView iconImgV = (ImageView) view.findViewById(R.id.iconImgV);
        TextView nameTxt = (TextView) view.findViewById(R.id.nameTxt);

        iconImgV.setImageResource(drawables[i]);
        nameTxt.setText(menus[i]);

        //设置各项背景
        View divider_view = view.findViewById(R.id.divider_view);
        // Rows are styled by position: with count 4, row 0 gets the top-rounded background, rows 1
        // and 2 the middle one, and row 3 the bottom-rounded one with its divider hidden. Row 0 is
        // tested first, so a single-row list gets the top style and keeps its divider.
        if (i == 0){
            view.setBackgroundResource(R.drawable.slt_conner_top_dark_theme_blue);
            divider_view.setVisibility(View.VISIBLE);
        }
        else if(i == count - 1){
            view.setBackgroundResource(R.drawable.slt_conner_bottom_dark_theme_blue);
            divider_view.setVisibility(View.GONE);
        }
        else{
            view.setBackgroundResource(R.drawable.slt_deep_theme_to_theme_blue);
            divider_view.setVisibility(View.VISIBLE);
        }

        //设置背景颜色选择器
        ColorStateList colorLst = SkinManager.getInstance().getResourceManager().getColorStateList(R.color.skin_primary_dark_to_bright_pressed);
        Drawable drawable = view.getBackground();
        if(drawable != null)
        {
            // mutate() gives this view's background its own state, so tinting it does not change
            // other drawables loaded from the same resource.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(drawable, colorLst);

            // setBackground exists only from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                view.setBackground(drawable);// API 16 +
            else
                view.setBackgroundDrawable(drawable);



        }

        return view;
    }
}
