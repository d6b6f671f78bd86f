/*
 * Static helpers for contact list screens. One set pushes a member list into a ContactAdapter and
 * copies its section letters into an IndexBarView. Another builds a horizontal RadioGroup of
 * member-type tabs: a left-styled tab for the first type, middle tabs for indices 1 to size−2, and
 * a right-styled tab for the last. Each tab carries its MemberType as tag and its hashCode as view
 * id, and is registered with the skin delegate so its text color and background follow skin
 * changes. The "WithNumber" variant appends member counts, sends uncached types to a click
 * listener and picks the checked tab from mTypeID.
 */
package ucux.app.contact;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import easy.skin.attr.SkinAttr;
import easy.skin.attr.SkinAttrSupport;
import easy.skin.impl.ISkinDelegate;
import easy.skin.util.SkinUtil;

import halo.common.android.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.biz.MemberBiz;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.MemberType;
import ucux.impl.IContactBook;

public class FragmentBiz {
    /**
     * Order matters: the index bar reads the section letters the adapter builds from the new data,
     * so the adapter is refreshed first.
     */
    public static void refreshDatas(Context context, ContactAdapter adapter, IndexBarView indexBarView, List<? extends IContactBook> list) {
        FragmentBiz.refreshAdapterData(context, adapter, list);
        FragmentBiz.refreshIndexBar(adapter, indexBarView);
    }

    public static void refreshAdapterData(Context context, ContactAdapter adapter, List<? extends IContactBook> list) {
        // A null list and an empty list both clear the adapter, so stale rows never remain.
        if (list != null && list.size() != 0) {
            adapter.setDatas(list);
        } else
            adapter.clear();
    }

    public static void refreshIndexBar(ContactAdapter adapter, IndexBarView indexBarView) {
        String[] letter = adapter.getmSectionLetters();
        // With no letters the index bar keeps its previous data rather than being cleared.
        if (letter == null)
            return;
        ArrayList<String> indexes = new ArrayList<>(letter.length);
        for (int i = 0; i < letter.length; i++) {
            indexes.add(String.valueOf(letter[i]));
        }
        indexBarView.setData(indexes);
    }

