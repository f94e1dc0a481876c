/*
 * Shows doctors for one department in a pull-to-refresh list that is filled page by page and, for
 * most sources, a calendar header marking which days have appointment slots. onCreate reads the
 * intent extras, and initViews picks a header from localHospitalId and starts a refresh. refresh
 * resets the page and calls requestData; for calendar sources it also calls requestDutySourceData,
 * whose result feeds both the calendar events and the list title. When the login check fails, a
 * dialog asks for a phone number and an SMS code, and a successful login saves the token and
 * refreshes again. The inherited progress dialog is shown by each request and dismissed in its
 * callbacks.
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
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_duty_sources)
public class DutySourcesActivity2 extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Selects the mode: empty means the hospital header and the per-hospital endpoint, "99123"
     * means no header and no schedule request, and any other value means the calendar header with
     * a login check.
     */
    private String localHospitalId;
    private String hospitalId;
    private String hospital_url;
    private String hospitalName;
    private String departmentId;
    private String departmentName;
    private RoundCornerImageView hospital_iv;
    private TextView hospitalTv;
    private TextView department_tv;
    private TextView statusTv;
    private TextView tipsTv;
    private TextView month_tv;
    /**
     * When non-empty, requestData switches to the endpoint filtered by department and title and
     * ignores the hospital branches.
     */
    private String doctorTitle;
    View calendar_event_view;


    /**
     * Hospital header views, inflated only when localHospitalId is empty; the populating overload
     * checks hospitalNameTV for null to tell whether they exist.
     */
    private ImageView hospitalLogoIV;
    private TextView hospitalNameTV, levelTv;
    private TextView dingdian_tv, env_tv, fuwu_tv, youshi_tv, desc_tv, rongyu_tv;
    private Boolean showTitle;


    private DutySourceAdapter dutySourceAdapter;
    /**
     * Latest page of doctors; onBGARefreshLayoutBeginLoadingMore reads its size to decide whether
     * another page may exist.
     */
    DoctorResult doctorResult;
    /**
     * Written on the network thread by requestDutySourceData and read by requestData's success
     * callback, which takes its message as the list title when present.
     */
    DutySourceResult dutySourceResult;
    /**
     * One-shot retry flags: a failure whose message contains the unavailable text sets the flag
     * and retries, and the next failure finds it true and resets it, so consecutive failures cause
     * at most one retry.
     */
    private boolean dataRetried;
    private boolean dutySourceDataRetried;
    /**
     * One-based page number: refresh resets it to 1 and loadMore increments it, and endRefresh
     * uses it to pick which spinner to stop.
     */
    private int pageIndex = 1;
    /**
     * Backing list handed to the adapter; requestData replaces its contents on page 1 and appends
     * on later pages, then notifies the adapter.
     */
    private List<Doctor> doctorList = new ArrayList<>();
    private CompactCalendarView compactCalendarView;
    /**
     * Reused scratch calendar; addEvents resets it to the first of the current month before each
     * entry, so no earlier state carries over.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("yyyy-MM", Locale.getDefault());


    @ViewInject(R.id.mListView)
    private ListView mListView;
    @ViewInject(R.id.rl_listview_refresh)
    private BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every extra below is read before initViews, because the header choice and the first
        // request depend on them; showTitle falls back to true when absent.
        initTitleBar(true, "有号医生");
        titleBar.setImmersive(false);
        hospitalId = getIntent().getStringExtra("hospitalId");
        departmentId = getIntent().getStringExtra("departmentId");
        departmentName = getIntent().getStringExtra("departmentName");
        localHospitalId = getIntent().getStringExtra("localHospitalId");
        hospital_url = getIntent().getStringExtra("hospital_url");
        hospitalName = getIntent().getStringExtra("hospitalName");
        doctorTitle = getIntent().getStringExtra("doctorTitle");
        showTitle = getIntent().getBooleanExtra("showTitle", true);
        initViews();
    }

    private void initViews() {
        // The adapter and header views are set up here, and beginRefreshing at the end triggers
        // the delegate's refresh, which issues the first requests.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        String title = getIntent().getStringExtra("recommendTitle");
        dutySourceAdapter = new DutySourceAdapter(this, doctorList,showTitle);
        if (!TextUtils.isEmpty(title)) {
            dutySourceAdapter.setTitle(title);
        }
        // Headers are added before setAdapter, as ListView required on older Android versions.
        if (!TextUtils.isEmpty(localHospitalId)) {
            // The "99123" source gets neither a header nor a login check.
            if (!localHospitalId.equals("99123")) {
                checkUserStatus();
                initHeaderView();
            }
        } else {
            initHospitalHeaderView();
        }
        mListView.setAdapter(dutySourceAdapter);
        mListView.setOnItemClickListener(this);
        mRefreshLayout.beginRefreshing();
    }

    private void initHospitalHeaderView() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.hospital_head_vew, null);
        mListView.addHeaderView(linearLayout);
        hospitalNameTV = linearLayout.findViewById(R.id.hospitalNameTV);
        levelTv = linearLayout.findViewById(R.id.levelTv);
        dingdian_tv = linearLayout.findViewById(R.id.dingdian_tv);
        env_tv = linearLayout.findViewById(R.id.env_tv);
        fuwu_tv = linearLayout.findViewById(R.id.fuwu_tv);
        youshi_tv = linearLayout.findViewById(R.id.youshi_tv);
        desc_tv = linearLayout.findViewById(R.id.desc_tv);
        rongyu_tv = linearLayout.findViewById(R.id.rongyu_tv);
        hospitalLogoIV = linearLayout.findViewById(R.id.hospitalLogoIV);
    }

    /**
     * Fills the hospital header from the doctor response; it does nothing when the response has no
     * hospital or the header was never inflated, so requestData can call it for every source.
     */
    private void initHospitalHeaderView(HospitalDTO hospital) {
        if (hospital != null && hospitalNameTV != null) {
            hospitalNameTV.setText(hospital.getYyname());
            levelTv.setText(hospital.getLevelName());
            dingdian_tv.setText(hospital.getYibao());
            env_tv.setText("医院环境 " + hospital.getEnv() + "%");
            fuwu_tv.setText("医疗服务 " + hospital.getService() + "%");
            // Only the introduction is rendered as HTML; the honour and feature texts are set as
            // plain text after the same replacement.
            desc_tv.setText(Html.fromHtml(CommonUtils.replaceString(hospital.getIntro())));
            rongyu_tv.setText(CommonUtils.replaceString(hospital.getHonor()));
            youshi_tv.setText(CommonUtils.replaceString(hospital.getFeature()));
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(false)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            x.image().bind(hospitalLogoIV, hospital.getImg(), imageOptions);
        }
    }

    /**
     * Builds the calendar header, then fills the hospital name, department and logo through
     * initData and fetches the tips banner; events are added later by addEvents.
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
                // Each day holds at most the one event added by addEvents for that date, so the
                // first event's attached DutySource is the one opened.
                List<Event> events = compactCalendarView.getEvents(dateClicked);
                if (events != null && events.size() > 0) {
                    DutySource dutySource = (DutySource) events.get(0).getData();
                    Intent intent = new Intent(DutySourcesActivity2.this, DutySourceDetailActivity.class);
                    intent.putExtra("dutySource", dutySource);
                    intent.putExtra("hospitalName", hospitalName);
                    startActivity(intent);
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

    private void requestTips() {
        Map<String, String> map = new HashMap<>();
        map.put("appid", Constants.APPID);
        // The failure callback is empty, so a failed tips request just leaves the status and tips
        // views as they are.
        OkHttpUtil.okHttpPost("http://www.doctor-service.example/wap.php?op=tip", map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                TipsResult tipsResult = JSON.parseObject(response, TipsResult.class);
                // The texts are shown only for status 1; any other status leaves both views in
                // their layout state.
                if (tipsResult.getStatus() == 1) {
                    statusTv.setText(tipsResult.getText1());
                    statusTv.setVisibility(View.VISIBLE);
                    tipsTv.setVisibility(View.VISIBLE);
                    tipsTv.setText(tipsResult.getText2());
                    tipsTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reopens this activity in the "99123" mode with empty hospital fields
                            // and no title, which lists doctors by department name only, with no
                            // header and no schedule request.
                            Intent intent = new Intent(DutySourcesActivity2.this, DutySourcesActivity2.class);
                            intent.putExtra("localHospitalId", "99123");
                            intent.putExtra("title", departmentName);
                            intent.putExtra("departmentName", departmentName);
                            intent.putExtra("hospitalId", "");
                            intent.putExtra("departmentId", "");
                            intent.putExtra("hospital_url", "");
                            intent.putExtra("hospitalName", "");
                            intent.putExtra("showTitle", false);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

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
        // A missing result or a page of fewer than 10 doctors is treated as the last page;
        // returning false tells the layout that no loading is under way.
        if (doctorResult == null || doctorResult.getData() == null || doctorResult.getData().size() < 10) {
            mRefreshLayout.endLoadingMore();
            showToast("没有更多数据了");
            return false;
        } else {
            loadMore();
            return true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The ListView's adapter accounts for header rows, so a header click yields no
                // Doctor; the resulting exception is swallowed and the click does nothing.
                Doctor doctor = (Doctor) parent.getAdapter().getItem(position);
                Intent intent = new Intent(DutySourcesActivity2.this, DoctorDetailActivity.class);
                intent.putExtra("yid", doctor.getUserid());
                intent.putExtra("yyname",doctor.getHospital());
                intent.putExtra("hospitalId",doctor.getHospitalid());
                intent.putExtra("catname",doctor.getCatname());
                intent.putExtra("cost",doctor.getCost());
                intent.putExtra("yibao",doctor.getYibao());
                startActivity(intent);
            } catch (Exception e) {
            }
    }

    /**
     * Relies on requestData to replace or append by pageIndex, so incrementing before the request
     * makes its results append.
     */
    public void loadMore() {
        pageIndex++;
        requestData();

    }

    public void refresh() {
        pageIndex = 1;
        requestData();
        // The schedule is requested only for a non-empty localHospitalId other than "99123", the
        // same rule initViews uses to add the calendar header.
        if (!TextUtils.isEmpty(localHospitalId)) {
            /**
             * 99123 来源不请求排班
             */
            if (!localHospitalId.equals("99123")) {
                requestDutySourceData();
            }
        }
    }

    /**
     * 获取科室排班列表
     */
    private void requestDutySourceData() {
        // A new client is built per call with 60-second timeouts and the logging interceptor; the
        // callbacks below run off the main thread.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("hospitalId", hospitalId);
        formBuilder.add("departmentId", departmentId);
        formBuilder.add("departmentName", departmentName);
        formBuilder.add("appid", Constants.APPID);

        Request request = new Request.Builder()
                .url("https://api.doctor-service.example/get_duty_source")
                .post(formBuilder.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // At most one retry per failure pair: an unavailable-service failure sets the flag
                // and retries, and the retry's failure flips it back without retrying again.
                dutySourceDataRetried = !dutySourceDataRetried && String.valueOf(e.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                if (dutySourceDataRetried) {
                    requestDutySourceData();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check, and a non-success status
                // leaves dutySourceResult null so nothing is drawn.
                String responseJson = response.body().string();
                dutySourceResult = response.isSuccessful() ? JSON.parseObject(responseJson, DutySourceResult.class) : null;
                if (dutySourceResult == null) {
                    return;
                }
                // The title is set here on the network thread, while the calendar updates are
                // posted to the UI thread.
                dutySourceAdapter.setTitle(dutySourceResult.getMessage());
                DutySourcesActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only result 1 replaces the events; otherwise the calendar keeps its
                        // previous events while the title still takes the new message.
                        if (dutySourceResult.getResult() == 1) {
                            // Events are cleared first so a refresh does not stack duplicates on
                            // the same days, and invalidate redraws the new dots.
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

    private void requestData() {
        // The endpoint and parameters are chosen by mode: with a doctor title, department id and
        // title; for calendar sources, the shared endpoint with an empty hospital id; with no
        // localHospitalId, the per-hospital endpoint; all but the title mode add the department
        // name.
        dialog.show();
        RequestParams params;
        if (!TextUtils.isEmpty(doctorTitle)) {
            params = new RequestParams("http://www.doctor-service.example/wap.php?op=getyydoc");
            params.addQueryStringParameter("catid", departmentId);
            params.addQueryStringParameter("title", doctorTitle);
        } else {
            params = new RequestParams("https://api.doctor-service.example/hospital/getdoc");
            if (!TextUtils.isEmpty(localHospitalId)) {

                // For "99123" neither branch runs, so the request carries no hospital id and only
                // the department name narrows it.
                if (!localHospitalId.equals("99123")) {
                    requestDutySourceData();
                    params.addQueryStringParameter("hospitalid", "");
                }
            } else {
                params = new RequestParams("http://www.doctor-service.example/wap.php?op=getdoc");
                params.addQueryStringParameter("hospitalid", hospitalId);
            }
            params.addQueryStringParameter("catname", departmentName);
        }

        params.addQueryStringParameter("page", "" + pageIndex);
        params.addQueryStringParameter("appid", Constants.APPID);
        params.setConnectTimeout(60000);
        // Library retries are off; the only retry is the flag-guarded one in onError.
        params.setMaxRetryCount(0);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                // The hospital header is filled from every response, even when the status is not
                // 1.
                doctorResult = JSON.parseObject(result, DoctorResult.class);
                initHospitalHeaderView(doctorResult.getHospital());
                if (doctorResult.getStatus() == 1) {

                    // Page 1 replaces the list and later pages append to it; for example, a
                    // load-more at page 3 adds its doctors after the 20 or so already shown.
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
                    // The schedule message takes priority as the list title; the fixed default is
                    // used when no schedule result or message has arrived yet.
                    if (dutySourceResult != null && !TextUtils.isEmpty(dutySourceResult.getMessage())) {
                        dutySourceAdapter.setTitle(dutySourceResult.getMessage());
                    } else {
                        dutySourceAdapter.setTitle("热门医生推荐");
                    }
                } else {
                    Toast.makeText(DutySourcesActivity2.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                endRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dataRetried = !dataRetried && String.valueOf(ex.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                if (dataRetried) {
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
                // onFinished runs after success, error or cancel, so the progress dialog and the
                // refresh spinner always stop even when no earlier callback does so.
                dialog.dismiss();
                endRefresh();
            }
        });
    }

    /**
     * A request for page 2 or later stops the load-more footer; page 1 stops the pull-to-refresh
     * header.
     */
    private void endRefresh() {
        if (pageIndex > 1) {
            mRefreshLayout.endLoadingMore();
        } else {
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * Maps each DutySource to a coloured event on its day, reading the "yyyy-MM-dd" string by
     * position: characters 0–4 give the year, 5–7 the month and 8–10 the day.
     */
    private void addEvents() {
        currentCalender.setTime(new Date());
        currentCalender.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfMonth = currentCalender.getTime();
        List<DutySource> dutySources = dutySourceResult.getObj();
        // Calendar months are zero-based, so the stored index 2 becomes 3 and is padded to "03"
        // for the label.
        int tempMonth = currentCalender.get(Calendar.MONTH) + 1;
        String realMonth = tempMonth < 10 ? "0" + tempMonth : "" + tempMonth;
        month_tv.setText(currentCalender.get(Calendar.YEAR) + "-" + realMonth);
        // With no entries, the label stays on the current month and no events are added.
        if (dutySources == null || dutySources.size() == 0) {
            return;
        }
        DutySource dutySourceFirst = dutySources.get(0);
        if (dutySourceFirst != null) {
            // The first entry's "yyyy-MM" prefix replaces the label, so it shows the month the
            // schedule starts in.
            month_tv.setText(dutySourceFirst.getDutyDate().substring(0, 7));
        }
        for (int i = 0; i < dutySources.size(); i++) {
            // Each entry starts again from day 1 of the current month, then year and month are
            // overwritten and day - 1 days are added; for example, day 15 adds 14 days to land on
            // the 15th.
            currentCalender.setTime(firstDayOfMonth);
            DutySource dutySource = dutySources.get(i);
            currentCalender.set(Calendar.YEAR, Integer.parseInt(dutySource.getDutyDate().substring(0, 4)));
            int month = Integer.parseInt(dutySource.getDutyDate().substring(5, 7));
            if (month > -1) {
                currentCalender.set(Calendar.MONTH, month - 1);
            }
            int day = Integer.parseInt(dutySource.getDutyDate().substring(8, 10));
            currentCalender.add(Calendar.DAY_OF_MONTH, day - 1);

            // The start point carries the current time of day, so the time is zeroed to give each
            // event the start of its day.
            setToMidnight(currentCalender);
            long timeInMillis = currentCalender.getTimeInMillis();
            // A hasDuty of 1 gets the highlight colour; any other value gets a grey dot, but
            // clicking it still opens the detail screen.
            if (dutySource.getHasDuty() == 1) {
                List<Event> el = Arrays.asList(
                        new Event(Color.rgb(0x39, 0xBC, 0xD3), timeInMillis, dutySource));
                compactCalendarView.addEvents(el);
            } else {
                List<Event> disableEl = Arrays.asList(
                        new Event(Color.rgb(0xBD, 0xC4, 0xCA), timeInMillis, dutySource));
                compactCalendarView.addEvents(disableEl);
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
     * Sends the saved token; any code other than 1 opens the login dialog, while a network error
     * or cancel only dismisses the progress dialog.
     */
    private void checkUserStatus() {
        dialog.show();
        RequestParams params = new RequestParams("https://api.doctor-service.example/checkLogin");
        params.addBodyParameter("token", Utils.getToken());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                OtherResult otherResult = JSON.parseObject(result, OtherResult.class);
                if (otherResult.getCode() != 1) {
                    showDialog();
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
                dialog.dismiss();
            }
        });
    }

    /**
     * Invalid input reopens the login dialog with a toast instead of sending a request, so the
     * user can correct it.
     */
    private void login(String phone, String vcode) {
        if (!Utils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
            showDialog();
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            showToast("密码不能为空");
            showDialog();
            return;
        }
        loginRequest(phone, vcode);

    }

    private void loginRequest(String phone, String vcode) {
        // The progress dialog cannot be dismissed by an outside touch while the login is under
        // way.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("mobile", phone);
        formBuilder.add("code", vcode);
        // The app field is the application's name followed by "-Android".
        formBuilder.add("app", getString(R.string.app_name) + "-Android");
        Request request = new Request.Builder()
                .url("https://api.doctor-service.example/login114")
                .post(formBuilder.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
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
                String responseJson = response.body().string();
                LogUtil.i(responseJson);
                // An error status (its body is no JSON) counts as a failed login.
                LoginResult loginResult = response.isSuccessful() ? JSON.parseObject(responseJson, LoginResult.class) : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Only status 1 saves the token and refreshes; any other result shows the
                        // server message, or a generic failure text, and reopens the dialog.
                        if (loginResult != null && loginResult.getStatus() == 1) {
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
     * Reassigned each time showDialog builds a new dialog, so the callbacks always read the inputs
     * of the dialog currently shown.
     */
    EditText passwordInput, phoneInput;
    View positiveAction;

    private void showDialog() {
        // This local dialog hides the inherited progress dialog inside this method only; login and
        // getCode still use the progress dialog.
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
        TextView messageTv = (TextView) dialog.getCustomView().findViewById(R.id.msgTv);
        messageTv.setText("登录查看号源情况。");
        final TextView codeTv = (TextView) dialog.getCustomView().findViewById(R.id.get_code_tv);
        codeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                // The phone number is sent as typed, without the format check that login applies.
                getCode(phone, codeTv);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is enabled only while both trimmed fields are non-empty; the
                // phone watcher below applies the same rule from its side.
                positiveAction.setEnabled(s.toString().trim().length() > 0 && phoneInput.getText().toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0 && passwordInput.getText().toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
        // Disabled after show so the button starts off until both fields have text.
        positiveAction.setEnabled(false);
    }


    private void initResetBtn(final TextView resetBtn) {
        // Ticks once per second for just under 60 seconds; the first tick shows 59 because 59999 /
        // 1000 truncates, and the button stays disabled until onFinish restores its label.
        CountDownTimer timeCount = new CountDownTimer(59999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resetBtn.setText(millisUntilFinished / 1000 + "秒后获取");
                resetBtn.setEnabled(false);
            }

            @Override
            public void onFinish() {
                resetBtn.setText("获取验证码");
                resetBtn.setEnabled(true);
            }
        };
        timeCount.start();
    }

    private void getCode(String phone, final TextView resetBtn) {
        dialog.show();
        String token = Utils.getToken();
        RequestParams params = new RequestParams("https://api.doctor-service.example/getCode");
        // Requests an SMS code of the LOGIN kind for the entered number, sending the saved token
        // along.
        params.addBodyParameter("smsKey", "LOGIN");
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("token", token);
        params.setConnectTimeout(60000);
        params.setMaxRetryCount(0);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                VCodeResult vCodeResult = JSON.parseObject(result, VCodeResult.class);
                // Code 1 starts the countdown on the button; any other code shows the server
                // message and leaves the button enabled.
                if (vCodeResult.getCode() == 1) {
                    initResetBtn(resetBtn);
                } else {
                    showToast(vCodeResult.getMsg());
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
                // The progress dialog shown at the start is dismissed in every outcome.
                dialog.dismiss();
            }
        });

    }


}
