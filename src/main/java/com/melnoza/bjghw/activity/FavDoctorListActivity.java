/*
 * Shows a paged list of collected doctors for the user id stored under "id", fetched from the
 * collect endpoint with action "list". init sets up the list, item clicks, load-more and
 * pull-to-refresh. Each of these changes the shared page counter and calls getDoctorList. Its
 * callback replaces the rows when it asked for page 1 and appends them otherwise. onResume
 * requests the first page again, and tapping a row opens DoctorDetailActivity for that doctor.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.DoctorListAdapter;
import com.melnoza.bjghw.bean.DoctorListBean;
import com.melnoza.bjghw.utils.TitleBar;
import com.melnoza.bjghw.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description: 收藏
 */
public class FavDoctorListActivity extends BaseActivity {
    @BindView(R.id.doctor_list_rv)
    RecyclerView doctorListRv;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private DoctorListAdapter doctorListAdapter;
    private List<DoctorListBean.DataBean> dataBeanList;
    /**
     * A 1-based page number shared by load-more, refresh and onResume (which both reset it to 1).
     * When a request asks for page 1, its callback clears the list before adding rows.
     */
    private int page = 1;

    protected void init() {
        initTitleBar(true, "找医生");
        titleBar.setDividerColor(Color.parseColor("#E6E6E7"));
        dataBeanList = new ArrayList<>();
        doctorListRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given dataBeanList itself, so the callback updates the screen by changing
        // that list and then notifying the adapter.
        doctorListAdapter = new DoctorListAdapter(R.layout.item_doctor_list5, dataBeanList);
        setListener();
        doctorListRv.setAdapter(doctorListAdapter);
        // Load-more advances page before fetching. For example, after page 2 is shown, the next
        // load requests page 3 and appends its rows.
        doctorListAdapter.setOnLoadMoreListener(() -> {
            page += 1;
            getDoctorList();
        }, doctorListRv);
        // Refresh resets page to 1 so that the response replaces the list instead of adding to it.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getDoctorList();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getDoctorList();
    }

    private void setListener() {
        doctorListAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Position i indexes dataBeanList directly, because that list holds the same rows the
            // adapter shows.
            DoctorListBean.DataBean dataBean = dataBeanList.get(i);
            Intent intent = new Intent(FavDoctorListActivity.this, DoctorDetailActivity.class);
            intent.putExtra("yid", dataBean.getUserid());
            intent.putExtra("yyname", dataBean.getHospital());
            intent.putExtra("catname", dataBean.getCatname());
            // hospitalId is always passed empty. Only the doctor's user id, hospital and category
            // name come from the row.
            intent.putExtra("hospitalId", "");
            startActivity(intent);
        });
    }

    /**
     * 获取医生列表
     */
    private void getDoctorList() {
//        userid，action(list)，token，page
        RequestParams requestParams = new RequestParams("https://api.example/bjghw.php?op=collect");
        requestParams.addQueryStringParameter("userid", Utils.getString("id"));
        requestParams.addQueryStringParameter("action", "list");
        //验证token
        requestParams.addQueryStringParameter("token", Utils.getToken());
        requestParams.addQueryStringParameter("page", "" + page);
        // The same four values are gathered into a map and passed, together with the request, to
        // globalBodyParam in the base class.
        HashMap<String, String> body = new HashMap<>();
        body.put("userid", Utils.getString("id"));
        body.put("action", "list");
        body.put("token", Utils.getToken());

        body.put("page", "" + page);
        globalBodyParam(requestParams, body);
        int askedPage = page;
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A later page that comes back after a refresh went back to page 1 is dropped.
                if (askedPage > page) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                DoctorListBean doctorListBean = JSON.parseObject(result, DoctorListBean.class);
                // Load-more goes on from page 1 even when it comes back after a later page.
                if (askedPage == 1) {
                    page = 1;
                    dataBeanList.clear();
                }
                dataBeanList.addAll(doctorListBean.getData());
                doctorListAdapter.notifyDataSetChanged();
                doctorListAdapter.loadMoreComplete();
                // A page with fewer than 10 rows is treated as the last one, so load-more stops.
                // For example, 7 rows ends paging, while exactly 10 leaves it on.
                if (doctorListBean.getData().size() < 10) {
                    doctorListAdapter.loadMoreEnd();
                }
                // The empty view is set only when the merged list has no rows after the response,
                // for example when page 1 comes back empty.
                if (dataBeanList.size() < 1) {
                    doctorListAdapter.setEmptyView(R.layout.empty_view_doctor);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                refreshLayout.setRefreshing(false);
                // A failed load-more gives its page back, and a tap on the failed row asks again.
                if (page > 1) {
                    page--;
                    doctorListAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_doctor_activity);
        ButterKnife.bind(this);
        // init must run after ButterKnife.bind because it uses the bound views. The first fetch
        // comes from onResume, which runs after onCreate.
        init();
        initData();
    }

    protected void initData() {

    }
}
