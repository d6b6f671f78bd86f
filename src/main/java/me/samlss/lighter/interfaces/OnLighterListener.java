package me.samlss.lighter.interfaces;

/** Told when a highlight shows and when the user dismisses the highlights. */
public interface OnLighterListener {
    void onShow(int index);

    void onDismiss();
}
