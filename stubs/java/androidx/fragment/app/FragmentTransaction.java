// Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX fragment, not served as a jar): a list of
// add / replace / remove / show / hide / attach / detach operations that its FragmentManager runs on commit,
// and reverses when the transaction is popped off the back stack.
package androidx.fragment.app;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;
    static final int OP_HIDE = 4;
    static final int OP_SHOW = 5;
    static final int OP_DETACH = 6;
    static final int OP_ATTACH = 7;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final ArrayList<Fragment> replaced = new ArrayList<>();

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mAddToBackStack;
    private String mName;
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    @NonNull
    public FragmentTransaction add(@NonNull Fragment fragment, @Nullable String tag) {
        return doAdd(0, fragment, tag, OP_ADD);
    }

    @NonNull
    public FragmentTransaction add(@IdRes int containerViewId, @NonNull Fragment fragment) {
        return doAdd(containerViewId, fragment, null, OP_ADD);
    }

    @NonNull
    public FragmentTransaction add(@IdRes int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        return doAdd(containerViewId, fragment, tag, OP_ADD);
    }

    @NonNull
    public FragmentTransaction replace(@IdRes int containerViewId, @NonNull Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    @NonNull
    public FragmentTransaction replace(@IdRes int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        if (containerViewId == 0) throw new IllegalArgumentException("Must use non-zero containerViewId");
        return doAdd(containerViewId, fragment, tag, OP_REPLACE);
    }

    private FragmentTransaction doAdd(int containerViewId, Fragment fragment, String tag, int cmd) {
        // Any fragment class is accepted, unlike AndroidX, which throws IllegalStateException when
        // the class is anonymous, non-public or a non-static member class.
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was " + fragment.mTag + " now " + tag);
            }
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            // A container id of View.NO_ID passes here, unlike AndroidX, which throws
            // IllegalArgumentException for it.
            if (fragment.mFragmentId != 0 && fragment.mFragmentId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment);
            }
            fragment.mContainerId = fragment.mFragmentId = containerViewId;
        }
        mOps.add(new Op(cmd, fragment));
        return this;
    }

    @NonNull
    public FragmentTransaction remove(@NonNull Fragment fragment) {
        // There is no check that the fragment belongs to this transaction's FragmentManager,
        // unlike AndroidX, where remove, hide, show and detach throw IllegalStateException for a
        // fragment attached to a different manager.
        mOps.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    @NonNull
    public FragmentTransaction hide(@NonNull Fragment fragment) {
        mOps.add(new Op(OP_HIDE, fragment));
        return this;
    }

    @NonNull
    public FragmentTransaction show(@NonNull Fragment fragment) {
        mOps.add(new Op(OP_SHOW, fragment));
        return this;
    }

    @NonNull
    public FragmentTransaction detach(@NonNull Fragment fragment) {
        mOps.add(new Op(OP_DETACH, fragment));
        return this;
    }

    @NonNull
    public FragmentTransaction attach(@NonNull Fragment fragment) {
        mOps.add(new Op(OP_ATTACH, fragment));
        return this;
    }

    @NonNull
    public FragmentTransaction addToBackStack(@Nullable String name) {
        mAddToBackStack = true;
        mName = name;
        return this;
    }

    public boolean isEmpty() {
        return mOps.isEmpty();
    }

    public int commit() {
        return doCommit(false);
    }

    public int commitAllowingStateLoss() {
        return doCommit(true);
    }

    /**
     * This runs even after addToBackStack, unlike AndroidX, whose commitNow and
     * commitNowAllowingStateLoss throw IllegalStateException for a transaction added to the back
     * stack.
     */
    public void commitNow() {
        markCommitted();
        mManager.executeNow(this);
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    private int doCommit(boolean allowStateLoss) {
        markCommitted();
        mManager.enqueue(this, allowStateLoss);
        return mAddToBackStack ? mManager.mBackStack.size() : -1;
    }

    private void markCommitted() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
    }

    void executeOps() {
        for (Op op : mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case OP_ADD:
                    mManager.addFragment(f);
                    break;
                case OP_REPLACE:
                    for (Fragment old : mManager.fragmentsIn(f.mContainerId)) {
                        if (old == f) continue;
                        op.replaced.add(old);
                        mManager.removeFragment(old, mAddToBackStack);
                    }
                    if (!mManager.mAdded.contains(f)) mManager.addFragment(f);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(f, mAddToBackStack);
                    break;
                case OP_HIDE:
                    mManager.showFragment(f, false);
                    break;
                case OP_SHOW:
                    mManager.showFragment(f, true);
                    break;
                case OP_DETACH:
                    mManager.detachFragment(f);
                    break;
                case OP_ATTACH:
                    mManager.attachFragment(f);
                    break;
                default:
                    break;
            }
        }
        if (mAddToBackStack) mManager.mBackStack.add(this);
    }

    void executePop() {
        for (int i = mOps.size() - 1; i >= 0; i--) {
            Op op = mOps.get(i);
            Fragment f = op.fragment;
            switch (op.cmd) {
                case OP_ADD:
                    mManager.removeFragment(f, false);
                    break;
                case OP_REPLACE:
                    mManager.removeFragment(f, false);
                    for (Fragment old : op.replaced) mManager.addFragment(old);
                    break;
                case OP_REMOVE:
                    mManager.addFragment(f);
                    break;
                case OP_HIDE:
                    mManager.showFragment(f, true);
                    break;
                case OP_SHOW:
                    mManager.showFragment(f, false);
                    break;
                case OP_DETACH:
                    mManager.attachFragment(f);
                    break;
                case OP_ATTACH:
                    mManager.detachFragment(f);
                    break;
                default:
                    break;
            }
        }
    }

    @Nullable
    public String getName() {
        return mName;
    }
}
