/*
 * Shows one hospital department's appointment slots for a date above a paged list of that
 * department's doctors, and routes a tapped row either to booking or to a doctor's detail screen.
 * onCreate reads the DutySource from the Intent, builds the list and starts a refresh. The refresh
 * sends three independent requests: the slot list, the first doctor page, and a lookup that sets
 * url. Load-more asks only for further doctor pages. When a slot is tapped, the value of url
 * chooses between a web booking page, a phone call behind a CALL_PHONE permission check, and
 * Gh114Activity.
 */
package com.melnoza.bjghw.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.DutySourceDetailAdapter;
import com.melnoza.bjghw.bean.Doctor;
import com.melnoza.bjghw.bean.DoctorResult;
import com.melnoza.bjghw.bean.DutySource;
import com.melnoza.bjghw.bean.DutySourceDetail;
import com.melnoza.bjghw.bean.DutySourceDetailResult;
import com.melnoza.bjghw.utils.Constants;
import com.melnoza.bjghw.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 号源详情
 */
@ContentView(R.layout.activity_duty_source_detail)
public class DutySourceDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.rl_listview_refresh)
    private BGARefreshLayout mRefreshLayout;
    private String hospitalName;
    private String dutyDate;
    private String departmentName;
    private String hospitalId;
    private String departmentId;
    /**
     * Doctors shown below the slot rows. Page 1 replaces the list and later pages append to it.
     */
    private List<Doctor> doctorList = new ArrayList<>();
    /**
     * Slot rows shown first in the list. Each successful slot response replaces them all.
     */
    private List<DutySourceDetail> dutySourceList = new ArrayList<>();
    private DutySourceDetailAdapter dutySourceAdapter;
    /**
     * Doctor page to request. Refresh sets it to 1 and load-more raises it, and endRefresh reads
     * it to decide which animation to stop.
     */
    private int pageIndex = 1;
    private DutySource dutySource;
    /**
     * Set by requestOutData. While it is empty or null, a tapped slot opens Gh114Activity.
     */
    private String url;
    /**
     * Last parsed doctor page, kept so that load-more can decide whether another page may exist.
     */
    DoctorResult doctorResult;
    /**
     * One-shot retry flags for requestData and requestDutySourceData, used in their onError
     * handlers.
     */
    private boolean dataRetried;
    private boolean dutySourceDataRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(true,"号源详情");
        titleBar.setImmersive(false);
        // initData runs before initViews because the refresh started at the end of initViews sends
        // requests built from the ids and names that initData reads.
        initData();
        initViews();
    }

    private void initData() {
        // A DutySource extra is required; without one the getter calls below throw a
        // NullPointerException.
        dutySource = (DutySource) getIntent().getSerializableExtra("dutySource");
        hospitalName = getIntent().getStringExtra("hospitalName");
        departmentId = dutySource.getDepartmentId();
        departmentName = dutySource.getDepartmentName();
        hospitalId = dutySource.getHospitalId();
        dutyDate = dutySource.getDutyDate();
    }

    private void initViews() {
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        dutySourceAdapter = new DutySourceDetailAdapter(this, doctorList, dutySourceList);
        mListView.setAdapter(dutySourceAdapter);
        dutySourceAdapter.notifyDataSetChanged();
        mListView.setOnItemClickListener(this);
        // Starting the refresh from code runs the same refresh() path as a user pull, so the first
        // load needs no separate call.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Fewer than 10 doctors on the last page, or no page yet, means there is nothing more to
        // load. For example, a page of 6 ends loading and shows a toast.
        if(doctorResult == null || doctorResult.getData() == null || doctorResult.getData().size() < 10){
            mRefreshLayout.endLoadingMore();
            showToast("没有更多数据了");
            return false;
        }
        loadMore();
        return true;
    }

    public void loadMore() {
        pageIndex++;
        requestData();
    }

    public void refresh() {
        pageIndex = 1;
        requestData();
        // The three requests run side by side, and each one's callbacks update only its own list
        // or field.
        requestDutySourceData();
        requestOutData();
    }

    private void endRefresh() {
        // A page number above 1 means the running request came from load-more, so the footer is
        // stopped instead of the header.
        if (pageIndex > 1) {
            mRefreshLayout.endLoadingMore();
        } else {
            mRefreshLayout.endRefreshing();
        }
    }

    private void requestDutySourceData() {
        RequestParams requestParams = new RequestParams("https://gh.clinic-portal.example/get_duty_source_list");
        requestParams.addBodyParameter("hospitalId", hospitalId);
        requestParams.addBodyParameter("departmentId", departmentId);
        requestParams.addBodyParameter("departmentName", departmentName);
        requestParams.addBodyParameter("dutyDate", dutyDate);
        requestParams.addBodyParameter("appid", Constants.APPID);
        requestParams.setConnectTimeout(60 * 1000);
        // xUtils' own retries are turned off, so the only retry is the one coded in onError.
        requestParams.setMaxRetryCount(0);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                DutySourceDetailResult result = JSON.parseObject(response, DutySourceDetailResult.class);
                dutySourceList.clear();
                dutySourceList.addAll(result.getObj());
                // The server message becomes the adapter's heading for the slot rows.
                dutySourceAdapter.setTitle(result.getMessage());
                dutySourceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // The flag flips on each failure. A first failure whose message contains the text
                // sets it true and retries once; if the retry also fails, !true makes it false and
                // no further retry is sent. String.valueOf turns a null message into "null", so
                // contains always gets a string.
                dutySourceDataRetried = !dutySourceDataRetried && String.valueOf(throwable.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                if(dutySourceDataRetried){
                    requestDutySourceData();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    private void requestData() {
        dialog.show();
        RequestParams params = new RequestParams("https://gh.clinic-portal.example/hospital/getdoc");
        // hospitalid is sent empty, so the doctors are selected by department name and page only.
        params.addQueryStringParameter("hospitalid", "");
        params.addQueryStringParameter("page", pageIndex + "");
        params.addQueryStringParameter("catname", departmentName);
        params.addQueryStringParameter("appid", Constants.APPID);
        params.setConnectTimeout(60 * 1000);
        params.setMaxRetryCount(0);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The result is stored before the status check, so even a non-1 status replaces
                // the page that load-more tests.
                DutySourceDetailActivity.this.doctorResult = JSON.parseObject(result, DoctorResult.class);
                if (doctorResult.getStatus() == 1) {
                    // pageIndex is read when the response arrives, not when the request was sent.
                    if (pageIndex > 1) {
                        doctorList.addAll(doctorResult.getData());
                    } else {
                        doctorList.clear();
                        doctorList.addAll(doctorResult.getData());
                    }

                    dutySourceAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(DutySourceDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                endRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same one-shot retry as in requestDutySourceData. The retry's own callbacks call
                // dialog.dismiss and endRefresh again.
                dataRetried = !dataRetried && String.valueOf(ex.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                if(dataRetried){
                    requestData();
                }

                dialog.dismiss();
                endRefresh();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
                endRefresh();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
                endRefresh();
            }
        });
    }

    private void requestOutData() {
        dialog.show();
        RequestParams params = new RequestParams("https://gh.clinic-portal.example/operate");

        params.addQueryStringParameter("tag", "guahao");
        params.addQueryStringParameter("appid", Constants.APPID);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                // The returned content string becomes url, which onItemClick tests for "http" and
                // then for "010".
                url = data.getString("content");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run slot rows first, then one position that no branch handles, then
        // doctors. Example: with 3 slots, positions 0–2 are slots, 3 does nothing, and position 5
        // opens doctor index 5 − 3 − 1 = 1.
        if (position < dutySourceList.size()) {
            DutySourceDetail dutySourceDetail = dutySourceList.get(position);
            // 约满
            if(dutySourceDetail.getYuyue().contains("约满")) {
                return;
            }

            // 114电话预约
            if (dutySourceDetail.getYuyue().contains("114电话预约")) {
                return;
            }

            // "http" is tested before "010", so a url containing both opens the web page.
            if (!TextUtils.isEmpty(url) && url.contains("http")) {
                ghAction();
            } else if (!TextUtils.isEmpty(url) && url.contains("010")) {
                requestPermission();
            } else {
                Intent gh114Intent = new Intent(this, Gh114Activity.class);
                gh114Intent.putExtra("sourceDetail", dutySourceDetail);
                gh114Intent.putExtra("dutySource", dutySource);
                gh114Intent.putExtra("departmentName", departmentName);
                gh114Intent.putExtra("hospitalName", hospitalName);
                startActivity(gh114Intent);
            }
        } else if (position > dutySourceList.size()) {
            Doctor doctor = doctorList.get(position - dutySourceList.size() - 1);
            Intent doctorIntent = new Intent(this, DoctorDetailActivity.class);
            doctorIntent.putExtra("yid", doctor.getUserid());
            doctorIntent.putExtra("cost", doctor.getCost());
            doctorIntent.putExtra("hospitalId", doctor.getHospitalid());
            doctorIntent.putExtra("yibao", doctor.getYibao());
            doctorIntent.putExtra("yyname", doctor.getHospital());
            doctorIntent.putExtra("catname", doctor.getCatname());
            startActivity(doctorIntent);
        }
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // The code 1021 ties this request to the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1021);
            } else {
                showDialog();
            }
        } else {
            showDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1021) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDialog();
            } else {
                showToast("您已禁止打电话功能");
            }
        }
    }

    private void showDialog() {
        new MaterialDialog.Builder(this)
                .title("服务提醒")
                .content("本服务由北京市预约挂号统一平台提供，相关服务和责任将由该平台承担。现在拨打预约电话？")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The call is made from the negative button, which carries the agree text;
                        // the positive button, labelled refuse, has no callback.
                        Utils.callPhone(DutySourceDetailActivity.this, url);
                    }
                }).negativeText("同意").positiveText("拒绝").show();
    }

    private void ghAction() {
        // the base url is kept so that repeated clicks don't append the path again
        String appointUrl = url;
        try {
            // The result is the base url plus
            // "common/dutysource/appoint/<hospitalId>/<departmentId>.htm", followed by the date,
            // the UTF-8 URL-encoded department name, and empty jingdu and weidu values. If
            // encoding throws, appointUrl keeps the bare base url.
            appointUrl = url + "common/dutysource/appoint/" + hospitalId + "/" + departmentId + ".htm?dutyDate=" + dutyDate + "&departmentName=" + URLEncoder.encode(departmentName, "UTF-8") + "&jingdu=&weidu=";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", appointUrl);
        intent.putExtra("title", "北京114预约挂号");
        startActivity(intent);
    }
}
