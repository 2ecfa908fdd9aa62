/*
 * Binds a company comparison card from a house-advantage config. The header, the pk_group area and
 * the bottom button each route to their configured router and report a click event. Each
 * PkCompanyInfo becomes an ObjBean with three capped attributes. The first two companies fill the
 * names, the comparison view and the value rows, and every company count from one to three becomes
 * banner pages of companies. With more than two companies, selecting a page shows that page's
 * pair, and a loop advances the pager every five seconds unless the user is dragging. The view
 * fields and the two lists are filled by initPKUI and then read by the page listener, pageSelected
 * and setPkInfo, so initPKUI has to run first.
 */
package com.lorvelia.im.ui.chat;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorvelia.im.R;
import com.lorvelia.im.repository.entity.design.DesignConfig;
import com.lorvelia.im.repository.entity.design.PkCompanyInfo;
import com.lorvelia.im.ui.pk.AttributeBean;
import com.lorvelia.im.ui.pk.BannerAdapter;
import com.lorvelia.im.ui.pk.ObjBean;
import com.lorvelia.im.ui.pk.PKViewGroup;
import com.lorvelia.im.utils.TRouterHelper;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.tianeye.event.AppWidgetClickEvent;

import java.util.ArrayList;
import java.util.List;

public class TPkUi {

    /**
     * Set to false while the pager is being dragged and back to true on any other scroll state;
     * the loop runnable checks it before advancing but reschedules either way.
     */
    private boolean isAuto = true;
    /**
     * Interval in milliseconds between automatic advances, used for the first post through handler
     * and for every later post through the pager.
     */
    private static final long delayedTime = 5000;

    private Handler handler;
    private Runnable mLoopRunnable;
    /**
     * Three comparison rows, one per attribute in the order good comments, cases, consultants. The
     * _title view holds the attribute title, the _1 view the left company's value and the _2 view
     * the right company's value.
     */
    private TextView pk1_title;
    private TextView pk1_1;
    private TextView pk1_2;
    private TextView pk2_title;
    private TextView pk2_1;
    private TextView pk2_2;
    private TextView pk3_title;
    private TextView pk3_1;
    private TextView pk3_2;
    /**
     * Names of the left and right companies being compared, rewritten on every page change.
     */
    private TextView com1;
    private TextView com2;
    private ViewPager viewPager;
    private BannerAdapter adapter;
    private PKViewGroup pkViewGroup;
    /**
     * One ObjBean per PkCompanyInfo in config order; the page listener indexes into it by the same
     * pairing used to build bannerPkData.
     */
    private List<ObjBean> objBeanList;
    private List<List<ObjBean>> bannerPkData;


