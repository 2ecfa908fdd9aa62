/*
 * A simple title-and-message confirmation dialog. Cancel dismisses it; the caller sets the confirm
 * action and can attach an arbitrary tag object, for example the item the confirmation is about.
 */
package com.lorvelia.contact.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvelia.contact.R;

public class TDlgConfirm extends Dialog {
    private Object tag;

    public TDlgConfirm(@NonNull Context context) {
        super(context, R.style.cnt_dialog);
        setContentView(R.layout.cnt_dlg_confirm);
        setCanceledOnTouchOutside(true);

        init();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Looks up both text views on each call, so it can be called again to reuse the dialog with
     * new text.
     */
    public void setText(String title,String text){
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        TextView tv = (TextView)findViewById(R.id.tv_txt);

        tvTitle.setText(title);
        tv.setText(text);
    }

    /**
     * No default handler is set on confirm, so the dialog stays open after confirm unless the
     * given listener dismisses it.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.tv_confirm).setOnClickListener(listener);
    }

    private void init(){
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
