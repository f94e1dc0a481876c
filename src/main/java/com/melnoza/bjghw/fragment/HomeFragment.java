/*
 * Runs the home screen: a grid of hot departments, a banner pager and two pickers that lead to a
 * duty-source search. onCreateView sets up the views, then starts two HTTP requests whose
 * callbacks fill titleArr and the banner adapter. A department is picked through
 * DepartmentActivity and onActivityResult. The second picker needs that department and the loaded
 * titles, and shows the titles in a dialog; the chosen title starts DutySourcesActivity with the
 * ids held in fields. onResume reloads four of those ids from Utils storage every time the
 * fragment resumes.
 */
package com.melnoza.bjghw.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.activity.AdViewActivity;
import com.melnoza.bjghw.activity.AllDepartmentActivity;
import com.melnoza.bjghw.activity.DepartmentActivity;
import com.melnoza.bjghw.activity.DutySourcesActivity;
import com.melnoza.bjghw.activity.HospitalsActivity;
import com.melnoza.bjghw.adapter.BannerAdapter;
import com.melnoza.bjghw.bean.BannerDTO;
import com.melnoza.bjghw.bean.BannerResultDTO;
import com.melnoza.bjghw.bean.HotDepartment;
import com.melnoza.bjghw.utils.Utils;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the listener for grid taps through onItemClick and for the two picker rows through
 * onClick.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView gridView;
    private SimpleAdapter gridAdapter;
    private List<Map<String, Object>> data_list;
    private String[] titleName = {
            "耳鼻喉科", "皮肤科", "骨科", "中医科", "口腔科", "男科", "妇科", "不孕不育",
            "无痛人流", "产科", "整形美容", "肛肠科", "肾病内科",
            "脑瘫科", "减肥科", "口腔粘膜", "呼吸科", "眼科", "甲状腺科", "更多"};

    private String[] departName = {
            "耳鼻喉科", "皮肤科", "骨科", "中医科", "口腔科", "泌尿外科",
            "妇科", "不孕不育", "计划生育科", "产科", "整形美容科", "肛肠科",
            "肾病内科", "神经内科", "内分泌科", "口腔粘膜科", "呼吸科",
            "眼科", "头颈外科", "更多"};

    private String[] titleIds = {"120", "129", "90", "162", "108", "49", "56",
            "64", "62", "57", "132", "51", "36",
            "31", "33", "113", "35", "97", "121", ""};

    private RollPagerView rollPagerView;
    private BannerAdapter bannerAdapter;
    private BannerResultDTO bannerResultDTO;
    private TextView keshiTV;
    /**
     * Label of the second picker; it shows a prompt, a chosen hospital name or a chosen title.
     */
    private TextView hospitalTV;
    /**
     * Set by the department picker; while it is empty, both the title dialog and the final launch
     * are refused.
     */
    private String departmentName;
    /**
     * The department name actually sent to DutySourcesActivity, filled from a 201 result or from
     * storage in onResume, kept apart from the name shown in keshiTV.
     */
    private String departmentName2;
    private String sid;
    /**
     * Also set to the chosen title text in showTitle, and that value goes out both as hospitalName
     * and as doctorTitle.
     */
    private String hospitalName;
    private String departmentId;
    private String hospitalId;
    private String localHospitalId;
    private String hospital_url;
    /**
     * Title list from the last get_title response that had a data array; it stays null until then,
     * which showTitle checks.
     */
    private List<String> titleArr;
    /**
     * Retry flag for requestZhiCheng; only its onError writes it, and a success never clears it.
     */
    private boolean zhiChengRetried;
    private boolean bannerRetried;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);
        // Both requests start only after initViews, because the banner callback calls setAdapter
        // on rollPagerView, which initViews assigns.
        requestZhiCheng();
        requestBanner();
        return view;
    }

    private void initViews(View view) {
        gridView = (GridView) view.findViewById(R.id.gridView);
        data_list = new ArrayList<Map<String, Object>>();
        getData();
        // The "text" key written by getData must match this from array, so each map's title lands
        // in the R.id.text view of its grid cell.
        String[] from = {"text"};
        int[] to = {R.id.text};
        gridAdapter = new SimpleAdapter(getContext(), data_list,
                R.layout.gridview_item, from, to);
        gridView.setAdapter(gridAdapter);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(this);

        RelativeLayout keshiRL = (RelativeLayout) view.findViewById(R.id.keshiRL);
        keshiRL.setOnClickListener(this);

        RelativeLayout hospitalRL = (RelativeLayout) view.findViewById(R.id.hospitalRL);
        hospitalRL.setOnClickListener(this);

        keshiTV = (TextView) view.findViewById(R.id.keshi);
        hospitalTV = (TextView) view.findViewById(R.id.hospitalTv);

        rollPagerView = (RollPagerView) view.findViewById(R.id.pagerView);
        // 内置的hintview不可见
        rollPagerView.setHintView(null);

        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps are ignored while no banner response has been parsed or its list is empty;
                // position indexes the same data list that was handed to BannerAdapter.
                if (bannerResultDTO == null || bannerResultDTO.getData().size() <= 0)
                    return;
                BannerDTO bannerDTO = bannerResultDTO.getData().get(position);
                String url = bannerDTO.getUrl();
                // Only URLs longer than ten characters open AdViewActivity; a URL of exactly ten
                // characters is ignored.
                if (url.length() > 10) {
                    Intent intent = new Intent(getContext(), AdViewActivity.class);
                    intent.putExtra("title", bannerDTO.getTitle());
                    intent.putExtra("url", bannerDTO.getUrl());
                    startActivity(intent);
                }
            }
        });
    }

    public List<Map<String, Object>> getData() {
        // hotDepartments() is called afresh on each pass, and the grid cells follow its order,
        // which onItemClick relies on to map a position back to a department.
        for (int i = 0; i < hotDepartments().size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", hotDepartments().get(i).getTitle());
            data_list.add(map);
        }
        return data_list;
    }

    private List<HotDepartment> hotDepartments() {
        return Arrays.asList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts grid cells that getData built from this same list, so it picks the
        // matching department.
        HotDepartment institute = hotDepartments().get(position);
        String sid = institute.getSid() + "";
        String title = institute.getDepartmentName();
        // A department without an sid opens the full department list with return set to false; one
        // with an sid goes straight to its hospitals.
        if (TextUtils.isEmpty(sid)) {
            Intent intent = new Intent(getContext(),
                    AllDepartmentActivity.class);
            intent.putExtra("return", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), HospitalsActivity.class);
            intent.putExtra("departmentName", title);
            intent.putExtra("sid", sid);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.keshiRL) {
            Intent intent = new Intent(getActivity(), DepartmentActivity.class);
            intent.putExtra("return", true);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.hospitalRL) {
            if (TextUtils.isEmpty(departmentName)) {
                Utils.showShortText(getContext(), "请选择科室");
            } else {
                showTitle();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no intent changes nothing.
        if (data == null)
            return;
        Bundle bundle = data.getExtras();
        // RESULT_OK brings a new department: its name and sid are kept, and hospitalTV is reset to
        // its prompt text.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            departmentName = bundle.getString("departmentName");
            sid = bundle.getString("sid");
            keshiTV.setText(departmentName);
            hospitalTV.setText("选择医院");
        } else if (requestCode == 1 && resultCode == 201) {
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

        // When the fragment returns from DepartmentActivity, this runs after onActivityResult. The
        // four ids below therefore replace those from a 201 result, while hospitalName and
        // hospital_url keep their values.
        String selected = Utils.getString("selected");

        localHospitalId = Utils.getString("localHospitalId");
        departmentName2 = Utils.getString("departmentName");
        hospitalId = Utils.getString("hospitalId");
        departmentId = Utils.getString("departmentId");
        // The second picker's label is reset on every resume, which also overwrites a name that
        // onActivityResult has just shown.
        hospitalTV.setText("选择职称");

        // The stored department name and sid are taken only when the stored marker equals
        // "selected"; otherwise the fields keep their current values.
        if (selected.length() > 0 && selected.equals("selected")) {
            departmentName = Utils.getString("departmentName");
            // 科室id
            sid = Utils.getString("sid");
            keshiTV.setText(departmentName);
        }
    }

    private void showTitle() {

        // titleArr is null if the title request has not succeeded yet; the tap then asks for the
        // titles again.
        if (titleArr == null) {
            Utils.showShortText(getContext(), "职称加载中，请稍后再试");
            requestZhiCheng();
            return;
        }
        // Each item is a title string; choosing one stores it in hospitalName, shows it in
        // hospitalTV and at once tries to launch DutySourcesActivity.
        new MaterialDialog.Builder(getContext())
                .title("请选择职称")
                .items(titleArr)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        hospitalName = text.toString();
                        hospitalTV.setText(text);
                        detailActivity();
                    }
                })
                .show();
    }

    private void detailActivity() {
        // Both checks must pass. The extras below come from fields set by onActivityResult,
        // onResume and the dialog, and any field still unset is sent as null.
        if (TextUtils.isEmpty(departmentName)) {
            Utils.showShortText(getContext(), "请选择科室");
            return;
        }

        if (TextUtils.isEmpty(hospitalName)) {
            Utils.showShortText(getContext(), "请选择职称");
            return;
        }

        Intent intent = new Intent(getActivity(), DutySourcesActivity.class);
        intent.putExtra("localHospitalId", localHospitalId);
        intent.putExtra("departmentName", departmentName2);
        intent.putExtra("hospitalId", hospitalId);
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("hospital_url", hospital_url);
        intent.putExtra("hospitalName", hospitalName);
        intent.putExtra("doctorTitle", hospitalName);
        startActivity(intent);
    }

    private void requestZhiCheng() {
        String url = "https://api.hospital-booking.example/hospital/get_title";
        RequestParams parmas = new RequestParams(url);
        parmas.addQueryStringParameter("appid", "YOUR_APP_ID");

        x.http().get(parmas, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);

                try {
                    JSONObject ob = new JSONObject(result);
                    // A response without a data array throws here, before titleArr is replaced, so
                    // the previous list, or null, stays in place.
                    JSONArray array = ob.getJSONArray("data");

                    // The new list is assigned before it is filled, so an unreadable element part
                    // way through leaves titleArr holding only the elements read up to that point.
                    titleArr = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        titleArr.add(array.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only this error message causes a retry. The retry happens at once, and only once,
                // so a service that stays down is not asked again.
                zhiChengRetried = !zhiChengRetried && String.valueOf(ex.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                // String.valueOf turns a null message into "null", which never matches, so such
                // errors are not retried.
                if (zhiChengRetried) {
                    requestZhiCheng();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void requestBanner() {
        String url = "https://www.hospital-booking.example/wap.php?op=get_banner&client=6";
        RequestParams parmas = new RequestParams(url);
        parmas.addQueryStringParameter("appid", "YOUR_APP_ID");

        x.http().get(parmas, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                // An empty body, or one without a data list, leaves bannerResultDTO or its data
                // null, and the banner then gets no pages.
                bannerResultDTO = JSON.parseObject(result, BannerResultDTO.class);
                if (bannerResultDTO != null && bannerResultDTO.getData() != null) {
                    // Each success builds a new adapter from the parsed list; the click listener
                    // reads bannerResultDTO, which this response has already replaced.
                    bannerAdapter = new BannerAdapter(bannerResultDTO.getData());
                    rollPagerView.setAdapter(bannerAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Trace: the first matching failure turns the flag from false to true and retries.
                // If that retry also fails, the flag goes back to false and no further request is
                // sent. A matching failure after that turns it true again.
                bannerRetried = !bannerRetried && String.valueOf(ex.getLocalizedMessage()).contains("Service Temporarily Unavailable");
                if (bannerRetried) {
                    requestBanner();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
