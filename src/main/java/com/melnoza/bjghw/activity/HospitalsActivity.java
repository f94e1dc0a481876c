/*
 * Lists hospitals that offer one department, ordered by distance from the user's position. On
 * create it asks for fine location, starts an AMap location client and starts a refresh using the
 * position from intent extras. The first location fix replaces lat and lon, passes them to the
 * adapter and refreshes again. A refresh first fetches a local list, sorts it by distance and puts
 * it at the head of hospitalList. It then posts to a remote service and appends the results as one
 * row per hospital department. Load-more repeats only the remote request with a higher index,
 * until the last response reports isEnd.
 */
package com.melnoza.bjghw.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.HospitalAdapter;
import com.melnoza.bjghw.bean.Department;
import com.melnoza.bjghw.bean.Hospital;
import com.melnoza.bjghw.bean.Hospital114;
import com.melnoza.bjghw.bean.HospitalResult114;
import com.melnoza.bjghw.bean.LocalHospitalResult;
import com.melnoza.bjghw.httputils.CallBackUtil;
import com.melnoza.bjghw.httputils.OkHttpUtil;
import com.melnoza.bjghw.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hospitals)
public class HospitalsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate{
    private HospitalAdapter adapter;

    @ViewInject(R.id.mListView)
    private ListView mListView;

    @ViewInject(R.id.rl_listview_refresh)
    private BGARefreshLayout mRefreshLayout;

    /**
     * This is the list the adapter displays: local entries first, then remote rows.
     * localHospitalList is replaced on every refresh, and its size is used to work out the remote
     * offset.
     */
    private List<Hospital> hospitalList = new ArrayList<>();

    private List<Hospital> localHospitalList = new ArrayList<>();

    private String sid, departmentName;
    HospitalResult114 hospitalResult;
    /**
     * An index of 0 means a refresh; each load-more adds one, and a failed one takes it back.
     */
    private int index;

