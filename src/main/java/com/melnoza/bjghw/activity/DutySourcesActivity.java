/*
 * Shows a department's doctors in a paged pull-to-refresh list, headed either by a hospital
 * profile or by a calendar of duty-source days, and asks the user to log in when the server
 * rejects the stored token. onCreate reads the intent extras, initViews picks the header from
 * localHospitalId, and beginRefreshing starts refresh, which calls requestData for doctors and, in
 * calendar mode, requestDutySourceData, whose result addEvents turns into calendar events.
 * pageIndex is shared by refresh, loadMore, requestData and endRefresh, so it decides both whether
 * a page is appended or replaces the list and which refresh indicator is closed. The login path
 * runs checkUserStatus, then showDialog, login and loginRequest, and on success saves the token
 * and calls refresh again.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.DutySourceAdapter;
import com.melnoza.bjghw.bean.Doctor;
import com.melnoza.bjghw.bean.DoctorResult;
import com.melnoza.bjghw.bean.DutySource;
import com.melnoza.bjghw.bean.DutySourceResult;
import com.melnoza.bjghw.bean.HospitalDTO;
import com.melnoza.bjghw.bean.LoginResult;
import com.melnoza.bjghw.bean.OtherResult;
import com.melnoza.bjghw.bean.VCodeResult;
import com.melnoza.bjghw.datamodel.TipsResult;
import com.melnoza.bjghw.httputils.CallBackUtil;
import com.melnoza.bjghw.httputils.OkHttpUtil;
import com.melnoza.bjghw.utils.CommonUtils;
import com.melnoza.bjghw.utils.Constants;
import com.melnoza.bjghw.utils.LoggingInterceptor;
import com.melnoza.bjghw.utils.Utils;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is attached through the xUtils ContentView annotation, and the ViewInject fields must
 * already be bound when initViews runs, because it uses mListView and mRefreshLayout directly.
 */
@ContentView(R.layout.activity_duty_sources)
public class DutySourcesActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {

    /**
     * Intent extras kept for the whole screen; requestData, requestDutySourceData, initData and
     * the click handlers read them as request parameters and labels.
     */
    private String hospitalId;
    private String departmentId;
    private String departmentName, doctorTitle;

    @ViewInject(R.id.mListView)
    private ListView mListView;

    /**
     * One-based page number for the doctor list: refresh resets it to 1, and loadMore increments
     * it before each request.
     */
    private int pageIndex = 1;
    @ViewInject(R.id.rl_listview_refresh)
    private BGARefreshLayout mRefreshLayout;

    /**
     * This same list instance is handed to the adapter, so it is changed in place (cleared or
     * appended) and then notifyDataSetChanged is called, never replaced.
     */
    private List<Doctor> doctorList = new ArrayList<>();
    private DutySourceAdapter dutySourceAdapter;
    /**
     * Holds the last parsed doctor page; the load-more handler checks its data size to decide
     * whether another page can exist.
     */
    DoctorResult doctorResult;

    /**
     * Holds the last duty-source response; addEvents reads its entries, and requestData reuses its
     * message as the list title.
     */
    DutySourceResult dutySourceResult;
    /**
     * Retry toggles for the two requests: a failure whose message contains "Service Temporarily
     * Unavailable" flips a flag from false to true and retries once; the next such failure flips
     * it back to false and does not retry, so retries never run back to back.
     */
    private boolean dataRetried;
    private boolean dutySourceDataRetried;

    private TextView hospitalTv, department_tv, month_tv;
    private RoundCornerImageView hospital_iv;
    private String hospitalName;
    private String hospital_url;

    //日期表
    private CompactCalendarView compactCalendarView;
    /**
     * Reused, mutable calendar that addEvents resets on each pass and for each entry; it is not
     * safe to read between those steps.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Formats the first day of a month scrolled to in the calendar as "yyyy-MM" for month_tv.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    View calendar_event_view;

    /**
     * Selects the header mode: empty means hospital profile header, "99123" means no header and no
     * duty-source or login calls, and any other value means the calendar header with the login
     * check.
     */
    private String localHospitalId;

