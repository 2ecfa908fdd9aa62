/*
 * Variant of the 2D scheme detail fragment that passes both constructors straight to the parent
 * and only changes the page-tracking bundle. It labels the page with its own page name and the
 * "2D" tag.
 */
package com.lorvelia.supreme.sdk.designonline;

import android.os.Bundle;

import com.lorvelia.supreme.sdk.designonline.entity.TSchemeDetail;

/**
 * 越权页面
 */
public class TFakeDesignOnline2DDetailFragment extends TDesignOnline2DDetailFragment {


    public TFakeDesignOnline2DDetailFragment() {
    }

    public TFakeDesignOnline2DDetailFragment(TSchemeDetail.ImageInfoBean currentSelectImageBean, int schemeIndex) {
        super(currentSelectImageBean, schemeIndex);
    }

    @Override
    public Bundle onLifeBundle() {
        Bundle bundle = super.onLifeBundle();
        // Reuses the parent's bundle when there is one, so its entries are kept. The two keys
        // written below replace any values the parent set under the same keys.
        Bundle lifeBundle = bundle != null ? bundle : new Bundle();// TODO: 页面path 建议使用字符串常量？
        lifeBundle.putString("page_name", "方案详情页-锁定空间");
        lifeBundle.putString("page_tag", "2D");
        return lifeBundle;
    }
}
