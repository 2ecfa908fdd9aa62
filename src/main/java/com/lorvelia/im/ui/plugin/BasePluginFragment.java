package com.lorvelia.im.ui.plugin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.im.R;

/**
 * The list page of a plugin picker: a search entry that opens the subclass's search page, and the
 * list the subclass fills.
 */
public abstract class BasePluginFragment extends Fragment {

    protected RecyclerView rvPlugin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_plugin_fragment, container, false);
        rvPlugin = view.findViewById(R.id.rv_plugin);
        view.findViewById(R.id.ll_plugin_search).setOnClickListener(v -> searchFragment());
        // Data first, then the list on the found view, then the rest. This lets initList use what
        // initData loaded.
        initData();
        initList(rvPlugin);
        initView();
        return view;
    }

    /**
     * Sets the title of the hosting picker screen.
     */
    public void setTitle(String title) {
        // Does nothing while the fragment isn't attached to an activity.
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    /**
     * Called on a tap of the search entry. The subclass opens its search page.
     */
    public abstract void searchFragment();

    public abstract void initList(RecyclerView rvPlugin);

    public abstract void initData();

    public abstract void initView();
}
