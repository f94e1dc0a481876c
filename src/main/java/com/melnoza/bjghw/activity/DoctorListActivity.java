/*
 * Shows a pull-to-refresh, load-more list of doctors fetched page by page from a web endpoint, and
 * opens a detail screen for a tapped row. init reads the category, title and endpoint from the
 * Intent and wires up the adapter, then initData fetches the first page. Pull-to-refresh resets
 * the page counter to 1 and load-more raises it, and both go through getDoctorList. All requests
 * share the page field: each response compares the page it asked for with the current one to drop
 * stale pages, restart the list on page 1, or roll back a failed load-more.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.DoctorListAdapter4;
import com.melnoza.bjghw.bean.Doctor2;
import com.melnoza.bjghw.datamodel.GlHosResult;
import com.melnoza.bjghw.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hospital_detail)
public class DoctorListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    @ViewInject(R.id.hospital_list_rv)
    RecyclerView doctorListRv;
    @ViewInject(R.id.rl_listview_refresh)
    private BGARefreshLayout mRefreshLayout;

    /**
     * Next page to request, starting at 1. Load-more raises it, refresh resets it, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    private DoctorListAdapter4 doctorListAdapter;
    /**
     * Backing list shared with the adapter. Page-1 responses clear it and each accepted response
     * appends to it, so a click position indexes it directly.
     */
    private List<Doctor2> dataBeanList;
    private String catName;
    private String catid;
    private String title;
    private String url;

    protected void init(){
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        catName = getIntent().getStringExtra("catname");
        catid = getIntent().getStringExtra("catid");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initTitleBar(true,catName,false);
        dataBeanList = new ArrayList<>();
        doctorListRv.setLayoutManager(new LinearLayoutManager(this));
        doctorListAdapter = new DoctorListAdapter4(R.layout.item_doctor_list3,dataBeanList);
        setListener();
        doctorListRv.setAdapter(doctorListAdapter);
        // page is raised before the request so that getDoctorList sends the next page number.
        doctorListAdapter.setOnLoadMoreListener(() -> {
            page++;
            getDoctorList();
        },doctorListRv);
    }

    private void setListener(){
        doctorListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Doctor2 doctor = dataBeanList.get(position);
            // A null user id is sent as an empty string rather than left out.
            Intent intent = new Intent(DoctorListActivity.this,DoctorDetailActivity.class);
            // 医生id
            intent.putExtra("yid", doctor.getUserid() !=null ? doctor.getUserid() : "");
            // 医院名称
            intent.putExtra("yyname", doctor.getHospital());
            // 科室名称
            intent.putExtra("catname", doctor.getCatname());
            // 医院id
            intent.putExtra("hospitalId", "" + doctor.getHospitalid());
            intent.putExtra("hospitalName", doctor.getHospital());

            intent.putExtra("cost", doctor.getCost());
            intent.putExtra("yibao", doctor.getYibao());
            startActivity(intent);
        });
    }

    protected void initData() {
        dialog.show();
        getDoctorList();
    }

    private void getDoctorList(){
        // An empty or null url from the Intent falls back to the built-in endpoint.
        RequestParams requestParams = new RequestParams(TextUtils.isEmpty(url) ? "http://www.clinic-portal.example/wap.php?op=getyydoc" : url);
        requestParams.addQueryStringParameter("appid", Constants.APPID);
        requestParams.addQueryStringParameter("page", "" + page);
        requestParams.addQueryStringParameter("catname", catName);

        requestParams.addQueryStringParameter("title", title);
        requestParams.addQueryStringParameter("catid", catid);
        // Captured because page can change before the response arrives, for example when a refresh
        // resets it to 1 while page 3 is in flight.
        int askedPage = page;
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i(s);
                // A later page that comes back after a refresh went back to page 1 is dropped.
                if (askedPage > page) {
                    // Example: page 3 is requested, a pull-to-refresh sets page to 1, then page 3
                    // returns with askedPage 3 > 1 and is ignored, so it cannot append to the
                    // fresh list.
                    return;
                }
                GlHosResult rdata = JSON.parseObject(s, GlHosResult.class);
                // Load-more goes on from page 1 even when it comes back after a later page.
                if (askedPage == 1) {
                    page = 1;
                    dataBeanList.clear();
                    mRefreshLayout.endRefreshing();
                }
                dataBeanList.addAll(rdata.getData());
                doctorListAdapter.notifyDataSetChanged();
                doctorListAdapter.loadMoreComplete();

                // A full page is 10 rows, so fewer means there is nothing further. For example, 7
                // rows stops the load-more footer, while exactly 10 leaves it armed for one more
                // request.
                if (rdata.getData().size() < 10){
                    doctorListAdapter.loadMoreEnd();
                }

                if (rdata.getData().size() < 1) {
                    doctorListAdapter.setEmptyView(R.layout.empty_view);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                mRefreshLayout.endRefreshing();
                // A failed load-more gives its page back, and a tap on the failed row asks again.
                if (page > 1) {
                    page--;
                    doctorListAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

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
        // init must run before initData because getDoctorList reads the url, catName and adapter
        // that init sets up.
        init();
        initData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Setting page to 1 first makes the response take the askedPage == 1 branch, which clears
        // the list and ends the refresh animation.
        page = 1;
        getDoctorList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves paging to the adapter listener set in init.
        return false;
    }
}