    /**
     * Assigns every view field that pageSelected and setPkInfo write to. A null root view or
     * config returns before anything is bound.
     */
    public void initPKUI(View rootView, IChat iChat, DesignConfig.HouseAdvantageConfig houseAdvantage) {

        if (rootView == null) return;
        if (houseAdvantage == null) return;
        // Final so the click listeners read its button texts and routers at click time.
        final DesignConfig itemPK = houseAdvantage.getCompanyPK();
        TextView pkFirstTitle = rootView.findViewById(R.id.txt_title);
        TextView pkFirstTitleAction = rootView.findViewById(R.id.txt_title_right);
        TextView pkSecondTitle = rootView.findViewById(R.id.txt_title2);
        TextView pkSecondTitleAction = rootView.findViewById(R.id.txt_title2_right);
        ConstraintLayout pkGroupLayout = rootView.findViewById(R.id.pk_group);
        ImageView pkImg = rootView.findViewById(R.id.iv_pro);
        TextView pkAction = rootView.findViewById(R.id.btn_pk);
        com1 = rootView.findViewById(R.id.com1);
        com2 = rootView.findViewById(R.id.com2);


        pkFirstTitle.setText(itemPK.firstTitle);
        pkFirstTitleAction.setText(itemPK.firstButtonText);
        // All three click targets report the same widget uid with fixed status and page tags; only
        // the title and the router differ.
        pkFirstTitleAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TRouterHelper.go(iChat, itemPK.firstButtonRouter);

                AppWidgetClickEvent.build()
                        .setWidgetUid("PK_IM_against_card")
                        .setWidgetTitle(itemPK.firstButtonText)
                        .putString("widget_status", "展开态")
                        .putString("page_tag", "装企在线PK")
                        .report();
            }
        });
        pkSecondTitle.setText(itemPK.secondTitle);
        pkSecondTitleAction.setText(itemPK.secondButtonText);
        // The whole pk_group layout takes the click for the second router, not the second title's
        // action text.
        pkGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TRouterHelper.go(iChat, itemPK.secondButtonRouter);

                AppWidgetClickEvent.build()
                        .setWidgetUid("PK_IM_against_card")
                        .setWidgetTitle(itemPK.secondButtonText)
                        .putString("widget_status", "展开态")
                        .putString("page_tag", "装企在线PK")
                        .report();
            }
        });
        pk1_title = rootView.findViewById(R.id.title_1);
        pk1_1 = rootView.findViewById(R.id.title_1_info1);
        pk1_2 = rootView.findViewById(R.id.title_1_info2);
        pk2_title = rootView.findViewById(R.id.title_2);
        pk2_1 = rootView.findViewById(R.id.title_2_info1);
        pk2_2 = rootView.findViewById(R.id.title_2_info2);
        pk3_title = rootView.findViewById(R.id.title_3);
        pk3_1 = rootView.findViewById(R.id.title_3_info1);
        pk3_2 = rootView.findViewById(R.id.title_3_info2);
        // A null or empty image URL skips loading, so the ImageView keeps what it already shows.
        if (!TextUtils.isEmpty(itemPK.firstImg)) {
            TSDKImageLoader.with(pkImg)
                    .load(itemPK.firstImg)
                    .into(pkImg);

        }
        pkAction.setText(itemPK.bottomButtonText);
        pkAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TRouterHelper.go(iChat, itemPK.bottomButtonRouter);

                AppWidgetClickEvent.build()
                        .setWidgetUid("PK_IM_against_card")
                        .setWidgetTitle(itemPK.bottomButtonText)
                        .putString("widget_status", "展开态")
                        .putString("page_tag", "装企在线PK")
                        .report();
            }
        });

        List<PkCompanyInfo> companyInfoList = houseAdvantage.getCompanyPK().getCompanyInfoList();
        // The list is reused and cleared, so a repeated initPKUI replaces the companies instead of
        // appending to them.
        if (objBeanList == null) {
            objBeanList = new ArrayList<>();
        }
        objBeanList.clear();
        for (int i = 0; i < companyInfoList.size(); i++) {

            PkCompanyInfo pkCompanyInfo = companyInfoList.get(i);
            ObjBean objBean = new ObjBean();
            objBean.setCompany(pkCompanyInfo.authorName, pkCompanyInfo.authorAvatar,
                                                            pkCompanyInfo.imgWebpThumb, pkCompanyInfo.imgText, pkCompanyInfo.imgRouter);
            List<AttributeBean> list = new ArrayList<>();
            // Each count is capped at its max before being stored with that max; e.g. goodComment
            // 120 with goodCommentMax 100 is stored as 100 of 100.
            int goodComment = Math.min(pkCompanyInfo.goodCommentMax, pkCompanyInfo.goodComment);
            list.add(new AttributeBean(pkCompanyInfo.goodCommentText, pkCompanyInfo.goodCommentMax, goodComment));
            int caseNum = Math.min(pkCompanyInfo.caseMaxNum, pkCompanyInfo.caseNum);
            list.add(new AttributeBean(pkCompanyInfo.caseNumText, pkCompanyInfo.caseMaxNum, caseNum));
            int consultantNum = Math.min(pkCompanyInfo.consultantMaxNum, pkCompanyInfo.consultantNum);
            list.add(new AttributeBean(pkCompanyInfo.consultantNumText, pkCompanyInfo.consultantMaxNum, consultantNum));
            objBean.setAttributeList(list);
            objBeanList.add(objBean);
        }

        pkViewGroup = rootView.findViewById(R.id.id_pka);
        int size = objBeanList.size();
        // With one company only the left name and the first slot of pkViewGroup are set, and
        // setPkInfo is skipped, so the value rows keep their previous text.
        if (size == 1) {
            com1.setText(objBeanList.get(0).getCompanyName());
            pkViewGroup.setPK(objBeanList.get(0), null);
        } else if (size > 1) {
            com1.setText(objBeanList.get(0).getCompanyName());
            com2.setText(objBeanList.get(1).getCompanyName());
            pkViewGroup.setPK(objBeanList.get(0), objBeanList.get(1));
            setPkInfo(objBeanList.get(0).getAttributeList(), objBeanList.get(1).getAttributeList());
        }

        // Row titles are read from the first company's attributes only.
        if (size > 0 && objBeanList.get(0) != null) {
            List<AttributeBean> objBeanAttributeList = objBeanList.get(0).getAttributeList();
            if (objBeanAttributeList != null && objBeanAttributeList.size() > 2) {
                pk1_title.setText(objBeanAttributeList.get(0).title);
                pk2_title.setText(objBeanAttributeList.get(1).title);
                pk3_title.setText(objBeanAttributeList.get(2).title);
            }
        }
        if (bannerPkData == null) {
            bannerPkData = new ArrayList<>();
        }
        bannerPkData.clear();
        // One or two companies give a single page holding the whole list. Three give every pair,
        // (0,1), (0,2), (1,2), in the order onPageSelected expects. Any other count adds no pages.
        if (size == 1) {
            bannerPkData.add(objBeanList);
        } else if (size == 2) {
            bannerPkData.add(objBeanList);
        } else if (size == 3) {
            List<ObjBean> mObjBeanList01 = new ArrayList<>(2);
            List<ObjBean> mObjBeanList02 = new ArrayList<>(2);
            List<ObjBean> mObjBeanList03 = new ArrayList<>(2);

            mObjBeanList01.add(objBeanList.get(0));
            mObjBeanList01.add(objBeanList.get(1));

            mObjBeanList02.add(objBeanList.get(0));
            mObjBeanList02.add(objBeanList.get(2));

            mObjBeanList03.add(objBeanList.get(1));
            mObjBeanList03.add(objBeanList.get(2));

            bannerPkData.add(mObjBeanList01);
            bannerPkData.add(mObjBeanList02);
            bannerPkData.add(mObjBeanList03);
        }

        viewPager = rootView.findViewById(R.id.vp);
        // The click callback routes only when a chat is present and the router is not empty.
        adapter = new BannerAdapter(bannerPkData);
        adapter.setOnClickCallback(new BannerAdapter.OnClickCallback() {
            @Override
            public void onClickCallback(String router) {
                Log.d("TPkUi", "onClickCallback() bbc>> with: router = [" + router + "]");
                if (iChat != null && !TextUtils.isEmpty(router)) {
                    TRouterHelper.go(iChat, router);
                }
            }
        });
        viewPager.setAdapter(adapter);
        // Page tracking and auto-advance are set up only when there are more than two companies.
        if (objBeanList.size() > 2) {

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The position is reduced modulo the adapter's real page count and then mapped
                    // to the pairs in bannerPkData order; e.g. real count 3 and position 4 give 1,
                    // the pair of companies 0 and 2.
                    position = position % adapter.getRealCount();
                    if (position == 0) {
                        pageSelected(objBeanList.get(0), objBeanList.get(1));
                    } else if (position == 1) {
                        pageSelected(objBeanList.get(0), objBeanList.get(2));
                    } else {
                        pageSelected(objBeanList.get(1), objBeanList.get(2));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so auto-advance pauses during a
                    // drag and resumes once the pager is idle or settling.
                    if (state == 1) {
                        isAuto = false;
                    } else {
                        isAuto = true;
                    }
                }
            });
            // 当有多个页面时
            if (handler == null) {
                handler = new Handler();
            }
            // Handler and runnable are created once and kept in fields, so a later initPKUI call
            // reuses them.
            if (mLoopRunnable == null) {

                mLoopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isAuto) {
                            if (viewPager != null && adapter != null) {
                                int currentPosition = viewPager.getCurrentItem();
                                currentPosition++;
                                // When the next index would be the adapter's last one, the pager
                                // jumps to 0 without animation instead; e.g. count 5 and current
                                // item 3 give 4, so the pager goes to 0.
                                if (currentPosition == adapter.getCount() - 1) {
                                    viewPager.setCurrentItem(0, false);
                                } else {
                                    viewPager.setCurrentItem(currentPosition);
                                }
                            }
                        }
                        // Reschedules itself every 5000 ms whether or not it advanced, through the
                        // pager: once the pager is off the window the next run waits on the pager
                        // (and goes with it) instead of the main looper, resuming on re-attach.
                        viewPager.postDelayed(this, delayedTime);
                    }
                };
            }
            // Only this first run goes through handler; every later run is posted by the runnable
            // on the pager itself.
            handler.postDelayed(mLoopRunnable, delayedTime);

        }
        // Every company count starts the pager on the index the adapter reports.
        viewPager.setCurrentItem(adapter.getStartIndex());
    }

    /**
     * Shows one pair of companies: their names, the comparison view and the value rows. Nothing
     * changes if either company is null.
     */
    private void pageSelected(ObjBean objBean01, ObjBean objBean02) {
        if (objBean01 != null && objBean02 != null) {
            com1.setText(objBean01.getCompanyName());
            com2.setText(objBean02.getCompanyName());
            pkViewGroup.setPK(objBean01, objBean02);
            setPkInfo(objBean01.getAttributeList(), objBean02.getAttributeList());
        }
    }

    /**
     * Fills the left column from list1 and the right from list2, and each column only when its
     * list has at least three attributes, so one side can update while the other keeps its old
     * text. Attribute i's getValue text goes to row i.
     */
    private void setPkInfo(List<AttributeBean> list1, List<AttributeBean> list2) {

        if (list1 != null && list1.size() > 2) {
            if (pk1_1 != null) {
                pk1_1.setText(list1.get(0).getValue());
            }
            if (pk2_1 != null) {
                pk2_1.setText(list1.get(1).getValue());
            }
            if (pk3_1 != null) {
                pk3_1.setText(list1.get(2).getValue());
            }
        }

        if (list2 != null && list2.size() > 2) {
            if (pk1_2 != null) {
                pk1_2.setText(list2.get(0).getValue());
            }
            if (pk2_2 != null) {
                pk2_2.setText(list2.get(1).getValue());
            }
            if (pk3_2 != null) {
                pk3_2.setText(list2.get(2).getValue());
            }
        }
    }
}
