// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX fragment, not served as a jar): an activity that
// hands its lifecycle, results and permission answers on to the fragments of its FragmentManager.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Drives its fragments through the lifecycle from its own callbacks and sends activity and
 * permission results back to the fragment that asked, whose slot sits in the upper 16 bits of the
 * request code.
 */
public class FragmentActivity extends ComponentActivity {
    private final FragmentManager mFragments = new FragmentManager(this, this, null);
    private final SparseArray<Fragment> mRequests = new SparseArray<>();
    private int mNextRequestIndex;

    public FragmentActivity() {
    }

    @NonNull
    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.moveAllTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.setStateSaved(false);
        mFragments.moveAllTo(Fragment.VIEW_CREATED);
        mFragments.moveAllTo(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.setStateSaved(false);
        mFragments.moveAllTo(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        mFragments.moveAllTo(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // No fragment state is written into this bundle, and onCreate does not hand its bundle to
        // the fragments, unlike AndroidX, which saves the fragments' state here and restores it in
        // onCreate.
        super.onSaveInstanceState(outState);
        mFragments.setStateSaved(true);
    }

    @Override
    protected void onStop() {
        mFragments.setStateSaved(true);
        mFragments.moveAllTo(Fragment.VIEW_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.moveAllTo(Fragment.INITIALIZING);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!mFragments.isStateSaved() && mFragments.popBackStackImmediate()) return;
        super.onBackPressed();
    }

    // ---- results for fragments: the high 16 bits of the request code name the asking fragment ----
    private int allocateRequest(Fragment fragment, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        int index = mNextRequestIndex++ % 0xfffe;
        mRequests.put(index, fragment);
        return ((index + 1) << 16) + (requestCode & 0xffff);
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1, options);
            return;
        }
        startActivityForResult(intent, allocateRequest(fragment, requestCode), options);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        requestPermissions(permissions, allocateRequest(fragment, requestCode));
    }

    private Fragment takeRequest(int requestCode) {
        int index = (requestCode >> 16) - 1;
        Fragment fragment = mRequests.get(index);
        mRequests.remove(index);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if ((requestCode >> 16) != 0) {
            Fragment fragment = takeRequest(requestCode);
            if (fragment != null) fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if ((requestCode >> 16) != 0) {
            Fragment fragment = takeRequest(requestCode);
            if (fragment != null) fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
