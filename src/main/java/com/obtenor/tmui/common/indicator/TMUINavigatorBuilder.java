/*
 * Assembles a CommonNavigator for a MagicIndicator: setters collect the context, adapter, pager
 * and an optional track callback, and apply wires them together. buildMagicIndicator can be called
 * first to create and hand out the navigator, which apply then reuses instead of making a new one.
 * The context is held weakly, and both methods quietly do nothing without a live context and an
 * indicator.
 */
package com.obtenor.tmui.common.indicator;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class TMUINavigatorBuilder {
    private WeakReference<Context> contextWeakReference;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private HorizontalScrollViewTrackHelper.OnViewTrack onViewTrack;
    private CommonNavigatorAdapter navigatorAdapter;
    private CommonNavigator commonNavigator;

    public TMUINavigatorBuilder() {
    }

    public TMUINavigatorBuilder setContext(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
        return this;
    }

    public TMUINavigatorBuilder setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public TMUINavigatorBuilder setOnViewTrack(HorizontalScrollViewTrackHelper.OnViewTrack onViewTrack) {
        this.onViewTrack = onViewTrack;
        return this;
    }

    public TMUINavigatorBuilder setNavigatorAdapter(CommonNavigatorAdapter navigatorAdapter) {
        this.navigatorAdapter = navigatorAdapter;
        return this;
    }

    public TMUINavigatorBuilder setMagicIndicator(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
        return this;
    }

    public CommonNavigator buildMagicIndicator(MagicIndicator magicIndicator) {
        if (contextWeakReference != null && contextWeakReference.get() != null && magicIndicator != null) {
            setMagicIndicator(magicIndicator);
            Context context = contextWeakReference.get();
            // Each call replaces any navigator built earlier.
            commonNavigator = new CommonNavigator(context);
            return commonNavigator;
        }
        return null;
    }

    public void apply() {
        if (contextWeakReference == null || contextWeakReference.get() == null || magicIndicator == null) {
            return;
        }
        Context context = contextWeakReference.get();
        // Reached when buildMagicIndicator was never called or returned null.
        if (commonNavigator == null) {
            commonNavigator = new CommonNavigator(context);
        }
        commonNavigator.setAdapter(navigatorAdapter);
        // The title container is read after setNavigator because the navigator builds its views
        // when it is attached to the indicator.
        magicIndicator.setNavigator(commonNavigator);
        final LinearLayout titleContainer = commonNavigator.getTitleContainer();
        if (viewPager != null) {
            // Forwards the pager's scroll and selection events to the indicator.
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
        if (onViewTrack != null) {
            // A new helper is made on each apply call, so its record of reported tabs starts
            // empty.
            final HorizontalScrollViewTrackHelper helper = new HorizontalScrollViewTrackHelper();
            titleContainer.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // In once mode, only the first scroll change waits 100 ms; later scroll
                    // changes check visibility immediately.
                    helper.checkAllViewVisibilityPercentsPostDelayed(true, titleContainer, 100L, onViewTrack);
                }
            });
        }
    }
}
