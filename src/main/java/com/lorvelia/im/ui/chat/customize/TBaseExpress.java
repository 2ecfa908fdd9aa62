/*
 * Base for per-conversation customizations of a chat screen. It holds the hosting
 * TConversationFragment and a typed target object. Its overridable hooks default to returning
 * empty strings or null, or to doing nothing. It also offers helpers that build text and image
 * views for menus.
 */
package com.lorvelia.im.ui.chat.customize;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.ui.chat.TConversationFragment;
import com.lorvelia.supreme.sdk.utils.TSDKDensityUtils;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public abstract class TBaseExpress<T> {

    protected TConversationFragment fragment;
    /**
     * Null until setTargetInfo is called or a subclass assigns it.
     */
    protected T data;

    public TBaseExpress(TConversationFragment conversationFragment) {
        super();
        fragment = conversationFragment;
    }

    public void setTargetInfo(T data) {
        this.data = data;
    }

    public T getTargetInfo() {
        return data;
    }

    /**
     * Hook with no default work. Subclasses override it to set themselves up.
     */
    public void init() {

    }

    //设置Title
    public abstract String getPageTitle();

    //设置SubTitle
    public String getPageSubTitle() {
        return "";
    }

    public String getPageTitleLabel() {
        return "";
    }

    /**
     * Returns null by default; subclasses return their own menu view.
     */
    public View getMenus() {
        return null;
    }

    public void bindExpressView(View convertView, UIMessage data, MessageListAdapter.ViewHolder holder) {

    }

    public View createTextMenu(Context context, String text) {
        // Defaults to grey text at 17sp.
        return createTextMenu(context, text, "#FF666666", 17);
    }

    public View createTextMenu(Context context, String text, String color, int size) {
        TextView tv = new TextView(context);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        tv.setTextColor(Color.parseColor(color));
        tv.setText(text);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // Wraps its width and fills the parent's height, so it lines up vertically with
        // neighbouring menu views.
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    public View createImageMenu(Context context, int resId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Only the left side is padded (15dp), which spaces the icon from the view before it.
        imageView.setPadding(TSDKDensityUtils.dip2px(15), 0, 0, 0);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    public View createImageMenu(Context context) {
        return createImageMenu(context, R.drawable.im_icon_more);
    }


    /**
     * Returns null by default, meaning the subclass supplies no plugin array.
     */
    public IPluginModule[] getPlugins() {
        return null;
    }

    public void onVisibleChange(boolean isVisibleToUser) {

    }

    public void exit() {
    }

}
