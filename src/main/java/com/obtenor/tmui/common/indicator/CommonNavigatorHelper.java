/*
 * Builds a MagicIndicator tab strip of plain text titles over a ViewPager. Callers set options
 * through chained setters, may call bindMagicIndicator to get the CommonNavigator early and adjust
 * it, and then call apply. apply hands an adapter to a TMUINavigatorBuilder, which attaches the
 * navigator, the pager and scroll tracking. The adapter asks the listener for the tab count and
 * lets it style each title view, and tapping a title moves the pager to that page.
 */
package com.obtenor.tmui.common.indicator;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obtenor.tmui.common.R;

import java.lang.ref.WeakReference;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CommonNavigatorHelper {
    /**
     * When false, the adapter returns no indicator, so no line is drawn under the selected tab.
     */
    private boolean showIndicatorLine = true;
    /**
     * When true, every title is a TMUINavigatorSubTextView instead of a TMUINavigatorTextView.
     */
    private boolean isSubMode = false;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private HorizontalScrollViewTrackHelper.OnViewTrack onViewTrack;
    /**
     * Held weakly, so apply does nothing once the context has been collected.
     */
    private WeakReference<Context> contextWeakReference;
    private OnCommonNavigatorAdapterListener listener;
    /**
     * Created on the first bindMagicIndicator or apply call and reused after that, so a navigator
     * built early is the one apply attaches.
     */
    private TMUINavigatorBuilder navigatorBuilder;

    public CommonNavigatorHelper setContext(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
        return this;
    }

    public CommonNavigatorHelper setShowIndicatorLine(boolean showIndicatorLine) {
        this.showIndicatorLine = showIndicatorLine;
        return this;
    }

    public CommonNavigatorHelper setSubMode(boolean subMode) {
        this.isSubMode = subMode;
        return this;
    }

    public CommonNavigatorHelper setMagicIndicator(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
        return this;
    }

    public CommonNavigatorHelper setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public CommonNavigatorHelper setListener(OnCommonNavigatorAdapterListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonNavigatorHelper setOnViewTrack(HorizontalScrollViewTrackHelper.OnViewTrack onViewTrack) {
        this.onViewTrack = onViewTrack;
        return this;
    }

    /**
     * Returns null when the indicator is null, because the builder then builds nothing. Otherwise
     * the navigator gets half the padding dimension on each side; for example, 24px gives 12px
     * left and 12px right.
     */
    public CommonNavigator bindMagicIndicator(Context context, MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
        setContext(context);
        if (this.navigatorBuilder == null) {
            this.navigatorBuilder = new TMUINavigatorBuilder();
        }
        CommonNavigator commonNavigator = this.navigatorBuilder.setContext(context).buildMagicIndicator(magicIndicator);
        if (commonNavigator != null) {
            int leftAndRightPadding = context.getResources().getDimensionPixelSize(R.dimen.tmui_navigator_text_view_padding) / 2;
            commonNavigator.setLeftPadding(leftAndRightPadding);
            commonNavigator.setRightPadding(leftAndRightPadding);
        }
        return commonNavigator;
    }

    public void apply() {
        // Needs a live context and an indicator; otherwise the call is silently ignored.
        if (contextWeakReference != null && contextWeakReference.get() != null && magicIndicator != null) {
            final Context context = contextWeakReference.get();
            if (navigatorBuilder == null) {
                // Creates the builder and a padded navigator, so apply attaches the same navigator
                // that a direct bindMagicIndicator call would give.
                bindMagicIndicator(context,magicIndicator);
            }
            navigatorBuilder.setContext(context)
                    .setViewPager(viewPager)
                    .setOnViewTrack(onViewTrack)
                    .setNavigatorAdapter(new CommonNavigatorAdapter() {
                        @Override
                        public int getCount() {
                            // Gives zero tabs when no listener is set.
                            return listener != null? listener.getTabCount():0;
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, int index) {
                            final SimplePagerTitleView titleView;
                            if (isSubMode) {
                                titleView = new TMUINavigatorSubTextView(context);
                            } else {
                                titleView = new TMUINavigatorTextView(context);
                            }
                            // Any exception from the listener is printed and swallowed, so the
                            // title view is still returned.
                            try {
                                titleView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Does nothing when no view pager is set.
                                        if (viewPager != null) {
                                            viewPager.setCurrentItem(index);
                                        }
                                    }
                                });
                                if (listener != null) {
                                    listener.onTitleSet(titleView, index);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return titleView;
                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {
                            return showIndicatorLine? new TMUINavigatorIndicator(context):null;
                        }
                    })
                    .setMagicIndicator(magicIndicator)
                    .apply();
        }
    }

    /**
     * Supplies the tab count and fills in each title view, for example its text, after its click
     * listener is set.
     */
    public interface OnCommonNavigatorAdapterListener {
        int getTabCount();
        void onTitleSet(SimplePagerTitleView titleView, int index);
    }
}
