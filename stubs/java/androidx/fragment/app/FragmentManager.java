// Stand-in for androidx.fragment.app.FragmentManager (AndroidX fragment, not served as a jar): keeps the fragments
// of an activity (or of a parent fragment), runs their transactions, puts their views into their containers and
// moves each fragment through its lifecycle as far as its host has got.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = 1;

    final Activity mHostActivity;
    final Context mHostContext;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = this::executePendingTransactions;
    private final ArrayList<FragmentLifecycleCallbacks> mCallbacks = new ArrayList<>();
    int mCurState = Fragment.INITIALIZING;
    private boolean mStateSaved;
    private boolean mDestroyed;
    private boolean mExecuting;

    FragmentManager(Activity hostActivity, Context hostContext, Fragment parent) {
        mHostActivity = hostActivity;
        mHostContext = hostContext;
        mParent = parent;
    }

    @NonNull
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    @NonNull
    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(mAdded));
    }

    @Nullable
    public Fragment findFragmentByTag(@Nullable String tag) {
        if (tag == null) return null;
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) return f;
        }
        for (FragmentTransaction record : mBackStack) {
            for (FragmentTransaction.Op op : record.mOps) {
                if (op.fragment != null && tag.equals(op.fragment.mTag) && op.fragment.mFragmentManager == this) {
                    return op.fragment;
                }
            }
        }
        return null;
    }

    @Nullable
    public Fragment findFragmentById(@IdRes int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mFragmentId == id) return f;
        }
        return null;
    }

    public boolean isStateSaved() {
        return mStateSaved;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    public void popBackStack() {
        mHandler.post(this::popBackStackImmediate);
    }

    public boolean popBackStackImmediate() {
        executePendingTransactions();
        if (mBackStack.isEmpty()) return false;
        FragmentTransaction record = mBackStack.remove(mBackStack.size() - 1);
        record.executePop();
        return true;
    }

    public boolean executePendingTransactions() {
        if (mExecuting) return false;
        mExecuting = true;
        boolean didSomething = false;
        try {
            while (!mPending.isEmpty()) {
                FragmentTransaction record = mPending.remove(0);
                record.executeOps();
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    public void registerFragmentLifecycleCallbacks(@NonNull FragmentLifecycleCallbacks cb, boolean recursive) {
        mCallbacks.add(cb);
    }

    public void unregisterFragmentLifecycleCallbacks(@NonNull FragmentLifecycleCallbacks cb) {
        mCallbacks.remove(cb);
    }

    // ---- transactions ----
    void enqueue(FragmentTransaction record, boolean allowStateLoss) {
        if (!allowStateLoss && mStateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        if (mDestroyed) {
            if (allowStateLoss) return;
            throw new IllegalStateException("FragmentManager has been destroyed");
        }
        mPending.add(record);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    void executeNow(FragmentTransaction record) {
        if (mDestroyed) throw new IllegalStateException("FragmentManager has been destroyed");
        executePendingTransactions();
        record.executeOps();
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) throw new IllegalStateException("Fragment already added: " + f);
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + f + " is already attached to another FragmentManager.");
        }
        f.mFragmentManager = this;
        f.mParentFragment = mParent;
        f.mAdded = true;
        f.mRemoving = false;
        mAdded.add(f);
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f, boolean keepForBackStack) {
        mAdded.remove(f);
        f.mRemoving = true;
        moveToState(f, Fragment.INITIALIZING);
        f.mAdded = false;
        if (!keepForBackStack) {
            f.mFragmentManager = null;
            f.mParentFragment = null;
        }
    }

    void showFragment(Fragment f, boolean show) {
        if (f.mHidden != show) return;
        f.mHidden = !show;
        if (f.mView != null) f.mView.setVisibility(show ? View.VISIBLE : View.GONE);
        f.onHiddenChanged(!show);
    }

    void detachFragment(Fragment f) {
        if (f.mDetached) return;
        f.mDetached = true;
        mAdded.remove(f);
        moveToState(f, Fragment.CREATED);
        f.mAdded = false;
    }

    void attachFragment(Fragment f) {
        if (!f.mDetached) return;
        f.mDetached = false;
        f.mAdded = true;
        mAdded.add(f);
        moveToState(f, mCurState);
    }

    List<Fragment> fragmentsIn(int containerId) {
        ArrayList<Fragment> result = new ArrayList<>();
        for (Fragment f : mAdded) {
            if (f.mContainerId == containerId) result.add(f);
        }
        return result;
    }

    // ---- lifecycle ----
    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) return null;
        View view;
        if (mParent != null) {
            view = mParent.mView == null ? null : mParent.mView.findViewById(f.mContainerId);
        } else {
            view = mHostActivity == null ? null : mHostActivity.findViewById(f.mContainerId);
        }
        if (!(view instanceof ViewGroup)) {
            String name;
            try {
                name = mHostContext.getResources().getResourceName(f.mContainerId);
            } catch (RuntimeException e) {
                name = "unknown";
            }
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " (" + name + ") for fragment " + f);
        }
        return (ViewGroup) view;
    }

    void moveToState(Fragment f, int target) {
        if (f.mDetached && target > Fragment.CREATED) target = Fragment.CREATED;
        if (f.mRemoving && target > Fragment.INITIALIZING) target = Fragment.INITIALIZING;
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach();
                    f.mState = Fragment.ATTACHED;
                    for (FragmentLifecycleCallbacks cb : callbacks()) cb.onFragmentAttached(this, f, mHostContext);
                    break;
                case Fragment.ATTACHED:
                    f.performCreate(null);
                    f.mState = Fragment.CREATED;
                    for (FragmentLifecycleCallbacks cb : callbacks()) cb.onFragmentCreated(this, f, null);
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    f.mState = Fragment.VIEW_CREATED;
                    if (f.mView != null) {
                        for (FragmentLifecycleCallbacks cb : callbacks()) cb.onFragmentViewCreated(this, f, f.mView, null);
                    }
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    f.mState = Fragment.STARTED;
                    for (FragmentLifecycleCallbacks cb : callbacks()) cb.onFragmentStarted(this, f);
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    f.mState = Fragment.RESUMED;
                    for (FragmentLifecycleCallbacks cb : callbacks()) cb.onFragmentResumed(this, f);
                    break;
                default:
                    return;
            }
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    f.mState = Fragment.STARTED;
                    for (FragmentLifecycleCallbacks cb : callbacks()) cb.onFragmentPaused(this, f);
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    f.mState = Fragment.VIEW_CREATED;
                    for (FragmentLifecycleCallbacks cb : callbacks()) cb.onFragmentStopped(this, f);
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    f.mState = Fragment.CREATED;
                    for (FragmentLifecycleCallbacks cb : callbacks()) cb.onFragmentViewDestroyed(this, f);
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    f.mState = Fragment.ATTACHED;
                    for (FragmentLifecycleCallbacks cb : callbacks()) cb.onFragmentDestroyed(this, f);
                    break;
                case Fragment.ATTACHED:
                    f.performDetach();
                    f.mState = Fragment.INITIALIZING;
                    for (FragmentLifecycleCallbacks cb : callbacks()) cb.onFragmentDetached(this, f);
                    break;
                default:
                    return;
            }
        }
    }

    private List<FragmentLifecycleCallbacks> callbacks() {
        return new ArrayList<>(mCallbacks);
    }

    /** Moves the manager, and every fragment it holds, to the host's state. */
    void moveAllTo(int state) {
        mCurState = state;
        if (state == Fragment.INITIALIZING) {
            mDestroyed = true;
            mPending.clear();
            mHandler.removeCallbacks(mExecCommit);
        } else if (state >= Fragment.VIEW_CREATED) {
            executePendingTransactions();
        }
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, state);
        }
        if (state == Fragment.INITIALIZING) {
            for (Fragment f : mAdded) {
                f.mFragmentManager = null;
                f.mAdded = false;
            }
            mAdded.clear();
            mBackStack.clear();
        }
    }

    void setStateSaved(boolean saved) {
        mStateSaved = saved;
    }

    /** Finds a fragment held here or, through the child managers, below. */
    Fragment findFragmentDeep(Fragment target) {
        for (Fragment f : mAdded) {
            if (f == target) return f;
            if (f.mChildFragmentManager != null && f.mChildFragmentManager.findFragmentDeep(target) != null) return target;
        }
        return null;
    }

    public abstract static class FragmentLifecycleCallbacks {
        public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        }

        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable android.os.Bundle savedInstanceState) {
        }

        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable android.os.Bundle savedInstanceState) {
        }

        public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
        }

        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        }

        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        }

        public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
        }

        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        }

        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        }

        public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
        }
    }
}
