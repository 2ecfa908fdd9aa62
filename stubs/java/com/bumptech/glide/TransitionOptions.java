// Stand-in for Glide's TransitionOptions: how a loaded resource replaces what the view shows (here: a cross-fade or none).
package com.bumptech.glide;

public abstract class TransitionOptions<CHILD extends TransitionOptions<CHILD, TranscodeType>, TranscodeType> {
    /** Cross-fade length in milliseconds; 0 shows the resource at once. */
    final int crossFadeMillis;

    protected TransitionOptions(int crossFadeMillis) {
        this.crossFadeMillis = crossFadeMillis;
    }
}
