/*
 * Builds a dialog that shows an optional title, a block of message text and actions stacked
 * vertically. The message set through setContent decides the layout: with no text, the title takes
 * a style-defined bottom padding and no content area is added. With text and no title, the message
 * takes a style-defined top padding, and it sits in a scroll view capped at the content area's
 * maximum height. create() switches the action container to vertical before handing off to the
 * parent builder.
 */
package com.mirovo.tmui.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovo.tmui.R;
import com.mirovo.tmui.util.TMUIResHelper;
import com.mirovo.tmui.widget.TMUIWrapContentScrollView;
import com.mirovo.tmui.widget.textview.TMUISpanTouchFixTextView;

/**
 * <p>
 * Block dialog<br/>
 * 新增attrs:<br/>
 * 1. {@link R.attr#tmui_paddingBottomWhenNotContent}<br/>
 * 当文本内容为空，需要重新设置标题padding bottom<br/>
 * 2. {@link R.attr#tmui_paddingTopWhenNotTitle}<br/>
 * 当文本内容不为空并且标题为空的时候，需要重新设置文本内容padding top<br/>
 * </p>
 *
 */
public class TMUIDialogBlockBuilder extends TMUIDialogBuilder<TMUIDialogBlockBuilder> {

    /**
     * Message text; null and empty are treated the same, as no content.
     */
    private CharSequence mContent;

    public TMUIDialogBlockBuilder(Context context) {
        super(context);
        setActionDivider(1, R.color.tmui_config_color_separator, 0, 0);
    }

    /**
     * 设置文本内容
     *
     * @param message 文本内容
     * @return {@link TMUIDialogBlockBuilder}
     */
    public TMUIDialogBlockBuilder setContent(CharSequence message) {
        this.mContent = message;
        return this;
    }

    /**
     * 设置文本内容
     *
     * @param messageResId 文本内容id
     * @return {@link TMUIDialogBlockBuilder}
     */
    public TMUIDialogBlockBuilder setContent(int messageResId) {
        // The string is resolved at once, not when the dialog is built.
        this.mContent = getBaseContext().getResources().getString(messageResId);
        return this;
    }

    @Override
    protected void onConfigTitleView(TextView titleView) {
        super.onConfigTitleView(titleView);
        if (mContent == null || mContent.length() == 0) {
            // With a null attribute set, values come only from the style referenced by
            // tmui_dialog_title_style in the theme.
            TypedArray typedArray = titleView.getContext().obtainStyledAttributes(null,
                    R.styleable.TMUIDialogTitleTvCustomDef, R.attr.tmui_dialog_title_style, 0);
            // Loops over just the attributes that style actually defines, so the padding changes
            // only when the attribute is present.
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int index = typedArray.getIndex(i);
                if (index == R.styleable.TMUIDialogTitleTvCustomDef_tmui_paddingBottomWhenNotContent) {
                    titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(),
                            titleView.getPaddingRight(), typedArray.getDimensionPixelSize(index, titleView.getPaddingBottom()));
                }
            }
            // Returns the TypedArray to the system; it must not be used after this.
            typedArray.recycle();
        }
    }

    @Override
    protected void onCreateContent(TMUIDialog dialog, ViewGroup root, Context context) {
        if (mContent != null && mContent.length() > 0) {
            TextView tvMessage = new TMUISpanTouchFixTextView(context);
            TMUIResHelper.assignTextViewWithAttr(tvMessage, R.attr.tmui_dialog_message_content_style);

            if (!hasTitle()) {
                // Reads the message style's own attributes so that a title-less dialog can give
                // the text extra top padding in place of the missing title.
                TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.TMUIDialogMessageTvCustomDef,
                        R.attr.tmui_dialog_message_content_style, 0);
                int count = typedArray.getIndexCount();
                for (int i = 0; i < count; i++) {
                    int index = typedArray.getIndex(i);
                    if (index == R.styleable.TMUIDialogMessageTvCustomDef_tmui_paddingTopWhenNotTitle) {
                        tvMessage.setPadding(tvMessage.getPaddingLeft(), typedArray.getDimensionPixelSize(index, tvMessage.getPaddingTop()),
                                tvMessage.getPaddingRight(), tvMessage.getPaddingBottom());
                    }
                }
                typedArray.recycle();
            }

            tvMessage.setText(mContent);
            TMUIWrapContentScrollView scrollView = new TMUIWrapContentScrollView(context);
            // The scroll view grows with the text up to this height, and longer messages scroll
            // inside it.
            scrollView.setMaxHeight(getContentAreaMaxHeight()); //固定内容区域的最高高度
            scrollView.addView(tvMessage);

            root.addView(scrollView);
        }
    }

    @Override
    public TMUIDialog create(int stypeResId) {
        // Set before the parent builds the dialog, so actions in this dialog are always laid out
        // one above another.
        setActionContainerOrientation(LinearLayout.VERTICAL);
        return super.create(stypeResId);
    }
}
