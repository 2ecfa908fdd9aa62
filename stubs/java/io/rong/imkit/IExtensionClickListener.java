// Stand-in for the RongCloud IM kit: what the chat input (RongExtension) reports to its screen.
package io.rong.imkit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.rong.imkit.plugin.IPluginModule;

public interface IExtensionClickListener {
    void onSendToggleClick(View v, String text);

    void onSwitchToggleClick(View v, ViewGroup inputBoard);

    void onEmoticonToggleClick(View v, ViewGroup inputBoard);

    void onPluginToggleClick(View v, ViewGroup inputBoard);

    void onEditTextClick(EditText editText);

    void onPluginClicked(IPluginModule pluginModule, int position);
}
