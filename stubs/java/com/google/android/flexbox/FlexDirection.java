// Stand-in for com.google.android.flexbox.FlexDirection (Google flexbox-layout, not served on Maven Central).
package com.google.android.flexbox;

/** The main axis of a flex container. */
public interface FlexDirection {
    /** Items go left to right. */
    int ROW = 0;
}
