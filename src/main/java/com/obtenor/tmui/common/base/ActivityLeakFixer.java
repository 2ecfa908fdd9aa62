/*
 * Walks a view tree and strips backgrounds, drawable callbacks, listeners and text watchers from
 * the views it reaches. recyclerAllView is the entry point. doGcTraverse recurses depth-first: a
 * child ViewGroup only has its background cleared before the recursion, while a leaf view goes
 * through recycleView and then at most one type-specific helper. All members are static and keep
 * no state, and failures while clearing listeners or during reflection are swallowed.
 */
package com.obtenor.tmui.common.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ActivityLeakFixer {

    public static void recyclerAllView(ViewGroup vp) {
        if (vp != null) {
            doGcTraverse(vp);
        }
    }

    private static void doGcTraverse(ViewGroup vp) {
        if (null == vp) {
            return;
        }
        // The child count is read once; the traversal never adds or removes children, so the
        // indices stay valid.
        final int chileCount = vp.getChildCount();
        for (int i = 0; i < chileCount; i++) {
            View cv = vp.getChildAt(i);
            
            // Group children get only their background cleared here; recycleView and the type
            // helpers run on leaf views alone.
            if (cv instanceof ViewGroup) {
                cv.setBackground(null);
                doGcTraverse((ViewGroup) cv);
            } else {
                if (cv == null) {
                    continue;
                }
                // Returning here, rather than continuing, skips the remaining siblings at this
                // level; enclosing levels keep iterating their own children.
                if (cv.getContext() == null) {
                    return;
                }
                
                // CircleImageView 保留背景，不做统一清除
                if (!cv.getClass().getName().contains("CircleImageView")) {
                    cv.setBackground(null);
                }
                
                // Listener clearing runs for each leaf reached; the else-if chain then picks the
                // first matching type, so an EditText takes the TextView branch.
                recycleView(cv);
                if (cv instanceof ImageView) {
                    recycleImageView((ImageView) cv);
                } else if (cv instanceof TextView) {
                    recycleTextView((TextView) cv);
                } else if (cv instanceof ProgressBar) {
                    recycleProgressBar((ProgressBar) cv);
                }
            }
        }
    }

    private static void recycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Clearing the callback detaches the drawable from this view before the image itself is
        // removed.
        Drawable d = imageView.getDrawable();
        if (d != null)
            d.setCallback(null);
        imageView.setImageDrawable(null);
    }

    private static void recycleTextView(TextView textView) {
       
        // The array always has four slots (left, top, right, bottom); empty slots are null and
        // skipped.
        Drawable[] ds = textView.getCompoundDrawables();
        for (Drawable d : ds) {
            if (d != null)
                d.setCallback(null);
        }
        textView.setCompoundDrawables(null, null, null, null);
        
        textView.setKeyListener(null);
        textView.setMovementMethod(null);
        if (textView instanceof EditText) {
            fixTextWatcherLeak(textView);
        }
    }

    private static void fixTextWatcherLeak(TextView textView) {
        if (textView == null){
            return;
        }
        try {
            // After blanking the hint, reflection reads TextView's private mListeners list and
            // empties it, dropping every registered TextWatcher. Any reflection or access failure
            // is ignored and leaves the watchers in place.
            textView.setHint("");
            Field field = TextView.class.getDeclaredField("mListeners");
            field.setAccessible(true);
            Object listenerInfo = field.get(textView);
            if (listenerInfo instanceof ArrayList){
                ArrayList arrayList = (ArrayList) listenerInfo;
                arrayList.clear();
            }
        } catch (Throwable ignored) {
        }
    }

    private static void recycleProgressBar(ProgressBar progressBar) {
        // Each drawable is removed from the bar before its callback is cleared; the progress and
        // indeterminate drawables are handled independently, so either may be null.
        Drawable d = progressBar.getProgressDrawable();
        if (d != null) {
            progressBar.setProgressDrawable(null);
            d.setCallback(null);
        }

        d = progressBar.getIndeterminateDrawable();
        
        if (d != null) {
            progressBar.setIndeterminateDrawable(null);
            d.setCallback(null);
        }

    }
    
    
    /**
     * Each setter sits in its own try so that one throwing does not stop the later resets.
     */
    private static void recycleView(View v) {
        if (v == null) {
            return;
        }
        
        try {

            v.setOnClickListener(null);
            
        } catch (Throwable ignored) {
        }
        try {
            
            v.setOnCreateContextMenuListener(null);
        
        } catch (Throwable ignored) {
        }
        try {
            
            v.setOnFocusChangeListener(null);
            
        } catch (Throwable ignored) {
        }
        try {
            
            v.setOnKeyListener(null);
        } catch (Throwable ignored) {
        }
        try {
        
            v.setOnLongClickListener(null);
        
        } catch (Throwable ignored) {
        }
        try {
            
            v.setOnClickListener(null);
        } catch (Throwable ignored) {
        }
        try {
            
            v.setOnTouchListener(null);
        
        } catch (Throwable ignored) {
        }
    }
    
}
