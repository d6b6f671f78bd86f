/*
 * Reads an emoji list from an asset file and maps each emoji's text value to a drawable id. That
 * map is used to replace emoji text with image spans, and the class also splits the list into
 * picker pages and deletes the character before a cursor. The parsed list and the map sit behind
 * SoftReferences on a singleton and are rebuilt when cleared or empty. The map is built from the
 * list, and the list is read from the asset.
 */
package ucux.frame.emojiutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;

import halo.common.android.Util_dimenKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ucux.frame.R;
import ucux.lib.LibApp;
import ucux.lib.convert.FastJsonKt;

/**
 * 表情工具类,从assets 下面读取json格式的表情list去填充表情界面
 */
public class EmojiUtil {

    /**
     * Parsed asset list; it is reloaded whenever the reference is unset, has been cleared by the
     * garbage collector, or holds an empty list.
     */
    private SoftReference<List<Emoji>> emojisRef;

    private SoftReference<HashMap<String, Integer>> dicEmojisRef;

    private String DEFAULT_EMOJI_FILE_NAME = "emojis.txt";

    private EmojiUtil() {
    }

    public static EmojiUtil instances() {
        return Holder.instance;
    }

    public List<Emoji> getEmojis() {
        if (emojisRef == null || emojisRef.get() == null
                || (emojisRef.get() != null && emojisRef.get().size() == 0)) {
            // A failed read stores null and an empty parse stores an empty list, so in either case
            // the file is read again on the next call.
            emojisRef = new SoftReference<List<Emoji>>(getCodeEmojiBeans(LibApp.instance(), DEFAULT_EMOJI_FILE_NAME));
        }
        return emojisRef.get();
    }

    public HashMap<String, Integer> getEmojisMaps() {
        if (dicEmojisRef == null || dicEmojisRef.get() == null || (dicEmojisRef.get() != null && dicEmojisRef.get().size() == 0)) {
            List<Emoji> emojis = getEmojis();
            HashMap<String, Integer> maps = new HashMap<String, Integer>();

            if (emojis != null && emojis.size() > 0) {
                for (Emoji emoji : emojis) {
                    // getIdentifier returns 0 when no drawable has this name, and that 0 is stored
                    // as the id.
                    int drawableid = LibApp.instance().getResources()
                            .getIdentifier(emoji.getCode(), "drawable", LibApp.instance().getPackageName());
                    maps.put(emoji.getValue(), drawableid);
                }
            }
            dicEmojisRef = new SoftReference<HashMap<String, Integer>>(maps);
        }
        return dicEmojisRef.get();
    }

    public int getEmojiResId(String key) {
        Integer resId = getEmojisMaps().get(key);

        // Gives 0 for a missing key and for a missing drawable alike.
        return resId == null? 0: resId;
    }

    private static class Holder {
        private static final EmojiUtil instance = new EmojiUtil();
    }

    /**
     * 得到传过来的字符串，遍历其中是否包含表情字符，如果包含就转换成表情图像
     *
     * @param text    将要处理是否是表情的字符串
     */
    public Spannable transferEmoji(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        // An incoming Spannable is changed in place and returned, keeping its other spans; plain
        // text is copied into a new SpannableString.
        Spannable spannable = (text instanceof Spannable) ? (Spannable) text : new SpannableString(text);
        HashMap<String, Integer> maps = null;
        try {
            maps = getEmojisMaps();
            // Keys come in HashMap order, which is unspecified, so when one key occurs inside
            // another the winning span depends on that order.
            for (String key : maps.keySet()) {
                int index = 0;
                // Each search restarts from index on a fresh toString(): key "[a]" in "x[a][a]" is
                // found at 1, then at 4 after index moves 3 past the first hit.
                while ((index = spannable.toString().indexOf(key, index)) >= 0) {
                    String[] oldSpans = spannable.getSpans(index, key.length() + index, String.class);
                    if (oldSpans != null && oldSpans.length > 0) {
                        for (String oldSpan : oldSpans) {
                            spannable.removeSpan(oldSpan);
                        }
                    }
                    try {
                        // An id of 0 or an unknown id makes getDrawable throw; the catch logs it
                        // and leaves this occurrence as plain text.
                        Drawable d = context.getResources().getDrawable(maps.get(key));
                        int sp = Util_dimenKt.sp(context, 20);
                        d.setBounds(0, 0, sp, sp);
                        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image
                        // span.
                        spannable.setSpan(new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM), index, (index + key.length()),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        Log.e("sms", "Unable to find resource: " + maps.get(key));
                    }
                    index += key.length();
                }
            }
        } catch (Exception e) {
        }
        // If the loop threw, the outer catch still returns the spannable, with whatever spans were
        // set before the failure.
        return spannable;
    }

