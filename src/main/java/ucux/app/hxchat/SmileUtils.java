/*
 * Renders emoji keys in message text as images. A static table maps each key "[eN]" to the
 * drawable name "ee_N" for N from 1 to 35. getSmiledText looks each name up in the app's resources
 * and puts an image span over every occurrence of its key. containsKey tells whether a string is
 * exactly one of the keys.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The picker's emoji: each public field ee_N holds the text key that stands for drawable ee_N
 * in a message. SmileExpressionView looks the fields up by name, so they stay public.
 */
public class SmileUtils {

    public static final String ee_1 = "[e1]";
    public static final String ee_2 = "[e2]";
    public static final String ee_3 = "[e3]";
    public static final String ee_4 = "[e4]";
    public static final String ee_5 = "[e5]";
    public static final String ee_6 = "[e6]";
    public static final String ee_7 = "[e7]";
    public static final String ee_8 = "[e8]";
    public static final String ee_9 = "[e9]";
    public static final String ee_10 = "[e10]";
    public static final String ee_11 = "[e11]";
    public static final String ee_12 = "[e12]";
    public static final String ee_13 = "[e13]";
    public static final String ee_14 = "[e14]";
    public static final String ee_15 = "[e15]";
    public static final String ee_16 = "[e16]";
    public static final String ee_17 = "[e17]";
    public static final String ee_18 = "[e18]";
    public static final String ee_19 = "[e19]";
    public static final String ee_20 = "[e20]";
    public static final String ee_21 = "[e21]";
    public static final String ee_22 = "[e22]";
    public static final String ee_23 = "[e23]";
    public static final String ee_24 = "[e24]";
    public static final String ee_25 = "[e25]";
    public static final String ee_26 = "[e26]";
    public static final String ee_27 = "[e27]";
    public static final String ee_28 = "[e28]";
    public static final String ee_29 = "[e29]";
    public static final String ee_30 = "[e30]";
    public static final String ee_31 = "[e31]";
    public static final String ee_32 = "[e32]";
    public static final String ee_33 = "[e33]";
    public static final String ee_34 = "[e34]";
    public static final String ee_35 = "[e35]";

    /**
     * Kept in insertion order, 1 to 35, so keys are applied in that order; the closing bracket
     * stops "[e1]" from matching inside "[e10]".
     */
    private static final Map<String, String> emoticons = new LinkedHashMap<>();

    static {
        for (int i = 1; i <= 35; i++) {
            emoticons.put("[e" + i + "]", "ee_" + i);
        }
    }

    /**
     * The text with every emoji key shown as its drawable. A key with no drawable stays text.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text yields an empty spannable rather than failing.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        String str = spannable.toString();
        // This is 20 dp in pixels, e.g. 40 px at density 2; every emoji is drawn square at this
        // size.
        int size = (int) (context.getResources().getDisplayMetrics().density * 20);
        for (Map.Entry<String, String> entry : emoticons.entrySet()) {
            int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
            // Zero means no drawable of that name exists, so the key is left as plain text.
            if (resId == 0) continue;
            int start = str.indexOf(entry.getKey());
            while (start >= 0) {
                int end = start + entry.getKey().length();
                // Each occurrence gets its own drawable, so the bounds set here belong to one span
                // only.
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so occurrences never overlap. Scanning the
                // unchanged string keeps offsets valid because spans add no characters.
                start = str.indexOf(entry.getKey(), end);
            }
        }
        return spannable;
    }

    public static boolean containsKey(String key) {
        return emoticons.containsKey(key);
    }
}
