// Stand-in for androidx.appcompat.app.ActionBar (AndroidX appcompat, not served as a jar): the type of an
// activity's support action bar.
package androidx.appcompat.app;

public abstract class ActionBar {
}
