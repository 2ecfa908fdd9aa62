// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX appcompat, not served as a jar): a FragmentActivity
// on the framework's own window and action bar.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public AppCompatActivity() {
    }
}
