/*
 * Shows one doctor's profile screen: it loads the doctor's details, duty schedule and paged
 * reviews from a server, and lets the user book, start a video visit or toggle a favourite.
 * onCreate reads the intent extras, and initView wires the views and calls requestData. When that
 * succeeds, requestValuation fills the header and stores doctorDetailsInfo, then the duty list and
 * the first comment page are requested. doctorDetailsInfo stays null until the details arrive, and
 * the booking, hospital and favourite handlers depend on it. Picking a date in the duty list first
 * checks the patient list before booking opens, and a missing token sends the user through one-tap
 * login or LoginActivity.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.DoctorDutyAdapter;
import com.melnoza.bjghw.adapter.DoctorEvaluateAdapter;
import com.melnoza.bjghw.bean.BigDoctorDetailsEvaluateListInfoTwo;
import com.melnoza.bjghw.bean.BigDoctorDetailsInfo;
import com.melnoza.bjghw.bean.BigDoctorDetailsInfoResult;
import com.melnoza.bjghw.bean.DoctorDutyDTO;
import com.melnoza.bjghw.bean.DoctorDutyResultDTO;
import com.melnoza.bjghw.bean.VCodeResult;
import com.melnoza.bjghw.datamodel.PatientResult;
import com.melnoza.bjghw.onelogin.SettingOneLogin;
import com.melnoza.bjghw.utils.TitleBar;
import com.melnoza.bjghw.utils.Utils;
import com.warkiz.widget.IndicatorSeekBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements the view click listener for header and footer buttons, and the duty adapter's date
 * callback; the AdapterView item callback is kept empty.
 */
public class DoctorDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,DoctorDutyAdapter.OnDutyItemClickListener {
    /**
     * Header layout inflated in onCreate and added to mAdapter as the review list's header, so
     * most profile views are looked up inside it rather than in the activity layout.
     */
    View headview;
    RoundCornerImageView ivHead;
    TextView tvDoctorname, tvPraise, tvDoctortitle, tvHospitalOne, tvHospitalTwo, tvDoctor, tvNoteDetails, tvNoteDetailsnote,tvDoctorGood,tvEvaluateNub,tvEvaluateMore,goodTV,acceptNumberTV,atHospitalTV;
    TagFlowLayout tagLayout;
    /**
     * Null until requestValuation receives a non-null detail object; it is then passed to booking
     * screens, the duty adapter and the favourite request.
     */
    BigDoctorDetailsInfo doctorDetailsInfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private DoctorEvaluateAdapter mAdapter;
    /**
     * Horizontal duty list inside the header, distinct from recyclerView, which is the vertical
     * review list.
     */
    private RecyclerView recycler_view;
    /**
     * True while the introduction is shown collapsed; onClick flips it and changes the text view
     * and the toggle label together.
     */
    Boolean introCollapsed = true;
    TextView tvConsult,tvRegistration;
    private TextView tv_activity_doctor_details_consult2;
    /**
     * catname, cost, yibao and hospitalName start as launching-intent extras; requestValuation
     * later overwrites yibao with the server value.
     */
    private String catname, cost, yibao, hospitalId,hospitalName;
    /**
     * Holds only the most recent page of reviews returned by the server, while mList accumulates
     * every page shown.
     */
    List<BigDoctorDetailsEvaluateListInfoTwo.DataBean> historyList = new ArrayList<>();
    /**
     * Backing list owned by mAdapter; it is cleared on page 1 and appended to on later pages, so
     * it must be the same instance the adapter was built with.
     */
    List<BigDoctorDetailsEvaluateListInfoTwo.DataBean> mList;
    String doctorName,doctorJob,yid,catid,photo;
    /**
     * One-based review page number; load-more raises it, a failed load-more lowers it, and each
     * successful details load sets it back to 1.
     */
    int pageIndex = 1;
    IndicatorSeekBar seekBar;
    private TextView atHospital2;
    private LinearLayout rlHos1,rlHos2;
    private TextView  tv_yy;
    private LinearLayout ll_duty_view,ll_video_btn_view;
    private LinearLayout llGlView,ll_video_review;
    private SettingOneLogin settingOneLogin;
    private TextView tv_activity_doctor_details_video;
    private DoctorDutyAdapter doctorDutyAdapter;
    /**
     * Replaced by the server list on each successful duty response; adapter is then rebuilt around
     * it.
     */
    private List<DoctorDutyDTO> doctorDutyDTOs= new ArrayList<>();
    private  DoctorDutyAdapter adapter;
    private TitleBar.ImageAction imageAction;
    /**
     * Each flag allows one re-send of its request after a matching server error; see the onError
     * handlers for the exact toggling.
     */
    private boolean doctorDutyRetried;
    private boolean commentRetried;
    /**
     * The order matters: the content view and title bar are set first, headview is inflated and
     * the extras read before initView, because initView looks up views in headview and starts the
     * first request, which uses yid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        settingOneLogin = new SettingOneLogin(this);
        settingOneLogin.uMLogin();
        initTitleBar(true, "医生详情", true);
        titleBar.setBackgroundColor(getResources().getColor(R.color.custom_color));
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#FF3897FD"));
        titleBar.setLeftImageResource(R.mipmap.leftbtn);
        headview = LayoutInflater.from(this).inflate(R.layout.activity_doctor_details_headview, null);
        // yid is the doctor id sent as docid in every request; hospitalName comes from the
        // "yyname" extra.
        yid = getIntent().getStringExtra("yid");
         hospitalId = getIntent().getStringExtra("hospitalId");
        hospitalName = getIntent().getStringExtra("yyname");
        catname = getIntent().getStringExtra("catname");
        cost = getIntent().getStringExtra("cost");
        yibao = getIntent().getStringExtra("yibao");
        // This action is not added to the title bar here; requestValuation builds and adds the
        // action that is actually shown, once the favourite state is known.
        imageAction = new TitleBar.ImageAction(R.mipmap.shoucang_selected) {

            @Override
            public void performAction(View view) {
                requestColl((ImageView) view);
            }
        };
        titleBar.setImmersive(true);
        titleBar.setDividerColor(Color.TRANSPARENT);
        initView();
    }
    /**
     * Thin forwarder so both the initial and rebuilt title actions go through the same favourite
     * toggle.
     */
    private void requestColl(ImageView imageView) {
        requestFav(imageView);
    }

