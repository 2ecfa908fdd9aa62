/*
 * Base for IM target screens that close themselves when the group they show is exited or
 * disbanded. It registers with the EventBus in onCreate and unregisters in onDestroy. Exit and
 * disband events arrive on the main thread, and each finishes the screen only when its non-empty
 * group id equals the id that getCurrentTargetId() returns.
 */
package com.lorvelia.im.base;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvelia.im.utils.TBroadcastHelper;

import io.rong.eventbus.EventBus;

/**
 * Im目标界面基类
 */
public abstract class TTargetBaseActivity extends TIMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
        IntentFilter ft_connect = new IntentFilter();

    }

    private void onGroupDisband(String gid){
        if(!TextUtils.isEmpty(gid)){
            // TextUtils.equals returns false when the current id is null, so a screen without a
            // target id stays open.
            if(TextUtils.equals(gid, getCurrentTargetId())){
                finish();
            }
        }
    }

    private void onExitGroup(String gid){
        if(!TextUtils.isEmpty(gid)){
            if(TextUtils.equals(gid, getCurrentTargetId())){
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(TBroadcastHelper.GroupExitEvent event) {
        onExitGroup(event.gid);
    }

    public void onEventMainThread(TBroadcastHelper.GroupDisbandEvent event) {
        onGroupDisband(event.gid);
    }

    /**
     * Subclasses return the id of the group or conversation on screen; exit and disband events are
     * compared against it.
     */
    public abstract String getCurrentTargetId();
}
