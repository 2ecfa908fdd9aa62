/*
 * A tab title view, inflated from a custom layout, that shows text, an image or both, depending on
 * the bound item's style. bindData sets the mode and fills the views, loading images by URL.
 * onItemSelected and onItemUnSelected animate the image scale, but only in image-only mode. A red
 * point view is hidden at creation and is shown or hidden on request.
 */
package com.obtenor.tmui.common.indicator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenor.tmui.common.R;
import com.lorvelia.supreme.sdk.imageloader.TSDKImageLoader;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TMUINavigatorCustomView extends CommonPagerTitleView {
    private TextView tv;
    private View ivRedPoint;
    private ViewGroup ivWrapper;
    private ImageView iv;
    /**
     * 0 is text only, 1 is text and image, 2 is image only; the value stays 0 until bindData runs.
     */
    private int mMode;
    /**
     * Scale of the selected image, also used to size the image wrapper so that the enlarged image
     * fits inside it.
     */
    private float imageScaleRadio = 1.27f;

    public TMUINavigatorCustomView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tmui_navigator_custom, this, true);
        initView();
    }

    private void initView() {
        tv = (TextView) findViewById(R.id.tv_title);
        iv = (ImageView) findViewById(R.id.iv_image);
        ivRedPoint= findViewById(R.id.home_custom_tab_red_point_iv);
        ivWrapper = (ViewGroup) findViewById(R.id.home_custom_tab_iv_image_wrapper);
        hideRedPoint();
    }

    private void setMode(int mode) {
        if (0 <= mode && mode <= 2) {
            this.mMode = mode;
        } else {
            throw new IllegalArgumentException("mode值无法识别");
        }
    }

    /**
     * 显示红点
     */
    public void showRedPoint() {
        if(ivRedPoint!=null)
            ivRedPoint.setVisibility(VISIBLE);
    }

    /**
     * 隐藏红点
     */
    public void hideRedPoint() {
        if(ivRedPoint!=null)
            ivRedPoint.setVisibility(GONE);
    }

    public void bindData(NavigatorCustomBean appTabBean) {
        if (appTabBean == null) {
            return;
        }
        // Throws IllegalArgumentException for a style outside 0 to 2, before any view changes.
        setMode(appTabBean.getStyle());
        // If these views are missing from the layout, the mode stays set but nothing is displayed.
        if (tv == null || iv == null) {
            return;
        }
        if (mMode == 0) {
            iv.setVisibility(GONE);
            tv.setText(appTabBean.getTitle());
        } else if (mMode == 2) {
            tv.setVisibility(GONE);
            iv.setVisibility(VISIBLE);
            NavigatorImageBean ImageBean = appTabBean.getImage();
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            ViewGroup.LayoutParams wrapperParams = ivWrapper.getLayoutParams();
            // Height is fixed at 14 dp and width follows the aspect ratio, while a zero width
            // keeps the layout's own size. For example, a 200 wide by 50 high image gives a ratio
            // of 0.25, so at 3 px per dp the image becomes 168 by 42 px and its wrapper 213 by 53
            // px.
            if (ImageBean.getWidth() > 0) {
                float ratio = ImageBean.getHeight() / (ImageBean.getWidth() * 1.0f);
                if (ratio > 0) {
                    params.height = TSDKDensityUtils.dip2px(14);
                    params.width = (int) (params.height / ratio);
                    iv.setLayoutParams(params);
                    wrapperParams.width = (int) (params.width * imageScaleRadio);
                    wrapperParams.height = (int) (params.height * imageScaleRadio);
                    ivWrapper.setLayoutParams(wrapperParams);
                }
            }
            TSDKImageLoader.with(getContext()).load(ImageBean.getUrl()).into(iv);
        } else if (mMode == 1) {
            tv.setText(appTabBean.getTitle());
            // Both text and image are shown, and the image keeps its layout size.
            iv.setVisibility(VISIBLE);
            NavigatorImageBean ImageBean = appTabBean.getImage();
            TSDKImageLoader.with(getContext()).load(ImageBean.getUrl()).into(iv);
        }
    }

    public ImageView findImageView() {
        return iv;
    }

    public TextView findTextView() {
        return tv;
    }

    /**
     * 查询红点控件
     */
    public View findRedPointView() {
        return ivRedPoint;
    }

    public void onItemSelected() {
        // Only image-only tabs animate, growing the image to 1.27 times its size over 300 ms.
        if (mMode == 2) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv, "scaleX", 1f, imageScaleRadio);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv, "scaleY", 1f, imageScaleRadio);
            animatorSet.setDuration(300);
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.start();
        }
    }

    public void onItemUnSelected() {
        // Shrinks the image from 1.27 times back to normal size over 300 ms; other modes do
        // nothing.
        if (mMode == 2) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv, "scaleX", imageScaleRadio, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv, "scaleY", imageScaleRadio, 1f);
            animatorSet.setDuration(300);
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.start();
        }
    }
}
