// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows: one header row (all header views), the data rows, one footer row, then the load-more row.
 * With an empty view set and no data, the empty view is the only row. Click positions are data indexes.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER = 0x10000111, LOADING = 0x10000222, FOOTER = 0x10000333, EMPTY = 0x10000555;
    private static final int LOAD_DEFAULT = 0, LOAD_LOADING = 1, LOAD_END = 2, LOAD_FAIL = 3;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private RecyclerView recyclerView;
    private LinearLayout headerLayout, footerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable = true, loadMoreEndGone, loadMoreEndClick;
    private int loadStatus = LOAD_DEFAULT;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    int getDefItemViewType(int dataPosition) {
        return 0;
    }

    int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    private int headerCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int footerCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int loadMoreCount() {
        boolean hidden = loadMoreListener == null || !loadMoreEnable || mData.isEmpty();
        return hidden || (loadStatus == LOAD_END && loadMoreEndGone) ? 0 : 1;
    }

    private boolean emptyShown() {
        return emptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return emptyShown() ? 1 : headerCount() + mData.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyShown()) return EMPTY;
        int i = position - headerCount();
        if (i < 0) return HEADER;
        if (i < mData.size()) return getDefItemViewType(i);
        return i - mData.size() < footerCount() ? FOOTER : LOADING;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER: return (K) new BaseViewHolder(detach(headerLayout));
            case FOOTER: return (K) new BaseViewHolder(detach(footerLayout));
            case EMPTY: return (K) new BaseViewHolder(detach(emptyLayout));
            case LOADING: return (K) createLoadMoreHolder();
        }
        K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - headerCount());
        });
        holder.itemView.setOnLongClickListener(v -> onItemLongClickListener != null
                && onItemLongClickListener.onItemLongClick(this, v, holder.getLayoutPosition() - headerCount()));
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    /**
     * The load-more row is a plain TextView that shows only text, with none of the progress
     * indicator the library's default load-more view shows while loading.
     */
    private BaseViewHolder createLoadMoreHolder() {
        TextView view = new TextView(mContext);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (loadStatus == LOAD_FAIL || loadStatus == LOAD_END && loadMoreEndClick) {
                setLoadStatus(LOAD_DEFAULT, false);
            }
        });
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER: case FOOTER: case EMPTY: return;
            case LOADING:
                ((TextView) holder.itemView).setText(loadStatus == LOAD_END ? "没有更多数据了" : loadStatus == LOAD_FAIL ? "加载失败，请点我重试" : "正在加载中...");
                if (loadStatus == LOAD_DEFAULT && loadMoreListener != null) {
                    loadStatus = LOAD_LOADING;
                    holder.itemView.post(() -> loadMoreListener.onLoadMoreRequested());
                }
                return;
        }
        convert(holder, mData.get(position - headerCount()));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        recyclerView = view;
        if (view.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) view.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == HEADER || type == FOOTER || type == EMPTY || type == LOADING ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    void onChildClick(View view, int layoutPosition) {
        if (onItemChildClickListener != null) onItemChildClickListener.onItemChildClick(this, view, layoutPosition - headerCount());
    }

    public void bindToRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.setAdapter(this);
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    /** Replaces the first header view, or adds it when there is none. */
    public void setHeaderView(View header) {
        if (headerLayout != null && headerLayout.getChildCount() > 0) headerLayout.removeViewAt(0);
        addHeaderView(header);
    }

    /** Replaces the first footer view, or adds it when there is none. */
    public void setFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (footerLayout.getChildCount() > 0) {
            footerLayout.removeViewAt(0);
        }
        footerLayout.addView(footer, 0);
        notifyDataSetChanged();
    }

    /** Needs the RecyclerView (bound, or this adapter already set on it) to inflate the layout. */
    public void setEmptyView(int layoutResId) {
        setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /** The listener is called once the load-more row (after the last item) is bound, until loadMoreEnd. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView view) {
        loadMoreListener = listener;
        if (recyclerView == null) recyclerView = view;
    }

    public void setEnableLoadMore(boolean enable) {
        if (loadMoreEnable == enable) return;
        loadMoreEnable = enable;
        notifyDataSetChanged();
    }

    /** With true, a tap on the "no more data" row asks for more again. */
    public void enableLoadMoreEndClick(boolean enable) {
        loadMoreEndClick = enable;
    }

    /** The current load is done; the next time the load-more row is bound, the listener is called again. */
    public void loadMoreComplete() {
        setLoadStatus(LOAD_DEFAULT, false);
    }

    /** The current load failed: the load-more row says so, and a tap on it asks again. */
    public void loadMoreFail() {
        setLoadStatus(LOAD_FAIL, false);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more data: gone hides the load-more row, otherwise it says there is no more. */
    public void loadMoreEnd(boolean gone) {
        setLoadStatus(LOAD_END, gone);
    }

    private void setLoadStatus(int status, boolean gone) {
        loadStatus = status;
        loadMoreEndGone = gone;
        // Refreshes the whole list and rebinds every row, where the library notifies only the
        // load-more row's change.
        notifyDataSetChanged();
    }
}
