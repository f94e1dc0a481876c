/*
 * Lists hospital departments for one department name and stores the row the user taps as the
 * current selection. A refresh first posts the name to a local endpoint, and the hospitals it
 * returns form the head of the list. When that request succeeds or fails, pages are fetched from a
 * remote site keyed by sid, and each hospital becomes one row per department, appended after the
 * local rows. hospitalList is the adapter's own data list. localHospitalList's size marks where
 * the local rows end, and it is used both for paging offsets and for click lookup. A tap saves the
 * row's fields and closes the screen.
 */
package com.melnoza.bjghw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.HospitalListAdapter;
import com.melnoza.bjghw.bean.Department;
import com.melnoza.bjghw.bean.Hospital;
import com.melnoza.bjghw.bean.Hospital114;
import com.melnoza.bjghw.bean.HospitalResult114;
import com.melnoza.bjghw.bean.LocalHospitalResult;
import com.melnoza.bjghw.utils.LoggingInterceptor;
import com.melnoza.bjghw.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hospitals)
public class HospitalList2Activity extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.rl_listview_refresh)
    private BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.mListView)
    private ListView mListView;
    private HospitalListAdapter adapter;
    /**
     * The adapter receives this same list object, so it is cleared and filled in place and never
     * replaced; notifyDataSetChanged then redraws it.
     */
    private List<Hospital> hospitalList = new ArrayList<>();
    /**
     * Unlike hospitalList, this is replaced by each local response, so it is handed to the adapter
     * again each time it changes.
     */
    private List<Hospital> localHospitalList = new ArrayList<>();

    private String sid;
    /**
     * Starts at 0 on refresh, goes up by one for each load-more, and goes back down when that page
     * fails.
     */
    private int index; //分页码
    /**
     * Last parsed remote page. It is null until the first success, and until then load-more is
     * refused.
     */
    HospitalResult114 hospitalResult;
    private String departmentName;
    private double lat;
    private double lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(true, "预约挂号");
        initViews();
    }

    private void initViews() {
        sid = getIntent().getStringExtra("sid");
        // The two defaults are used when the intent has no such extra. Longitude is read from the
        // key "log".
        lat = getIntent().getDoubleExtra("lat", 39.92);
        lon = getIntent().getDoubleExtra("log", 116.46);
        departmentName = getIntent().getStringExtra("departmentName");
        titleBar.setTitle(departmentName);
        mRefreshLayout.setDelegate(this);
        // The true flag turns on load-more, which calls onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        adapter = new HospitalListAdapter(this, hospitalList);
        adapter.lat=lat;
        adapter.lon=lon;
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // 主动触发下拉刷新
        mRefreshLayout.beginRefreshing();
    }

    /**
     * A refresh restarts paging and starts with the local request, which then chains to
     * requestData.
     */
    public void onRefresh() {
        index = 0;
        requestOtherData();
    }

    public void onListLoad() {
        index++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Hospital h;
        // hospitalList holds the local rows first, so a position at or past the local count
        // indexes it directly. With 3 local rows, position 5 is the third remote row. Remote rows
        // store an empty localHospitalId.
        if (position >= localHospitalList.size()) {
            h = hospitalList.get(position);
            Utils.saveString("localHospitalId", "");
        } else {
            h = localHospitalList.get(position);
            Utils.saveString("localHospitalId", "" + h.getHospitalId());
        }
        // The selection is written under fixed keys before finish closes the screen.
        Utils.saveString("hospital_selected", "selected");
        Utils.saveString("departmentName", h.getDepartName());
        Utils.saveString("hospitalId", "" + h.getHospitalId());
        Utils.saveString("departmentId", h.getDepartmentId());
        Utils.saveString("hospital_url", h.getPic());
        Utils.saveString("hospitalName", h.getName());
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        onRefresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false refuses the load-more. Without endLoadingMore the footer would stay in
        // its loading state.
        if (hospitalResult == null || hospitalResult.isEnd()) {
            mRefreshLayout.endLoadingMore();
            showToast("没有更多数据了");
            return false;
        }
        onListLoad();
        return true;
    }

    /**
     * Builds a new client with a 60-second connect timeout and posts catname. OkHttp calls back on
     * a background thread, so every list change is made inside runOnUiThread.
     */
    private void requestOtherData(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new LoggingInterceptor());//Log拦截器
        builder.connectTimeout(60L, TimeUnit.SECONDS); //设置超时时间
        OkHttpClient client = builder.build();
        FormBody formBody = new FormBody.Builder()
                .add("catname", departmentName).build();
        Request request = new Request.Builder()
                .url("https://api.clinic-portal.example/local_hospitals")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.toString());
                // A failed local request still loads the remote rows, with no local rows ahead.
                runOnUiThread(() -> {
                    localHospitalList.clear();
                    adapter.localHospitalList = localHospitalList;
                    hospitalList.clear();
                    adapter.notifyDataSetChanged();
                    requestData();
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so its text is logged even for an
                // error response.
                String result = response.body().string();
                LogUtil.i(result);
                // An error status (its body is no JSON) is a failed local request.
                if (!response.isSuccessful()) {
                    // Calls the failure path directly on this background thread. That path
                    // switches to the UI thread itself.
                    onFailure(call, new IOException(response.toString()));
                    return;
                }
                final LocalHospitalResult data = JSON.parseObject(result, LocalHospitalResult.class);
                localHospitalList = data.getData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hospitalList.clear();
                        // The list was just cleared, so inserting at 0 makes the local rows the
                        // head. With any other status, the list starts empty before the remote
                        // rows.
                        if (data.getStatus() == 1) {
                            hospitalList.addAll(0,data.getData());
                            adapter.localHospitalList = localHospitalList;
                            adapter.notifyDataSetChanged();
                        }
                        // The remote request runs only after the local response has been handled.
                        // onFailure calls it too, so a failed local request still brings the
                        // remote rows.
                        requestData();
                    }
                });

            }
        });
    }

    /**
     * Flattens each hospital into one row per department, appended after whatever is already in
     * the list. For example, two hospitals with 3 and 1 departments add 4 rows. Every row carries
     * its hospital's fields together with its own department's ID and name.
     */
    private void resetDataArr(List<Hospital114> dataArr) {
        for (Hospital114 hospital114:dataArr){
            for(Department department:hospital114.getDepartments()){
                Hospital hospital = new Hospital();
                hospital.setHospitalId(hospital114.getId());
                hospital.setName(hospital114.getName());
                hospital.setCountyName(hospital114.getCountyName());
                hospital.setDepartmentId(""+department.getId());
                hospital.setFhTime(hospital114.getFhTime());
                hospital.setDepartName(department.getName());
                // Only the first two characters of the level name are kept.
                String levelName = hospital114.getHospitalLevelName().substring(0,2);
                hospital.setLevelName(levelName);
                hospital.setDistance("");
                // center is "lng,lat"
                String[] coordinate = hospital114.getCenter().split(",");
                // With fewer than two parts, the row's latitude and longitude stay unset.
                if (coordinate.length>1){
                    hospital.setLat(coordinate[1]);
                    hospital.setLng(coordinate[0]);
                }
                // The picture URL is the portrait value with a fixed image host in front.
                hospital.setPic("https://img.114yygh.com/" + hospital114.getPortrait());
                hospitalList.add(hospital);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void requestData() {
        // The first page uses offset 0. Later pages pass the number of remote rows already loaded:
        // with 3 local and 10 remote rows, the list size is 13, so page is 10.
        int page = 0;
        if (index > 0) {
            page = hospitalList.size() - localHospitalList.size();
        }
        // The dialog is shown only while the window has focus.
        if (hasWindowFocus()) {
            dialog.show();
        }
        // The path carries page, index, three zeros and sid, separated by commas.
        String url = "http://yyghiptv.bjguahao.gov.cn/dpt/hpsdp/" + page + "," + index + ",0,0,0," + sid + ".htm";
        RequestParams params = new RequestParams(url);
        params.setHeader("User-Agent","User-Agent: Mozilla/5.0 (iPhone; CPU iPhone OS 10_3_1 like Mac OS X) AppleWebKit/603.1.30 (KHTML, like Gecko) Mobile/14E304 MicroMessenger/6.5.8 NetType/WIFI Language/zh_CN");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                // Replaced on every success, even by an empty page, so isEnd always reflects the
                // latest response.
                hospitalResult = JSON.parseObject(result, HospitalResult114.class);
                if (hospitalResult != null && hospitalResult.getPlHospital().size() > 0) {
                    resetDataArr(hospitalResult.getPlHospital());
                } else {
                    showToast("没有数据噢，试试别的科室吧！");
                }
                // Ends whichever action started this request: a load-more for later pages, a pull
                // refresh for the first.
                if (index > 0) {
                    mRefreshLayout.endLoadingMore();
                } else {
                    mRefreshLayout.endRefreshing();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page is taken back; the refresh or load-more ends as on success.
                if (index > 0) {
                    index--;
                    mRefreshLayout.endLoadingMore();
                } else {
                    mRefreshLayout.endRefreshing();
                }
                // onError also dismisses the dialog, although onFinished does the same.
                dialog.dismiss();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dialog.dismiss();
            }

            // onSuccess never dismisses the dialog, so after a successful page it is closed here.
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

}
