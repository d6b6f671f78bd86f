package easy.skin.impl;

/** Told after the skin font changed. */
public interface SkinFontChangedListener {
    void onSkinFontChanged();
}