    private TextView tipsTv;
    private TextView statusTv;
    /**
     * Passed to the adapter; defaults to true when the extra is absent.
     */
    private Boolean showTitle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(true, "号源详情");
        titleBar.setImmersive(false);
        // Every extra may be absent and then yields null; the duty-source form builder and the
        // text views receive these values as they are.
        hospitalId = getIntent().getStringExtra("hospitalId");
        departmentId = getIntent().getStringExtra("departmentId");
        departmentName = getIntent().getStringExtra("departmentName");
        localHospitalId = getIntent().getStringExtra("localHospitalId");
        hospital_url = getIntent().getStringExtra("hospital_url");
        hospitalName = getIntent().getStringExtra("hospitalName");
        doctorTitle = getIntent().getStringExtra("doctorTitle");
        showTitle = getIntent().getBooleanExtra("showTitle", true);
        initViews();
        // Runs after initViews so that the hospital header's address view, when that header
        // exists, is in place before the response arrives.
        getHosAddress();
    }

    private void initViews() {
        mRefreshLayout.setDelegate(this);
        // The second constructor argument lets the list load more when scrolled to the end, which
        // drives onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        String recommendTitle = getIntent().getStringExtra("recommendTitle");
        // A recommendTitle extra overrides the adapter title only until a doctor or duty-source
        // response sets a new one.
        dutySourceAdapter = new DutySourceAdapter(this, doctorList, showTitle);
        if (!TextUtils.isEmpty(recommendTitle)) {
            dutySourceAdapter.setTitle(recommendTitle);
        }
        // Calendar mode checks the login token first, so an expired session opens the login dialog
        // while the first refresh runs.
        if (!TextUtils.isEmpty(localHospitalId)) {
            if (!localHospitalId.equals("99123")) {
                checkUserStatus();
                initHeaderView();
            }
        } else {
            initHospitalHeaderView();
        }
        mListView.setAdapter(dutySourceAdapter);
        mListView.setOnItemClickListener(this);
        // Starts the first load through the delegate, which calls refresh, so no request is issued
        // directly from here.
        mRefreshLayout.beginRefreshing();
    }

    private TextView hospitalNameTV, levelTv, dingdian_tv, env_tv, fuwu_tv, desc_tv, youshi_tv, rongyu_tv;
    private ImageView hospitalLogoIV;
    private TextView hosAddress;

    /**
     * Inflates the hospital profile header and keeps its views for later filling; the second
     * initHospitalHeaderView writes into them once a doctor response carries hospital data.
     */
    private void initHospitalHeaderView() {
        LinearLayout head_view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.hospital_head_vew, null);
        mListView.addHeaderView(head_view);
        hospitalNameTV = head_view.findViewById(R.id.hospitalNameTV);
        levelTv = head_view.findViewById(R.id.levelTv);
        dingdian_tv = head_view.findViewById(R.id.dingdian_tv);
        env_tv = head_view.findViewById(R.id.env_tv);
        fuwu_tv = head_view.findViewById(R.id.fuwu_tv);
        youshi_tv = head_view.findViewById(R.id.youshi_tv);
        desc_tv = head_view.findViewById(R.id.desc_tv);
        rongyu_tv = head_view.findViewById(R.id.rongyu_tv);
        hospitalLogoIV = head_view.findViewById(R.id.hospitalLogoIV);
        hosAddress = head_view.findViewById(R.id.tv_hos_address);
    }

    private void initHospitalHeaderView(HospitalDTO hospitalDTO) {
        // hospitalNameTV is only set when the profile header was inflated, so in calendar or
        // no-header mode this call is a no-op even when the response contains hospital data.
        if (hospitalDTO != null && hospitalNameTV != null) {
            hospitalNameTV.setText(hospitalDTO.getYyname());
            levelTv.setText(hospitalDTO.getLevelName());
            dingdian_tv.setText(hospitalDTO.getYibao());
            env_tv.setText("医院环境 " + hospitalDTO.getEnv() + "%");
            fuwu_tv.setText("医疗服务 " + hospitalDTO.getService() + "%");
            // Only the intro goes through Html.fromHtml; honor and feature are shown as plain text
            // after CommonUtils.replaceString.
            desc_tv.setText(Html.fromHtml(CommonUtils.replaceString(hospitalDTO.getIntro())));
            rongyu_tv.setText(CommonUtils.replaceString(hospitalDTO.getHonor()));
            youshi_tv.setText(CommonUtils.replaceString(hospitalDTO.getFeature()));

            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(false)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            x.image().bind(hospitalLogoIV, hospitalDTO.getImg(), imageOptions);
        }
    }

    /**
     * Builds the calendar header, wires tapping a day to open its duty-source detail and scrolling
     * to update the month label, fills the hospital name, department and logo, and starts the tips
     * request.
     */
    private void initHeaderView() {
        calendar_event_view = LayoutInflater.from(this).inflate(R.layout.calendar_event_view, null);
        hospital_iv = calendar_event_view.findViewById(R.id.hospital_iv);
        hospitalTv = calendar_event_view.findViewById(R.id.hospitalTv);
        department_tv = calendar_event_view.findViewById(R.id.department_tv);
        month_tv = calendar_event_view.findViewById(R.id.month_tv);
        compactCalendarView = (CompactCalendarView) calendar_event_view.findViewById(R.id.compactcalendar_view);

        mListView.addHeaderView(calendar_event_view);

        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setCurrentDayBackgroundColor(Color.WHITE);
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Only the first event of a day is used; addEvents adds one event per duty-source
                // entry and stores the DutySource as the event data, so that is what is cast back
                // here.
                List<Event> events = compactCalendarView.getEvents(dateClicked);
                if (events != null && events.size() > 0) {
                    DutySource dutySource = (DutySource) events.get(0).getData();
                    Intent dutySourceDetailIntent = new Intent(DutySourcesActivity.this, DutySourceDetailActivity.class);
                    dutySourceDetailIntent.putExtra("dutySource", dutySource);
                    dutySourceDetailIntent.putExtra("hospitalName", hospitalName);
                    startActivity(dutySourceDetailIntent);
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                LogUtil.i(dateFormatForMonth.format(firstDayOfNewMonth));
                month_tv.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });

        tipsTv = calendar_event_view.findViewById(R.id.tv_tips);
        statusTv = calendar_event_view.findViewById(R.id.tv_status);
        initData();
        requestTips();
    }

    private void getHosAddress() {
        dialog.show();
        // Sends hospitalName, not hospitalId, as the id query value.
        RequestParams params = new RequestParams("http://www.medportal.example/wap.php?op=get_hospital_address");
        params.addQueryStringParameter("id", hospitalName);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parsing happens outside the try, so malformed JSON is not caught here; the catch
                // only covers the status check, the data lookup and setting the address text.
                JSONObject json = JSON.parseObject(result);
                try {
                    if (json.getIntValue("status") == 1) {
                        JSONObject data = json.getJSONObject("data");

                        hosAddress.setText(data.getString("address"));
                    }
                } catch (Exception e) {

                }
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
                // xUtils calls onFinished after success, error or cancel, so the progress dialog
                // closes on every path, even though only some callbacks dismiss it themselves.
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取提示信息
     */
    private void requestTips() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", Constants.APPID);
        OkHttpUtil.okHttpPost("http://www.medportal.example/wap.php?op=tip", params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                TipsResult tipsResult = JSON.parseObject(response, TipsResult.class);
                // Both tip views stay hidden unless the status is 1; text1 goes to the status line
                // and text2 becomes a tappable tip.
                if (tipsResult.getStatus() == 1) {
                    statusTv.setText(tipsResult.getText1());
                    statusTv.setVisibility(View.VISIBLE);

                    tipsTv.setVisibility(View.VISIBLE);
                    tipsTv.setText(tipsResult.getText2());
                    tipsTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens DutySourcesActivity2 in "99123" mode with empty hospital and
                            // department ids and no title row, carrying only the department name
                            // as title and search name.
                            Intent duty = new Intent(DutySourcesActivity.this, DutySourcesActivity2.class);
                            duty.putExtra("localHospitalId", "99123");
                            duty.putExtra("title", departmentName);
                            duty.putExtra("departmentName", departmentName);
                            duty.putExtra("hospitalId", "");
                            duty.putExtra("departmentId", "");
                            duty.putExtra("hospital_url", "");
                            duty.putExtra("hospitalName", "");
                            duty.putExtra("showTitle", false);
                            startActivity(duty);
                        }
                    });
                }


            }
        });
    }

    /**
     * Fills the calendar header's hospital name, department name and logo from the intent extras;
     * the logo is loaded asynchronously by xUtils with center-crop scaling.
     */
    private void initData() {

        hospitalTv.setText(hospitalName);
        department_tv.setText(departmentName);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(hospital_iv, hospital_url, imageOptions);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A page holding fewer than 10 doctors is taken as the last one, so with 7 results the
        // list stops and a toast says there is no more data; returning false tells the layout not
        // to keep its loading state.
        if (doctorResult == null || doctorResult.getData() == null || doctorResult.getData().size() < 10) {
            mRefreshLayout.endLoadingMore();
            showToast("没有更多数据了");
            return false;
        }
        loadMore();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the tapped position down by one for the header row and ignores taps whose shifted
        // position is negative; any exception from the lookup or cast is swallowed, so the tap
        // then does nothing.
        --position;
        if (position < 0) return;
        try {
            Doctor doctor = (Doctor) parent.getAdapter().getItem(position);
            Intent doctorDetailIntent = new Intent(this, DoctorDetailActivity.class);
            doctorDetailIntent.putExtra("yid", doctor.getUserid());
            doctorDetailIntent.putExtra("yyname", doctor.getHospital());
            doctorDetailIntent.putExtra("hospitalId", doctor.getHospitalid());
            doctorDetailIntent.putExtra("catname", doctor.getCatname());
            doctorDetailIntent.putExtra("cost", doctor.getCost());
            doctorDetailIntent.putExtra("yibao", doctor.getYibao());
            startActivity(doctorDetailIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Increments the page before requesting, so onSuccess sees pageIndex greater than 1 and
     * appends instead of replacing.
     */
    public void loadMore() {
        pageIndex++;
        requestData();
    }

    public void refresh() {
        pageIndex = 1;
        requestData();
        // In calendar mode requestData also starts requestDutySourceData, so a refresh sends the
        // duty-source request twice.
        if (!TextUtils.isEmpty(localHospitalId) && !localHospitalId.equals("99123")) {
            requestDutySourceData();
        }
    }

    private void requestDutySourceData() {
        // Builds a new OkHttp client for each call, with 60-second timeouts and request logging
        // through LoggingInterceptor.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();

        FormBody.Builder builder = new FormBody.Builder();
        // FormBody.Builder.add rejects null names or values, so hospitalId, departmentId and
        // departmentName must be present in the intent extras for this request to be built.
        builder.add("hospitalId", hospitalId);
        builder.add("departmentId", departmentId);
        builder.add("departmentName", departmentName);
        builder.add("appid", Constants.APPID);

        Request request = new Request.Builder()
                .url("https://booking.medportal.example/get_duty_source")
                .post(builder.build())
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so the retry is enqueued from there;
                // see the retry toggle on the field for how repeated failures alternate.
                dutySourceDataRetried = !dutySourceDataRetried && String.valueOf(e.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                if(dutySourceDataRetried){
                    requestDutySourceData();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check because a body can only be consumed
                // once; a non-2xx status leaves dutySourceResult null and stops here without
                // touching the UI.
                String message = response.body().string();
                dutySourceResult = response.isSuccessful() ? JSON.parseObject(message, DutySourceResult.class) : null;
                if (dutySourceResult == null) {
                    return;
                }
                dutySourceAdapter.setTitle(dutySourceResult.getMessage());
                // Calendar and adapter updates must run on the main thread, so they are posted
                // here; a result code other than 1 leaves the current events in place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dutySourceResult.getResult() == 1) {
                            // Clears the old events before addEvents so that repeated refreshes do
                            // not stack duplicate markers on the same day.
                            compactCalendarView.removeAllEvents();
                            addEvents();
                            compactCalendarView.invalidate();
                            dutySourceAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    /**
     * Chooses the endpoint: a doctorTitle extra queries by catid and title; otherwise calendar
     * mode uses the booking getdoc endpoint with an empty hospitalid, "99123" mode uses the same
     * endpoint with no hospitalid, and profile mode switches to the portal getdoc endpoint with
     * hospitalId. Every branch except the title one adds catname.
     */
    private void requestData() {
        dialog.show();
        RequestParams params;
        if (!TextUtils.isEmpty(doctorTitle)) {
            params = new RequestParams("http://www.medportal.example/wap.php?op=getyydoc");
            params.addQueryStringParameter("catid", departmentId);
            params.addQueryStringParameter("title", doctorTitle);
        } else {
            params = new RequestParams("https://booking.medportal.example/hospital/getdoc");
            if (!TextUtils.isEmpty(localHospitalId)) {
                if (!localHospitalId.equals("99123")) {
                    requestDutySourceData();
                    params.addQueryStringParameter("hospitalid", "");
                }
            } else {
                params = new RequestParams("http://www.medportal.example/wap.php?op=getdoc");
                params.addQueryStringParameter("hospitalid", hospitalId);
            }
            params.addQueryStringParameter("catname", departmentName);
        }
        params.addQueryStringParameter("page", "" + pageIndex);
        params.addQueryStringParameter("appid", Constants.APPID);
        params.setConnectTimeout(60000);
        // Disables xUtils' own automatic retries, so only the single retry in onError can resend
        // the request.
        params.setMaxRetryCount(0);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                // Passes the hospital block to the profile header on every response, including
                // error statuses; the header method ignores a null block.
                doctorResult = JSON.parseObject(result, DoctorResult.class);
                initHospitalHeaderView(doctorResult.getHospital());
                if (doctorResult.getStatus() == 1) {
                    // Page 1 replaces the shared list and later pages append to it; an empty page
                    // 1 also triggers the "no doctor found" toast.
                    if (pageIndex > 1) {
                        doctorList.addAll(doctorResult.getData());
                    } else {
                        doctorList.clear();
                        doctorList.addAll(doctorResult.getData());
                    }


                    if (doctorResult.getData().size() < 1) {
                        showToast("没有找到医生，请换个方式再试试！");
                    }
                    dutySourceAdapter.notifyDataSetChanged();
                    // Prefers the duty-source message as the list title when that response has
                    // already arrived, otherwise falls back to the default "热门医生推荐" title.
                    if (dutySourceResult != null && !TextUtils.isEmpty(dutySourceResult.getMessage())) {
                        dutySourceAdapter.setTitle(dutySourceResult.getMessage());
                    } else {
                        dutySourceAdapter.setTitle("热门医生推荐");
                    }

                } else {
                    Toast.makeText(DutySourcesActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                endRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Follows the same single-retry toggle as the duty-source request; the retried
                // call shows the dialog again before this method dismisses it.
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

    /**
     * Closes whichever indicator the current request opened: the load-more footer for page 2 and
     * beyond, or the pull-to-refresh header for page 1.
     */
    private void endRefresh() {
        if (pageIndex > 1) {
            mRefreshLayout.endLoadingMore();
        } else {
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * 根据号源数据在日历上添加事件
     */
    private void addEvents() {
        // Resets the shared calendar to the first day of the current month, which is the base each
        // entry below is built from.
        currentCalender.setTime(new Date());
        currentCalender.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfMonth = currentCalender.getTime();
        List<DutySource> dutySources = dutySourceResult.getObj();

        int currentMonth = currentCalender.get(Calendar.MONTH) + 1;
        // Pads the month to two digits, so month 3 shows as "03" and month 11 as "11", before the
        // label is set to year-month.
        String s_currentMonth = currentMonth >= 10 ? ("" + currentMonth) : ("0" + currentMonth);
        month_tv.setText(currentCalender.get(Calendar.YEAR) + "-" + s_currentMonth);

        // With no entries, the label keeps the current month and no events are added.
        if (dutySources == null || dutySources.size() == 0) return;

        DutySource dutySourceFirst = dutySources.get(0);
        if (dutySourceFirst != null) {
            // Takes the first entry's "yyyy-MM" prefix as the label, so the calendar header names
            // the month of the earliest returned duty day rather than today's month.
            month_tv.setText(dutySourceFirst.getDutyDate().substring(0, 7));
        }

        for (int i = 0; i < dutySources.size(); i++) {
            // Each entry starts again from the first of the month, then takes the year and month
            // from the "yyyy-MM-dd" string and adds day minus 1 days; for day 15 that adds 14 days
            // to land on the 15th.
            currentCalender.setTime(firstDayOfMonth);
            DutySource dutySource = dutySources.get(i);
            currentCalender.set(Calendar.YEAR, Integer.parseInt(dutySource.getDutyDate().substring(0, 4)));
            int month = Integer.parseInt(dutySource.getDutyDate().substring(5, 7));
            if (month > -1) currentCalender.set(Calendar.MONTH, month - 1);
            int day = Integer.parseInt(dutySource.getDutyDate().substring(8, 10));
            currentCalender.add(Calendar.DATE, day - 1);
            // Events are matched to days by timestamp, so each one is pinned to local midnight.
            setToMidnight(currentCalender);
            long timeInMillis = currentCalender.getTimeInMillis();

            // Days with duty (hasDuty 1) get a blue-teal marker and all other days a grey one;
            // both keep the DutySource as data for the day-click handler.
            if (dutySource.getHasDuty() == 1) {
                List<Event> events = Arrays.asList(new Event(Color.rgb(57, 188, 211), timeInMillis, dutySource));
                compactCalendarView.addEvents(events);
            } else {
                List<Event> events = Arrays.asList(new Event(Color.rgb(189, 196, 202), timeInMillis, dutySource));
                compactCalendarView.addEvents(events);
            }


        }


    }

    private void setToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }


    /**
     * Validates the phone with Utils.isMobileNO and requires a non-empty password; on a failed
     * check it shows a toast and reopens the dialog, because the dialog closes when the positive
     * button is pressed.
     */
    private void login(String phone, String password) {
        if (!Utils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
            showDialog();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            showDialog();
            return;
        }
        loginRequest(phone, password);
    }

    private void loginRequest(String phone, String password) {
        // Makes the shared progress dialog ignore outside taps so that the login request cannot be
        // dismissed half-way.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", phone);
        // The password field's value is sent as the "code" form field, which pairs with the SMS
        // code fetched by getCode.
        builder.add("code", password);
        builder.add("app", getString(R.string.app_name) + "-Android");

        Request request = new Request.Builder()
                .url("https://booking.medportal.example/login114")
                .post(builder.build())
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showToast("登录失败");
                        showDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String message = response.body().string();
                // An error status (its body is no JSON) counts as a failed login.
                LoginResult loginResult = response.isSuccessful() ? JSON.parseObject(message, LoginResult.class) : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (loginResult != null && loginResult.getStatus() == 1) {
                            // A saved token makes later checkLogin and getCode calls carry the new
                            // session; refresh reloads the doctors and the duty-source calendar
                            // with it.
                            Utils.saveToken(loginResult.getData().getToken());
                            refresh();
                        } else {
                            showToast(loginResult != null ? loginResult.getMsg() : "登录失败");
                            showDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * These fields are reassigned every time showDialog builds a dialog, and the text watchers and
     * the positive callback read them, so they always refer to the most recent dialog.
     */
    View positiveAction;
    EditText passwordInput;
    EditText phoneInput;

    private void showDialog() {
        // This local dialog shadows the inherited progress dialog field; inside showDialog,
        // "dialog" means the login dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("请输入114账号")
                .customView(R.layout.dialog_input_alert, true)
                .positiveText("确定")
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        login(phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .canceledOnTouchOutside(false)
                .build();
        positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        passwordInput = (EditText) dialog.getCustomView().findViewById(R.id.password);
        phoneInput = (EditText) dialog.getCustomView().findViewById(R.id.phone);
        TextView msgTv = dialog.getCustomView().findViewById(R.id.msgTv);
        msgTv.setText("登录查看号源情况。");

        TextView codeTv = dialog.getCustomView().findViewById(R.id.get_code_tv);
        codeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode(phoneInput.getText().toString(), codeTv);
            }
        });
        // Each watcher checks its own text and the other field, so the confirm button is enabled
        // only while both phone and password are non-blank after trimming.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0 && phoneInput.getText().toString().trim().length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0 && passwordInput.getText().toString().trim().length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.show();
        // Disabled after show so that an empty form cannot be confirmed until both watchers have
        // seen input.
        positiveAction.setEnabled(false);
    }

    private void initResetBtn(TextView codeTv) {
        // Counts down from 59999 ms in 1000 ms ticks, so the first tick shows "59秒后获取"; the button
        // stays disabled until onFinish restores its label and enables it.
        new CountDownTimer(59999, 1000) {

            public void onTick(long millisUntilFinished) {
                codeTv.setText((millisUntilFinished / 1000) + "秒后获取");
                codeTv.setEnabled(false);
            }

            public void onFinish() {
                codeTv.setText("获取验证码");
                codeTv.setEnabled(true);
            }
        }.start();
    }

    /**
     * Requests a login SMS code (smsKey LOGIN) for the typed mobile number together with the
     * stored token; code 1 starts the resend countdown, and any other code shows the server's
     * message.
     */
    private void getCode(String mobile, TextView codeTv) {
        dialog.show();
        String token = Utils.getToken();
        RequestParams requestParams = new RequestParams("https://booking.medportal.example/getCode");
        requestParams.addBodyParameter("smsKey", "LOGIN");
        requestParams.addBodyParameter("mobile", mobile);
        requestParams.addBodyParameter("token", token);

        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setMaxRetryCount(0);//请求超时的后的重连次数

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                VCodeResult vCodeResult = JSON.parseObject(result, VCodeResult.class);
                if (vCodeResult.getCode() == 1) {
                    initResetBtn(codeTv);
                } else {
                    showToast(vCodeResult.getMsg());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the stored token to checkLogin; any response code other than 1 opens the login dialog,
     * while network errors and cancellation only close the progress dialog.
     */
    private void checkUserStatus() {
        dialog.show();
        RequestParams requestParams = new RequestParams("https://booking.medportal.example/checkLogin");
        requestParams.addBodyParameter("token", Utils.getToken());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                OtherResult otherResult = JSON.parseObject(result, OtherResult.class);
                if (otherResult.getCode() != 1) {
                    showDialog();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

}
