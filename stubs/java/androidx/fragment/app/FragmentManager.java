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

/**
 * Keeps the fragments of a host, queues transactions and runs them on the main looper, and steps
 * each fragment up or down one lifecycle state at a time toward the host's state, capped at
 * created while it is detached or kept for the back stack.
 */
public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = 1;

    final Activity mHostActivity;
    final Context mHostContext;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    /** Every fragment this manager holds: the added ones, the detached ones and those kept for the back stack. */
    private final ArrayList<Fragment> mActive = new ArrayList<>();
    final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = this::executePendingTransactions;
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
        for (Fragment f : mActive) {
            if (tag.equals(f.mTag)) return f;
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
        // A call made while transactions are already running just returns false here, unlike
        // AndroidX, which throws an IllegalStateException for such a re-entrant call.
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
        if (!mActive.contains(f)) mActive.add(f);
        f.mAdded = true;
        f.mRemoving = false;
        mAdded.add(f);
        moveToState(f, targetState(f));
    }

    /** Removes a fragment; one kept for the back stack only loses its view, the others are destroyed. */
    void removeFragment(Fragment f, boolean keepForBackStack) {
        mAdded.remove(f);
        f.mAdded = false;
        f.mRemoving = true;
        if (!keepForBackStack) mActive.remove(f);
        moveToState(f, targetState(f));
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
        f.mAdded = false;
        moveToState(f, targetState(f));
    }

    void attachFragment(Fragment f) {
        if (!f.mDetached) return;
        f.mDetached = false;
        if (!f.mAdded) {
            f.mAdded = true;
            mAdded.add(f);
        }
        moveToState(f, targetState(f));
    }

    /** How far a fragment may go: as far as the host, but no further than created while it is detached or kept for the back stack. */
    private int targetState(Fragment f) {
        if (!mActive.contains(f)) return Fragment.INITIALIZING;
        if (f.mDetached || !f.mAdded) return Math.min(mCurState, Fragment.CREATED);
        return mCurState;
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
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach();
                    f.mState = Fragment.ATTACHED;
                    break;
                case Fragment.ATTACHED:
                    // Fragments are always created with a null saved state here, unlike AndroidX,
                    // which hands a restored fragment the state saved for it.
                    f.performCreate(null);
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    f.mState = Fragment.VIEW_CREATED;
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    f.mState = Fragment.RESUMED;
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
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    f.mState = Fragment.VIEW_CREATED;
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    f.mState = Fragment.ATTACHED;
                    break;
                case Fragment.ATTACHED:
                    f.performDetach();
                    f.mState = Fragment.INITIALIZING;
                    break;
                default:
                    return;
            }
        }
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
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f, targetState(f));
        }
        if (state == Fragment.INITIALIZING) {
            for (Fragment f : mActive) {
                f.mFragmentManager = null;
                f.mParentFragment = null;
                f.mAdded = false;
            }
            mAdded.clear();
            mActive.clear();
            mBackStack.clear();
        }
    }

    void setStateSaved(boolean saved) {
        mStateSaved = saved;
    }
}
