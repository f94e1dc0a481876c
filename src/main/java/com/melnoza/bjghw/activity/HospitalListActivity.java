/*
 * Lists hospitals that offer the department named by the departmentName extra, ordered by distance
 * from the device's location. onCreate calls init, which starts an AMap location client; the first
 * location callback stores the coordinates, loads page 1 and stops locating. getHospitalList reads
 * the shared page counter: the adapter's load-more listener raises it and pull-to-refresh resets
 * it to 1. A page-1 result replaces dataBeanList and later pages append to it. Tapping a row opens
 * GlHospitalActivity with the hospital's name, id, bean and the department name.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.HosListAdapter;
import com.melnoza.bjghw.bean.HosBean;
import com.melnoza.bjghw.bean.HosResult;
import com.melnoza.bjghw.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hospitals)
public class HospitalListActivity extends BaseActivity implements
                                                       BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.hospital_list_rv)
    RecyclerView hospitalRv;
    private HosListAdapter hosListAdapter;
    private List<HosBean> dataBeanList;
    private List<HosBean> data;
    /**
     * Stays null until initLocation runs, and when the SDK refuses to build a client; the list then
     * loads without a location.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * Both default to 0.0 and are sent as they stand if no location has been read yet.
     */
    private double lat,lon;

    public void initLocation() {

        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            //设置定位参数
            locationClient.setLocationListener(locationListener);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            getHospitalList();
        }

       locationOption.setOnceLocation(false);
       locationOption.setOnceLocationLatest(true);
    }

    AMapLocationListener locationListener = new AMapLocationListener(){

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location sends no request, but location is still stopped below.
            if (aMapLocation != null) {
                try {
                    // toJson can fail or lack a key; the catch still loads the list, with whatever
                    // coordinates are stored at that point.
                    lat =   aMapLocation.toJson(3).getDouble("lat");
                    lon =  aMapLocation.toJson(3).getDouble("lon");
                    getHospitalList();
                } catch (Exception e) {
                    e.printStackTrace();
                    getHospitalList();
                }


            }
            // Stopping after the first callback means the list is loaded once per screen, and
            // later refreshes reuse the stored coordinates.
            stopLocation();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates once the activity is no longer visible.
        stopLocation();
    }

    private void stopLocation(){

        if (locationClient != null) locationClient.stopLocation();
    }

    @ViewInject(R.id.rl_listview_refresh)
    private BGARefreshLayout mRefreshLayout;

    /**
     * deptName is read here, before any request runs, because getHospitalList sends it as catname
     * and the title bar shows it.
     */
    protected void init() {
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder =
                new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        deptName = getIntent().getStringExtra("departmentName");
        initTitleBar(true, deptName, false);

        dataBeanList = new ArrayList<>();
        hospitalRv.setLayoutManager(new LinearLayoutManager(this));

        hosListAdapter = new HosListAdapter(R.layout.item_hos_list, dataBeanList);

        setListener();
        hospitalRv.setAdapter(hosListAdapter);
        // Scrolling to the end of the RecyclerView raises page before requesting, so the response
        // is appended.
        hosListAdapter.setOnLoadMoreListener(
                () -> {
                    page++;
                    getHospitalList();
                },
                hospitalRv);
        initLocation();
    }

    private void setListener() {

        hosListAdapter.setOnItemClickListener(
                (adapter, view, i) -> {
                    // The adapter was built over dataBeanList, so the click index maps straight
                    // into this list.
                    HosBean hosBean = dataBeanList.get(i);
                    Intent intent = new Intent(this, GlHospitalActivity.class);
                    intent.putExtra("hosName", hosBean.getHospitalname());
                    intent.putExtra("hosId", hosBean.getHospitalid());
                    intent.putExtra("catname", deptName);
                    intent.putExtra("departmentName", deptName);
                    intent.putExtra("hosBean", hosBean);

                    startActivity(intent);
                });
    }

    /**
     * Sends the stored latitude and longitude, the department name, distance ordering, the current
     * page and the app id as query parameters.
     */
    private void getHospitalList() {
        dialog.show();

        RequestParams paramsNative =
                new RequestParams(
                        "https://www.registry.example/wap.php?op=hospitallistx");
        paramsNative.addQueryStringParameter("lat", lat + "");
        paramsNative.addQueryStringParameter("lng", lon + "");
        paramsNative.addQueryStringParameter("catname", deptName);
        paramsNative.addQueryStringParameter("orderby", "distance");
        paramsNative.addQueryStringParameter("page", page + "");
        paramsNative.addQueryStringParameter("appid", Constants.APPID);
        int askedPage = page;

        x.http()
                .get(
                        paramsNative,
                        new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String content) {
                                // A later page that comes back after a refresh went back to
                                // page 1 is dropped.
                                if (askedPage > page) {
                                    return;
                                }
                                HosResult hosResult =
                                        JSON.parseObject(content, HosResult.class);

                                // Only page 1 clears the old rows and ends the pull-to-refresh
                                // animation, and load-more goes on from it even when it comes
                                // back after a later page.
                                if (askedPage == 1) {
                                    page = 1;
                                    dataBeanList.clear();
                                    mRefreshLayout.endRefreshing();
                                }

                                data = hosResult.getData();
                                dataBeanList.addAll(data);
                                // 将数据传送到适配器里面去。
                                hosListAdapter.notifyDataSetChanged();
                                hosListAdapter.loadMoreComplete();
                                // A page of fewer than 10 items ends load-more for good; an empty
                                // page also sets the empty view. For example, 7 items mark
                                // load-more complete and then finished.
                                if (data.size() < 10) {
                                    hosListAdapter.loadMoreEnd();
                                }
                                if (data.size() < 1) {
                                    hosListAdapter.setEmptyView(R.layout.empty_view);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // On error the list stays as it was and the pull ends; a failed
                                // later page is taken back, so the next load-more asks for it
                                // again. The dialog is dismissed here and again in onFinished.
                                if (page > 1) {
                                    page--;
                                    hosListAdapter.loadMoreFail();
                                }
                                mRefreshLayout.endRefreshing();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {}

                            @Override
                            public void onFinished() {
                                dialog.dismiss();
                            }
                        });
    }

    private String deptName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initData();
    }

    private int page = 1;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh starts over from page 1 using the last stored coordinates and does not
        // ask for a new location.
        page = 1;
        getHospitalList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false hands paging to the adapter's load-more listener instead of the refresh
        // layout.
        return false;
    }

    protected void initData() {}
}
