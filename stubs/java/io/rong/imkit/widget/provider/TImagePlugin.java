// Stand-in for the forked RongCloud IM kit's picture plugin: picks pictures from the device and hands
// them to the chat screen (ConversationFragment.onImageResult), which sends them.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;

import java.util.LinkedHashMap;

public class TImagePlugin implements IPluginModule {
    private static final int REQUEST_PICK = 23;
    private Fragment fragment;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        fragment = currentFragment;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        extension.startActivityForPluginResult(intent, REQUEST_PICK, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) return;
        LinkedHashMap<String, Integer> picked = new LinkedHashMap<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                if (uri != null) picked.put(uri.toString(), 1);
            }
        } else if (data.getData() != null) {
            picked.put(data.getData().toString(), 1);
        }
        if (fragment instanceof ConversationFragment && !picked.isEmpty()) {
            ((ConversationFragment) fragment).onImageResult(picked, false);
        }
    }
}
