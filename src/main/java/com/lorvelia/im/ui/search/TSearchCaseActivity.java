/*
 * Hosts TCaseFragment in fragment_container and forwards the base activity's send action to the
 * Submit that the fragment registers. initView builds the fragment from targetId and
 * conversationType, which initData reads from the intent.
 */
package com.lorvelia.im.ui.search;

import androidx.fragment.app.FragmentTransaction;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.plugin.BasePluginActivity;

public class TSearchCaseActivity extends BasePluginActivity {

    private String targetId;
    private int conversationType;
    private Submit mSubmit;

    @Override
    public void send() {
        // Relies on setSubmit having already run, which TCaseFragment does from its initView.
        mSubmit.onSubmit();
    }

    public void setSubmit(Submit mSubmit) {
        this.mSubmit = mSubmit;
    }

    public interface Submit {
        void onSubmit();
    }

    @Override
    public void initData() {

        targetId = getIntent().getStringExtra("targetId");
        // Defaults to 0 when the intent has no conversationType extra.
        conversationType = getIntent().getIntExtra("conversationType", 0);
    }

    @Override
    public void initView() {

        setTitle("案例");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, TCaseFragment.getInstance(targetId, conversationType));
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
