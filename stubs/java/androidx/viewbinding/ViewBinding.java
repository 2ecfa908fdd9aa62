// Stand-in for androidx.viewbinding.ViewBinding (AndroidX viewbinding, not served as a jar): a generated binding's root view.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
