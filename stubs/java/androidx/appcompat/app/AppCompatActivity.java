// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX appcompat, not served as a jar): a FragmentActivity
// whose support action bar is the framework's own action bar of the window, when the theme has one.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar mSupportActionBar;

    public AppCompatActivity() {
    }

    @Nullable
    public ActionBar getSupportActionBar() {
        if (mSupportActionBar == null) {
            // Only the framework bar is wrapped, so this stays null unless the window's theme
            // gives one.
            android.app.ActionBar bar = getActionBar();
            if (bar != null) mSupportActionBar = new WindowActionBar(bar);
        }
        return mSupportActionBar;
    }

    /** The support action bar over the framework's action bar. */
    private static final class WindowActionBar extends ActionBar {
        private final android.app.ActionBar mBar;

        WindowActionBar(android.app.ActionBar bar) {
            mBar = bar;
        }

        @Override
        public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
            mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        @Override
        public void setDisplayShowHomeEnabled(boolean showHome) {
            mBar.setDisplayShowHomeEnabled(showHome);
        }

        @Override
        public void setDisplayUseLogoEnabled(boolean useLogo) {
            mBar.setDisplayUseLogoEnabled(useLogo);
        }

        @Override
        public void setBackgroundDrawable(@Nullable Drawable d) {
            mBar.setBackgroundDrawable(d);
        }

        @Override
        public void setElevation(float elevation) {
            mBar.setElevation(elevation);
        }

        @Override
        public void setHomeAsUpIndicator(int resId) {
            mBar.setHomeAsUpIndicator(resId);
        }
    }
}
