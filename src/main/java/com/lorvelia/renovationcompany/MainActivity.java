/*
 * Hosts two fragments in separate containers and shows or hides the IM one on request. onCreate
 * adds both fragments once and sets the IM fragment's visibility from a static flag of the Flutter
 * fragment. It then registers a receiver for the tab-change broadcast and hands the launch intent
 * to the push handler. onDestroy unregisters the receiver.
 */
package com.lorvelia.renovationcompany;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvelia.im.reciever.PushDataManager;
import com.lorvelia.renovationcompany.flutter.MainFlutterFragment;
import com.lorvelia.renovationcompany.im.TSubConversationListFragment;

/**
 * The launcher: the Flutter page (MainFlutterFragment, on the main engine) with the IM tab (the
 * conversation list) over it, shown or hidden as Dart asks (_showImFragment / _hideImFragment send
 * "action_change_tab"). A tapped push lands here, and its extras open the message centre.
 */
public class MainActivity extends FragmentActivity {

    private static final String TAG_FLUTTER = "flutter";
    private static final String TAG_IM = "im";

    private final BroadcastReceiver changeTab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showIm(intent.getBooleanExtra("extras_show_im", false));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_main);
        // After recreation the fragment manager restores both fragments under their tags, so
        // adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_flutter, new MainFlutterFragment(), TAG_FLUTTER)
                    .add(R.id.fl_im, TSubConversationListFragment.createInstance(), TAG_IM)
                    .commitNow();
        }
        // commitNow above means the IM fragment can already be found by tag here.
        showIm(!MainFlutterFragment.isHidden);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps from
            // delivering to this receiver.
            registerReceiver(changeTab, new IntentFilter("action_change_tab"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(changeTab, new IntentFilter("action_change_tab"));
        }
        PushDataManager.handleData(getIntent());
    }

    private void showIm(boolean show) {
        Fragment im = getSupportFragmentManager().findFragmentByTag(TAG_IM);
        if (im == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (show) {
            ft.show(im);
        } else {
            ft.hide(im);
        }
        // Allowing state loss lets a broadcast that arrives after the state is saved still change
        // the tab instead of throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(changeTab);
        super.onDestroy();
    }
}
