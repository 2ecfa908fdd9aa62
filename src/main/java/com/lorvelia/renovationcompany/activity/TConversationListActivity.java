/*
 * Hosts the IM conversation list fragment in fl_container under the title "IM咨询".
 */
package com.lorvelia.renovationcompany.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvelia.im.base.TIMBaseActivity;
import com.lorvelia.renovationcompany.R;
import com.lorvelia.renovationcompany.im.TSubConversationListFragment;

public class TConversationListActivity extends TIMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        FragmentManager childFm = getSupportFragmentManager();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction ft = childFm.beginTransaction();
            ft.add(R.id.fl_container, TSubConversationListFragment.createInstance());
            // commitAllowingStateLoss avoids an exception if state was already saved, but the add
            // is then lost.
            ft.commitAllowingStateLoss();
        }
    }


    @Override
    protected String getPageTitle() {
        return "IM咨询";
    }


}
