package easy.skin.impl;

/** Told after the skin changed. */
public interface SkinChangedListener {
    void onSkinChanged();
}
