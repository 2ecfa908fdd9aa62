/*
 * Subclasses call setContentView as usual, but both overloads put their view into the container
 * under the shared tool bar instead of replacing the window content. onCreate must run first: it
 * installs the base layout, looks up the tool bar views and sets the first title from
 * getPageTitle. The subclass then drives the tool bar setters and one loading dialog.
 */
package com.lorvelia.im.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelia.im.R;
import com.lorvelia.im.utils.TIMDialogHelper;
import com.lorvelia.supreme.sdk.utils.TSDKKeyboardUtils;
import com.mirovo.tmui.widget.dialog.TMUITipDialog;

/**
 * Base of the IM screens: a tool bar (back, title with label and tags, sub title, menu area)
 * above the screen's own content.
 */
public abstract class TIMBaseActivity extends AppCompatActivity {

    protected LinearLayout mToolbarExpand;
    private TextView mToolbarTitle;
    private TextView mToolbarLabel;
    private TextView mToolbarSubTitle;
    private TextView mTag1Text;
    private TextView mTag2Text;
    private LinearLayout mLayoutContainer;
    private TMUITipDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super here because the overridden setContentView would place the base layout
        // inside its own container, which is still null.
        super.setContentView(R.layout.im_activity_base);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarLabel = findViewById(R.id.toolbar_label);
        mToolbarSubTitle = findViewById(R.id.toolbar_sub_title);
        mToolbarExpand = findViewById(R.id.toolbar_expand);
        mTag1Text = findViewById(R.id.toolbar_icon_tag1);
        mTag2Text = findViewById(R.id.toolbar_icon_tag2);
        mLayoutContainer = findViewById(R.id.layout_container);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> onBackIconClick());
        // getPageTitle is overridable and runs inside super.onCreate, before the rest of a
        // subclass's onCreate body.
        setPageTitle(getPageTitle());
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against the container with attach false applies its layout params without
        // adding the view; the View overload does the adding.
        setContentView(getLayoutInflater().inflate(layoutResID, mLayoutContainer, false));
    }

    @Override
    public void setContentView(View view) {
        // Clears the container first, so a second call replaces the content instead of stacking
        // it.
        mLayoutContainer.removeAllViews();
        mLayoutContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void onBackIconClick() {
        finish();
    }

    /**
     * The title shown when the screen opens.
     */
    protected String getPageTitle() {
        return "";
    }

    protected void setPageTitle(String title) {
        mToolbarTitle.setText(title);
    }

    protected void setPageTitle(String title, String label) {
        mToolbarTitle.setText(title);
        mToolbarLabel.setText(label);
    }

    protected void setPageTitleBold() {
        mToolbarTitle.getPaint().setFakeBoldText(true);
    }

    protected void setPageSubTitle(String subTitle) {
        mToolbarSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        mToolbarSubTitle.setText(subTitle);
    }

    protected void setTag1Text(String info) {
        mTag1Text.setText(info);
        mTag1Text.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }

    protected void setTag2Text(String info) {
        mTag2Text.setText(info);
        mTag2Text.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }

    /**
     * Tag2 is only toggled when it has text.
     */
    protected void handleTag2Text(boolean hasMsgArrived) {
        // length counts the current text, so an empty tag stays hidden whatever arrives.
        if (mTag2Text.length() > 0) {
            mTag2Text.setVisibility(hasMsgArrived ? View.VISIBLE : View.GONE);
        }
    }

    protected void addMenu(View view) {
        if (view != null) {
            mToolbarExpand.addView(view);
        }
    }

    protected void setMenu(View view) {
        // Unlike addMenu, which appends, this clears the menu area first; a null view leaves it
        // empty.
        mToolbarExpand.removeAllViews();
        addMenu(view);
    }

    protected void showLoading() {
        // Dismisses any dialog still showing so only one loading dialog is held; otherwise the
        // earlier one could no longer be dismissed.
        hideLoading();
        mLoading = TIMDialogHelper.createLoading(this, "加载中");
        mLoading.show();
    }

    protected void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            // Nulling the field makes repeated calls do nothing.
            mLoading = null;
        }
    }

    protected void hideOperationLoading() {
        hideLoading();
    }

    public void showSoftKeyboard(View view) {
        if (view != null) {
            TSDKKeyboardUtils.showSoftInput(view);
        }
    }

    public void hideSoftKeyboard() {
        TSDKKeyboardUtils.hideSoftInput(this);
    }
}
