// Stand-in for androidx.fragment.app.Fragment (AndroidX fragment, not served as a jar): a piece of UI whose
// lifecycle its FragmentManager drives, on the Android framework.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment implements LifecycleOwner {
    static final int INITIALIZING = 0;
    static final int ATTACHED = 1;
    static final int CREATED = 2;
    static final int VIEW_CREATED = 3;
    static final int STARTED = 4;
    static final int RESUMED = 5;

    int mState = INITIALIZING;
    Bundle mArguments;
    String mTag;
    int mContainerId;
    int mFragmentId;
    boolean mAdded;
    boolean mRemoving;
    boolean mHidden;
    boolean mDetached;
    boolean mInLayout;
    boolean mCalled;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    Fragment mTargetFragment;
    int mTargetRequestCode;
    View mView;
    ViewGroup mContainer;
    LayoutInflater mLayoutInflater;
    boolean mUserVisibleHint = true;
    boolean mMenuVisible = true;
    private boolean mRetainInstance;
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public Fragment() {
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    // ---- arguments and identity ----
    public void setArguments(@Nullable Bundle args) {
        // Stored even after state is saved; Fragment throws IllegalStateException when the
        // fragment is added and its manager has already saved state.
        mArguments = args;
    }

    @Nullable
    public final Bundle getArguments() {
        return mArguments;
    }

    @NonNull
    public final Bundle requireArguments() {
        if (mArguments == null) throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        return mArguments;
    }

    @Nullable
    public final String getTag() {
        return mTag;
    }

    public final int getId() {
        return mFragmentId;
    }

    public void setTargetFragment(@Nullable Fragment fragment, int requestCode) {
        // No checks here; Fragment throws IllegalArgumentException when the target is this
        // fragment or the link would make a cycle of targets.
        mTargetFragment = fragment;
        mTargetRequestCode = requestCode;
    }

    @Nullable
    public final Fragment getTargetFragment() {
        return mTargetFragment;
    }

    public final int getTargetRequestCode() {
        return mTargetRequestCode;
    }

    public void setRetainInstance(boolean retain) {
        mRetainInstance = retain;
    }

    public final boolean getRetainInstance() {
        return mRetainInstance;
    }

    // ---- host ----
    @Nullable
    public Context getContext() {
        return mFragmentManager == null ? null : mFragmentManager.mHostContext;
    }

    @NonNull
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return context;
    }

    @Nullable
    public final FragmentActivity getActivity() {
        if (mFragmentManager == null) return null;
        Activity activity = mFragmentManager.mHostActivity;
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    @NonNull
    public final FragmentActivity requireActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return activity;
    }

    @Nullable
    public final Object getHost() {
        return mFragmentManager == null ? null : mFragmentManager.mHostActivity;
    }

    @NonNull
    public final Resources getResources() {
        return requireContext().getResources();
    }

    @NonNull
    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    @NonNull
    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    @NonNull
    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    @Nullable
    @Deprecated
    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    @NonNull
    public final FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return mFragmentManager;
    }

    @NonNull
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            if (mFragmentManager == null) throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
            mChildFragmentManager = new FragmentManager(mFragmentManager.mHostActivity, mFragmentManager.mHostContext, this);
            mChildFragmentManager.moveAllTo(Math.min(mState, RESUMED));
        }
        return mChildFragmentManager;
    }

    @Nullable
    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    @NonNull
    public final Fragment requireParentFragment() {
        if (mParentFragment == null) throw new IllegalStateException("Fragment " + this + " is not a child Fragment.");
        return mParentFragment;
    }

    // ---- state queries ----
    public final boolean isAdded() {
        return mFragmentManager != null && mAdded;
    }

    public final boolean isDetached() {
        return mDetached;
    }

    public final boolean isRemoving() {
        return mRemoving;
    }

    public final boolean isInLayout() {
        return mInLayout;
    }

    public final boolean isResumed() {
        return mState >= RESUMED;
    }

    /**
     * Only this fragment's flag counts here; Fragment also reports hidden when a parent fragment
     * is hidden.
     */
    public final boolean isHidden() {
        return mHidden;
    }

    public final boolean isVisible() {
        return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    public final boolean isStateSaved() {
        return mFragmentManager != null && mFragmentManager.isStateSaved();
    }

    @Deprecated
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    @Deprecated
    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void setMenuVisibility(boolean menuVisible) {
        mMenuVisible = menuVisible;
    }

    /**
     * Ignored here; Fragment records the flag and, when added and not hidden, asks its host to
     * rebuild the options menu.
     */
    public void setHasOptionsMenu(boolean hasMenu) {
    }

    @Nullable
    public View getView() {
        return mView;
    }

    @NonNull
    public final View requireView() {
        if (mView == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        return mView;
    }

    @NonNull
    public final LayoutInflater getLayoutInflater() {
        if (mLayoutInflater == null) mLayoutInflater = onGetLayoutInflater(null);
        return mLayoutInflater;
    }

    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // A plain inflater for the context here; Fragment clones the host's inflater and installs
        // the child fragment manager's factory, so fragment tags in the layout become child
        // fragments.
        return LayoutInflater.from(requireContext());
    }

    // ---- activity services ----
    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    public void startActivity(Intent intent, @Nullable Bundle options) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent, options);
        } else {
            requireContext().startActivity(intent, options);
        }
    }

    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        requireActivity().startActivityFromFragment(this, intent, requestCode, options);
    }

    @Deprecated
    public final void requestPermissions(@NonNull String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        FragmentActivity activity = getActivity();
        return activity != null && activity.shouldShowRequestPermissionRationale(permission);
    }

    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Deprecated
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    // ---- lifecycle callbacks ----
    public void onAttach(@NonNull Context context) {
        mCalled = true;
        Activity activity = mFragmentManager == null ? null : mFragmentManager.mHostActivity;
        if (activity != null) {
            mCalled = false;
            onAttach(activity);
        }
    }

    @Deprecated
    public void onAttach(@NonNull Activity activity) {
        mCalled = true;
    }

    public void onAttachFragment(@NonNull Fragment childFragment) {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        mCalled = true;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Deprecated
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onStart() {
        mCalled = true;
    }

    public void onResume() {
        mCalled = true;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        mCalled = true;
    }

    public void onPause() {
        mCalled = true;
    }

    public void onStop() {
        mCalled = true;
    }

    public void onLowMemory() {
        mCalled = true;
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onDestroy() {
        mCalled = true;
    }

    public void onDetach() {
        mCalled = true;
    }

    // ---- driven by FragmentManager ----
    void performAttach() {
        mCalled = false;
        onAttach(mFragmentManager.mHostContext);
        // Fragment throws SuperNotCalledException for a missing super call; this stub throws
        // IllegalStateException, here and in each other perform step.
        if (!mCalled) throw new IllegalStateException("Fragment " + this + " did not call through to super.onAttach()");
        if (mParentFragment != null) mParentFragment.onAttachFragment(this);
        if (mChildFragmentManager != null) mChildFragmentManager.moveAllTo(ATTACHED);
    }

    void performCreate(Bundle savedInstanceState) {
        mCalled = false;
        onCreate(savedInstanceState);
        if (!mCalled) throw new IllegalStateException("Fragment " + this + " did not call through to super.onCreate()");
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (mChildFragmentManager != null) mChildFragmentManager.moveAllTo(CREATED);
    }

    /**
     * Saved state never reaches the callbacks here: onCreateView, onViewCreated, onActivityCreated
     * and onViewStateRestored all get null, where Fragment passes the saved fragment state.
     */
    void performCreateView(ViewGroup container) {
        mContainer = container;
        mLayoutInflater = onGetLayoutInflater(null);
        mView = onCreateView(mLayoutInflater, container, null);
        if (mView != null) {
            if (container != null) {
                if (mView.getParent() instanceof ViewGroup) ((ViewGroup) mView.getParent()).removeView(mView);
                container.addView(mView);
            }
            if (mHidden) mView.setVisibility(View.GONE);
            onViewCreated(mView, null);
        }
        onViewReady();
        mCalled = false;
        onActivityCreated(null);
        if (!mCalled) throw new IllegalStateException("Fragment " + this + " did not call through to super.onActivityCreated()");
        mCalled = false;
        // Whether super.onViewStateRestored ran is not checked here, whereas Fragment throws when
        // it did not.
        onViewStateRestored(null);
        if (mChildFragmentManager != null) mChildFragmentManager.moveAllTo(VIEW_CREATED);
    }

    /** Called once the view exists (or onCreateView returned none), before onActivityCreated. */
    void onViewReady() {
    }

    void performStart() {
        mCalled = false;
        onStart();
        if (!mCalled) throw new IllegalStateException("Fragment " + this + " did not call through to super.onStart()");
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (mChildFragmentManager != null) mChildFragmentManager.moveAllTo(STARTED);
    }

    void performResume() {
        mCalled = false;
        onResume();
        if (!mCalled) throw new IllegalStateException("Fragment " + this + " did not call through to super.onResume()");
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (mChildFragmentManager != null) mChildFragmentManager.moveAllTo(RESUMED);
    }

    void performPause() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveAllTo(STARTED);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mCalled = false;
        onPause();
        if (!mCalled) throw new IllegalStateException("Fragment " + this + " did not call through to super.onPause()");
    }

    void performStop() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveAllTo(VIEW_CREATED);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mCalled = false;
        onStop();
        if (!mCalled) throw new IllegalStateException("Fragment " + this + " did not call through to super.onStop()");
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveAllTo(CREATED);
        mCalled = false;
        onDestroyView();
        if (!mCalled) throw new IllegalStateException("Fragment " + this + " did not call through to super.onDestroyView()");
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
        mContainer = null;
    }

    void performDestroy() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveAllTo(ATTACHED);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mCalled = false;
        onDestroy();
        if (!mCalled) throw new IllegalStateException("Fragment " + this + " did not call through to super.onDestroy()");
    }

    void performDetach() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(INITIALIZING);
            mChildFragmentManager = null;
        }
        mCalled = false;
        onDetach();
        if (!mCalled) throw new IllegalStateException("Fragment " + this + " did not call through to super.onDetach()");
        mLayoutInflater = null;
    }

    @NonNull
    @Override
    public String toString() {
        // Fragment also puts its internal unique id, with the id and tag, in parentheses; this
        // stub leaves the unique id out.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{')
                .append(Integer.toHexString(System.identityHashCode(this))).append('}');
        if (mFragmentId != 0) sb.append(" id=0x").append(Integer.toHexString(mFragmentId));
        if (mTag != null) sb.append(" tag=").append(mTag);
        return sb.toString();
    }
}
