package com.lorvelia.supreme.sdk.net.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The request groups of one owner (activity, fragment, context or tag). Results reach callbacks
 * only while the owner is alive; dismissAllRequest cancels every group's requests.
 */
public class ContextManager {
    private final Object mOwner;
    /** Weak keys: a group whose requests are done can go. */
    private final Set<GroupManager> mGroups = Collections.newSetFromMap(new WeakHashMap<GroupManager, Boolean>());
    /**
     * This strong reference keeps the shared group in mGroups while the manager lives.
     */
    private GroupManager mSingleGroup;

    public ContextManager() {
        // With no owner, isAlive is always true.
        mOwner = null;
    }

    public ContextManager(Activity activity) {
        mOwner = activity;
    }

    public ContextManager(FragmentActivity activity) {
        mOwner = activity;
    }

    public ContextManager(Fragment fragment) {
        mOwner = fragment;
    }

    public ContextManager(android.app.Fragment fragment) {
        mOwner = fragment;
    }

    public synchronized GroupManager newGroup() {
        GroupManager groupManager = new GroupManager(this);
        mGroups.add(groupManager);
        return groupManager;
    }

    /**
     * Created on first use and then shared by every caller.
     */
    public synchronized GroupManager singleGroup() {
        if (mSingleGroup == null) {
            mSingleGroup = newGroup();
        }
        return mSingleGroup;
    }

    public void dismissAllRequest() {
        ArrayList<GroupManager> groups;
        synchronized (this) {
            // Copies under the lock, then dismisses outside it. Each group takes its own lock, so
            // this lock is never held while waiting on a group's.
            groups = new ArrayList<>(mGroups);
        }
        for (GroupManager group : groups) {
            group.dismissAllRequest();
        }
    }

    /** False once the owning activity is destroyed or the owning fragment has left it. */
    boolean isAlive() {
        // A FragmentActivity also takes this branch.
        if (mOwner instanceof Activity) {
            return !((Activity) mOwner).isDestroyed();
        }
        if (mOwner instanceof Fragment) {
            return ((Fragment) mOwner).getActivity() != null;
        }
        if (mOwner instanceof android.app.Fragment) {
            return ((android.app.Fragment) mOwner).getActivity() != null;
        }
        // Owners that are not an activity or fragment are always treated as alive.
        return true;
    }
}
