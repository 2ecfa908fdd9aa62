// Stand-in for com.google.android.flexbox.JustifyContent (Google flexbox-layout, not served on Maven Central).
package com.google.android.flexbox;

/** How a line's items share the main axis. */
public interface JustifyContent {
    /** Items are packed at the line's start. */
    int FLEX_START = 0;
}
