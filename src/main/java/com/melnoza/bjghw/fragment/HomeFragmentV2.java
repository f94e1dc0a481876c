/*
 * Shows a home screen with a four-column grid of hot departments under a header that holds a
 * banner carousel, a department picker and a doctor-title picker. loadData starts three separate
 * xUtils requests, for titles, banner and departments, and each success fills its own field:
 * titleArr, bannerResultDTO or departmentList. onResume reloads saved selections through Utils and
 * fetches the jump type over OkHttp, which decides whether a grid tap opens a hospital list or a
 * doctor list. Department and hospital picks return through onActivityResult under request code 1,
 * and once a department and a title are set, detailActivity opens the doctor list. The banner
 * success path uses rollPagerView, which only initHeaderView, called from onViewCreated, creates.
 */
package com.melnoza.bjghw.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.activity.AdViewActivity;
import com.melnoza.bjghw.activity.AllDepartmentActivity;
import com.melnoza.bjghw.activity.DepartmentActivity;
import com.melnoza.bjghw.activity.DoctorListActivity;
import com.melnoza.bjghw.activity.HospitalListActivity;
import com.melnoza.bjghw.adapter.BannerAdapter;
import com.melnoza.bjghw.adapter.HotDepartmentFgAdapter;
import com.melnoza.bjghw.bean.BannerDTO;
import com.melnoza.bjghw.bean.BannerResultDTO;
import com.melnoza.bjghw.bean.HotDepartment;
import com.melnoza.bjghw.bean.JumpTypeResult;
import com.melnoza.bjghw.entity.HotDepartmentResult;
import com.melnoza.bjghw.httputils.CallBackUtil;
import com.melnoza.bjghw.httputils.OkHttpUtil;
import com.melnoza.bjghw.utils.Constants;
import com.melnoza.bjghw.utils.Utils;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * V2首荐，带有科室列表
 */

@ContentView(R.layout.fragment_home_v2)
public class HomeFragmentV2 extends BaseFragment implements View.OnClickListener  {

    private View footerView;
    private TextView moreText;
    private View headerView;
    private ImageView showImage;
    @ViewInject(R.id.home_recycler_view)
    private RecyclerView recyclerView;
    /**
     * Shared by the grid adapter and the grid click handler; requestDepartment clears and refills
     * this same list, so tap positions and adapter rows stay aligned.
     */
    private List<HotDepartment> departmentList = new ArrayList<>();
    private HotDepartmentFgAdapter hotDepartmentFgAdapter;
    //轮播图
    private RollPagerView rollPagerView;
    private BannerAdapter bannerAdapter;
    /**
     * Last parsed banner response; the carousel click handler reads its data list by page
     * position.
     */
    private BannerResultDTO bannerResultDTO;
    /**
     * Limits banner retries. Starting false, a first "Service Temporarily Unavailable" error sets
     * it true and retries; if that retry fails too, it flips back to false with no further retry.
     */
    private boolean bannerRetried;
    private Boolean showMore = false;

    public static HomeFragmentV2 newInstance() {
        return new HomeFragmentV2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * The three requests are started one after another without waiting, so they finish in any
     * order. The catch only sees exceptions raised while starting them, not ones thrown later
     * inside their callbacks.
     */
    @Override
    protected void loadData() {
        try {
            requestZhiCheng();
            requestBanner();
            requestDepartment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is given departmentList itself, so later changes to that list appear after
        // notifyDataSetChanged.
        hotDepartmentFgAdapter = new HotDepartmentFgAdapter(R.layout.category_item, departmentList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(hotDepartmentFgAdapter);
        hotDepartmentFgAdapter.notifyDataSetChanged();

        // Must come before addHeaderView and before the carousel setup below, because it is what
        // creates headerView and rollPagerView.
        initHeaderView();
        addHeaderView(headerView);


        hotDepartmentFgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HotDepartment department = departmentList.get(position);

                Map<String, String> map = new HashMap<>();
                map.put("科室名称", department.getDepartmentName());
                // Records an analytics event that carries the tapped department's name as an
                // attribute.
                StatService.onEvent(getContext(), "A1", "科室统计", 1, map);

                // Concatenating with an empty string turns getSid() into text whatever its type.
                String sid = "" + department.getSid();
                String departmentName = department.getDepartmentName();
                // Only the "hospital" jump type routes to the hospital list. While the type has
                // not arrived (null) or has any other value, the doctor list opens with the
                // department name, an empty catid and an empty title.
                if(jumpTypeResult != null && jumpTypeResult.getType().equals("hospital")) {
                    Intent intent = new Intent(getContext(), HospitalListActivity.class);
                    intent.putExtra("departmentName", departmentName);
                    intent.putExtra("sid", sid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), DoctorListActivity.class);
                    intent.putExtra("catname", departmentName);
                    intent.putExtra("catid", "");
                    intent.putExtra("title", "");
                    intent.putExtra("url", "http://www.clinic-portal.example/wap.php?op=getdoc");
                    startActivity(intent);
                }
            }
        });

