/*
 * Lists the user's bookings, with two tabs that choose which server-side list is fetched. Each tab
 * stores a path in url, recolours the tab labels and starts a pull-to-refresh. The refresh
 * delegate then calls requestData, which posts the token, a fixed order status and that path. A
 * successful response replaces the list contents. Tapping a row opens the order detail for the
 * Order at that position.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.OrderAdapter;
import com.melnoza.bjghw.bean.Order;
import com.melnoza.bjghw.bean.OrderResult;
import com.melnoza.bjghw.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 预约
 */
@ContentView(R.layout.activity_yuyue)
public class YuyueActivity extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
   /**
    * The views are injected by xUtils, so they are only usable after super.onCreate in onCreate.
    */
   @ViewInject(R.id.mGHListView)
    private ListView mGHListView;
    @ViewInject(R.id.rl_listview_refresh)
    private BGARefreshLayout mRefreshLayout;
    /**
     * This same list object is handed to OrderAdapter in onCreate. requestData clears and refills
     * it in place, then notifies the adapter.
     */
    private List<Order> orderList = new ArrayList<>();
    private OrderAdapter adapter;
    @ViewInject(R.id.chaoyang_btn)
    private TextView chaoyangTv;
    @ViewInject(R.id.guahao_btn)
    private TextView guahaoTv;
    /**
     * Holds the path of the list to fetch. It starts as the general booking list, and the chaoyang
     * tab switches it to "cyOrderList.htm".
     */
    private String url="orderList.htm";

    @Event(R.id.guahao_btn)
    private void onGuaHaoClick(View view)
    {
        url="orderList.htm";
        chaoyangTv.setTextColor(getResources().getColor(R.color.guahao_normal_color));
        guahaoTv.setTextColor(getResources().getColor(R.color.guahao_selected_color));
        // beginRefreshing triggers onBGARefreshLayoutBeginRefreshing, which calls requestData with
        // the url just set.
        mRefreshLayout.beginRefreshing();
    }

    @Event(R.id.chaoyang_btn)
    private void onChaoyangBtnClick(View view)
    {
        url="cyOrderList.htm";
        guahaoTv.setTextColor(getResources().getColor(R.color.guahao_normal_color));
        chaoyangTv.setTextColor(getResources().getColor(R.color.guahao_selected_color));
        mRefreshLayout.beginRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar(true, "我的预约");
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mGHListView.setOnItemClickListener(this);
        adapter = new OrderAdapter(this, orderList);
        mGHListView.setAdapter(adapter);
    }

    /**
     * The list is refreshed every time the screen becomes visible, so returning from a detail
     * screen reloads it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestData();
    }

    /**
     * Paging is not supported: the loading-more state is ended at once, and false is returned so
     * the layout does not stay in load-more mode.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endLoadingMore();
        return false;
    }

    public void requestData() {
        dialog.show();

        RequestParams params = new RequestParams("https://www.hospital-booking.example/bjghw.php?op=myorder");
        params.addBodyParameter("token", Utils.getToken());
        // The order status is always sent as "0". Only url varies between the two tabs.
        params.addBodyParameter("orderStatus","0");
        params.addBodyParameter("url",url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                OrderResult orderResult = JSON.parseObject(result, OrderResult.class);
                // Only result 1 replaces the list. On any other result the old rows stay visible,
                // and the server message is shown as a toast.
                if (orderResult.getResult() == 1) {
                    orderList.clear();
                    orderList.addAll(orderResult.getObj().getUserOrders());
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endRefreshing();
                    Toast.makeText(YuyueActivity.this, orderResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRefreshLayout.endRefreshing();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mRefreshLayout.endRefreshing();
                dialog.dismiss();
            }

            // onFinished runs after success, error and cancellation alike, so the refresh
            // indicator and dialog are always closed here.
            @Override
            public void onFinished() {
                mRefreshLayout.endRefreshing();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as an index into orderList. Rows therefore have to
        // stay in the same order as that list.
        Order order = orderList.get(position);
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order", order);
        // An empty "hidden" value is passed here, unlike the booking-success screen, which passes
        // "hidden".
        intent.putExtra("hidden","");
        startActivity(intent);
    }
}
