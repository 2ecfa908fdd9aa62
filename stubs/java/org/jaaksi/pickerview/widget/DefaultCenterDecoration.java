// Stand-in for jaaksi pickerview (widget.DefaultCenterDecoration): the lines around a PickerView's selected row.
package org.jaaksi.pickerview.widget;

import android.content.Context;

/**
 * Stores settings only; draws nothing.
 */
public class DefaultCenterDecoration {
    int lineColor;
    float lineWidth;

    public DefaultCenterDecoration(Context context) {
    }

    public DefaultCenterDecoration setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public DefaultCenterDecoration setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }
}
