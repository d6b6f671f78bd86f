package ucux.frame.manager.skinattr;

import android.view.View;

import easy.skin.attr.SkinAttr;

import ucux.frame.manager.SkinRes;

/**
 * The background of the user header: the skin's gradient or picture (SkinRes.buildMineBgDrawable),
 * applied again on every skin change.
 */
public class UserTopBackgroundAttr extends SkinAttr {

    @Override
    public boolean apply(View view) {
        view.setBackground(SkinRes.buildMineBgDrawable(view.getContext()));
        return true;
    }
}
