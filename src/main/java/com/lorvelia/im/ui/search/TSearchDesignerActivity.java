/*
 * Hosts the designer picker: initView puts a TDesignerFragment, built from the targetId and
 * conversationType intent extras, into fragment_container, and send forwards to whichever Submit
 * was registered through setSubmit.
 */
package com.lorvelia.im.ui.search;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.plugin.BasePluginActivity;

public class TSearchDesignerActivity extends BasePluginActivity {

    private Submit mSubmit;
    private String targetId;
    private int conversationType;


    @Override
    public void send() {
        // mSubmit stays null until setSubmit is called, so send only works after a fragment has
        // registered.
        mSubmit.onSubmit();
    }

    public void setSubmit(Submit submit) {
        mSubmit = submit;
    }

    @Override
    public void initData() {
        targetId = getIntent().getStringExtra("targetId");
        // A missing extra gives conversationType 0.
        conversationType = getIntent().getIntExtra("conversationType", 0);
    }

    @Override
    public void initView() {
        setTitle("设计师");
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        TDesignerFragment designerFragment = TDesignerFragment.getInstance(targetId, conversationType);
        transaction.replace(R.id.fragment_container, designerFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public interface Submit {
        void onSubmit();
    }
}
