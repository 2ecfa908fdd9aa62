/*
 * Builds a MagicIndicator tab strip whose tabs are TMUINavigatorCustomView instances bound to
 * NavigatorCustomBean items, over an optional ViewPager. Options and the item list are set through
 * chained setters. apply then hands a TMUINavigatorBuilder an adapter whose count is the size of
 * the list. Each title view is bound to its item, switches the pager on tap, and is passed with
 * its index and item to the listener.
 */
package com.obtenor.tmui.common.indicator;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CustomNavigatorHelper {
    private boolean showIndicatorLine = true;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private HorizontalScrollViewTrackHelper.OnViewTrack onViewTrack;
    private WeakReference<Context> contextWeakReference;
    private OnCommonNavigatorAdapterListener listener;
    private TMUINavigatorBuilder navigatorBuilder;
    /**
     * Starts as an empty list. setNavigatorCustomBeanList stores the caller's list itself, so
     * later changes to that list show up when the adapter next reads it.
     */
    private List<NavigatorCustomBean> mAppDynamicTabs;

    public CustomNavigatorHelper() {
        mAppDynamicTabs = new ArrayList<>();
    }

    public CustomNavigatorHelper setContext(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
        return this;
    }

    public CustomNavigatorHelper setShowIndicatorLine(boolean showIndicatorLine) {
        this.showIndicatorLine = showIndicatorLine;
        return this;
    }

    public CustomNavigatorHelper setMagicIndicator(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
        return this;
    }

    public CustomNavigatorHelper setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public CustomNavigatorHelper setListener(OnCommonNavigatorAdapterListener listener) {
        this.listener = listener;
        return this;
    }

    public CustomNavigatorHelper setOnViewTrack(HorizontalScrollViewTrackHelper.OnViewTrack onViewTrack) {
        this.onViewTrack = onViewTrack;
        return this;
    }

    public CustomNavigatorHelper setNavigatorCustomBeanList(List<NavigatorCustomBean> navigatorCustomBeans) {
        this.mAppDynamicTabs = navigatorCustomBeans;
        return this;
    }

    /**
     * Unlike the text-tab helper, the navigator returned here gets no padding. Callers may adjust
     * it before apply, which attaches this same navigator.
     */
    public CommonNavigator bindMagicIndicator(Context context, MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
        setContext(context);
        if (this.navigatorBuilder == null) {
            this.navigatorBuilder = new TMUINavigatorBuilder();
        }
        return this.navigatorBuilder.setContext(context).buildMagicIndicator(magicIndicator);
    }

    public void apply() {
        // Does nothing without a live context and an indicator.
        if (contextWeakReference != null && contextWeakReference.get() != null && magicIndicator != null) {
            final Context context = contextWeakReference.get();
            // Only the builder is created here, so if bindMagicIndicator was not called, the
            // builder makes a default CommonNavigator in apply.
            if (navigatorBuilder == null) {
                navigatorBuilder = new TMUINavigatorBuilder();
            }
            navigatorBuilder.setContext(context).setViewPager(viewPager).setOnViewTrack(onViewTrack)
                    .setNavigatorAdapter(new CommonNavigatorAdapter() {
                        @Override
                        public int getCount() {
                            // A null list gives zero tabs.
                            return mAppDynamicTabs == null ? 0 : mAppDynamicTabs.size();
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, int index) {
                            TMUINavigatorCustomView navCustomView = new TMUINavigatorCustomView(context);
                            NavigatorCustomBean customBean = mAppDynamicTabs.get(index);
                            // Binding throws IllegalArgumentException when the item's style is not
                            // 0, 1 or 2.
                            navCustomView.bindData(customBean);
                            // A tap on the tab shows its page; does nothing when no view pager is set.
                            navCustomView.setOnClickListener(v -> {
                                if (viewPager != null) {
                                    viewPager.setCurrentItem(index);
                                }
                            });
                            if (listener != null) {
                                // Called after binding and after the click listener is set, so the
                                // listener can override the text, the image or the red point for
                                // this item.
                                listener.onTitleSet(navCustomView, index, customBean);
                            }
                            return navCustomView;
                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {
                            // Null means no line is drawn under the selected tab.
                            return showIndicatorLine ? new TMUINavigatorIndicator(context) : null;
                        }
                    })
                    .setMagicIndicator(magicIndicator)
                    .apply();
        }
    }

    /**
     * Receives each bound custom view together with its index and the item it shows.
     */
    public interface OnCommonNavigatorAdapterListener {
        void onTitleSet(TMUINavigatorCustomView titleView, int index, NavigatorCustomBean item);
    }
}
