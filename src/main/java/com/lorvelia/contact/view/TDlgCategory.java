/*
 * A category-picker dialog for the contact module. It loads organizations from the contact
 * repository into a RecyclerView list. The user either taps one existing row or switches to a text
 * field to type a new name. Each row click comes back to this dialog's onClick, which sets the
 * adapter's single selection; the adapter tracks that selection by object identity. Confirm
 * validates whichever mode is visible, dismisses the dialog, and reports an id and a name to
 * OnConfirmListener.
 */
package com.lorvelia.contact.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.contact.R;
import com.lorvelia.contact.repository.TContactHelper;
import com.lorvelia.contact.repository.TSubscriber;
import com.lorvelia.contact.repository.table.TOrganization;
import com.lorvelia.supreme.sdk.utils.TSDKCollectionUtils;
import com.lorvelia.supreme.sdk.utils.TSDKToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialog is also the click listener for its buttons and for every list row, so one onClick
 * handles all of them.
 */
public class TDlgCategory extends Dialog implements View.OnClickListener {
    /**
     * Owns the list data and the current selection, which onClick and show read directly.
     */
    private CategoryAdapter adapter;
    private RecyclerView rv;
    private TextView tvAdd;
    private EditText etInput;

    /**
     * Gets the chosen id and name on confirm. No null check is made before calling it.
     */
    private OnConfirmListener listener;


    public TDlgCategory(Context context, OnConfirmListener listener) {
        super(context, R.style.cnt_dialog);
        setContentView(R.layout.cnt_dlg_category);
        setCanceledOnTouchOutside(true);
        this.listener = listener;

        init();
    }

    private void init() {
        // The adapter passes this dialog to every row, so a row tap lands in onClick under the
        // tv_name branch.
        adapter = new CategoryAdapter(this);
        rv = findViewById(R.id.rv_category);
        etInput = (EditText) findViewById(R.id.et_input);
        tvAdd = findViewById(R.id.tv_add);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);

        // Reject input consisting of a single space
        ArrayList<InputFilter> filters = new ArrayList<>(Arrays.asList(etInput.getFilters()));
        filters.add(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source.equals(" ") ? "" : null;
            }
        });
        etInput.setFilters(filters.toArray(new InputFilter[filters.size()]));

        // The list is filled only when this subscription succeeds. No failure handler is attached
        // here, so on failure the list keeps whatever it held before.
        TContactHelper.getContactRepository().getOrgByCategoryId(6)
                .subscribe(new TSubscriber<List<TOrganization>>() {
                    @Override
                    public void onSuccess(List<TOrganization> organizations) {
                        adapter.refresh(organizations);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add) {
            // Switches to new-name mode and clears the selection, so confirm takes the typed name
            // instead of a row.
            tvAdd.setVisibility(View.GONE);
            etInput.setVisibility(View.VISIBLE);
            adapter.selectOrg(null);
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            // The visibility of the input field decides the mode: visible means a new name, hidden
            // means an existing row.
            if (etInput.getVisibility() == View.VISIBLE) {
                String name = etInput.getText().toString();
                // An empty string is rejected with a toast and the dialog stays open.
                if (TextUtils.isEmpty(name)) {
                    TSDKToastUtils.show("请输入正确的分组名称");
                } else {
                    dismiss();
                    // The dialog is dismissed before the callback runs. A new name is reported
                    // with id 0 instead of an existing organization's id.
                    listener.onConfirm(0, name);
                }

            } else {
                // This is null when no row is selected, for example after tapping add and then a
                // row that was never picked.
                if (adapter.chk != null) {
                    dismiss();
                    listener.onConfirm(adapter.chk.getId(), adapter.chk.getName());
                } else {
                    TSDKToastUtils.show("请先选择分组");
                }
            }
        } else if (v.getId() == R.id.tv_name) {
            // The row's TextView carries its TOrganization as a tag, which onBindViewHolder sets.
            // Selecting a row switches back to list mode.
            adapter.selectOrg((TOrganization) v.getTag());
            tvAdd.setVisibility(View.VISIBLE);
            etInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Each show resets the dialog to list mode with an empty field and the first row selected.
        // If the data has not arrived yet, no row is preselected.
        etInput.setText("");//输入框也清除一下
        if (TSDKCollectionUtils.isNotEmpty(adapter.datas)) {
            adapter.selectOrg(adapter.datas.get(0));
        }
        tvAdd.setVisibility(View.VISIBLE);
        etInput.setVisibility(View.GONE);
    }

    public interface OnConfirmListener {
        void onConfirm(int id, String name);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public ViewHolder(@NonNull View view, View.OnClickListener listener) {
            super(view);
            tv = view.findViewById(R.id.tv_name);
            tv.setOnClickListener(listener);
        }
    }

    /**
     * Holds the organization list and one selected item, chk. Any change to either rebinds every
     * row.
     */
    static class CategoryAdapter extends RecyclerView.Adapter<ViewHolder> {
        private View.OnClickListener listener;
        private List<TOrganization> datas;

        private TOrganization chk;

        CategoryAdapter(View.OnClickListener listener) {
            this.listener = listener;
            datas = new ArrayList<>();
        }

        /**
         * When the repository returns null or an empty list, a single placeholder organization
         * with only a name set is shown, so the list is never empty after a refresh.
         */
        void refresh(List<TOrganization> orgs) {
            datas.clear();
            if (TSDKCollectionUtils.isNotEmpty(orgs)) {
                datas.addAll(orgs);
            } else {
                TOrganization o = new TOrganization();
                o.setName("默认分组");
                datas.add(o);
            }
            notifyDataSetChanged();
        }

        /**
         * Accepts null to clear the selection.
         */
        void selectOrg(TOrganization chk) {
            this.chk = chk;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(parent.getContext(), R.layout.cnt_list_dlg_item, null),
                    listener);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TOrganization organization = datas.get(position);
            holder.tv.setText(organization.getName());
            holder.tv.setTag(organization);
            // The row is highlighted by reference equality. A selection kept from before a refresh
            // shows as unselected unless the same instance is in the new list.
            if (organization == chk) {
                holder.tv.setTextColor(0xFF34C083);
                holder.tv.setBackgroundColor(0x1834C083);
                holder.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_check, 0);
            } else {
                holder.tv.setTextColor(0xFF333333);
                holder.tv.setBackgroundColor(0x00FFFFFF);
                holder.tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