    /**
     * 根据坐标删除光标之前的一个输入字符
     *
     * @param index 光标位置
     */
    public Spannable delEmoji(Context context, String text, int index) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannable = new SpannableString(text);
        try {
            // Index 0, or an index past the text, makes substring throw, and the catch returns the
            // unchanged text re-spanned. Otherwise the character before index is removed: "abc"
            // with index 2 gives "ac".
            if (index > 0 || spannable.length() > 0) {

                String lastChar = text;
                String pattern = "";
                String newText = "";

                if (index >= 2) {
                    // 取得光标前一位
                    lastChar = spannable.toString().substring(index - 1, index);
                }

                // 判断是否为表情
                boolean ismatch = false;
                if (!TextUtils.isEmpty(lastChar)) {
                    pattern = "";
                    Matcher matcher = Pattern.compile(pattern).matcher(lastChar);
                    // On a match, the two characters before index are removed: "abcd" with index 3
                    // gives "ad".
                    if (matcher.matches()) {
                        // 根据当前坐标得到新的字符串
                        newText = text.substring(0, index - 2) + text.substring(index);
                        ismatch = true;
                    } else {
                        pattern = "";
                        matcher = Pattern.compile(pattern).matcher(lastChar);
                        if (matcher.matches()) {
                            // 根据当前坐标得到新的字符串
                            newText = text.substring(0, index - 2) + text.substring(index);
                            ismatch = true;
                        }
                    }
                }

                // 如果不是表情
                if (!ismatch) {
                    // 只删除光标之前一个普通字符
                    newText = text.substring(0, index - 1) + text.substring(index);
                }

                // The shortened text goes back through transferEmoji so the emoji images are
                // rebuilt.
                return transferEmoji(context, newText);
            } else {
                return transferEmoji(context, text);
            }
        } catch (Exception e) {
            return transferEmoji(context, text);
        }
    }

    public List<List<Emoji>> getEmojiPages(List<Emoji> emojis, int count, boolean addEmpty, boolean addDelete) {
        // Rounds up: 50 emojis with count 20 give 3 pages of 20, 20 and 10.
        int pageCount = (int) Math.ceil(emojis.size() * 1.0 / count); //根据总数和pagecount 得到多少页
        List<List<Emoji>> pageList = new ArrayList<List<Emoji>>();
        for (int i = 0; i < pageCount; ++i) {
            List<Emoji> pageItems = getPageItems(emojis, i, count, addEmpty, addDelete);
            pageList.add(pageItems);
        }
        return pageList;
    }

    public List<Emoji> getPageItems(List<Emoji> emojis, int pageIndex, int count, boolean addEmty, boolean addDelete) {
        int start = pageIndex * count;
        int end = start + count;
        try {
            if (end > emojis.size()) {
                end = emojis.size();
            }
            List<Emoji> items = new ArrayList<Emoji>();
            for (int i = start; i < end; ++i) {
                Emoji item = emojis.get(i);
                items.add(item);
            }
            // Pads a short page with blank Emoji objects up to count, so the last page of the
            // example above gets 10 blanks.
            if (addEmty && items.size() < count) {
                int left = items.size();
                for (int i = left; i < count; ++i) {
                    items.add(new Emoji());
                }
            }
            // Added after padding, so such a page holds count + 1 items; its value is the delete
            // drawable's id as decimal text.
            if (addDelete) {
                Emoji delItem = new Emoji();
                delItem.setValue("" + R.drawable.ic_del_emoji);
                items.add(delItem);
            }

            return items;
        } catch (Exception e) {
            // Any failure, such as a null list, yields null instead of a page.
            return null;
        }
    }

    public List<Emoji> getCodeEmojiBeans(Context con, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = con.getApplicationContext().getResources().getAssets().open(fileName); //获取assets目录下的txt文件，并相应的转换成json数组
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line;
            // 根据读取的BufferedReader对象,循环调用br.readLine()进行一个循环的操作
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            is.close();

            return FastJsonKt.toObjectList(sb.toString(), Emoji.class);
        } catch (Exception e) {
            // A missing asset or a parse failure returns null, which getEmojis caches and retries
            // on the next call.
            return null;
        }
    }
}
