/*
 * Adapts a list of IContactBook entries (people and groups) for a sticky-header list with a letter
 * index. setDatas, addDatas, removeData and clear each rewrite the backing list, rebuild the
 * section arrays with refreshSections and notify the view, so the section lookups follow the new
 * order. getView binds a contact row or, when the list is empty and an empty view was requested, a
 * single text row. The AdapterState decides whether a row shows a check box, and ticking the box
 * adds the contact to SelectManager or removes it.
 */
package ucux.app.contact;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import self.lucio.component.ui.sticklistview.StickyListHeadersAdapter;
import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.Groups;
import ucux.impl.IContactBook;
import ucux.impl.IContactSelect;

/**
 * The rows of a contact book (people, groups): grouped under letter headers, with an index of
 * the letters, and with a check box per row while contacts are being picked.
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    /**
     * Fixed in the constructor, where null becomes Normal. bindRow reads it for each row to choose
     * between the check box and the arrow.
     */
    public enum AdapterState {
        /** Plain rows. */
        Normal,
        /** Every row can be picked. */
        Edit,
        /** People can be picked, groups only opened. */
        EditButNoGroup
    }

    /**
     * The views of a contact row (layout adapter_contact_list).
     */
    public static class ViewHolder {
        public ImageView mHeadImg;
        public TextView mNameText;
        public TextView mRemarkText;
        public TextView mOtherText;
        public TextView mOtherText2;
        public ImageView mDevStateImg;
        public ImageView mRightArrow;
        public CheckBox mCheckBox;

        public void bindViews(View view) {
            mHeadImg = view.findViewById(R.id.head_img);
            mNameText = view.findViewById(R.id.tv_name);
            mRemarkText = view.findViewById(R.id.tv_remark);
            mOtherText = view.findViewById(R.id.tv_other);
            mOtherText2 = view.findViewById(R.id.tv_other2);
            mDevStateImg = view.findViewById(R.id.img_dev_state);
            mRightArrow = view.findViewById(R.id.img_right_arrow);
            mCheckBox = view.findViewById(R.id.cb_select);
        }
    }

    /**
     * Orders by sort field one, then sort field two, then sort field three as text. A null text
     * counts as empty, so it comes before any non-empty text when the numeric fields tie.
     */
    private static final Comparator<IContactBook> SORT = new Comparator<IContactBook>() {
        @Override
        public int compare(IContactBook a, IContactBook b) {
            int c = Integer.compare(a.getSortFieldOne(), b.getSortFieldOne());
            if (c != 0) return c;
            c = Integer.compare(a.getSortFieldTwo(), b.getSortFieldTwo());
            if (c != 0) return c;
            String s1 = a.getSortFieldThree() == null ? "" : a.getSortFieldThree();
            String s2 = b.getSortFieldThree() == null ? "" : b.getSortFieldThree();
            return s1.compareTo(s2);
        }
    };

    private final Context context;
    private final AdapterState state;
    /**
     * The backing list. getDatas hands out this same list, so changes made through it bypass
     * refreshSections and notifyDataSetChanged.
     */
    private final List<IContactBook> datas = new ArrayList<>();
    /**
     * Parallel arrays: mSectionLetters[i] is a section's letter and mSectionPositions[i] is the
     * row where that section starts. Both start empty so the index methods work before any data
     * arrives.
     */
    private String[] mSectionLetters = new String[0];
    private int[] mSectionPositions = new int[0];
    private boolean showEmptyView;
    private String emptyText;

    public ContactAdapter(Context context) {
        this(context, null, AdapterState.Normal);
    }

    public ContactAdapter(Context context, AdapterState state) {
        this(context, null, state);
    }

    public ContactAdapter(Context context, List<? extends IContactBook> datas) {
        this(context, datas, AdapterState.Normal);
    }

    public ContactAdapter(Context context, List<? extends IContactBook> datas, AdapterState state) {
        this.context = context;
        this.state = state == null ? AdapterState.Normal : state;
        if (datas != null)
            setDatas(datas);
    }

    /**
     * Replaces the rows, sorted by the contacts' sort fields.
     */
    public void setDatas(List<? extends IContactBook> list) {
        setDatas(list, false);
    }

    /**
     * @param keepOrder show the rows in the given order (e.g. search results)
     */
    public void setDatas(List<? extends IContactBook> list, boolean keepOrder) {
        // The entries are copied into datas, so later changes to the caller's list do not show up
        // here.
        datas.clear();
        if (list != null)
            datas.addAll(list);
        // Sorting has to come before refreshSections, because sections are built from runs of
        // equal letters in the current order.
        if (!keepOrder)
            Collections.sort(datas, SORT);
        refreshSections();
        notifyDataSetChanged();
    }

    /**
     * Appended rows are not sorted, so a letter that reappears after another letter opens a second
     * section of the same letter. The same happens with keepOrder.
     */
    public void addDatas(List<? extends IContactBook> list) {
        if (list == null || list.isEmpty())
            return;
        datas.addAll(list);
        refreshSections();
        notifyDataSetChanged();
    }

    public List<IContactBook> getDatas() {
        return datas;
    }

    /**
     * Only a removal that found the entry (by equals) rebuilds the sections and notifies the view.
     */
    public void removeData(IContactBook book) {
        if (datas.remove(book)) {
            refreshSections();
            notifyDataSetChanged();
        }
    }

    public void clear() {
        datas.clear();
        refreshSections();
        notifyDataSetChanged();
    }

    /**
     * With no rows, one row saying emptyText is shown.
     */
    public void setEmptyView(boolean show, String emptyText) {
        this.showEmptyView = show;
        this.emptyText = emptyText;
        notifyDataSetChanged();
    }

    /**
     * Only position 0 can be the empty row, and only while datas has no entries.
     */
    public boolean isEmptyView(int position) {
        return showEmptyView && datas.isEmpty() && position == 0;
    }

    /**
     * A contact was dropped from the picked ones elsewhere (e.g. the bar of picked contacts).
     */
    public void unSelectItem(IContactBook book) {
        // An entry matches by identity or, when both are IContactSelect, by equal map keys. A
        // different object for the same contact is therefore cleared too, and every match is
        // cleared, not just the first.
        for (IContactBook d : datas) {
            if (d == book || (d instanceof IContactSelect && book instanceof IContactSelect
                    && TextUtils.equals(((IContactSelect) d).getMapKey(), ((IContactSelect) book).getMapKey())))
                d.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        for (IContactBook d : datas)
            d.setSelected(false);
        notifyDataSetChanged();
    }

    public String[] getmSectionLetters() {
        return mSectionLetters;
    }

    /**
     * Walks the rows in order and opens a new section wherever the letter differs from the
     * previous row's. For example, letters A, A, B, A give sections A at 0, B at 2 and A at 3.
     */
    private void refreshSections() {
        List<String> letters = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            String letter = letterOf(datas.get(i));
            if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                letters.add(letter);
                positions.add(i);
            }
        }
        mSectionLetters = letters.toArray(new String[0]);
        mSectionPositions = new int[positions.size()];
        for (int i = 0; i < positions.size(); i++)
            mSectionPositions[i] = positions.get(i);
    }

    private static String letterOf(IContactBook book) {
        String c = book.getFirstChar();
        // Rows with no first character are put under the "#" section.
        return c == null ? "#" : c;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no sections, every index maps to row 0. Out-of-range indexes are clamped, so index
        // 5 with three sections returns the start row of section 2.
        if (mSectionPositions.length == 0)
            return 0;
        if (sectionIndex < 0)
            sectionIndex = 0;
        if (sectionIndex >= mSectionPositions.length)
            sectionIndex = mSectionPositions.length - 1;
        return mSectionPositions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Scans from the last section backwards and returns the first one that starts at or before
        // the position. With starts 0, 2, 3 and position 2 the result is section 1.
        for (int i = mSectionPositions.length - 1; i >= 0; i--) {
            if (mSectionPositions[i] <= position)
                return i;
        }
        return 0;
    }

    @Override
    public int getCount() {
        // An empty list counts as one row when the empty view is on, so the list still asks
        // getView for that row.
        if (datas.isEmpty())
            return showEmptyView ? 1 : 0;
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // null and -1 stand for the empty row; otherwise the contact itself and its primary key
        // are returned.
        return datas.isEmpty() ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return datas.isEmpty() ? -1 : datas.get(position).getPrimaryKey();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types stop the empty-text row and contact rows from being recycled into each
        // other; type 1 is the empty row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyView(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isEmptyView(position)) {
            // A recycled TextView is reused. The empty row is built in code with no layout file,
            // at least 80 dp tall.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            tv.setText(emptyText);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#9E9E9E"));
            tv.setMinHeight((int) (context.getResources().getDisplayMetrics().density * 80));
            return tv;
        }
        ViewHolder holder;
        // Because of the tag check, a recycled view without a ViewHolder (such as the empty-text
        // row) is inflated anew instead of being cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_contact_list, parent, false);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindRow(holder, datas.get(position));
        // The join button's tag is the row's position, as the join screens' listener reads it.
        holder.mOtherText.setTag(position);
        return convertView;
    }

    private void bindRow(ViewHolder holder, final IContactBook book) {
        holder.mNameText.setText(book.getMainName());
        String remark = book.getRemarkName();
        holder.mRemarkText.setText(remark);
        holder.mRemarkText.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        holder.mHeadImg.setImageResource(book.getDefResId());
        if (!TextUtils.isEmpty(book.getHead()))
            ImageLoader.loadProfile(book.getHead(), holder.mHeadImg);
        // The optional views are reset before the contact styles its own other views, because a
        // recycled row still shows the previous contact's state.
        holder.mDevStateImg.setVisibility(View.GONE);
        holder.mOtherText.setVisibility(View.GONE);
        holder.mOtherText2.setVisibility(View.GONE);
        book.setOtherViewStyle(holder.mOtherText);
        book.setOtherView2Style(holder.mOtherText2);

        // In EditButNoGroup a group is not selectable, so it shows its arrow when it asks for one
        // instead of a check box.
        boolean selectable = state == AdapterState.Edit
                || (state == AdapterState.EditButNoGroup && !(book instanceof Groups));
        holder.mRightArrow.setVisibility(!selectable && book.isShowArrow() ? View.VISIBLE : View.GONE);
        holder.mCheckBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // Clearing the listener first means a non-selectable row keeps no handler bound to the
        // contact previously shown in this view.
        holder.mCheckBox.setOnClickListener(null);
        holder.mCheckBox.setChecked(book.isSelected());
        if (selectable) {
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled by the time onClick runs, so isChecked is the
                    // new state. SelectManager is updated first, then the contact's own flag,
                    // which the next bind reads.
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked)
                        SelectManager.getInstance().addData(book);
                    else
                        SelectManager.getInstance().removeBook(book);
                    book.setSelected(checked);
                }
            });
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 8 dp in pixels, which gives the header 16 dp of left padding, 4 dp at top and bottom and
        // 8 dp on the right.
        int pad = (int) (context.getResources().getDisplayMetrics().density * 8);
        tv.setPadding(pad * 2, pad / 2, pad, pad / 2);
        tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
        tv.setTextColor(Color.parseColor("#757575"));
        tv.setText(datas.isEmpty() ? "" : datas.get(position).getHeaderString());
        return tv;
    }

    @Override
    public long getHeaderId(int position) {
        if (datas.isEmpty())
            return 0;
        String header = datas.get(position).getHeaderString();
        // Rows whose header strings are equal share a header id. A null header gets 0, the same id
        // that an empty list returns.
        return header == null ? 0 : header.hashCode();
    }
}
