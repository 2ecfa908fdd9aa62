/*
 * A bottom-anchored, full-width dialog wrapping a DatePicker. Cancel and confirm both dismiss it.
 * Confirm also reports the picked day as a Date through OnItemClickListener, which can come from
 * the constructor or from setOnItemClickListener later.
 */
package com.lorvelia.contact.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.lorvelia.contact.R;
import com.lorvelia.contact.common.OnItemClickListener;

import java.util.Calendar;
import java.util.Date;

public class TDlgSelDate extends Dialog {
    private OnItemClickListener<Date> onSelDateListener;
    private DatePicker picker;
    /**
     * A single Calendar is reused on every confirm, so each confirm overwrites the previous value
     * before getTime is called.
     */
    private Calendar date;

    public TDlgSelDate(@NonNull Context context) {
        this(context, null);
    }

    public TDlgSelDate(@NonNull Context context, OnItemClickListener<Date> listener) {
        super(context, R.style.cnt_dialog);
        setContentView(R.layout.cnt_dlg_sel_date);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        date = Calendar.getInstance();
        onSelDateListener = listener;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        init();
    }

    private void init() {
        picker = findViewById(R.id.date_picker);

        findViewById(R.id.tv_cancel).setOnClickListener(listener);
        findViewById(R.id.tv_confirm).setOnClickListener(listener);
    }

    /**
     * This field's initializer runs before the constructor body, so init can attach it to the
     * buttons.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (R.id.tv_confirm == v.getId() && null != onSelDateListener) {
                // DatePicker months are zero-based, like Calendar months, so they pass through
                // unchanged. The time is set to 00:00:00, giving the start of the picked day.
                date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
                onSelDateListener.onItemClick(date.getTime());
            }
        }
    };

    /**
     * Replaces the listener given to the constructor. The parameter is a raw type, so it is stored
     * unchecked as a Date listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onSelDateListener = listener;
    }
}
