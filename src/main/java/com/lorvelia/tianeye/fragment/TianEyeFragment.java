/*
 * Forwards each lifecycle callback to FragmentApplication after the Fragment's own handling has
 * run. It also implements IPageCycle, so a subclass can add fields to its page event. A subclass
 * that overrides one of these methods must call super, or the matching dispatch never happens.
 */
package com.lorvelia.tianeye.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvelia.tianeye.arch.IPageCycle;

/**
 * Base fragment whose lifecycle {@link FragmentApplication} hands on to its callbacks, so that
 * TianEye follows it as a page.
 */
public class TianEyeFragment extends Fragment implements IPageCycle {

    /** No own fields by default; pages add theirs by overriding. */
    @Override
    public Bundle onLifeBundle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentApplication.getInstance().dispatchFragmentCreated(this, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentApplication.getInstance().dispatchFragmentStarted(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentApplication.getInstance().dispatchFragmentResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentApplication.getInstance().dispatchFragmentPaused(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentApplication.getInstance().dispatchFragmentStopped(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Listeners receive the same outState bundle, after the fragment has written its own state
        // into it.
        FragmentApplication.getInstance().dispatchFragmentSaveInstanceState(this, outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentApplication.getInstance().dispatchFragmentDestroyed(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This is dispatched because the hint, which SimplePageHandler.onResume checks before
        // counting a fragment as shown, can change while the fragment stays resumed.
        FragmentApplication.getInstance().dispatchUserVisibleHint(this);
    }
}
