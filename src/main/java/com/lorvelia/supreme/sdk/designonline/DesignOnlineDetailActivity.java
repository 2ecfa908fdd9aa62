/*
 * Shows one or more design items as pages of a ViewPager, one fragment per item. The pages come
 * either from the launching intent or from the static list that setData fills before launch. From
 * the intent, a non-empty url gives a single routed 3D page, and positive yid and companyId give a
 * single 2D page. go() is the one place that moves the pager, updates currentItem, posts it as a
 * sticky EventBus event and sets the previous and next buttons. pre(), next() and onCenterEvent
 * change the same buttons using currentItem's preIndex and nextIndex, and the activity stays on
 * the default EventBus from onCreate until onDestroy.
 */
package com.lorvelia.supreme.sdk.designonline;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtenor.tmui.common.base.IntentCompat;
import com.obtenor.tmui.common.base.TMUIBaseActivity;
import com.lorvelia.supreme.sdk.designonline.databinding.DosMainBinding;
import com.lorvelia.supreme.sdk.designonline.entity.Item;
import com.lorvelia.supreme.sdk.designonline.entity.THideBubbleEvent;
import com.lorvelia.tianeye.arch.IPageCycle;
import com.lorvelia.tianeye.internal.SimplePageHandler;
import com.lorvelia.tianeye.util.PageViewUtils;
import com.lorvelia.troute.aroute.TRoute;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 样板房详情
 */
public class DesignOnlineDetailActivity extends TMUIBaseActivity implements IPageCycle {

    /**
     * Hand-off buffer shared by all instances. setData fills it before launch and onCreate copies
     * it into mData.
     */
    private final static List<Item> sData = new ArrayList<>();
    private static int sCurrentIndex = 0;
    private List<Item> mData;
    private int mCurIndex = 0;
    /**
     * Item of the page now shown. pre(), next(), go() and onCenterEvent all read its indices.
     */
    private Item currentItem;

    private DosMainBinding binding;
    /**
     * Pages in pager order. The adapter keeps this same list, so onCreate fills it before creating
     * the adapter.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Item behind the single routed 3D page. go() falls back to it when a page is neither a 2D nor
     * a 3D design fragment.
     */
    private Item instance3dItem;
    /**
     * At most one page uses the routed fragment. A null value during the loop in onCreate means
     * that fragment is not built yet.
     */
    private Fragment instance3dFragment;
    /**
     * Shared by all instances. While it is false, a press on a switch button posts
     * THideBubbleEvent, and onStop sets it back to false.
     */
    public static boolean sIsShowHintBubble = false;

