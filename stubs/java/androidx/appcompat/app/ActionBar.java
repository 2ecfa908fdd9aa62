// Stand-in for androidx.appcompat.app.ActionBar (AndroidX appcompat, not served as a jar): an activity's support
// action bar, as far as the project sets it up.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

public abstract class ActionBar {
    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);

    public abstract void setDisplayShowHomeEnabled(boolean showHome);

    public abstract void setDisplayUseLogoEnabled(boolean useLogo);

    public abstract void setBackgroundDrawable(@Nullable Drawable d);

    public abstract void setElevation(float elevation);

    public abstract void setHomeAsUpIndicator(@DrawableRes int resId);
}
