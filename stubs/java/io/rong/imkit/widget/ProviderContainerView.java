// Stand-in for the RongCloud IM kit: the frame that holds a provider's view; it keeps one view per
// provider class and shows the one asked for.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.HashMap;
import java.util.Map;

public class ProviderContainerView extends FrameLayout {
    private final Map<Class<?>, View> views = new HashMap<>();
    private int childGravity = android.view.Gravity.NO_GRAVITY;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProviderContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Provider views sit at the start of the frame (a received message's side). */
    public void containerViewLeft() {
        childGravity = android.view.Gravity.START | android.view.Gravity.TOP;
    }

    /** Provider views sit at the end of the frame (a sent message's side). */
    public void containerViewRight() {
        childGravity = android.view.Gravity.END | android.view.Gravity.TOP;
    }

    /** The provider's view in this frame, made by its newView the first time. */
    public <T extends IContainerItemProvider<?>> View inflate(T provider) {
        View view = views.get(provider.getClass());
        if (view == null) {
            view = provider.newView(getContext(), this);
            views.put(provider.getClass(), view);
        }
        if (view.getParent() != this) {
            removeAllViews();
            if (view.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) view.getParent()).removeView(view);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, childGravity));
        }
        return view;
    }
}
