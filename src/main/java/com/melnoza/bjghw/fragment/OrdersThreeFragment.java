/*
 * Presents the signed-in user's orders for the tab with type code "2". requestData fetches the
 * "myorder" operation by GET, swaps the reply's items into the list that the adapter renders and
 * refreshes the RecyclerView; tapping a row hands that order to OrderDetailActivity. Fetches start
 * from the base class's loadData hook, a pull gesture, the global RELOAD callback, or a
 * MessageEvent of type 1 while the tab is visible. Apart from loadData, each of these goes through
 * beginRefreshing, which reaches requestData via onBGARefreshLayoutBeginRefreshing. onCreate
 * registers the RELOAD callback before mRefreshLayout exists, so the view must be built before
 * that callback runs.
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

public class OrdersThreeFragment extends BaseFragment  implements BGARefreshLayout.BGARefreshLayoutDelegate{

    RecyclerView recyclerView;
    BGARefreshLayout mRefreshLayout;
    /**
     * The adapter holds this exact list, so updates are made by clear and addAll on it; a new list
     * assigned here would not reach the adapter.
     */
    private List<OrderItem> orderList = new ArrayList<>();
    private OrderAdapter2 adapter;
    private int page = 1;
    private int type;
    /**
     * Stores the registered lambda so onDestroy can remove that same object.
     */
    private IGlobalCallback reloadCallback;

    /**
     * Keeping type in the arguments lets it survive recreation; initView reads it back.
     */
    public static OrdersThreeFragment newInstance(int type) {
        OrdersThreeFragment orderListFragment = new OrdersThreeFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        orderListFragment.setArguments(args);
        return orderListFragment;
    }


    public OrdersThreeFragment() {
    }

    public void setType(int type){
        this.type=type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda dereferences mRefreshLayout only when invoked; at this point it has not been
        // assigned.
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
            // Missing key yields 0; whenever arguments are present this overrides setType.
            type = getArguments().getInt("type", 0);
        }
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_listview_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderAdapter2(R.layout.order_item2, orderList);
        // setEmptyView(int) in requestData needs the bound RecyclerView, so this binding has to
        // come before any reply.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        // Routes pull gestures to onBGARefreshLayoutBeginRefreshing; without it no fetch would
        // follow a pull.
        mRefreshLayout.setDelegate(this);
        // 为下拉刷新和上拉加载更多提供相同的UI:设置刷新UI
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                // position indexes the same list the adapter shows; OrderItem must be Serializable
                // or Parcelable for this putExtra call to compile.
                intent.putExtra("order",orderList.get(position));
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
        // Load-more is ended at once and false returned, so no further pages are ever requested.
        mRefreshLayout.endLoadingMore();
        return false;
    }

    public void requestData() {
        RequestParams params = new RequestParams("https://www.orders-service.example/bjghw.php?op=myorder");
        params.addQueryStringParameter("token", Utils.getToken());
        params.addQueryStringParameter("userid", Utils.getString("id"));
        params.addQueryStringParameter("page", ""+page);
        // Code "2" is fixed here, separate from the type field.
        params.addQueryStringParameter("type", "2");
        // Carries the same pairs as the query string so globalQueryParam sees them as a map; any
        // new parameter must be added to both.
        HashMap map = new HashMap<>();
        map.put("token", Utils.getToken());
        map.put("userid", Utils.getString("id"));
        map.put("page", ""+page);
        map.put("type", "2");
        globalQueryParam(params,map);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OrderResult orderResult = JSON.parseObject(result, OrderResult.class);
                // Cleared before the status test: status 1 with 5 items gives 5 rows, any other
                // status gives an empty tab.
                orderList.clear();

                if(orderResult.getStatus()==1 && orderResult.getData()!=null) {
                    orderList.addAll(orderResult.getData());
                }
                // Based on data only: a null or empty data field shows empty_view_order, whatever
                // the status.
                if(orderResult.getData()==null|| orderResult.getData().size()<1){
                    adapter.setEmptyView(R.layout.empty_view_order);
                }
                mRefreshLayout.endRefreshing();
                // Needed because the list was edited in place without item-level notifications.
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
        if(msg.equals("请先登录")){
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Paired with unregister in onInVisible; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent messageEvent){
        // Runs on the main thread through ThreadMode.MAIN; event types other than 1 do nothing.
        if(messageEvent.getType()==1){
            mRefreshLayout.beginRefreshing();
        }
    }
}
