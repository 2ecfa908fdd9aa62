package com.lorvelia.im.ui.plugin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelia.im.R;

/**
 * A picker screen of a chat plugin: a title bar with back and send, and a container that the
 * subclass fills with its fragment. Send is handed to the subclass.
 */
public abstract class BasePluginActivity extends AppCompatActivity {

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_plugin_activity);
        // The bar is wired before initData and initView, so both may call setTitle, isHideSubmit
        // and isLoading.
        tvTitle = findViewById(R.id.tv_plugin_title);
        findViewById(R.id.iv_plugin_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_plugin_send).setOnClickListener(v -> send());
        // Data comes before views, so initView can use what initData prepared.
        initData();
        initView();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // setTitle can run before onCreate has found the bar. In that case only the window title
        // is set.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * The last fragment leaving closes the screen rather than showing an empty container.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /** Hides the send action (a step of the screen with nothing to send). */
    public void isHideSubmit(boolean hide) {
        findViewById(R.id.tv_plugin_send).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** While something is being sent, send can't be tapped again. */
    public void isLoading(boolean loading) {
        findViewById(R.id.tv_plugin_send).setEnabled(!loading);
    }

    /**
     * Called on each tap of send while it is visible and enabled.
     */
    public abstract void send();

    public abstract void initData();

    public abstract void initView();
}
