/*
 * Adapts a list of pages to a ViewPager as a looping banner, where each page shows up to two
 * ObjBean entries from one inner list. With more than two pages, getCount reports 500 times the
 * real count and positions wrap with modulo. Starting the pager at getStartIndex then lets the
 * user swipe either way for a long time. Each position inflates a fresh page that destroyItem
 * removes, and the page view itself is the key object.
 */
package com.lorvelia.im.ui.pk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mirovo.tmui.widget.round.TMUIRoundButton;
import com.lorvelia.im.R;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<List<ObjBean>> list;
    private static final int looperCount = 500;
    /**
     * Read at click time, so a callback set after pages are built still takes effect; while it is
     * null, clicks do nothing.
     */
    private OnClickCallback clickCallback;

    public BannerAdapter(List<List<ObjBean>> list) {
        this.list = list;
    }

    public int getRealCount() {
        return list == null ? 0 : list.size();
    }

    public int getStartIndex() {
        int realCount = getRealCount();
        // Example: with 3 pages this returns 750. Since 750 % 3 = 0, the first real page shows
        // with 750 positions before it and 749 after, out of 1500. With 0 to 2 pages there is no
        // looping and the start is 0.
        return realCount > 2 ? realCount * (looperCount / 2) : 0;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // An empty or null list gives 0, so instantiateItem and its modulo by the real count are
        // never reached.
        return realCount > 2 ? realCount * looperCount : realCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.im_pk_item, null);
        // Maps a looped position to a real page; for example, position 751 with 3 pages gives
        // index 1.
        int index = position % getRealCount();
        List<ObjBean> obj = list.get(index);
        // A null or empty inner list leaves the inflated page blank. Only the first entry gets the
        // extra v_com_bg1_click target; a second entry reacts only to taps on its background
        // image.
        if (obj != null && obj.size() > 0) {
            setData(obj.get(0), view.findViewById(R.id.iv_com_bg1), view.findViewById(R.id.iv_com1), view.findViewById(R.id.txt_com1), view.findViewById(R.id.tv_tip1), view.findViewById(R.id.v_com_bg1_click));
            if (obj.size() > 1) {
                ObjBean objBean2 = obj.get(1);
                PKImageView bg2 = view.findViewById(R.id.iv_com_bg2);
                bg2.setScale(true);
                setData(objBean2, bg2, view.findViewById(R.id.iv_com2), view.findViewById(R.id.txt_com2), view.findViewById(R.id.tv_tip2), null);
            }
        }
        container.addView(view);
        return view;
    }

    private void setData(final ObjBean obj, PKImageView pkImageView, ImageView circle, TextView title, TMUIRoundButton tvTip, View clickView) {
        // The icon is loaded as a circle while the cover fills the PKImageView; both reload each
        // time a page is instantiated.
        TSDKImageLoader.with(circle).load(obj.getCompanyIcon()).asCircle().into(circle);
        TSDKImageLoader.with(pkImageView).load(obj.getCover()).into(pkImageView);
        title.setText(obj.getCompanyName());
        tvTip.setText(obj.getTopTip());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClickCallback(obj.getRouter());
                }
            }
        };
        pkImageView.setOnClickListener(listener);
        if (clickView != null)
            clickView.setOnClickListener(listener);
    }

    public void setOnClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface OnClickCallback {
        void onClickCallback(String tip);
    }

}
