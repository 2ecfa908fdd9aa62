/*
 * Bottom dialog set up through chained setters and shown with a stored FragmentManager. Layout,
 * height, dim amount and outside-cancel go into the saved state bundle and are read back in
 * onCreate, so they survive recreation; the tag, view listener and fragment manager live only in
 * fields. onCreateView wraps the base class's view in a full-width, wrap-height frame, and
 * onViewCreated creates a TMUIPageStatusManager over the inner content view.
 */
package com.obtenor.tmui.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.obtenor.tmui.common.pagestatus.IPageStatus;
import com.obtenor.tmui.common.pagestatus.TMUIPageStatusManager;

public class TMUIBottomDialog extends TMUIBaseBottomDialog implements IPageStatus {
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_LAYOUT_RES = "bottom_layout_res";
    private static final String KEY_HEIGHT = "bottom_height";
    private static final String KEY_DIM = "bottom_dim";
    private static final String KEY_CANCEL_OUTSIDE = "bottom_cancel_outside";

    @LayoutRes
    private int mLayoutRes;

    /**
     * super calls are not virtual, so these fields start from TMUIBaseBottomDialog's own defaults,
     * not from the overrides below.
     */
    private boolean mIsCancelOutside = super.getCancelOutside();
    private String mTag = super.getFragmentTag();
    private float mDimAmount = super.getDimAmount();
    private int mHeight = super.getHeight();
    private FragmentManager mFragmentManager;
    private ViewListener mViewListener;
    private TMUIPageStatusManager mPageStatusManager;
    private View mContentView;

    /**
     * Start of the builder chain; show() later uses this manager.
     */
    public static TMUIBottomDialog create(FragmentManager fragmentManager) {
        TMUIBottomDialog builder = new TMUIBottomDialog();
        return builder.setFragmentManager(fragmentManager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation and overwrites the field defaults with the saved values. mTag
        // and mViewListener are not restored, so a recreated dialog has the default tag and no
        // view listener.
        if (savedInstanceState != null) {
            mLayoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES);
            mHeight = savedInstanceState.getInt(KEY_HEIGHT);
            mDimAmount = savedInstanceState.getFloat(KEY_DIM);
            mIsCancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base view becomes mContentView, the view the page status manager covers, while the
        // outer frame is what the dialog hosts.
        mContentView = super.onCreateView(inflater, container, savedInstanceState);
        View topContainer = new FrameLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topContainer.setLayoutParams(params);
        ((FrameLayout)topContainer).addView(mContentView);
        return topContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after onCreateView so that mContentView is already set.
        mPageStatusManager = TMUIPageStatusManager.createPageStatusManager(this, mContentView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_LAYOUT_RES, mLayoutRes);
        outState.putInt(KEY_HEIGHT, mHeight);
        outState.putFloat(KEY_DIM, mDimAmount);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, mIsCancelOutside);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBindContentView(View view) {
        // Does nothing when no listener is set, which includes the case after recreation.
        if (mViewListener != null) {
            mViewListener.onBindContentView(view);
        }
    }

    /**
     * 0 until setLayoutRes is called, unless restored from saved state.
     */
    @Override
    public int getLayoutRes() {
        return mLayoutRes;
    }

    public TMUIBottomDialog setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    public TMUIBottomDialog setViewListener(ViewListener viewListener) {
        mViewListener = viewListener;
        return this;
    }

    public TMUIBottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public TMUIBottomDialog setCancelOutside(boolean isCancelOutside) {
        mIsCancelOutside = isCancelOutside;
        return this;
    }

    public TMUIBottomDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    public TMUIBottomDialog setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }
    public TMUIBottomDialog setHeight(int height) {
        mHeight = height;
        return this;
    }

    @Override
    public float getDimAmount() {
        return mDimAmount;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean getCancelOutside() {
        return mIsCancelOutside;
    }

    @Override
    public String getFragmentTag() {
        return mTag;
    }

    /**
     * Uses the manager from create or setFragmentManager; it returns this as the base type, so
     * more TMUIBottomDialog setters need a cast.
     */
    public TMUIBaseBottomDialog show() {
        show(mFragmentManager);
        return this;
    }


    @Override
    public TMUIPageStatusManager getTMUIPageStatusManager() {
        return mPageStatusManager;
    }

    public interface ViewListener {
        void onBindContentView(View contentView);
    }
}
