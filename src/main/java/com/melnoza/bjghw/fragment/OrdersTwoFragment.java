/*
 * Shows the signed-in user's order list in a pull-to-refresh RecyclerView and opens an order's
 * detail screen when a row is tapped. Every refresh path ends in requestData: the layout's own
 * pull, the RELOAD callback registered in onCreate, and a type 1 MessageEvent received while
 * registered on EventBus. requestData issues a GET with xUtils, replaces the contents of orderList
 * with the parsed result and notifies the adapter. The adapter was built over that same list
 * instance in initView. Views are created in onCreateView, so the refresh triggers rely on
 * mRefreshLayout having been assigned there.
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
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.activity.LoginActivity;
import com.melnoza.bjghw.activity.OrderDetailActivity;
import com.melnoza.bjghw.adapter.OrderAdapter2;
import com.melnoza.bjghw.callback.CallbackManager;
import com.melnoza.bjghw.callback.CallbackType;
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

public class OrdersTwoFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Read from the "type" argument in initView; the request below sends its own fixed type value.
     */
    private int type;
    private OrderAdapter2 adapter;
    /**
     * Shared by the adapter and the click handler, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<OrderItem> orderList = new ArrayList<>();
    /**
     * Never changed in this class, so each request asks for page 1.
     */
    private int page = 1;

    BGARefreshLayout mRefreshLayout;
    RecyclerView recyclerView;

    public OrdersTwoFragment() {
        // Required empty public constructor
    }

    /**
     * Stores type in the arguments Bundle so it survives the fragment being recreated through the
     * empty constructor.
     */
    public static OrdersTwoFragment newInstance(int type) {
        OrdersTwoFragment fragment = new OrdersTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // beginRefreshing shows the header and calls back onBGARefreshLayoutBeginRefreshing, which
        // runs requestData.
        CallbackManager.getInstance().addCallback(CallbackType.RELOAD, o -> {
            mRefreshLayout.beginRefreshing();
        });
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
        View                rootView = inflater.inflate(R.layout.fragment_orders, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {

        if (getArguments()!=null) {
            type = getArguments().getInt("type", 0);
        }

        mRefreshLayout = view.findViewById(R.id.rl_listview_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds orderList itself, so the later clear and addAll calls followed by
        // notifyDataSetChanged are what update the rows.
        adapter = new OrderAdapter2(R.layout.order_item2, orderList);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder bgaRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        mRefreshLayout.setRefreshViewHolder(bgaRefreshViewHolder);

        // position indexes orderList directly; passing the item as an extra requires OrderItem to
        // be Serializable or Parcelable.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
            intent.putExtra("order", orderList.get(position));
            startActivity(intent);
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
        // Load-more is ended at once and false is returned, so only the single refreshed page is
        // shown.
        mRefreshLayout.endLoadingMore();

        return false;
    }

    private void loginAction(String msg) {

        if (msg.equals("请先登录")) {

            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    public void requestData() {

        String url = "https://www.booking.example/api.php?op=myorder";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("token", Utils.getToken());
        params.addQueryStringParameter("userid", Utils.getString("id"));
        params.addQueryStringParameter("page", page + "");
        // type is always sent as 1, whatever the type field holds.
        params.addQueryStringParameter("type", "1");
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Utils.getToken());
        map.put("userid", Utils.getString("id"));
        map.put("page", page + "");
        map.put("type", "1");
        // Both the query params and the map of the same four values are handed to globalQueryParam
        // before the GET is sent.
        globalQueryParam(params, map);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                OrderResult orderResult = JSON.parseObject(result, OrderResult.class);
                // The list is cleared before the status check, so a response with any status other
                // than 1 leaves it empty; for example, status 0 carrying three items still shows
                // nothing.
                orderList.clear();
                if (orderResult.getStatus() == 1) {
                    orderList.addAll(orderResult.getData());
                }

                // The empty view is chosen from the raw data being null or having zero items,
                // independent of status.
                if (orderResult.getData() == null || orderResult.getData().size() < 1) {
                    adapter.setEmptyView(R.layout.empty_view_order);
                }
                // Refreshing is ended in each callback, so the header is stopped whichever way the
                // request finishes.
                mRefreshLayout.endRefreshing();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onCancelled(CancelledException cex) {

                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFinished() {

                mRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Registration is paired with unregister in onInVisible, so type 1 refresh events reach
        // this fragment only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent event) {

        if (event.getType() == 1) {
            //订单页刷新事件
            mRefreshLayout.beginRefreshing();
        }
    }
}
