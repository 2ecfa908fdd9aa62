/*
 * A bottom-anchored, full-width dialog with a wheel picker of cities. The constructor sizes the
 * window, then init requests the city list over HTTP through the SDK engine and wraps the result
 * in CityAdapter once it succeeds. The shared button listener always dismisses the dialog. Only
 * the confirm button passes the picker's current item to the OnItemClickListener given to the
 * constructor.
 */
package com.lorvelia.contact.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorvelia.contact.R;
import com.lorvelia.contact.common.OnItemClickListener;
import com.lorvelia.contact.entity.TCityInfo;
import com.lorvelia.contact.net.GetCityListParams;
import com.lorvelia.supreme.sdk.net.TSDKHttpEngine;
import com.lorvelia.supreme.sdk.net.callback.ReqCallback;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.List;

import org.jaaksi.pickerview.adapter.WheelAdapter;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

public class TDlgCity extends Dialog {
    private PickerView<TCityInfo> picker;
    private OnItemClickListener<TCityInfo> onSelListener;
    private GetCityListParams params;

    public TDlgCity(Context context, OnItemClickListener<TCityInfo> listener) {
        super(context, R.style.cnt_dialog);
        setContentView(R.layout.cnt_dlg_city);
        setCanceledOnTouchOutside(true);

        // Removing the decor padding and using MATCH_PARENT width lets the dialog span the full
        // screen width at the bottom.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        onSelListener = listener;

        init();
    }

    private void init() {
        picker = findViewById(R.id.picker_city);
        params = new GetCityListParams();
        picker.setCenterDecoration(new DefaultCenterDecoration(getContext()).setLineColor(0xFFC7C7C7).setLineWidth(0.3f));

        // The listener field is set by its initializer before the constructor body runs, so it is
        // not null here.
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
        findViewById(R.id.tv_confirm).setOnClickListener(listener);

        // The picker has no adapter until this request succeeds. On error only a toast appears,
        // and the wheel stays empty.
        TSDKHttpEngine.with().add(params, new ReqCallback<List<TCityInfo>>() {
            @Override
            public void onSuccess(List<TCityInfo> cityInfos) {
                picker.setAdapter(new CityAdapter(cityInfos));
            }

            @Override
            public void onError(com.lorvelia.supreme.sdk.net.Error error) {
                TSDKToastUtils.show(error.getErrorMsg());
            }
        }).queue();
    }

    /**
     * Shared by the cancel and confirm buttons: dismisses the dialog; confirm reports the selected city.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            // Only confirm reports the current selection; both buttons share this listener.
            if (R.id.tv_confirm == v.getId() && onSelListener != null && picker.getSelectedPosition() >= 0) {
                onSelListener.onItemClick(picker.getSelectedItem());
            }
        }
    };

    /**
     * Adapts a city list to the wheel. A null list counts as zero items, and an index out of range
     * returns null instead of throwing.
     */
    static class CityAdapter implements WheelAdapter<TCityInfo> {
        private List<TCityInfo> datas;

        public CityAdapter(List<TCityInfo> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public TCityInfo getItem(int i) {
            return TSDKCollectionUtils.isIndexOutOfBounds(datas, i) ? null : datas.get(i);
        }
    }
}
