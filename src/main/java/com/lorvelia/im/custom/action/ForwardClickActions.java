package com.lorvelia.im.custom.action;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorvelia.im.R;

import io.rong.imkit.actions.IClickActions;

/**
 * The forward action of the chat's multi-select bar. Forwarding itself is the kit's; the kit
 * stand-in has no multi-select bar, so nothing clicks this action here.
 */
public class ForwardClickActions implements IClickActions {

    @Override
    public Drawable obtainDrawable(Context context) {
        // Resolved with the given context, so the icon follows that context's theme.
        return ContextCompat.getDrawable(context, R.drawable.im_ic_forward);
    }

    /**
     * An empty body: a click on this action changes nothing.
     */
    @Override
    public void onClick(Fragment currentFragment) {
    }
}