    public static RadioGroup createGroupTabGroup(Context context) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        // AbsListView params suit adding the group to a list view. The 15dp horizontal and 8dp
        // vertical padding are converted to pixels for the screen density.
        group.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        int pH = Util_dimenKt.dip(context, 15.0F);
        int pV = Util_dimenKt.dip(context, 8.0F);
        group.setPadding(pH, pV, pH, pV);
        group.setBackgroundResource(android.R.color.white);
        return group;
    }

    /**
     * memberTypes must be non-empty, because get(0) throws otherwise. The listener is attached
     * before setChecked(true), so it fires once for the first tab while the tabs are built. With
     * four types, index 0 is left, 1 and 2 are middle, and 3 is right. A null skinDelegate skips
     * skin registration.
     */
    public static void createGroupTabItems(Context context, RadioGroup group, List<MemberType> memberTypes, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, ISkinDelegate skinDelegate) {
        RadioButton rbtItem = createGroupTabItem(context, memberTypes.get(0));
        rbtItem.setOnCheckedChangeListener(onCheckedChangeListener);
        rbtItem.setChecked(true);
        if (skinDelegate != null) {
            addTabToSkinSupport(context, skinDelegate, rbtItem, R.drawable.skin_zz_tab_left_white_to_theme_checked_slt);
        }
        group.addView(rbtItem);

        // Runs size−2 times: with four types it runs for 1 and 2; with one or two types it does
        // not run.
        for (int index = 1; index <= memberTypes.size() - 2; index++) {
            rbtItem = createGroupTabItem(context, memberTypes.get(index));
            rbtItem.setOnCheckedChangeListener(onCheckedChangeListener);
            group.addView(rbtItem);
            if (skinDelegate != null) {
                addTabToSkinSupport(context, skinDelegate, rbtItem, R.drawable.skin_zz_tab_middle_white_to_theme_checked_slt);
            }
        }

        rbtItem = createGroupTabItem(context, memberTypes.get(memberTypes.size() - 1));
        rbtItem.setOnCheckedChangeListener(onCheckedChangeListener);
        group.addView(rbtItem);
        if (skinDelegate != null) {
            addTabToSkinSupport(context, skinDelegate, rbtItem, R.drawable.skin_zz_tab_right_white_to_theme_checked_slt);
        }
    }

    /**
     * Unlike the other builders, skinDelegate is used without a null check here, so it must be
     * non-null. When isEnableDefinedStuList is set, type 13 is titled "学生名单" instead of its own
     * name.
     */
    public static void createGroupTabItemsWithNumber(Context context, Groups group, RadioGroup radioGroup, List<MemberType> memberTypes, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, long mTypeID, boolean isEnableDefinedStuList, ISkinDelegate skinDelegate, View.OnClickListener onClickListener) {
        boolean isChecked = false;
        MemberType memberType = memberTypes.get(0);
        String title = memberType.getName();
        if (isEnableDefinedStuList && memberType.getMTypeID() == 13L) {
            title = "学生名单";
        }
        RadioButton rbtItem = createGroupTabItemWithMemberCount(context, group, memberType, title, onCheckedChangeListener, onClickListener);
        // the first tab is the fallback when no tab matches mTypeID
        RadioButton firstItem = rbtItem;
        // mTypeID 0 checks the first tab. Otherwise the tab whose type equals mTypeID is checked,
        // and the RadioGroup keeps only one checked. For example, with types [11, 12, 13] and
        // mTypeID 12, the middle tab ends up checked.
        if (memberType.getMTypeID() == mTypeID || mTypeID == 0) {
            rbtItem.setChecked(true);
            isChecked = true;
        }
        radioGroup.addView(rbtItem);
        addTabToSkinSupport(context, skinDelegate, rbtItem, R.drawable.skin_zz_tab_left_white_to_theme_checked_slt);

        for (int index = 1; index <= memberTypes.size() - 2; index++) {
            title = memberTypes.get(index).getName();
            if (isEnableDefinedStuList && memberTypes.get(index).getMTypeID() == 13L) {
                title = "学生名单";
            }
            rbtItem = createGroupTabItemWithMemberCount(context, group, memberTypes.get(index), title, onCheckedChangeListener, onClickListener);
            radioGroup.addView(rbtItem);
            addTabToSkinSupport(context, skinDelegate, rbtItem, R.drawable.skin_zz_tab_middle_white_to_theme_checked_slt);

            if (memberTypes.get(index).getMTypeID() == mTypeID) {
                rbtItem.setChecked(true);
                isChecked = true;
            }
        }
        memberType = memberTypes.get(memberTypes.size() - 1);
        title = memberType.getName();
        if (isEnableDefinedStuList && memberType.getMTypeID() == 13L) {
            title = "学生名单";
        }
        rbtItem = createGroupTabItemWithMemberCount(context, group, memberType, title, onCheckedChangeListener, onClickListener);
        radioGroup.addView(rbtItem);
        addTabToSkinSupport(context, skinDelegate, rbtItem, R.drawable.skin_zz_tab_right_white_to_theme_checked_slt);
        if (memberType.getMTypeID() == mTypeID) {
            rbtItem.setChecked(true);
            isChecked = true;
        }

        // isChecked stays false only when mTypeID is nonzero and matches no type; the first tab is
        // then the fallback.
        if (!isChecked) {
            firstItem.setChecked(true);
        }
    }
    /**
     * Builds the same left, middle and right tabs as createGroupTabItems, with the first tab
     * checked on creation and its listener firing then.
     */
    public static void createGroupTabItemsForSelect(Context context, RadioGroup group, List<MemberType> memberTypes, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, ISkinDelegate skinDelegate) {
        RadioButton rbtItem = createGroupTabItem(context, memberTypes.get(0));
        rbtItem.setOnCheckedChangeListener(onCheckedChangeListener);
        rbtItem.setChecked(true);
        group.addView(rbtItem);
        if (skinDelegate != null) {
            addTabToSkinSupport(context, skinDelegate, rbtItem, R.drawable.skin_zz_tab_left_white_to_theme_checked_slt);
        }
        for (int index = 1; index <= memberTypes.size() - 2; index++) {
            rbtItem = createGroupTabItem(context, memberTypes.get(index));
            rbtItem.setOnCheckedChangeListener(onCheckedChangeListener);
            group.addView(rbtItem);
            if (skinDelegate != null) {
                addTabToSkinSupport(context, skinDelegate, rbtItem, R.drawable.skin_zz_tab_middle_white_to_theme_checked_slt);
            }
        }

        rbtItem = createGroupTabItem(context, memberTypes.get(memberTypes.size() - 1));
        rbtItem.setOnCheckedChangeListener(onCheckedChangeListener);
        group.addView(rbtItem);
        if (skinDelegate != null) {
            addTabToSkinSupport(context, skinDelegate, rbtItem, R.drawable.skin_zz_tab_right_white_to_theme_checked_slt);
        }
    }
    /**
     * Registers text color and background by resource entry name, typed "color" and "drawable", so
     * the skin engine can look up same-named resources in the active skin and reapply them.
     */
    private static void addTabToSkinSupport(Context context, ISkinDelegate skinDelegate, View item, int background) {
        List<SkinAttr> skinAttrs = new ArrayList<>(2);
        skinAttrs.add(SkinAttrSupport.genSkinAttr("textColor", SkinUtil.getResourceEntryName(context, R.color.skin_theme_to_white_checked), "color"));
        skinAttrs.add(SkinAttrSupport.genSkinAttr("background", ucux.lib.util.SkinUtil.getResourceEntryName(context, background), "drawable"));
        skinDelegate.addSkinView(item, skinAttrs);
    }

    private static RadioButton createGroupTabItem(Context context, MemberType memberType) {
        RadioButton item = new RadioButton(context);
        // Weight 1 on each wrap_content tab splits the leftover row width equally among the tabs.
        LinearLayout.LayoutParams lpRbtItem = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpRbtItem.weight = 1;
        item.setLayoutParams(lpRbtItem);
        item.setTextColor(context.getResources().getColorStateList(R.color.skin_theme_to_white_checked));
        item.setGravity(Gravity.CENTER);
        // A transparent button drawable hides the radio circle, leaving the text and the
        // background as the tab.
        item.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
        // The RadioGroup tracks the checked child by view id; the tag lets check listeners recover
        // the MemberType.
        item.setId(memberType.hashCode());
        item.setTag(memberType);
        item.setText(memberType.getName());
        return item;
    }

    private static RadioButton createGroupTabItemWithMemberCount(final Context context, Groups group, final MemberType memberType, String title, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, final View.OnClickListener onClickListener) {
        RadioButton item = createGroupTabItem(context, memberType);

        // NoCache tabs show the plain title and get no checked listener. The touch listener
        // returns true for every event, so touching never checks the tab; only ACTION_DOWN is
        // forwarded to onClickListener.
        if (memberType.NoCache) {
            item.setText(title);
            item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            onClickListener.onClick(v);
                            break;
                    }
                    return true;
                }
            });
        } else {
            // Other tabs show the title with a count from MemberBiz for this group and type. For
            // example, title "T" with 5 members becomes "T(5)".
            item.setText(String.format("%s(" + "%d" + ")", title, MemberBiz.getMembersCount(group,memberType.getMTypeID())));
            item.setOnCheckedChangeListener(onCheckedChangeListener);
        }
        return item;
    }

}
