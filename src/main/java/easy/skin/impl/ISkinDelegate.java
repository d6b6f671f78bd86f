package easy.skin.impl;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;

/** What a screen offers to keep its views in the current skin. */
public interface ISkinDelegate {

    void removeAllSkinView(View view);

    void removeSkinView(View view);

    void tryApplySkinView(View view);

    SkinView addSkinView(View view, List<SkinAttr> skinAttrs);

    SkinView addSkinView(View view, String attrName, String resEntryName, String resTypeName);

    void addFontChangeView(TextView textView);

    void removeFontChangeView(TextView textView);
}
