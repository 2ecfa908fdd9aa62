/*
 * Sets up every screen in this package: it inflates the layout resource the subclass returns,
 * applies the status-bar helper's translucent and light settings, and then calls initView and
 * initData in that order. onCreate is final, so subclasses can customize setup only through these
 * three hooks, and views exist by the time the hooks run.
 */
package com.lorvelia.contact.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelia.supreme.sdk.utils.helper.TSDKStatusBarHelper;

public abstract class TBaseCntActivity extends AppCompatActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(getLayoutResource(), null);
        setContentView(root);

        TSDKStatusBarHelper.translucentStatus(this);
        TSDKStatusBarHelper.setLightStatusBar(this, true);

        initView(savedInstanceState);
        initData();

    }

    protected abstract int getLayoutResource();

    protected void initView(Bundle bundle) {

    }

    protected void initData() {
    }

    /**
     * Does nothing when no view has focus; otherwise it asks the input method service to hide the
     * soft keyboard attached to the focused view's window.
     */
    protected void hideInputMethod() {
        if (getCurrentFocus() != null) {
            InputMethodManager floatManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (floatManager != null)
                floatManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
