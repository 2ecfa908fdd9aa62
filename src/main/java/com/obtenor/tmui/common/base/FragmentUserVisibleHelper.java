/*
 * Combines a fragment's user-visible hint with its resumed state to decide real visibility, and
 * pushes hint changes down to child fragments that implement UserVisibleCallback. The owning
 * fragment forwards activityCreated, onResume, onPause and setUserVisibleHint to the helper. The
 * helper reports transitions through onVisibleToUserChanged, whose second flag is true only for
 * resume/pause-driven calls. A child hidden along with its parent is marked waiting, and it is
 * re-shown once the parent becomes visible again.
 */
package com.obtenor.tmui.common.base;

import androidx.fragment.app.Fragment;

import java.util.List;

public class FragmentUserVisibleHelper  {
	
	private final Fragment fragment;
	
	private final UserVisibleCallback userVisibleCallback;
	
	private boolean waitingShowToUser;

	public FragmentUserVisibleHelper(Fragment fragment, UserVisibleCallback userVisibleCallback) {
		this.fragment = fragment;
		this.userVisibleCallback = userVisibleCallback;
	}

	/**
	 * A fragment whose hint is true but whose parent fragment is hidden marks itself waiting and
	 * drops its own hint through callSuperSetUserVisibleHint, so the parent's later
	 * setUserVisibleHint(true) can restore it.
	 */
	public void activityCreated() {
		if (fragment == null) {
			return;
		}
		if (fragment.getUserVisibleHint()) {
			Fragment mFragment = fragment.getParentFragment();
			if (mFragment != null && !mFragment.getUserVisibleHint()) {
				userVisibleCallback.setWaitingShowToUser(true);
				userVisibleCallback.callSuperSetUserVisibleHint(false);
			}
		}
	}

	public void onResume() {
		if (fragment == null) {
			return;
		}
		// Only fragments whose hint is true get a resume/pause callback, so a hidden page in the
		// same activity stays silent.
		if (fragment.getUserVisibleHint()) {
			userVisibleCallback.onVisibleToUserChanged(true, true);
		}
	}

	public void onPause() {
		if (fragment == null) {
			return;
		}
		if (fragment.getUserVisibleHint()) {
			userVisibleCallback.onVisibleToUserChanged(false, true);
		}
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (fragment == null) {
			return;
		}
		if (fragment.isResumed()) { // fragment 的 UserVisibleHint 默认值为 true，但这时候 Resumed 状态可能还没到，不能在这里直接给用户显示
			userVisibleCallback.onVisibleToUserChanged(isVisibleToUser, false);
		}
		// Without an activity the child fragment manager is not queried.
		if (fragment.getActivity() == null) {
			return;
		}
		List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
		// Example: the parent hides while child A is visible and child B is already hidden, so
		// only A is marked waiting. When the parent shows again, only A is re-shown and B keeps
		// its own hidden state.
		if (isVisibleToUser) {
			if (fragments.size() > 0) {
				for (Fragment childFragment : fragments) {
					if (childFragment instanceof UserVisibleCallback) {
						UserVisibleCallback callback = (UserVisibleCallback) childFragment;
						if (callback.isWaitingShowToUser()) {
							callback.setWaitingShowToUser(false);
							childFragment.setUserVisibleHint(true);
						}
					}
				}
			}
		} else {
			if (fragments.size() > 0) {
				for (Fragment childFragment : fragments) {
					if (childFragment instanceof UserVisibleCallback) {
						UserVisibleCallback callback = (UserVisibleCallback) childFragment;
						if (childFragment.getUserVisibleHint()) {
							callback.setWaitingShowToUser(true);
							childFragment.setUserVisibleHint(false);
						}
					}
				}
			}
		}

	}

	public boolean isVisibleToUser() {
		if (fragment == null) {
			return false;
		}
		// True only when resumed and the hint is set; either condition alone is not enough.
		return fragment.isResumed() && fragment.getUserVisibleHint();
	}

	public boolean isWaitingShowToUser() {
		return waitingShowToUser;
	}

	public void setWaitingShowToUser(boolean waitingShowToUser) {
		this.waitingShowToUser = waitingShowToUser;
	}

	public interface UserVisibleCallback {

		void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumed);

		boolean isVisibleToUser();

		boolean isWaitingShowToUser();
		
		void setWaitingShowToUser(boolean value);
		
		void callSuperSetUserVisibleHint(boolean isVisibleToUser);
	}

}
