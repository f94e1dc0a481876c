/*
 * Shows one tab of the signed-in user's orders. requestData sends a GET for the "myorder"
 * operation with the fixed type code "3", refills the shared orderList from the reply and redraws
 * the RecyclerView; tapping a row opens OrderDetailActivity with that item. A fetch can start from
 * the base class's loadData hook, from a user pull, from the global RELOAD callback, or from a
 * MessageEvent of type 1 while the tab is visible. The last three go through beginRefreshing,
 * which calls back into onBGARefreshLayoutBeginRefreshing. onCreate registers the RELOAD callback
 * before onCreateView builds mRefreshLayout, so that callback relies on the view existing by the
 * time it fires.
 */
package com.melnoza.bjghw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.activity.LoginActivity;
import com.melnoza.bjghw.activity.OrderDetailActivity;
import com.melnoza.bjghw.adapter.OrderAdapter2;
import com.melnoza.bjghw.callback.CallbackManager;
import com.melnoza.bjghw.callback.CallbackType;
import com.melnoza.bjghw.callback.IGlobalCallback;
import com.melnoza.bjghw.datamodel.OrderItem;
import com.melnoza.bjghw.datamodel.OrderResult;
import com.melnoza.bjghw.entity.MessageEvent;
import com.melnoza.bjghw.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrdersFourFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    BGARefreshLayout mRefreshLayout;
    /**
     * The adapter is built over this same list instance, so requestData updates it in place with
     * clear and addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<OrderItem> orderList = new ArrayList<>();
    private OrderAdapter2 adapter;
    private int page = 1;
    private int type;
    /**
     * Keeps the exact lambda given to addCallback so onDestroy can hand the same reference to
     * removeCallback.
     */
    private IGlobalCallback reloadCallback;

    /**
     * Puts type in the fragment arguments rather than a field, so initView can read it back even
     * after the system recreates the fragment.
     */
    public static OrdersFourFragment newInstance(int type) {
        OrdersFourFragment orderListFragment = new OrdersFourFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        orderListFragment.setArguments(args);
        return orderListFragment;
    }


    public OrdersFourFragment() {
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda reads mRefreshLayout when it runs, not now; at this point onCreateView has
        // not assigned it yet.
        CallbackManager.getInstance()
                .addCallback(CallbackType.RELOAD, reloadCallback = o -> mRefreshLayout.beginRefreshing());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A later tab may have replaced it; then that one stays.
        CallbackManager.getInstance().removeCallback(CallbackType.RELOAD, reloadCallback);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        requestData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (getArguments() != null) {
            // Falls back to 0 when the key is missing; whenever arguments exist this overwrites
            // anything passed to setType.
            type = getArguments().getInt("type", 0);
        }
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_listview_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderAdapter2(R.layout.order_item2, orderList);
        // setEmptyView(int) in requestData looks up the bound RecyclerView, so binding has to
        // happen here, before any response can arrive.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        // Without this delegate a pull would show the header but never reach requestData.
        mRefreshLayout.setDelegate(this);
        // 为下拉刷新和上拉加载更多提供相同的UI:设置刷新UI
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                // position indexes orderList directly because the adapter renders that same list;
                // OrderItem must be Serializable or Parcelable for this putExtra overload to
                // exist.
                intent.putExtra("order", orderList.get(position));
                startActivity(intent);
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Closes the load-more state at once and returns false, so a pull-up never fetches further
        // pages and the list changes only on refresh.
        mRefreshLayout.endLoadingMore();
        return false;
    }

    public void requestData() {
        RequestParams params = new RequestParams("https://www.orders-service.example/bjghw.php?op=myorder");
        params.addQueryStringParameter("token", Utils.getToken());
        params.addQueryStringParameter("userid", Utils.getString("id"));
        params.addQueryStringParameter("page", "" + page);
        // Fixed code "3" for this tab, independent of the type field.
        params.addQueryStringParameter("type", "3");
        // Repeats every query parameter with the same values so globalQueryParam receives them as
        // a key/value set; a new parameter has to be added in both places.
        HashMap map = new HashMap<>();
        map.put("token", Utils.getToken());
        map.put("userid", Utils.getString("id"));
        map.put("page", "" + page);
        map.put("type", "3");
        globalQueryParam(params, map);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OrderResult orderResult = JSON.parseObject(result, OrderResult.class);
                // The list is cleared before the status is checked. With status 1 and 4 items the
                // tab shows 4 rows; with any other status it shows none.
                orderList.clear();

                if (orderResult.getStatus() == 1 && orderResult.getData() != null) {
                    orderList.addAll(orderResult.getData());
                }
                // Decided by data alone: status 1 with an empty array, or a null data field,
                // brings up the empty_view_order layout.
                if (orderResult.getData() == null || orderResult.getData().size() < 1) {
                    adapter.setEmptyView(R.layout.empty_view_order);
                }
                mRefreshLayout.endRefreshing();
                // A full notify is needed because the list was changed in place with no per-item
                // notifications.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFinished() {
                mRefreshLayout.endRefreshing();
            }
        });

    }

    private void loginAction(String msg) {
        if (msg.equals("请先登录")) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Paired with the unregister in onInVisible; EventBus throws if the same subscriber is
        // registered twice, so onVisible must not run twice without onInVisible between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent messageEvent) {
        // ThreadMode.MAIN delivers this on the main thread, so touching the refresh layout is
        // allowed. Only type 1 starts a reload; other types are ignored.
        if (messageEvent.getType() == 1) {
            mRefreshLayout.beginRefreshing();
        }
    }
}