    private double lat, lon;

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A fix's lat and lon are read from its JSON form. If that throws, the intent extras
            // are used instead. In both cases loadData stops updates, so only the first non-null
            // fix is used. A null fix only stops location.
            if(amapLocation != null) {
                try {
                    lat = amapLocation.toJson(3).getDouble("lat");
                    lon = amapLocation.toJson(3).getDouble("lon");
                    loadData();
                    return;
                } catch (Exception e) {
                    lat = getIntent().getDoubleExtra("lat", 39.92d);
                    // Longitude uses the extra key "log", the same key initViews reads.
                    lon = getIntent().getDoubleExtra("log", 116.46d);
                    loadData();
                    return;
                }
            }
            locationClient.stopLocation();
        }
    };

    /**
     * beginRefreshing calls back into onBGARefreshLayoutBeginRefreshing, which reloads everything
     * with the new origin passed to the adapter.
     */
    private void loadData() {
        locationClient.stopLocation();
        adapter.setLat(lat);
        adapter.setLon(lon);
        mRefreshLayout.beginRefreshing();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(true, "预约挂号");
        titleBar.setImmersive(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
        }
        initLocation();

        initViews();
    }

    private void initViews() {
        sid = getIntent().getStringExtra("sid");
        lat = getIntent().getDoubleExtra("lat", 39.92d);
        lon = getIntent().getDoubleExtra("log", 116.46d);
        departmentName = getIntent().getStringExtra("departmentName");

        titleBar.setTitle(departmentName);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));


        // The adapter is given lon before lat, along with both lists.
        adapter = new HospitalAdapter(localHospitalList, lon, lat, this, hospitalList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mRefreshLayout.beginRefreshing();
    }

    public void initLocation() {
        try {
            // 初始化定位
            locationClient = new AMapLocationClient(getApplicationContext());

            //设置定位回调监听
            locationClient.setLocationListener(locationListener);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();

            //重新设置定位参数
            locationOption.setOnceLocation(false);
            //设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
            locationOption.setOnceLocationLatest(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Setting index to 0 makes requestData send from=0 and to=0, and makes its callback end the
     * refresh animation rather than load-more.
     */
    public void onRefresh() {
        index = 0;
        requestOtherData();
    }

    public void onListLoad() {
        index++;
        requestData();
    }



    private void requestOtherData() {
        OkHttpUtil.okHttpGet("https://api.clinic-portal.example/local_hospitals?catname=" + departmentName, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failed local list still loads the remote rows, with no local rows ahead.
                localHospitalList.clear();
                hospitalList.clear();
                adapter.notifyDataSetChanged();
                requestData();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.i(response);
                LocalHospitalResult localHospitalResult = JSON.parseObject(response, LocalHospitalResult.class);
                localHospitalList = localHospitalResult.getData();
                adapter.localHospitalList = localHospitalList;
                sortHospital(localHospitalList);
                // The list is cleared first, so a refresh replaces the rows instead of adding to
                // them. Local entries are added only when status is 1, but requestData is always
                // called, so remote rows still load.
                hospitalList.clear();
                if (localHospitalResult.getStatus() ==1)
                {
                    hospitalList.addAll(0, localHospitalList);
                    adapter.notifyDataSetChanged();
                }
                requestData();
            }
        });
    }


    private void sortHospital(List<Hospital> localHospitalList) {

        // Hospitals with an empty lat go last, and two such hospitals compare equal. For the
        // others, Baidu coordinates are converted to AMap's system and the straight-line distance
        // in metres from (lat, lon) is measured. The difference is truncated to int. For example,
        // 1200.7 and 800.2 give 400, so hos2 sorts first. A gap under one metre, such as 0.6,
        // truncates to 0 and counts as a tie.
        Collections.sort(localHospitalList, (hos1, hos2) -> {

            // hospitals without coordinates go to the end
            if (TextUtils.isEmpty(hos1.getLat())){
                return TextUtils.isEmpty(hos2.getLat()) ? 0 : 1;
            }
            if (TextUtils.isEmpty(hos2.getLat())){
                return -1;
            }
            double hosLat = Double.parseDouble(hos1.getLat());
            double hosLng = Double.parseDouble(hos1.getLng());
            CoordinateConverter converter  = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.BAIDU);
            converter.coord(new LatLng(hosLat,hosLng));
            LatLng desLatLng1 = converter.convert();
            float dis1 = AMapUtils.calculateLineDistance(new LatLng(lat, lon), desLatLng1);



            hosLat = Double.parseDouble(hos2.getLat());
            hosLng = Double.parseDouble(hos2.getLng());
            // The same converter is reused for hos2, keeping the Baidu source type set above.
            converter.coord(new LatLng(hosLat,hosLng));
            LatLng desLatLng2 = converter.convert();
            float dis2 = AMapUtils.calculateLineDistance(new LatLng(lat, lon), desLatLng2);
            return (int) (dis1 - dis2);
        });
    }


    /**
     * Flattens the remote result: a hospital with n departments becomes n rows that share its
     * fields, and one with no departments adds nothing. Rows are appended to hospitalList after
     * whatever it already holds.
     */
    private void resetDataArr(List<Hospital114> dataArr){
        for (Hospital114 hos : dataArr){
            for (Department sec : hos.getDepartments()){
                Hospital hospital = new Hospital();
                hospital.setHospitalId(hos.getId());
                hospital.setName(hos.getName());

                hospital.setCountyName(hos.getCountyName());
                hospital.setDepartmentId("" + sec.getId());
                hospital.setFhTime(hos.getFhTime());

                hospital.setDepartName(sec.getName());
                // Keeps the first two characters of the level name; a name shorter than two
                // characters makes substring throw.
                hospital.setLevelName(hos.getHospitalLevelName().substring(0, 2));
                hospital.setDistance("");
                // center is "lng,lat"
                String[] ss = hos.getCenter().split(",");
                if (ss.length > 1){
                    hospital.setLat(ss[1]);
                    hospital.setLng(ss[0]);
                }
                hospital.setPic(hos.getPortrait());
                hospitalList.add(hospital);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void requestData() {
        int from = 0;
        if (index > 0){
            // from counts the remote rows already shown. For example, 5 local plus 20 remote rows
            // gives from=20; to carries the page index.
            from = hospitalList.size() - localHospitalList.size();
        }

        // The dialog is shown only while the window has focus; onFinished dismisses it after every
        // outcome.
        if (hasWindowFocus()){
            dialog.show();
        }

        RequestParams params = new RequestParams("https://api.clinic-portal.example/department_hospital");
        params.addBodyParameter("departmentId", sid);
        params.addBodyParameter("from", from + "");
        params.addBodyParameter("to", index + "");
        params.addBodyParameter("departmentName", departmentName);
        params.addBodyParameter("appid", Constants.APPID);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hospitalResult = JSON.parseObject(result, HospitalResult114.class);
                LogUtil.i(result);
                // An empty result shows a "no more data" toast. Either way, the refresh or
                // load-more animation that started this request is ended.
                if (hospitalResult != null && hospitalResult.getPlHospital().size() > 0){
                    resetDataArr(hospitalResult.getPlHospital());
                }else {
                    showToast("没有更多数据了");
                }
                if (index > 0){
                    mRefreshLayout.endLoadingMore();
                }else {
                    mRefreshLayout.endRefreshing();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page is taken back; the refresh or load-more ends as on success.
                if (index > 0){
                    index--;
                    mRefreshLayout.endLoadingMore();
                }else {
                    mRefreshLayout.endRefreshing();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        onRefresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // isEnd comes from the last remote response; with none yet there is nothing to go on.
        // Returning false tells BGARefreshLayout that no load-more was started.
        if (hospitalResult == null || hospitalResult.isEnd()){
            mRefreshLayout.endLoadingMore();
            showToast("没有更多数据了");
            return false;
        }
        onListLoad();
        return true;
    }
}
