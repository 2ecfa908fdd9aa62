/*
 * A chat extension button that opens the designer search screen, handing over the conversation's
 * target id and the int value of its type so the picked designer card can be sent there.
 */
package com.lorvelia.im.ui.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.search.TSearchDesignerActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 设计师插件: opens the designer picker, which sends the picked card into this conversation itself.
 */
public class DesignerPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.im_plugin_designer);
    }

    @Override
    public String obtainTitle(Context context) {
        return "设计师";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Intent intent = new Intent(currentFragment.getActivity(), TSearchDesignerActivity.class);
        // Both keys must match what the picker reads. The type is passed as its int value from
        // getValue().
        intent.putExtra("targetId", extension.getTargetId());
        intent.putExtra("conversationType", extension.getConversationType().getValue());
        currentFragment.startActivity(intent);
    }

    /**
     * No result is expected, since the picker is started with startActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
