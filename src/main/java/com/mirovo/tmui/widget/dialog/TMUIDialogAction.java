/*
 * Immutable description of one dialog button: an icon resource (0 for none), the text, a prop
 * value and the click listener, which gets the dialog and the button's index.
 */
package com.mirovo.tmui.widget.dialog;

/**
 * One button of a {@link TMUIDialogBuilder} dialog.
 */
public class TMUIDialogAction {
    public interface ActionListener {
        void onClick(TMUIDialog dialog, int index);
    }

    final int iconRes;
    final CharSequence text;
    final int prop;
    final ActionListener listener;

    public TMUIDialogAction(int iconRes, CharSequence text, int prop, ActionListener listener) {
        this.iconRes = iconRes;
        this.text = text;
        this.prop = prop;
        this.listener = listener;
    }
}