    /**
     * Binds every view, sets up the refresh gesture and the paged review adapter, and starts the
     * first load; it must run after headview is inflated.
     */
    private void initView() {
        recycler_view = headview.findViewById(R.id.recycler_view);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(RecyclerView.HORIZONTAL);
        recycler_view.setLayoutManager(layout);

        ivHead = headview.findViewById(R.id.iv_doctor_details_head);
        tvDoctorname = headview.findViewById(R.id.tv_doctor_details_doctorname);
        tvPraise = headview.findViewById(R.id.tv_doctor_details_praise);
        tvDoctortitle = headview.findViewById(R.id.tv_doctor_details_doctortitle);
        tvHospitalOne = headview.findViewById(R.id.tv_doctor_details_hospital_one);
        tvHospitalTwo = headview.findViewById(R.id.tv_doctor_details_hospital_two);
        tvDoctor = headview.findViewById(R.id.tv_activity_doctor_details_doctor_note);
        tvNoteDetails = headview.findViewById(R.id.tv_activity_doctor_details_doctor_note_details);
        tvNoteDetailsnote = headview.findViewById(R.id.tv_activity_doctor_details_doctor_note_data);
        tvDoctorGood = headview.findViewById(R.id.tv_activity_doctor_details_doctor_good);
        tvEvaluateNub = headview.findViewById(R.id.tv_activity_doctor_details_evaluate_nub);
        tvEvaluateMore = headview.findViewById(R.id.tv_activity_doctor_details_evaluate_more);
        goodTV = headview.findViewById(R.id.goodTV);
        acceptNumberTV = headview.findViewById(R.id.acceptNumberTV);
        atHospitalTV = headview.findViewById(R.id.atHospitalTV);
        tagLayout = headview.findViewById(R.id.tagLayout);
        atHospitalTV.setOnClickListener(this);
        atHospital2 = headview.findViewById(R.id.atHospitalTV2);
        rlHos2 = headview.findViewById(R.id.rlAtHos2);
        rlHos2.setOnClickListener(this);
        tv_yy = headview.findViewById(R.id.tv_yy);
        ll_duty_view = headview.findViewById(R.id.ll_duty_view);
        tv_yy.setOnClickListener(this);
        llGlView = headview.findViewById(R.id.llGlView);
        ll_video_review = headview.findViewById(R.id.ll_video_review);
        // These buttons live in the activity layout, not in the header, so they are found with the
        // activity's findViewById.
        tv_activity_doctor_details_video = findViewById(R.id.tv_activity_doctor_details_video);
        tv_activity_doctor_details_video.setOnClickListener(this);
        ll_video_review.setOnClickListener(this);
        tvRegistration = findViewById(R.id.tv_activity_doctor_details_consult);
        seekBar = headview.findViewById(R.id.seekBar);

        ll_video_btn_view = findViewById(R.id.ll_video_btn_view);
        tv_activity_doctor_details_consult2 = findViewById(R.id.tv_activity_doctor_details_consult2);
        swipeRefreshLayout =  findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pulling to refresh reloads everything through requestData, which resets the review page
        // to 1.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            requestData();
        });
        // The spinner is shown before the first load and cleared in requestData's onFinished or
        // when page 1 of the reviews arrives.
        swipeRefreshLayout.setRefreshing(true);
        {
            // The adapter is created over the empty mList, given the header and bound before any
            // data is requested, so later notifyDataSetChanged calls refresh this list.
            mList = new ArrayList<>();
            mAdapter = new DoctorEvaluateAdapter(R.layout.view_big_doctor_details_evaluate_item, mList);
            mAdapter.addHeaderView(headview);
            mAdapter.bindToRecyclerView(recyclerView);
            // Load-more asks for the next page; if that page fails, onError gives the number back.
            mAdapter.setOnLoadMoreListener(() -> {
                pageIndex++;
                requestCommentData();
            }, recyclerView);
            recyclerView.setAdapter(mAdapter);
        }
        // Listeners below are set after the request is queued; the request is asynchronous, so its
        // callbacks run later on the main thread.
        requestData();
        tvDoctor.setOnClickListener(this);
        tv_activity_doctor_details_consult2.setOnClickListener(this);
        tvNoteDetails.setOnClickListener(this);
        tvRegistration.setOnClickListener(this);
        tvDoctortitle.setOnClickListener(this);
        findViewById(R.id.tv_activity_doctor_details_consult3).setOnClickListener(this);

    }

    /**
     * 查询医生排班信息
     */
    private void requestDoctorDutyData() {

        // The doctor id is added to the request and also handed to globalBodyParam in the map.
        RequestParams params = new RequestParams("https://www.api-host.example/bjghw.php?op=getdoctimexx");
        params.addBodyParameter("docid", yid);
        HashMap<String, String> map = new HashMap<>();

        map.put("docid", yid);


        globalBodyParam(params, map);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // A non-1 status leaves the previous duty adapter in place; a parse failure or
                    // null data drops into the empty catch.
                    DoctorDutyResultDTO doctorDutyResultDTO = JSON.parseObject(result, DoctorDutyResultDTO.class);
                    if (doctorDutyResultDTO.getStatus() == 1) {
                        doctorDutyDTOs = doctorDutyResultDTO.getData();
                        // A new adapter is built on every success instead of updating the old one,
                        // and it receives the fee from the intent plus the loaded details and
                        // hospital name.
                        adapter = new DoctorDutyAdapter(DoctorDetailActivity.this, doctorDutyDTOs); // 新建适配器
                        adapter.setOnDutyItemClickListener(DoctorDetailActivity.this);
                        adapter.setCost(cost);
                        adapter.setDoctorDetailsInfo(doctorDetailsInfo);
                        // This reads doctorDetailsInfo, so it throws if the details have not been
                        // stored; the catch then leaves recycler_view without a new adapter.
                        adapter.setHospitalName(doctorDetailsInfo.getHospital_name());
                        adapter.setYid(yid);
                        recycler_view.setAdapter(adapter); // 将适配器和RecyclerView联系在一块儿
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The request is re-sent once when the error text contains this phrase. Any other
                // error, or the same one again, just closes the dialog.
                doctorDutyRetried = !doctorDutyRetried && String.valueOf(ex.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                if (doctorDutyRetried) {
                    requestDoctorDutyData();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success as well, so the shared dialog closes whichever way
                // the request ends.
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the doctor's details and, from its success path, starts the duty and comment requests;
     * it is the only place that resets pageIndex.
     */
    private void requestData() {
        // The shared dialog is shown here and dismissed in every callback of this request and of
        // the follow-up requests.
        dialog.show();
        RequestParams params = new RequestParams("https://www.api-host.example/bjghw.php?op=docshow");
        // userid and token come from stored login data, so the server can report this user's
        // favourite state in isfav.
        params.addQueryStringParameter("userid", Utils.getString("id"));
        params.addQueryStringParameter("docid", yid);
        params.addQueryStringParameter("token", Utils.getToken());

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", Utils.getString("id"));
        map.put("docid", yid);
        map.put("token", Utils.getToken());
        globalBodyParam(params, map);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    // A parse failure skips the whole try, so the duty and comment requests are
                    // not started in that case.
                    BigDoctorDetailsInfoResult bigDoctorDetailsInfoResult = JSON.parseObject(result, BigDoctorDetailsInfoResult.class);
                    // requestValuation must run before requestDoctorDutyData, because the duty
                    // callback reads doctorDetailsInfo, and only requestValuation assigns it. A
                    // detail it cannot show (e.g. a non-numeric score) still lets both follow.
                    try {
                        requestValuation(bigDoctorDetailsInfoResult.getData());
                    } finally {
                        // Resetting to 1 before requestCommentData makes the comment callback
                        // clear mList, so a refresh replaces the list rather than appending to it.
                        pageIndex = 1;
                        requestDoctorDutyData();
                        requestCommentData();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
                // Stops the pull-to-refresh spinner whatever the outcome, including when the
                // follow-up requests are still running.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches one review page for pageIndex by POST and merges it into mList; it also refreshes
     * the tag cloud and review count from the same response.
     */
    private void requestCommentData() {
        RequestParams params = new RequestParams("https://www.api-host.example/bjghw.php?op=doceval");
        // String concatenation turns a null yid into the text "null" rather than throwing.
        params.addBodyParameter("docid", "" + yid);
        params.addBodyParameter("page", "" + pageIndex);
        HashMap map = new HashMap();
        map.put("page", "" + pageIndex);
        map.put("docid", "" + yid);
        globalBodyParam(params, map);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    BigDoctorDetailsEvaluateListInfoTwo bigDoctorDetailsEvaluateListInfo = JSON.parseObject(result, BigDoctorDetailsEvaluateListInfoTwo.class);
                    // Tags and the count are updated from every page's response, not only the
                    // first.
                    if (ObjectUtils.isNotEmpty(bigDoctorDetailsEvaluateListInfo.tags)){
                        tagLayout.setVisibility(View.VISIBLE);
                        initTagViews(bigDoctorDetailsEvaluateListInfo.tags);
                    } else {
                        tagLayout.setVisibility(View.GONE);
                    }
                    // An empty or null count hides the count label instead of showing it blank.
                    if (StringUtils.isEmpty(bigDoctorDetailsEvaluateListInfo.num)){
                        tvEvaluateNub.setVisibility(View.GONE);
                    } else {
                        // For example, num "23" is shown as "(共23位)".
                        tvEvaluateNub.setText("(共"+bigDoctorDetailsEvaluateListInfo.num+"位)");
                        tvEvaluateNub.setVisibility(View.VISIBLE);
                    }
                    // The status is compared as a string; a null status throws, and the catch
                    // drops this page without changing the list.
                    if (bigDoctorDetailsEvaluateListInfo.status.equals("1")) { //请求成功
                        historyList = bigDoctorDetailsEvaluateListInfo.data;
                        // Ends the current loading state before deciding whether more pages exist.
                        mAdapter.loadMoreComplete();
                        if (historyList == null || historyList.isEmpty()) {
                            mAdapter.loadMoreEnd();
                        } else {
                            // Only page 1 clears the list and the refresh spinner, so later pages
                            // add to what is already shown.
                            if (pageIndex <= 1) {
                                mList.clear();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // A page of fewer than 10 rows is taken as the last: for example, page
                            // 2 with 7 rows appends them and disables further load-more.
                            if (historyList.size() < 10) {
                                mAdapter.loadMoreEnd();
                            }
                            // 添加新数据
                            mList.addAll(historyList);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (bigDoctorDetailsEvaluateListInfo.status.equals("-1")) {
                        // "-1" and any other status both stop paging; the other-status branch also
                        // replaces historyList with an empty list.
                        mAdapter.loadMoreEnd();
                    } else {
                        historyList = new ArrayList<BigDoctorDetailsEvaluateListInfoTwo.DataBean>();
                        mAdapter.loadMoreEnd();
                    }

                    // Runs on every parsed response, including the stop branches, so the footer
                    // state is redrawn.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This uses the same retry rule as the duty request. The retry reuses the current
                // pageIndex, so the same page is asked for again. Otherwise a failed load-more
                // gives its page back, and a tap on the failed row asks again.
                commentRetried = !commentRetried && String.valueOf(ex.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                if (commentRetried) {
                    requestCommentData();
                } else if (pageIndex > 1) {
                    pageIndex--;
                    mAdapter.loadMoreFail();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the tag cloud from scratch with a new TagAdapter each call, so tags from an earlier
     * response are replaced, not merged.
     */
    private void initTagViews(List<BigDoctorDetailsEvaluateListInfoTwo.TagsBean> tags) {
        final List<String> mVals = new ArrayList<>();
        for (BigDoctorDetailsEvaluateListInfoTwo.TagsBean tag:tags){
            // Each tag is shown as its text and count, for example tag "A" with num 12 becomes "A
            // (12)".
            mVals.add(tag.tag + " (" + tag.num + ")");
        }

        tagLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Every position inflates a fresh TextView from tag_tv_eva with no parent
                // attached.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tag_tv_eva, null);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * Copies the loaded details into the header views and sets which booking buttons are visible;
     * a null argument leaves everything, including doctorDetailsInfo, unchanged.
     */
    private void requestValuation(BigDoctorDetailsInfo bigDoctorDetailsInfo) {

        if (bigDoctorDetailsInfo != null) {
            // isfav 0 picks shoucang_selected and any other value picks shoucang_normal, the same
            // mapping requestFav uses when it flips the icon.
            imageAction = new TitleBar.ImageAction(bigDoctorDetailsInfo.getIsfav()==0?R.mipmap.shoucang_selected:R.mipmap.shoucang_normal) {

                @Override
                public void performAction(View view) {
                    requestColl((ImageView) view);
                }
            };
            // Clearing the actions first keeps a refresh from stacking a second favourite button
            // on the title bar.
            titleBar.removeAllActions();
            titleBar.addAction(imageAction);
            // Stored before any parsing below, so even if a later line throws, doctorDetailsInfo
            // is already set for the duty and comment callbacks.
            doctorDetailsInfo = bigDoctorDetailsInfo;
            yibao = doctorDetailsInfo.getYibao();
            photo = bigDoctorDetailsInfo.getPhoto() != null ? bigDoctorDetailsInfo.getPhoto() : "";
            // A null or empty photo URL shows the bundled doctor drawable instead of loading an
            // image.
            if ("".equals(photo)) {
                ivHead.setImageDrawable(getResources().getDrawable(R.drawable.ic_doctor_one));
            } else {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setIgnoreGif(false)
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .build();
                x.image().bind(ivHead, photo, imageOptions);
            }
            doctorName = bigDoctorDetailsInfo.getUsername() != null ? bigDoctorDetailsInfo.getUsername() : "";
            doctorJob = bigDoctorDetailsInfo.getYsclinicaltitles() != null ? bigDoctorDetailsInfo.getYsclinicaltitles() : "";
            tvDoctorname.setText(doctorName);
            // The praise label is hidden unless the server value is exactly "1"; nothing here
            // makes it visible again.
            if (!"1".equals(yibao)) {
                tvPraise.setVisibility(View.INVISIBLE);
            }
            tvDoctortitle.setText(bigDoctorDetailsInfo.getYsclinicaltitles() != null ? bigDoctorDetailsInfo.getYsclinicaltitles() : "");
            String s = bigDoctorDetailsInfo.getYsteachingtitles() != null ? bigDoctorDetailsInfo.getYsteachingtitles() : "";
            // Each "*" becomes a line break, so "a*b" shows as two lines.
            s = s.replace("*", "\n");
            tvHospitalOne.setText(s);
            tvHospitalTwo.setVisibility(View.GONE);
            // Missing numbers default to "0", so a doctor with no score shows 0 rather than a
            // blank.
            String ysadmissionsnum = bigDoctorDetailsInfo.getYsadmissionsnum() != null ? bigDoctorDetailsInfo.getYsadmissionsnum() : "0";
            String yseffect = bigDoctorDetailsInfo.getYseffect() != null ? bigDoctorDetailsInfo.getYseffect() : "0";
            // The parsed value is not kept; a non-numeric effect score throws here and ends the
            // rest of this method, and the caller's finally still starts the duty and comment
            // requests.
            Integer.parseInt(yseffect);
            String ysattitude = bigDoctorDetailsInfo.getYsattitude() != null ? bigDoctorDetailsInfo.getYsattitude() : "0";
            // The attitude score drives three displays: the number, the seek bar position and the
            // rating percentage, so 85 shows as 85, progress 85 and "好评率：85%".
            int attitude = Integer.parseInt(ysattitude);
            acceptNumberTV.setText(ysadmissionsnum);
            goodTV.setText(attitude+"");
            seekBar.setProgress(attitude);
            atHospitalTV.setText(hospitalName);
            if (TextUtils.isEmpty(bigDoctorDetailsInfo.getGl_hospital())) {
                rlHos2.setVisibility(View.GONE);
            }else {
                atHospital2.setText(bigDoctorDetailsInfo.getGl_hospital());
            }
            // With no linked second hospital, its row and panel are hidden and the first hospital
            // gets the single-hospital label; otherwise both rows show and the first gets the "2"
            // label.
            if (TextUtils.isEmpty(bigDoctorDetailsInfo.getGl_hospital())){
                rlHos2.setVisibility(View.GONE);
                atHospitalTV.setText("出诊医院："+ bigDoctorDetailsInfo.getHospital_name());
                llGlView.setVisibility(View.GONE);
            }else {
                rlHos2.setVisibility(View.VISIBLE);
                atHospital2.setText(""+bigDoctorDetailsInfo.getGl_hospital());
                atHospitalTV.setText("出诊医院2："+ bigDoctorDetailsInfo.getHospital_name());
            }
          // doctime 0 marks the doctor as fully booked, with the matching text and background; any
          // other value means bookable.
          if (   bigDoctorDetailsInfo.getDoctime()==0){
                tv_yy.setText(" 已约满 ");
                tv_yy.setBackgroundResource(R.drawable.youhao_bt2);
            }else {
                tv_yy.setText(" 可预约 ");
                tv_yy.setBackgroundResource(R.drawable.youhao_bt);
            }
            tvEvaluateMore.setText("好评率："+attitude +"%");
            String content = bigDoctorDetailsInfo.getYsintroduction() != null ? bigDoctorDetailsInfo.getYsintroduction() : "";
            // The first five characters of the introduction are dropped before it is rendered as
            // HTML. A string shorter than five characters is shown as it is.
            content = content.length() >= 5 ? content.substring(5) : content;
            tvDoctor.setText(Html.fromHtml(content));
            String ysadept =  bigDoctorDetailsInfo.getYsadept() != null ? bigDoctorDetailsInfo.getYsadept() : "";
            // The first two characters of the specialty text are dropped, and "擅长" is put in
            // front. A shorter text is kept as it is.
            ysadept = ysadept.length() >= 2 ? ysadept.substring(2) : ysadept;
            tvDoctorGood.setText(Html.fromHtml("擅长"+ysadept));
            catid = bigDoctorDetailsInfo.getCatid();
            // Hidden first, then set again below from videoreg, so the last branch decides.
            ll_video_btn_view.setVisibility(View.GONE);
            // videoreg 1 offers the video-visit entry and video buttons in place of the second
            // consult button.
            if (bigDoctorDetailsInfo.getVideoreg()==1){
                ll_video_review.setVisibility(View.VISIBLE);
                ll_video_btn_view.setVisibility(View.VISIBLE);
                tv_activity_doctor_details_consult2.setVisibility(View.GONE);
            }else {
                ll_video_review.setVisibility(View.GONE);
                ll_video_btn_view.setVisibility(View.GONE);
                tv_activity_doctor_details_consult2.setVisibility(View.VISIBLE);
            }
            // When video is offered but doctime is 0, the duty panel and video button row are
            // hidden and the third consult button, which opens the video flow, is shown instead.
            if (bigDoctorDetailsInfo.getVideoreg()==1&&bigDoctorDetailsInfo.getDoctime()==0){
                ll_duty_view.setVisibility(View.GONE);
                findViewById(R.id.tv_activity_doctor_details_consult3).setVisibility(View.VISIBLE);
                ll_video_btn_view.setVisibility(View.GONE);
            }else{
                ll_duty_view.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_activity_doctor_details_consult3).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Required by AdapterView.OnItemClickListener and has no body.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Dispatches every click on the header and bottom buttons by view id; cases that need login
     * share the same token and one-tap login check.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_activity_doctor_details_consult2:
            case R.id.tv_activity_doctor_details_consult:
                // An empty token means not logged in: in one-login mode with a preloaded number,
                // the one-tap flow is started and no intent is built; otherwise LoginActivity
                // opens.
                if (TextUtils.isEmpty(Utils.getToken())) {
                    if ("onelogin".equals(Utils.getIsOneLogin())) {
                        if (settingOneLogin.getIsOneLogin()) {
                            //是否已经预加载取号
                            settingOneLogin.setIsOnClick(true);
                            settingOneLogin.uMLoginLoad();
                        } else {
                            intent = new Intent(this, LoginActivity.class);
                        }
                    } else {
                        intent = new Intent(this, LoginActivity.class);

                    }
                } else if (doctorDetailsInfo != null) {
                    // Before the details have loaded there is nothing to book yet.
                    intent = new Intent(DoctorDetailActivity.this, GhActivity.class);
                    intent.putExtra("doctor", doctorDetailsInfo);
                    // The doctor's id goes under "yid", as pushGhActivity passes it too.
                    intent.putExtra("yid", yid);
                    intent.putExtra("hospitalName", doctorDetailsInfo.getHospital_name());
                    intent.putExtra("departmentName", catname);
                    intent.putExtra("cost", doctorDetailsInfo.getCost());
                    intent.putExtra("type", 0);
                }
                // intent stays null when one-tap login was started or the details are not loaded
                // yet, and then nothing is launched.
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case R.id.ll_video_review:
            case R.id.tv_activity_doctor_details_consult3:
            case R.id.tv_activity_doctor_details_video:

                if (TextUtils.isEmpty(Utils.getToken())) {
                    if ("onelogin".equals(Utils.getIsOneLogin())) {
                        if (settingOneLogin.getIsOneLogin()) {
                            //是否已经预加载取号
                            settingOneLogin.setIsOnClick(true);
                            settingOneLogin.uMLoginLoad();
                        } else {
                            intent = new Intent(this, LoginActivity.class);
                        }
                    } else {
                        intent = new Intent(this, LoginActivity.class);

                    }
                } else {
                    // Unlike the consult case, this branch does not check doctorDetailsInfo, so
                    // the "doctor" extra is null if the details have not arrived.
                    intent = new Intent(DoctorDetailActivity.this, VideoGhActivity.class);
                    intent.putExtra("doctor", doctorDetailsInfo);
                    intent.putExtra("catname", catname);
                    intent.putExtra("title", "远程视频门诊");
                    intent.putExtra("url", "https://www.api-host.example/bjghw.php?op=videoreg");
                }
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            // Tapping either the introduction or its label toggles between the full text and a
            // 4-line view.
            case R.id.tv_activity_doctor_details_doctor_note_details:
            case R.id.tv_activity_doctor_details_doctor_note:
                if (introCollapsed) {
                    introCollapsed = false;
                    tvDoctor.setEllipsize(null);
                    // introCollapsed was just set to false, so this turns single-line mode off and
                    // the text can wrap to full length.
                    tvDoctor.setSingleLine(introCollapsed);
                    tvNoteDetails.setText("收起详情<<<");
                } else {
                    introCollapsed = true;
                    // Collapsing limits the view to 4 lines; the ellipsis cleared on expand is not
                    // restored here.
                    tvDoctor.setLines(4);
                    tvNoteDetails.setText("展开详情>>>");
                }
                break;
            case R.id.atHospitalTV:
                // The hospital is known only once the details have loaded.
                if (doctorDetailsInfo != null) {
                    intent = new Intent(DoctorDetailActivity.this, GlHospitalActivity22.class);
                    intent.putExtra("hosName", doctorDetailsInfo.getHospital_name());
                    intent.putExtra("hosId", doctorDetailsInfo.getHospitalid());
                    intent.putExtra("catName", doctorDetailsInfo.getCatname());
                    startActivity(intent);
                }
                break;

            // Tapping the second hospital row shows or hides the linked-hospital panel.
            case R.id.rlAtHos2:
                if (llGlView.getVisibility()==View.VISIBLE){
                    llGlView.setVisibility(View.GONE);
                }else {
                    llGlView.setVisibility(View.VISIBLE);
                }

                break;
            // Tapping the booking status label shows or hides the duty panel.
            case R.id.tv_yy:
                if (ll_duty_view.getVisibility()==View.VISIBLE){
                    ll_duty_view.setVisibility(View.GONE);
                }else {
                    ll_duty_view.setVisibility(View.VISIBLE);
                }

                break;
        }

    }

    /**
     * Called by DoctorDutyAdapter with the chosen date; booking waits until the patient check in
     * requestPatientData answers.
     */
    @Override
    public void OnItemClick(String date) {
        requestPatientData(date);
    }

    /**
     * Opens either the login path or the booking screen for a chosen duty date; isLogin comes from
     * the server's patient or favourite response, not from the stored token.
     */
    private void pushGhActivity(boolean isLogin, String dutyDate) {

        Intent intent;
        if (!isLogin) {
            if ("onelogin".equals(Utils.getIsOneLogin())) {
                if (settingOneLogin.getIsOneLogin()) {
                    //是否已经预加载取号
                    settingOneLogin.setIsOnClick(true);
                    settingOneLogin.uMLoginLoad();
                    // The one-tap flow handles the rest, so no activity is started here.
                    intent = null;
                } else {
                    intent = new Intent(DoctorDetailActivity.this, LoginActivity.class);
                }
            } else {
                intent = new Intent(DoctorDetailActivity.this, LoginActivity.class);

            }
        } else {
            intent = new Intent(DoctorDetailActivity.this, GhActivity.class);
            intent.putExtra("doctor", doctorDetailsInfo);
            intent.putExtra("yid", yid);
            intent.putExtra("hospitalName", doctorDetailsInfo.getHospital_name());
            intent.putExtra("departmentName", catname);
            // Unlike the consult button, which sends the server fee, this path sends the fee from
            // the launching intent, together with the duty date.
            intent.putExtra("cost", cost);
            intent.putExtra("type", 0);
            intent.putExtra("dutyDate", dutyDate);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
    /**
     * Fetches the user's patient list only to learn whether the session is valid before booking
     * the given date.
     */
    private void requestPatientData(final String dutyDate) {
        RequestParams params = new RequestParams("https://www.api-host.example/bjghw.php?op=patient");
        params.addQueryStringParameter("action", "list");
        params.addQueryStringParameter("userid", Utils.getString("id"));
        params.addQueryStringParameter("token", Utils.getToken());
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "list");
        map.put("userid", Utils.getString("id"));
        map.put("token",Utils.getToken());
        globalBodyParam(params, map);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                PatientResult patientResult = JSON.parseObject(result, PatientResult.class);
                // Status 1 opens booking with the date, and -99 sends the user to login; any other
                // status does nothing, and the list itself is not used.
                if (patientResult.getStatus() == 1) {
                    pushGhActivity(true,dutyDate);
                } else if (patientResult.getStatus() == -99) {
                    pushGhActivity(false,"");

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds or removes the doctor from the favourites, based on the current isfav, and then flips
     * the icon; it reads doctorDetailsInfo, so it needs the details to have loaded.
     */
    private void requestFav(ImageView imageView) {

        dialog.show();
        RequestParams params = new RequestParams("https://www.api-host.example/bjghw.php?op=collect");
        // isfav 1 sends "delete" and anything else sends "add", matching the flip done on success.
        params.addQueryStringParameter("action", doctorDetailsInfo.getIsfav()==1?"delete":"add");
        params.addQueryStringParameter("userid", Utils.getString("id"));
        params.addQueryStringParameter("token", Utils.getToken());
        params.addQueryStringParameter("docid", doctorDetailsInfo.getUserid());
        params.addQueryStringParameter("docname", doctorDetailsInfo.getUsername());
        HashMap<String, String> map = new HashMap<>();
        map.put("action", doctorDetailsInfo.getIsfav()==1?"delete":"add");
        map.put("userid", Utils.getString("id"));
        map.put("token", Utils.getToken());
        map.put("docid", doctorDetailsInfo.getUserid());
        map.put("docname", doctorDetailsInfo.getUsername());
        globalBodyParam(params, map);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                VCodeResult vCodeResult = JSON.parseObject(result, VCodeResult.class);
                // Only a status-1 reply changes the local isfav and icon; other statuses except
                // -99 leave both as they were.
                if (vCodeResult.getStatus() == 1) {
                    showToast(vCodeResult.getMsg());
                    // After removal, isfav 0 shows shoucang_selected; after adding, isfav 1 shows
                    // shoucang_normal, matching the icon choice in requestValuation.
                    if(doctorDetailsInfo.getIsfav() == 1){
                        doctorDetailsInfo.setIsfav(0);
                        imageView.setImageResource(R.mipmap.shoucang_selected);
                    } else {
                        doctorDetailsInfo.setIsfav(1);
                        imageView.setImageResource(R.mipmap.shoucang_normal);

                    }
                } else if (vCodeResult.getStatus() == -99) {
                    // A -99 reply reuses the booking helper's login path with an empty date, so no
                    // booking screen opens.
                    pushGhActivity(false,"");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }
}
