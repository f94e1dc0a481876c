/*
 * Shows the doctors of one department at a hospital in a pull-to-refresh list, topped by one of
 * two optional headers chosen from the localHospitalId extra. onCreate reads the intent extras,
 * and initViews builds the header and calls beginRefreshing, whose delegate callback runs refresh.
 * refresh resets the page and calls requestData, which picks one of three endpoints from
 * localHospitalId and merges the parsed doctors into doctorList, the list the adapter reads. For
 * the calendar header, requestDutySourceData posts a form with OkHttp, and addEvents turns each
 * returned DutySource into a colored calendar event that opens DutySourceDetailActivity when its
 * day is tapped. pageIndex is shared state: loadMore raises it, refresh resets it, and requestData
 * and endRefresh read it to choose between append and replace and to pick the animation to stop.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.DutySourceAdapter;
import com.melnoza.bjghw.bean.Doctor;
import com.melnoza.bjghw.bean.DoctorResult;
import com.melnoza.bjghw.bean.DutySource;
import com.melnoza.bjghw.bean.DutySourceResult;
import com.melnoza.bjghw.bean.HospitalDTO;
import com.melnoza.bjghw.utils.CommonUtils;
import com.melnoza.bjghw.utils.LoggingInterceptor;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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

/**
 * The layout comes from the ContentView annotation, and the ViewInject fields must already be
 * bound when initViews runs, because it uses mListView and mRefreshLayout straight away.
 */
