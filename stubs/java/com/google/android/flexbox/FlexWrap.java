// Stand-in for com.google.android.flexbox.FlexWrap (Google flexbox-layout, not served on Maven Central).
package com.google.android.flexbox;

/** Whether a flex container breaks its items into several lines. */
public interface FlexWrap {
    /** All items stay on one line. */
    int NOWRAP = 0;
    /** Items that do not fit start a new line. */
    int WRAP = 1;
}