    /**
     * 创建3D fragment
     *
     * @param item 待创建的item
     */
    private Fragment build3D(Item item) {
        Fragment fragment = TRoute.build("to8to://tbtbuilder/case/3ddesign/fragment");
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", item.url);
            bundle.putString("groupId", item.groupId);
            bundle.putString("caseId", item.caseId);
            fragment.setArguments(bundle);
            return fragment;
        }
        // If the route gives no fragment, an empty Fragment still fills this pager position, so
        // page positions stay matched to item positions.
        return new Fragment();
    }

    /**
     * 数据传递
     *
     * @param list         待存放到别的界面的数据
     * @param currentIndex 当前相对于前面的索引
     */
    public static void setData(List<Item> list, int currentIndex) {
        // Clears before adding, so the buffer holds only this call's items.
        sData.clear();
        sCurrentIndex = currentIndex;
        sData.addAll(list);
    }

    /**
     * Builds a single page from intent extras and appends it to fragments, so it must run after
     * fragments is cleared. A non-empty url takes priority and gives the routed 3D page. Otherwise
     * yid and companyId must both be above 0 to get a 2D page. With neither, or with no intent, it
     * returns false and the static list is used instead. In both single cases mCurIndex stays 0,
     * so go(0) shows that page.
     */
    private boolean isSingle2D() {
        if (getIntent() == null) {
            return false;
        }
        IntentCompat intent = getIntentCompat();
        int companyId = intent.getInt("companyId");
        int yid = intent.getInt("yid");
        String roomId = intent.getString("roomId");
        int roleType = intent.getInt("roleType");
        int callAction = intent.getInt("callAction");
        String groupId = intent.getString("groupId");
        String caseId = intent.getString("caseId");
        String url = intent.getString("url");


        if (!TextUtils.isEmpty(url)) {
            instance3dItem = new Item(roleType, callAction, companyId, yid, roomId, url, caseId, groupId, 0);
            instance3dFragment = build3D(instance3dItem);
            fragments.add(instance3dFragment);
            return true;
        }

        if (yid > 0 && companyId > 0) {
            Item item = new Item(roleType, callAction, companyId, yid, roomId, url, caseId, groupId, 0);
            currentItem = item;

            Log.d("yiguohanCurrentItem", "setCurrentItem====companyId is" + currentItem.companyId);
            TDesignOnline2DFragment t = new TDesignOnline2DFragment();
            t.setItem(item);
            fragments.add(t);
            return true;
        }
        return false;
    }

    @Override
    public Bundle onLifeBundle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        binding = DosMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), false, true);

        translucentStatus();

        // Cleared first because isSingle2D and the loop below only append to it.
        fragments.clear();
        //单张2d及其他
        boolean is3D = false;
        if (!isSingle2D()) {

            // Copied, so this screen keeps its pages even if setData is later called for another
            // launch.
            mData = new ArrayList<>(sData);

            Log.d("listDesignOnline", "new=====================>");
            StringBuilder sb = new StringBuilder();
            for (Item item : mData) {
                sb.append(item.companyId + "==");
            }
            Log.d("listDesignOnline", "list:" + sb.toString());
            Log.d("listDesignOnline", "new=====================<");


            mCurIndex = sCurrentIndex;
            // If the start index is outside the list, is3D stays false, and the check before go()
            // later shows the empty view.
            if (mData.size() > mCurIndex) {
                Item item = mData.get(mCurIndex);
                if (item != null) {
                    is3D = item.is3D();
                }
            }
            Log.d("DesignOnlineDetailActiv", "onCreate() bbc>> with: curIs3D = [" + is3D + "]");
            // Builds one page per item in list order, so pager position i matches item i. Only one
            // 3D item gets the routed fragment: the start item when it is 3D, otherwise the first
            // 3D item in the list. Every other 3D item gets a TDesignOnline3DFragment. Example:
            // for items [2D, 3D, 3D] with start 0, item 1 is routed and item 2 is a
            // TDesignOnline3DFragment. With start 2, item 1 is a TDesignOnline3DFragment and item
            // 2 is routed.
            for (int i = 0; i < mData.size(); i++) {
                Item item = mData.get(i);
                item.setCurIndex(i);
                if (mCurIndex == i) {
                    currentItem = item;
                    Log.d("yiguohanCurrentItem", "setCurrentItem====companyId is" + currentItem.companyId);
                }
                if (item.is3D()) {
                    if (is3D) {
                        //当前索引对应的为3D
                        if (instance3dFragment == null && mCurIndex == i) {
                            instance3dItem = item;
                            instance3dFragment = build3D(item);
                            fragments.add(instance3dFragment);
                        } else {
                            TDesignOnline3DFragment t = new TDesignOnline3DFragment();
                            t.setItem(item);
                            fragments.add(t);
                        }
                    } else {
                        //当前索引对应的为2D
                        if (instance3dFragment == null) {
                            instance3dItem = item;
                            instance3dFragment = build3D(item);
                            fragments.add(instance3dFragment);
                        } else {
                            TDesignOnline3DFragment t = new TDesignOnline3DFragment();
                            t.setItem(item);
                            fragments.add(t);
                        }
                    }
                } else {
                    TDesignOnline2DFragment t = new TDesignOnline2DFragment();
                    t.setItem(item);
                    fragments.add(t);
                }
            }
        }

        MyFragmentAdapter fs = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(fs);
        // A limit equal to the page count keeps every page alive, so swiping back does not
        // recreate the pages.
        binding.viewPager.setOffscreenPageLimit(fragments.size());

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs only when the start index has a page. With no pages, or an index past the end, the
        // empty view is shown and the buttons get no listeners.
        if (fragments.size() > mCurIndex) {
            hideLoadView();
            go(mCurIndex);
            Log.d("DesignOnlineDetailActiv", "onCreate() bbc>> with: init go mCurIndex = [" + mCurIndex + "]");
            setShadowLayer(binding.btnPre);
            setShadowLayer(binding.btnNext);
            binding.btnPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!sIsShowHintBubble) {
                        EventBus.getDefault().post(new THideBubbleEvent());
                    }
                    // Set after the check, so only the first press while the flag is false posts
                    // the event.
                    sIsShowHintBubble=true;
                    pre();
                }
            });
            binding.btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts THideBubbleEvent whenever the flag is still false; this handler leaves
                    // the flag unchanged.
                    if (!sIsShowHintBubble) {
                        EventBus.getDefault().post(new THideBubbleEvent());
                    }
                    next();
                }
            });
        } else showEmptyView();

        if (fragments.size() == 1) {
            binding.btnPre.setVisibility(View.GONE);
            binding.btnNext.setVisibility(View.GONE);
        }
    }

    public SimplePageHandler.PageNode getPageNode() {
        return PageViewUtils.getPageNode(this);
    }

    /**
     * 设置阴影
     *
     * @param textView 待设置阴影的TextView
     */
    private void setShadowLayer(TextView textView) {
        if (textView != null) {
            textView.setShadowLayer(2, 1, 1, getResources().getColor(R.color.tmui_config_color_50_pure_black));
        }
    }

    /**
     * 全屏/半全屏效果，供外调用
     *
     * @param isFullScreen 是否全屏
     */
    public void handleScreenFull3d(boolean isFullScreen) {
        if (isFullScreen) {
            binding.ivBack.setVisibility(View.VISIBLE);
        } else {
            binding.ivBack.setVisibility(View.GONE);
        }
    }


    /**
     * Serves the activity's fragments list by position. Because getCount follows the list size,
     * the list must not change after setAdapter unless the adapter is notified.
     */
    public class MyFragmentAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments;

        public MyFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Skips an index past the end, then picks the item for the page and moves the pager without
     * animation. It posts the item as a sticky event, so subscribers that register later still
     * receive it, and then sets the buttons.
     */
    private void go(int index) {
        if (fragments.size() <= index) return;
        Fragment f = fragments.get(index);
        boolean isLock = false;
        if (f instanceof TDesignOnline2DFragment) {
            //其他2d
            currentItem = ((TDesignOnline2DFragment) f).getItem();
            setCurrentItem(index);
        } else if (f instanceof TDesignOnline3DFragment) {
            currentItem = ((TDesignOnline3DFragment) f).getItem();
            setCurrentItem(instance3dItem.curIndex);
        } else {
            //3d或换色
            currentItem = instance3dItem;
            // Routed and empty pages carry no item, so the stored routed item and its curIndex are
            // used.
            setCurrentItem(currentItem.curIndex);
        }
        EventBus.getDefault().postSticky(currentItem);
        if (f instanceof TDesignOnline2DFragment) {
            isLock = ((TDesignOnline2DFragment) f).isLock();
        }
        // A locked 2D page hides both buttons. Otherwise each button shows only if a page exists
        // in its direction. Example: with 3 pages, preIndex -1 and nextIndex 1 show only Next,
        // while nextIndex 3 hides Next.
        if (isLock) {//锁定上下切换按钮
            checkBtnGone();
        } else {
            if (fragments.size() > 0) {
                binding.btnPre.setVisibility(currentItem.preIndex < 0 ? View.GONE : View.VISIBLE);
                binding.btnNext.setVisibility(currentItem.nextIndex == fragments.size() ? View.GONE : View.VISIBLE);
            }
        }
    }


    private void pre() {
        // The press is dropped when Tools.fastClick() returns true. Otherwise it is reported
        // before any switch.
        if (Tools.fastClick()) {
            return;
        }
        ReportTools.click.preOrNext("上一家", currentItem.is3D());
        // A negative preIndex means there is no previous page, so nothing moves.
        if (currentItem.preIndex >= 0) {
            go(currentItem.preIndex);
        }
    }

    private void next() {
        if (Tools.fastClick()) {
            return;
        }
        ReportTools.click.preOrNext("下一家", currentItem.is3D());
        if (currentItem.nextIndex < fragments.size()) {
            go(currentItem.nextIndex);
        }
    }


    private void setCurrentItem(int curIndex) {
        Log.d("DesignOnlineDetailActiv", "setCurrentItem() bbc>> with: curIndex = [" + curIndex + "], currentItem = [" + currentItem.toString() + "]");
        binding.viewPager.setCurrentItem(curIndex, false);
    }

    /**
     * 翻页动效
     */
    public class NGGuidePageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_ALPHA = 0.f;

        @Override
        public void transformPage(@NonNull View page, float position) {
            // Pages more than one width away are fully transparent. Inside [-1,1] the translation
            // is minus position times the width, which cancels the swipe offset so pages stay in
            // place and cross-fade with alpha 1 - |position|. Example: at position 0.25 on a
            // 1080-pixel page, translationX is -270 and alpha is 0.75.
            int pageWidth = page.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(MIN_ALPHA);

            } else if (position <= 1) { // [-1,1]
                if (position < 0) {  // ---------------------> [-1,0)
                    float scaleX = position * -1;  // 只需要X轴翻译到画面内
                    page.setTranslationX(pageWidth * scaleX);
                } else { // ---------------------> [0,1]
                    page.setTranslationX(pageWidth);

                    float scaleX = position * -1;  // 只需要X轴翻译到画面内
                    page.setTranslationX(pageWidth * scaleX);
                }

                // 上面操作都是位沿横向移动定的，这里是透明度设置，不属于移动方向
                page.setAlpha(Math.max(MIN_ALPHA, 1 - Math.abs(position)));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(MIN_ALPHA);
            }
        }
    }

    @Subscribe
    public void onCenterEvent(Item event) {
        // A non-negative eventType acts only when the event's curIndex is the current page: 4
        // hides the buttons and 5 shows them. A negative eventType uses curIndex as the code
        // instead, with -4 hiding and -5 showing, and acts only while the current item is 3D. Any
        // other value changes nothing.
        if (event != null) {
            Log.d("DesignOnlineDetailActiv", "onCenterEvent() bbc>> with: event = [" + event + "]");
            if (event.eventType >= 0) {
                if (event.eventType == 4 && event.curIndex == currentItem.curIndex) {
                    checkBtnGone();
                } else if (event.eventType == 5 && event.curIndex == currentItem.curIndex) {
                    checkBtnVisible();
                }
            } else {
                if (event.curIndex == -4 && currentItem.is3D()) {
                    checkBtnGone();
                } else if (event.curIndex == -5 && currentItem.is3D()) {
                    checkBtnVisible();
                }
            }
        }

    }

    private void checkBtnGone() {
        Log.d("DesignOnlineDetailActiv", "onCenterEvent() bbc>> with: 隐藏上下切换按钮");
        binding.btnPre.setVisibility(View.GONE);
        binding.btnNext.setVisibility(View.GONE);
    }

    private void checkBtnVisible() {
        // Only ever shows buttons, and only when there is more than one page. Each button appears
        // only if its neighbour index is in range.
        if (fragments.size() > 1) {
            if (currentItem.preIndex >= 0) {
                binding.btnPre.setVisibility( View.VISIBLE);
                Log.d("DesignOnlineDetailActiv", "onCenterEvent() bbc>> with:  展示上切换按钮");
            }
            if (currentItem.nextIndex < fragments.size()) {
                binding.btnNext.setVisibility(View.VISIBLE);
                Log.d("DesignOnlineDetailActiv", "onCenterEvent() bbc>> with:  展示下切换按钮");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the shared flag, so the next switch press posts THideBubbleEvent again.
        sIsShowHintBubble = false;
    }
    @Override
    protected void onDestroy() {
        // An exception from the base onDestroy is logged and swallowed, so unregister still runs
        // to match the register call in onCreate.
        try {
            super.onDestroy();
        }catch (Exception e){
            Log.d("DesignOnlineDetailActiv", "onDestroy() bbc>>"+e);
        }
        EventBus.getDefault().unregister(this);
    }
}