@ContentView(R.layout.activity_duty_sources)
public class HospitalDutySourcesActivity extends BaseActivity implements
                                                              AdapterView.OnItemClickListener,
                                                              BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.mListView)
    private ListView mListView;

    private DutySourceAdapter dutySourceAdapter;
    @ViewInject(R.id.rl_listview_refresh)
    private BGARefreshLayout mRefreshLayout;
    /**
     * One-based page number sent as the "page" parameter; any value above 1 makes a successful
     * response append to doctorList and makes endRefresh stop the load-more animation instead of
     * the refresh animation.
     */
    private int pageIndex = 1;

    private String hospital_url;
    private String hospitalName;
    private RoundCornerImageView hospital_iv;
    private TextView hospitalTv;
    private TextView department_tv;
    private TextView month_tv;
    private String hospitalId;
    private String departmentId;
    private String departmentName;
    private String localHospitalId;
    private String doctorTitle;

    /**
     * Last parsed doctor response; onBGARefreshLayoutBeginLoadingMore reads the size of its data
     * list to decide whether another page can exist.
     */
    DoctorResult doctorResult;
    /**
     * Written on the OkHttp callback thread, then read on the UI thread by the posted Runnable and
     * by addEvents.
     */
    DutySourceResult dutySourceResult;
    private TextView hospitalNameTV;
    private TextView levelTv;
    private TextView dingdian_tv;
    private TextView env_tv;
    private TextView fuwu_tv;
    private TextView desc_tv;
    private TextView rongyu_tv;
    private TextView youshi_tv;
    private android.widget.ImageView hospitalLogoIV;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and the
     * adapter only sees the change after notifyDataSetChanged.
     */
    private List<Doctor> doctorList = new ArrayList<>();

    private CompactCalendarView compactCalendarView;
    /**
     * Scratch calendar that addEvents resets before every event, so no value carries over from one
     * event to the next.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());

    private SimpleDateFormat dateFormatForDisplaying =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Formats the month label as a year and a two-digit month joined by a dash, the same shape
     * addEvents cuts from the first seven characters of a duty date.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar(true, "号源详情");
        titleBar.setImmersive(false);
        // Any of these extras may be absent, giving null; an empty or missing localHospitalId
        // later selects the hospital-info header and the getdoc endpoint.
        hospitalId = getIntent().getStringExtra("hospitalId");
        departmentId = getIntent().getStringExtra("departmentId");
        departmentName = getIntent().getStringExtra("departmentName");
        localHospitalId = getIntent().getStringExtra("localHospitalId");
        hospital_url = getIntent().getStringExtra("hospital_url");
        hospitalName = getIntent().getStringExtra("hospitalName");
        doctorTitle = getIntent().getStringExtra("doctorTitle");

        initViews();
    }

    private void initViews() {
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        dutySourceAdapter = new DutySourceAdapter(this, doctorList);
        // A non-empty localHospitalId other than "99123" gets the calendar header; an empty one
        // gets the hospital-info header; "99123" gets no header at all. The header is added before
        // setAdapter, so it takes list position 0.
        if (!TextUtils.isEmpty(localHospitalId) && !localHospitalId.equals("99123")) {
            initHeaderView();
        }else if (TextUtils.isEmpty(localHospitalId) ){
            initHospitalHeaderView();
        }
        mListView.setAdapter(dutySourceAdapter);
        mListView.setOnItemClickListener(this);
        // Starting the refresh animation makes the layout call onBGARefreshLayoutBeginRefreshing,
        // so the first load is triggered here rather than in onCreate.
        mRefreshLayout.beginRefreshing();

    }

    private void initHospitalHeaderView() {
      // Only finds and stores the header's views; their content is filled later by the overload
      // that takes a HospitalDTO, after a doctor response arrives.
      LinearLayout headerView    =  (LinearLayout) LayoutInflater.from(this).inflate(R.layout.hospital_head_vew, null);

        mListView.addHeaderView(headerView);
        hospitalNameTV = headerView.findViewById(R.id.hospitalNameTV);
        levelTv = headerView.findViewById(R.id.levelTv);
        dingdian_tv = headerView.findViewById(R.id.dingdian_tv);
        env_tv = headerView.findViewById(R.id.env_tv);
        fuwu_tv = headerView.findViewById(R.id.fuwu_tv);
        youshi_tv = headerView.findViewById(R.id.youshi_tv);
        desc_tv = headerView.findViewById(R.id.desc_tv);
        rongyu_tv = headerView.findViewById(R.id.rongyu_tv);
        hospitalLogoIV = headerView.findViewById(R.id.hospitalLogoIV);
    }

    /**
     * Runs after every successful doctor response with the hospital object from that response; a
     * null HospitalDTO, or a screen without this header, leaves the header as it was. Environment
     * and service scores get a percent sign, so a score of 95 shows as "医院环境 95%". The intro is
     * rendered as HTML after CommonUtils.replaceString, while honors and features are shown as
     * plain text.
     */
    private void initHospitalHeaderView(HospitalDTO hospitalDTO) {
        if (hospitalDTO != null && hospitalNameTV != null){
            hospitalNameTV.setText(hospitalDTO.getYyname());
            levelTv.setText(hospitalDTO.getLevelName());
            dingdian_tv.setText(hospitalDTO.getYibao());
            env_tv.setText("医院环境 "+ hospitalDTO.getEnv()+"%" );
            fuwu_tv.setText("医疗服务 "+ hospitalDTO.getService() +"%");
            desc_tv.setText(Html.fromHtml(CommonUtils.replaceString(hospitalDTO.getIntro())));
            rongyu_tv.setText(CommonUtils.replaceString(hospitalDTO.getHonor()));
            youshi_tv.setText(CommonUtils.replaceString(hospitalDTO.getFeature()));

            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(false)
                    .setImageScaleType(android.widget.ImageView.ScaleType.CENTER_CROP)
                    .build();
            // Loads the logo asynchronously into the header image, center-cropped, with GIFs not
            // ignored.
            x.image().bind(hospitalLogoIV, hospitalDTO.getImg(),options);
        }



    }

    View calendar_event_view;
    /**
     * Builds the calendar header, wires the day-click and month-scroll listeners, and fills the
     * hospital name, department and image from the intent extras through initData.
     */
    private void initHeaderView() {
        calendar_event_view =
                LayoutInflater.from(this).inflate(R.layout.calendar_event_view, null);
        hospital_iv = calendar_event_view.findViewById(R.id.hospital_iv);
        hospitalTv = calendar_event_view.findViewById(R.id.hospitalTv);
        department_tv = calendar_event_view.findViewById(R.id.department_tv);
        month_tv = calendar_event_view.findViewById(R.id.month_tv);
        compactCalendarView = calendar_event_view.findViewById(R.id.compactcalendar_view);
        mListView.addHeaderView(calendar_event_view);

        // below allows you to configure color for the current day in the month
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setCurrentDayBackgroundColor(Color.WHITE);

        compactCalendarView.setListener(
                new CompactCalendarView.CompactCalendarViewListener() {
                    @Override
                    public void onDayClick(Date dateClicked) {
                        // The events for a day are the ones addEvents stored with that day's
                        // midnight timestamp. Only the first event is opened, and its data object
                        // is the DutySource that addEvents attached, which makes the cast hold.
                        List<Event> events = compactCalendarView.getEvents(dateClicked);
                        if (events != null && events.size()>0){

                            DutySource dutySource =  (DutySource) events.get(0).getData();

                            Intent intent = new Intent(HospitalDutySourcesActivity.this,DutySourceDetailActivity.class);
                            // Putting an object into an Intent requires DutySource to be
                            // Serializable or Parcelable.
                            intent.putExtra("dutySource",dutySource);
                            intent.putExtra("hospitalName",hospitalName);
                            startActivity(intent);

                        }
                    }

                    @Override
                    public void onMonthScroll(Date firstDayOfNewMonth) {
                        LogUtil.i(dateFormatForMonth.format(firstDayOfNewMonth));

                        // Keeps the month label in step with the calendar as it scrolls; addEvents
                        // also sets the label when events load.
                        month_tv.setText(dateFormatForMonth.format(firstDayOfNewMonth));
                    }
                });

        initData();
    }

    private void initData() {
        hospitalTv.setText(hospitalName);
        department_tv.setText(departmentName);
        ImageOptions options = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(android.widget.ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(hospital_iv, hospital_url,options);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A last page of fewer than 10 doctors, or no page yet, is taken to mean there are no more
        // pages. Returning false tells the refresh layout not to enter the loading-more state, and
        // no request is sent.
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
        // Any failure here, such as a failed cast or a null item, is swallowed, so the tap just
        // does nothing.
        try {
            Doctor doctorBean = (Doctor) parent.getAdapter().getItem(position);

            Intent intent = new Intent(HospitalDutySourcesActivity.this, DoctorDetailActivity.class);
            intent.putExtra("yid", doctorBean.getUserid());
            intent.putExtra("yyname", doctorBean.getHospital());
            intent.putExtra("cost", doctorBean.getCost());
            intent.putExtra("yibao", doctorBean.getYibao());
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The page is raised before the request, so the success handler appends and endRefresh stops
     * the load-more animation.
     */
    public void loadMore() {
        pageIndex = pageIndex + 1;
        requestData();
    }

    /**
     * Resetting to page 1 makes the next successful response replace the list. The calendar
     * header's duty sources are requested only for the same localHospitalId values that built that
     * header.
     */
    public void refresh() {
        pageIndex = 1;
        requestData();
        if (!TextUtils.isEmpty(localHospitalId) && !localHospitalId.equals("99123")) {
            requestDutySourceData();
        }
    }

    private void requestDutySourceData() {

        // A new client is built for each call, with 60-second connect, write and read timeouts and
        // a logging interceptor.
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .addInterceptor(new LoggingInterceptor())
                        .build();

        FormBody.Builder formbuilder = new FormBody.Builder();

        formbuilder.add("hospitalId", hospitalId);
        formbuilder.add("departmentId", departmentId);
        formbuilder.add("departmentName", departmentName);

        Request request =
                new Request.Builder()
                        .url("https://gh.registry.example/get_duty_source")
                        .post(formbuilder.build())
                        .build();
        // enqueue runs the call off the main thread. On failure the error is only logged and the
        // calendar keeps its current events.
        Call call = client.newCall(request);
        call.enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                       LogUtil. i(e.toString());
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // onResponse runs on OkHttp's background thread, so the body is read and
                        // parsed here, and calendar changes are posted to the UI thread.
                        String resultString = response.body().string();

                        dutySourceResult = response.isSuccessful()
                                ? JSON.parseObject(resultString, DutySourceResult.class) : null;
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {


                                        if (dutySourceResult != null && dutySourceResult.getResult() == 1) {
                                            // Old events are removed first so that a repeated
                                            // refresh does not stack duplicates on the same days;
                                            // invalidate then redraws with the new set. Any result
                                            // other than 1, an error status or an empty body
                                            // leaves the calendar untouched.
                                            compactCalendarView.removeAllEvents();
                                            addEvents();
                                            compactCalendarView.invalidate();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * A localHospitalId of "99123" uses the getyydoc endpoint with catid and title. An empty one
     * uses getdoc with hospitalid. Any other value uses the hospital/getdoc endpoint, sends an
     * empty hospitalid and also requests duty sources. Every case then adds page and appid, a
     * 60-second connect timeout and no retries.
     */
    private void requestData() {
      
        RequestParams requestParams;
        // Shown for every request; onError, onCancelled and onFinished dismiss it.
        dialog.show();
        if ("99123".equals(localHospitalId)) {

            requestParams =
                    new RequestParams("https://www.registry.example/wap.php?op=getyydoc");
            requestParams.addQueryStringParameter("catid", departmentId);
            requestParams.addQueryStringParameter("title", doctorTitle);
        } else {
            requestParams = new RequestParams("https://gh.registry.example/hospital/getdoc");
            // The params built just above are replaced in this branch, so an empty localHospitalId
            // never uses the hospital/getdoc endpoint.
            if (TextUtils.isEmpty(localHospitalId)) {
                requestParams =
                        new RequestParams("https://www.registry.example/wap.php?op=getdoc");

                requestParams.addQueryStringParameter("hospitalid", hospitalId);

            } else if (!localHospitalId.equals("99123")) {
                requestDutySourceData();
                requestParams.addQueryStringParameter("hospitalid", "");
            }

            requestParams.addQueryStringParameter("catname", departmentName);
        }

        requestParams.addQueryStringParameter("page", "" + pageIndex);
        requestParams.addQueryStringParameter("appid", "APP_ID_PLACEHOLDER");
        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setMaxRetryCount(0);

        x.http()
                .get(
                        requestParams,
                        new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {

                               LogUtil.i(result);

                                // Parsing happens on the xUtils success callback, and the hospital
                                // header is refreshed before the status is checked.
                                doctorResult = JSON.parseObject(result, DoctorResult.class);

                                initHospitalHeaderView(doctorResult.getHospital());

                                if (doctorResult.getStatus() == 1) {
                                    // For pages after the first, the new doctors are appended. For
                                    // page 1 the list is cleared first, so a refresh never shows
                                    // stale rows. Any status other than 1 leaves the list as it
                                    // was and shows a "no data" toast.
                                    if (pageIndex > 1) {
                                        doctorList.addAll(doctorResult.getData());
                                    } else {
                                        doctorList.clear();
                                        doctorList.addAll(doctorResult.getData());
                                    }
                                    // An empty data list with status 1 clears page 1 and shows a
                                    // toast asking the user to try another way of searching.
                                    if (doctorResult.getData().size() < 1) {
                                        showToast("没有找到医生，请换个方式再试试！");
                                    }

                                    dutySourceAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(HospitalDutySourcesActivity.this
                                                    , "暂无数据", Toast.LENGTH_SHORT)
                                            .show();
                                }
                                endRefresh();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                dialog.dismiss();
                                endRefresh();
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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
     * Uses pageIndex to decide which animation is running: above 1 it is load-more, otherwise
     * pull-to-refresh.
     */
    private void endRefresh() {
        if (pageIndex > 1) {
            mRefreshLayout.endLoadingMore();
        } else {
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * Each duty date is read by fixed character positions, so it must have the yyyy-MM-dd shape.
     * The first four characters give the year, 5–7 the month and 8–10 the day. For a date ending
     * in "-03-09", the month field is set to 2 (zero-based), and 8 days are added to the 1st to
     * reach the 9th.
     */
    private void addEvents() {

        // Starting from the first day of the current month lets each event be placed by adding day
        // minus one days.
        currentCalender.setTime(new Date());

        currentCalender.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfCurrentMonth = currentCalender.getTime();

        List<DutySource> dutySourceList = dutySourceResult.getObj();
        // With a null or empty list, the method returns after the caller has already cleared the
        // events, so the calendar ends up empty.
        if (dutySourceList == null || dutySourceList.size() == 0) {
            return;
        }

        DutySource dutySource = dutySourceList.get(0);
        if (dutySource != null) {
            // Takes the first seven characters, the year and month, of the first duty date as the
            // month label.
            month_tv.setText(dutySource.getDutyDate().substring(0, 7));
        }

        for (int i = 0; i < dutySourceList.size(); i++) {
            // Reset on every pass; without it the day offsets would add up across events.
            currentCalender.setTime(firstDayOfCurrentMonth);
            DutySource dutySourceItem = dutySourceList.get(i);
            currentCalender.set(Calendar.YEAR, Integer.parseInt(dutySourceItem.getDutyDate().substring(0, 4)));

            int month = Integer.parseInt(dutySourceItem.getDutyDate().substring(5, 7));
            LogUtil.i("month" + month);
            if (month > -1) {
                currentCalender.set(Calendar.MONTH, month - 1);
            }
            int day = Integer.parseInt(dutySourceItem.getDutyDate().substring(8, 10));
            LogUtil.i("day" + day);
            currentCalender.add(Calendar.DAY_OF_MONTH, day - 1);
            // Clearing the time fields gives every event on the same date the same timestamp.
            setToMidnight(currentCalender);
            long timeInMillis = currentCalender.getTimeInMillis();

            Event event;
            // A DutySource with hasDuty equal to 1 gets a teal event; any other value gets a grey
            // one. Both carry the DutySource as data for onDayClick.
            if (dutySourceItem.getHasDuty() == 1) {

                event =
                        new Event(
                                Color.rgb(57, 188, 211),
                                timeInMillis,
                                dutySourceItem);
                List<Event> eventList = Arrays.asList(event);
                compactCalendarView.addEvents(eventList);
            } else {

                event =
                        new Event(
                                Color.rgb(189, 196, 202),
                                timeInMillis,
                                dutySourceItem);
                List<Event> eventList = Arrays.asList(event);
                compactCalendarView.addEvents(eventList);
            }
        }
    }

    /**
     * Changes the given calendar in place to midnight of its current day.
     */
    private void setToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
