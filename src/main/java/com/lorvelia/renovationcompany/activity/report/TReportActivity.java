/*
 * Hosts the report flow. It reads a target id and a canSubmit flag from the intent and puts
 * TReportFragment into fragment_container. The base class's send action is handed to whichever
 * Submit callback a fragment has registered, and activity results go to the first fragment in the
 * manager.
 */
package com.lorvelia.renovationcompany.activity.report;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvelia.im.ui.plugin.BasePluginActivity;
import com.lorvelia.renovationcompany.R;

import java.util.List;

public class TReportActivity extends BasePluginActivity {

    private Submit mSubmit;
    private String targetId;
    private Boolean canSubmit;

    @Override
    public void send() {
        // mSubmit stays null until setSubmit is called, so send depends on a fragment having
        // registered a callback.
        mSubmit.onSubmit();
    }

    public void setSubmit(Submit submit) {
        mSubmit = submit;
    }

    @Override
    public void initData() {
        targetId = getIntent().getStringExtra("targetId");
        canSubmit = getIntent().getBooleanExtra("canSubmit", false);
    }

    @Override
    public void initView() {
        setTitle("用户举报");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Reads targetId and canSubmit, so initData must already have run.
        ft.replace(R.id.fragment_container, TReportFragment.getInstance(targetId, canSubmit));
        ft.commitAllowingStateLoss();
    }

    public interface Submit {
        void onSubmit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList.size() > 0) {
            // Only the first fragment in the manager's list receives the result.
            Fragment fragment = fm.getFragments().get(0);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
