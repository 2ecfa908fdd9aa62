/*
 * A chat-extension button whose title and click behaviour depend on the isOwner flag given at
 * construction. Owners see one label and others see an invite label. A tap only forwards that flag
 * to the supplied observer, which does the real work.
 */
package com.lorvelia.im.ui.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.lorvelia.im.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 专家点评添加插件
 */

public class TExpertCommentPlugin implements IPluginModule {

    private boolean isOwner;

    private Observer<Boolean> observer;

    public TExpertCommentPlugin(boolean isOwner, Observer<Boolean> onblock) {
        this.isOwner = isOwner;
        this.observer = onblock;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.im_comment);
    }

    @Override
    public String obtainTitle(Context context) {
        return isOwner ? "评论" : "邀请评论";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // With a null observer the tap does nothing.
        if (observer != null)
            observer.onChanged(isOwner);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
