/*
 * Placeholder page for a locked proposal. It shows a lock cover that absorbs clicks and picks the
 * button and description text by the current role type. Pressing the button routes to the
 * appointment detail page. Role 0 sees the button and one description; any other role has the
 * button and the free-note text hidden and sees another description. onLifeBundle tags the page
 * for tracking the same way the 2D detail variant does.
 */
package com.lorvelia.supreme.sdk.designonline;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvelia.troute.aroute.TRoute;

public class TFakeProposalFragment extends TDOSMUIFragment {

    public TFakeProposalFragment() {
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.dso_fake_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvDescription = (TextView) findViewById(R.id.tv_description_reserve_design);
        // swallow clicks on the lock cover
        findViewById(R.id.cl_lock_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Button btn = (Button) findViewById(R.id.btn_reserve_design);
        // Only 0 counts as the role that may book; every other value takes the else branch.
        if (TDesignOnline2DFragment.Companion.getCurrentRoleType() == 0) {
            btn.setVisibility(View.VISIBLE);
            tvDescription.setText("当前空间包含更多个性化装修细节\n可免费预约设计师 上门量房 讲解方案");
        } else {
            findViewById(R.id.tv_description_free).setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            tvDescription.setText("当前方案需要业主\n约您上门量房后才可查看");
        }
        // Set after the branch, so both roles get the same label, even though only role 0 can see
        // the button.
        btn.setText("预约定制方案");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is read again at click time rather than captured earlier, so a click is
                // reported only while the role is 0; navigation happens either way.
                if (TDesignOnline2DFragment.Companion.getCurrentRoleType() == 0) {
                    ReportTools.click.appointmentBtn(false, true, TFakeProposalFragment.this.getClass().getName());
                }
                TRoute
                        .obtain("/designOnline/Appointment/detail")
                        .withString("pageReferWidgetUid", "appointment_btn")
                        .withString("page_refer_widget_uid", "appointment_btn")
                        .navigation();
            }
        });
    }

    @Override
    public Bundle onLifeBundle() {
        Bundle bundle = super.onLifeBundle();
        // Uses the parent's bundle if present, otherwise a new one; page_name and page_tag
        // overwrite matching keys.
        Bundle lifeBundle = bundle != null ? bundle : new Bundle();// TODO: 页面path 建议使用字符串常量？
        lifeBundle.putString("page_name", "方案详情页-锁定方案");
        lifeBundle.putString("page_tag", "2D");
        return lifeBundle;
    }
}
