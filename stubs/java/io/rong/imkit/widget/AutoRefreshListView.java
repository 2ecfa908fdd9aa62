// Stand-in for the RongCloud IM kit: the chat ListView with a header (pull for older messages) and a
// footer; refresh listeners hear when a page of history has been loaded.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoRefreshListView extends ListView {
    public interface OnRefreshListener {
        void onLoadHistoryComplete(int moveNewPosition, int newCount);
    }

    private final List<OnRefreshListener> refreshListeners = new CopyOnWriteArrayList<>();
    private final List<AbsListView.OnScrollListener> scrollListeners = new CopyOnWriteArrayList<>();
    private LinearLayout header;
    private LinearLayout footer;

    public AutoRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (AbsListView.OnScrollListener l : scrollListeners) l.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                for (AbsListView.OnScrollListener l : scrollListeners) l.onScroll(view, first, visible, total);
            }
        });
    }

    public ViewGroup getRefreshHeader() {
        return header;
    }

    public ViewGroup getRefreshFooter() {
        return footer;
    }

    public void addOnRefreshListener(OnRefreshListener listener) {
        refreshListeners.add(listener);
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    /** A page of history was loaded: newCount rows were added at the top. */
    public void onRefreshComplete(int moveNewPosition, int newCount) {
        for (OnRefreshListener l : refreshListeners) l.onLoadHistoryComplete(moveNewPosition, newCount);
    }
}
