// Stand-in for the RongCloud IM kit: the chat input: plugin toggle, text box and send button, and the
// plugin board below them. Plugins start activities through it and get their results back.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private final List<IPluginModule> pluginModules = new ArrayList<>();
    private LinearLayout inputBar;
    private ImageView pluginToggle;
    private EditText editText;
    private Button sendToggle;
    private LinearLayout pluginBoard;
    private IExtensionClickListener listener;
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        super(context);
        init(context);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        float d = context.getResources().getDisplayMetrics().density;
        inputBar = new LinearLayout(context);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setPadding((int) (6 * d), (int) (6 * d), (int) (6 * d), (int) (6 * d));
        addView(inputBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setId(R.id.rc_edit_text);
        inputBar.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendToggle = new Button(context);
        sendToggle.setId(R.id.rc_send_toggle);
        sendToggle.setText("发送");
        sendToggle.setVisibility(GONE);
        inputBar.addView(sendToggle);
        pluginToggle = new ImageView(context);
        pluginToggle.setId(R.id.rc_plugin_toggle);
        pluginToggle.setImageResource(android.R.drawable.ic_input_add);
        inputBar.addView(pluginToggle, new LayoutParams((int) (36 * d), (int) (36 * d)));
        pluginBoard = new LinearLayout(context);
        pluginBoard.setId(R.id.rc_plugin_layout);
        pluginBoard.setOrientation(HORIZONTAL);
        pluginBoard.setVisibility(GONE);
        addView(pluginBoard, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendToggle.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                pluginToggle.setVisibility(TextUtils.isEmpty(s) ? VISIBLE : GONE);
                if (count == 1 && s.charAt(start) == '@') {
                    RongMentionManager.getInstance().onAtTyped(getContext(), conversationType, targetId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnClickListener(v -> {
            if (listener != null) listener.onEditTextClick(editText);
        });
        sendToggle.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (TextUtils.isEmpty(text.trim())) return;
            editText.setText("");
            if (listener != null) listener.onSendToggleClick(v, text);
        });
        pluginToggle.setOnClickListener(v -> {
            if (pluginBoard.getVisibility() == VISIBLE) {
                pluginBoard.setVisibility(GONE);
            } else {
                buildBoard();
                pluginBoard.setVisibility(VISIBLE);
                hideSoftInput();
            }
            if (listener != null) listener.onPluginToggleClick(v, pluginBoard);
        });
    }

    private void buildBoard() {
        pluginBoard.removeAllViews();
        Context context = getContext();
        float d = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < pluginModules.size(); i++) {
            final IPluginModule plugin = pluginModules.get(i);
            final int position = i;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding((int) (8 * d), (int) (8 * d), (int) (8 * d), (int) (8 * d));
            ImageView icon = new ImageView(context);
            Drawable drawable = plugin.obtainDrawable(context);
            icon.setImageDrawable(drawable);
            item.addView(icon, new LayoutParams((int) (48 * d), (int) (48 * d)));
            TextView title = new TextView(context);
            title.setText(plugin.obtainTitle(context));
            item.addView(title);
            item.setOnClickListener(v -> {
                if (listener != null) listener.onPluginClicked(plugin, position);
                plugin.onClick(fragment, this);
            });
            pluginBoard.addView(item);
        }
    }

    // ---- set up by the conversation screen

    public void setConversation(Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
        RongMentionManager.getInstance().setInput(editText);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.listener = listener;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    // ---- input

    public EditText getInputEditText() {
        return editText;
    }

    public void showSoftInput() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, 0);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public boolean isExtensionExpanded() {
        return pluginBoard.getVisibility() == VISIBLE;
    }

    /** Closes the plugin board and the keyboard. */
    public void collapseExtension() {
        pluginBoard.setVisibility(GONE);
        hideSoftInput();
    }

    // ---- plugins

    public List<IPluginModule> getPluginModules() {
        return pluginModules;
    }

    public void addPlugin(IPluginModule plugin) {
        pluginModules.add(plugin);
        if (pluginBoard.getVisibility() == VISIBLE) buildBoard();
    }

    public void removePlugin(IPluginModule plugin) {
        pluginModules.remove(plugin);
        if (pluginBoard.getVisibility() == VISIBLE) buildBoard();
    }

    /**
     * Starts an activity for a plugin; the result reaches the plugin's onActivityResult with its own
     * request code (0-255). The plugin's position rides in the upper bits of the code.
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        if ((requestCode & 0xffffff00) != 0) throw new IllegalArgumentException("requestCode must be less than 256");
        int position = pluginModules.indexOf(plugin);
        fragment.startActivityForResult(intent, ((position + 1) << 8) + (requestCode & 0xff));
    }

    /** A result for a plugin's request: true when one took it. */
    public boolean onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int position = (requestCode >> 8) - 1;
        if (position < 0 || position >= pluginModules.size()) return false;
        pluginModules.get(position).onActivityResult(requestCode & 0xff, resultCode, data);
        return true;
    }
}
