package ucux.lib.configs;

import ucux.lib.R;

/**
 * Placeholder images shown until a picture loads, or when it has none.
 */
public class ResConfig {
    public static final int DEF_AVATAR = R.drawable.skin_ph_avatar;
    public static final int DEF_SUB_APP = R.drawable.skin_ph_subapp;
}
