/*
 * Gives every search page of a plugin picker the same frame. onCreateView inflates the layout,
 * binds the list and the empty tip, then calls initData, initList and initView in that order, so a
 * subclass already has rvPlugin when its list is set up. Each edit of the keyword box goes to
 * clearList or changeKeyWord, and the subclass reports its results back through isEmptyList.
 */
package com.lorvelia.im.ui.plugin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;
import com.lorvelia.im.base.TextWatcherWraaper;

/**
 * The search page of a plugin picker: a keyword box, the result list and an empty tip. A new
 * keyword searches again; an emptied box clears the search.
 */
public abstract class BaseSearchPluginFragment extends Fragment {

    protected RecyclerView rvPlugin;
    private TextView tvEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_plugin_search_fragment, container, false);
        rvPlugin = view.findViewById(R.id.rv_plugin);
        tvEmpty = view.findViewById(R.id.tv_empty_tips);
        EditText etSearch = view.findViewById(R.id.et_plugin_search);
        etSearch.addTextChangedListener(new TextWatcherWraaper() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces counts as empty and clears the list rather
                // than searching. Every edit, not only a submit, reaches one of the two hooks.
                String key = s.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    clearList();
                } else {
                    changeKeyWord(key);
                }
            }
        });
        // Cancel pops the back stack of the manager that holds this page, which returns to the
        // page shown before it.
        view.findViewById(R.id.tv_plugin_search_cancel).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        initData();
        initList(rvPlugin);
        initView();
        return view;
    }

    /**
     * Shows the tip instead of the list when there are no results.
     */
    public void isEmptyList(String tips, boolean empty) {
        // Only valid after onCreateView, which is where tvEmpty and rvPlugin are set.
        tvEmpty.setText(tips);
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvPlugin.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public abstract void clearList();

    public abstract void changeKeyWord(String key);

    public abstract void initList(RecyclerView recyclerView);

    public abstract void initData();

    public abstract void initView();
}
