/*
 * A chat extension button that opens the case search screen, with the conversation's target id and
 * numeric type as extras so the picked card can be sent there; it waits for no result.
 */
package com.lorvelia.im.ui.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.search.TSearchCaseActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 案例插件: opens the case picker, which sends the picked card into this conversation itself.
 */
public class CasePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.im_plugin_case);
    }

    @Override
    public String obtainTitle(Context context) {
        return "案例";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Intent intent = new Intent(currentFragment.getActivity(), TSearchCaseActivity.class);
        // The picker reads these two keys to know where to send. The type goes as its int value,
        // not as the enum.
        intent.putExtra("targetId", extension.getTargetId());
        intent.putExtra("conversationType", extension.getConversationType().getValue());
        currentFragment.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