        // Passes no hint view, so the carousel shows no page indicator.
        rollPagerView.setHintView(null);
        //广告栏
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null result or a missing or empty data list makes the banner tap do nothing;
                // the position is used directly as an index into getData().
                if(bannerResultDTO != null && bannerResultDTO.getData() != null && bannerResultDTO.getData().size() > 0) {
                    BannerDTO banner = bannerResultDTO.getData().get(position);
                    // Only banner URLs containing "http" open in AdViewActivity; a tap on any
                    // other banner does nothing.
                    if(banner.getUrl().contains("http")) {
                        Intent intent = new Intent(getContext(), AdViewActivity.class);
                        intent.putExtra("title", banner.getTitle());
                        intent.putExtra("url", banner.getUrl());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void addFooter(View footer) {
        hotDepartmentFgAdapter.setFooterView(footer);
    }

    private void addHeaderView(View header) {
        hotDepartmentFgAdapter.setHeaderView(header);
    }

    private void initFooterView() {
        // Inflated with no parent and not attached; BaseQuickAdapter shows it only if addFooter is
        // called.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_footer, null, false);
        showImage = (ImageView)footerView.findViewById(R.id.showMoreIV);
        moreText = (TextView)footerView.findViewById(R.id.showMoreText);
    }

    private void initHeaderView() {
        // Inflated without a parent; the adapter places it above the grid through setHeaderView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header_view, null, false);
        rollPagerView = (RollPagerView)headerView.findViewById(R.id.pagerView);
        hospitalTV = (TextView)headerView.findViewById(R.id.hospitalTvText);
        keshiTV = (TextView)headerView.findViewById(R.id.keshiText);
        // All three header click targets go to this fragment's onClick(View), which dispatches on
        // the view id.
        LinearLayout linearLayout = (LinearLayout)headerView.findViewById(R.id.showMoreLL);
        linearLayout.setOnClickListener(this);
        RelativeLayout hospitalRl = (RelativeLayout)headerView.findViewById(R.id.hospitalRL);
        hospitalRl.setOnClickListener(this);
        RelativeLayout keshiRl = (RelativeLayout)headerView.findViewById(R.id.keshiRL);
        keshiRl.setOnClickListener(this);
        keshiTV = (TextView)headerView.findViewById(R.id.keshiText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /* 显示所点击科室包含的医院，或者直接进入医生列表 */
    private JumpTypeResult jumpTypeResult;
    private TextView hospitalTV;
    private TextView keshiTV;
    /**
     * Set by the title dialog in showTitle or by a 201 result; detailActivity needs it non-empty
     * and sends it as the title extra.
     */
    private String hospitalName; //职称名称
    private String departmentId;
    private String hospitalId;
    private String departmentName;
    private String sid;

    /**
     * These four are refreshed from Utils storage on each onResume and overwritten by a 201
     * result.
     */
    private String localHospitalId;
    private String departmentName2;
    private String hospital_url;

    /**
     * Null until the first successful title response; showTitle treats null as not loaded yet.
     */
    private List<String> titleArr;
    /**
     * Same once-only retry toggle as bannerRetried, for the title request.
     */
    private boolean zhiChengRetried;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent there are no extras to read.
        if (data == null) {
            return;
        }

        Bundle bundle = data.getExtras();
        // Request code 1 is the department picker started in onClick. RESULT_OK carries a
        // department name and sid, while result code 201 carries hospital and department ids and
        // names.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            departmentName = bundle.getString("departmentName");
            sid = bundle.getString("sid");

            keshiTV.setText(departmentName);
            // A new department resets the title line to its prompt.
            hospitalTV.setText("请选择医生职称");
        }else if (requestCode == 1 && resultCode ==201) {
            hospitalName = bundle.getString("hospitalName");
            localHospitalId = bundle.getString("localHospitalId");
            departmentName2 = bundle.getString("departmentName");
            hospitalId = bundle.getString("hospitalId");
            departmentId = bundle.getString("departmentId");
            hospital_url = bundle.getString("hospital_url");

            hospitalTV.setText(hospitalName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored "selected" value equal to "selected" means a department was saved elsewhere, so
        // its name and sid are restored into the header.
        String selected = Utils.getString("selected");
        localHospitalId = Utils.getString("localHospitalId");
        departmentName2 = Utils.getString("departmentName");
        hospitalId = Utils.getString("hospitalId");
        departmentId = Utils.getString("departmentId");

        if(selected.length() > 0) {
            if (selected.equals("selected")) {
                departmentName = Utils.getString("departmentName");
                sid = Utils.getString("sid");
                keshiTV.setText(departmentName);
            }
        }
        try {
            // Fetched again on every resume so grid routing follows the latest server answer.
            requestJumpType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * titleArr is null until requestZhiCheng succeeds, so a tap before that, or after it failed,
     * asks for the titles again instead of opening the dialog.
     */
    private void showTitle() {
        if (titleArr == null) {
            Utils.showShortText(getContext(), "职称加载中，请稍后再试");
            requestZhiCheng();
            return;
        }
        new MaterialDialog.Builder(getContext())
                .title("请选择职称")
                .items(titleArr)
                .itemsCallback((dialog, itemView, position, text) -> {
                    hospitalName = text.toString();
                    hospitalTV.setText(text);
                    detailActivity();
                })
                .show();
    }

    private void detailActivity() {
        // Each missing choice shows its own toast and stops; the department is checked first.
        if (TextUtils.isEmpty(departmentName)) {
            Utils.showShortText(getContext(), "请选择科室");
            return;
        }
        if (TextUtils.isEmpty(hospitalName)) {
            Utils.showShortText(getContext(), "请选择职称");
            return;
        }

        Intent intent = new Intent(getActivity(), DoctorListActivity.class);
        // The department extras come from departmentName2 and departmentId, which onResume and a
        // 201 result fill.
        intent.putExtra("catname", departmentName2);
        intent.putExtra("catid", departmentId);
        intent.putExtra("title", hospitalName);
        startActivity(intent);
    }

    private void requestJumpType() {
        // A failed request is ignored and leaves jumpTypeResult as it was, null if it never
        // succeeded.
        OkHttpUtil.okHttpGet("http://www.clinic-portal.example/wap.php?op=listtype&appid=" + Constants.APPID,
                new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        jumpTypeResult = JSON.parseObject(response, JumpTypeResult.class);
                    }
                });
    }

    private void requestZhiCheng() {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.clinic-portal.example/hospital/get_title");
        params.addQueryStringParameter("appid", Constants.APPID);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("data");

                    // Invalid JSON or a missing data array throws before this assignment, so
                    // titleArr keeps its previous value, which is null before any success.
                    titleArr = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        titleArr.add(jsonArray.getString(i));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Retries only when the error text names that server message, and then once, so a
                // server that keeps returning it is not asked again.
                zhiChengRetried = !zhiChengRetried && String.valueOf(ex.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                if (zhiChengRetried) {
                    requestZhiCheng();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void requestBanner() {
        // Fetches banner data with the app id; only a success replaces the carousel adapter.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://www.clinic-portal.example/wap.php?op=get_banner&client=6");
        params.addQueryStringParameter("appid", Constants.APPID);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                // An empty body gives a null result, and a body without data a null list; the
                // banner is then left as it was.
                bannerResultDTO = JSON.parseObject(result, BannerResultDTO.class);
                if (bannerResultDTO != null && bannerResultDTO.getData() != null) {
                    bannerAdapter = new BannerAdapter(bannerResultDTO.getData());
                    // A new BannerAdapter is built on each success instead of updating the old
                    // one.
                    rollPagerView.setAdapter(bannerAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Example: first error with that message gives !false && true = true and retries;
                // a second error gives !true && true = false, so no retry, and the next failing
                // call may retry once again.
                bannerRetried = !bannerRetried && String.valueOf(ex.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                if (bannerRetried) {
                    requestBanner();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void requestDepartment() {
        // Fetches the hot departments that fill the grid.
        RequestParams params = new RequestParams("https://api.clinic-portal.example/hot_department");
        params.addQueryStringParameter("appid", Constants.APPID);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    HotDepartmentResult response = JSON.parseObject(s, HotDepartmentResult.class);
                    // The list is refilled in place rather than replaced, keeping the object the
                    // adapter and click handler share. Any exception here is only logged, and
                    // errors and cancellations leave the grid untouched.
                    departmentList.clear();
                    departmentList.addAll(response.getData());
                    hotDepartmentFgAdapter.notifyDataSetChanged();
                }catch (Exception e) {
                    LogUtil.d(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The department row opens the picker for a result under request
        // code 1 with return set to true; the more-departments row opens the full list with return
        // false and expects no result.
        if (v.getId() == R.id.keshiRL) {
            //选择科室
            Intent intent = new Intent(getActivity(), DepartmentActivity.class);
            intent.putExtra("return", true);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.hospitalRL) {
            //选择医生职称
            if (TextUtils.isEmpty(departmentName)) {
                // A title only makes sense after a department is chosen, so the title dialog stays
                // closed until then.
                Utils.showShortText(getContext(), "请选择科室");
                return;
            }
            showTitle();
        } else if(v.getId() == R.id.showMoreLL) {
            //显示更多的科室
            Intent intent = new Intent(getContext(), AllDepartmentActivity.class);
            intent.putExtra("return", false);
            startActivity(intent);
        }
    }
}
