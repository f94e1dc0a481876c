/*
 * Activity that shows one hospital's details above a paged list of its doctors, using the hospital
 * id, department name and an optional HosBean from the launching intent. onCreate runs init, which
 * builds the main list adapter and its header view, before initData starts the first fetch,
 * because the response callback fills views found in that header. getDoctorList sends a GET
 * through xUtils, parses it with fastjson into GlHosResult and fills the shared lists, while page
 * is shared between pull-to-refresh, load-more and the callbacks. When hosBean is present and its
 * gl is not "0", the header also shows a nested list of recommended doctors.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.DoctorListAdapter3;
import com.melnoza.bjghw.bean.Doctor2;
import com.melnoza.bjghw.bean.HosBean;
import com.melnoza.bjghw.datamodel.GlHosResult;
import com.melnoza.bjghw.datamodel.Hospital;
import com.melnoza.bjghw.utils.Constants;
import com.melnoza.bjghw.utils.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hospital_detail)
public class GlHospitalActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.rl_listview_refresh)
    private BGARefreshLayout mRefreshLayout;

    private String hosId;
    private String catName;
    /**
     * One-based page number of the main list; refresh sets it back to 1, load-more raises it, and
     * a failed later page lowers it again.
     */
    private int page = 1;
    @ViewInject(R.id.hospital_list_rv)
    RecyclerView doctorListRv;

    /**
     * Rows of the main list, appended page by page and cleared when page 1 comes back.
     */
    private List<Doctor2> dataBeanList;
    /**
     * Rows of the nested list in the header, replaced by each response.
     */
    private List<Doctor2> data;

    private DoctorListAdapter3 doctorListAdapter;

    private View headView;
    private TextView tvDeptName, tvHosAddress, tvHosName;
    private ExpandableTextView tvHosIntro;
    private TextView tvLevel;
    private ImageView ivHosLogo;
    private HosBean hosBean;

    private TextView tvAbc;
    private TextView tvAbc2;
    private RecyclerView mzRv;

    private DoctorListAdapter3 doctorAdapter;

    private LinearLayout llComment,  llMenZhen;

    private LinearLayout rlChuZhen;

    protected void init() {
        initTitleBar(true, "医院详情", false);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        hosId = getIntent().getStringExtra("hosId");
        catName = getIntent().getStringExtra("catname");
        hosBean = (HosBean) getIntent().getSerializableExtra("hosBean");

        dataBeanList = new ArrayList<>();
        data = new ArrayList<>();
        doctorListRv.setLayoutManager(new LinearLayoutManager(this));


        // A missing hosBean or gl "0" selects the plain row layout. The same test returns in
        // initHeadView and onSuccess, so the row layout, the header sections and the way a
        // response is split all match.
        if (hosBean == null || "0".equals(hosBean.getGl())) {
            doctorListAdapter = new DoctorListAdapter3(R.layout.item_doctor_list, dataBeanList);
        } else {
            doctorListAdapter = new DoctorListAdapter3(R.layout.item_doctor_list2, dataBeanList);
        }
        setListener();
        doctorListRv.setAdapter(doctorListAdapter);
        // Page is raised before the fetch; onError lowers it again if the request fails.
        doctorListAdapter.setOnLoadMoreListener(() -> {
            page += 1;
            getDoctorList();
        }, doctorListRv);
        initHeadView();
    }

    private void initHeadView() {
        headView = getLayoutInflater().inflate(R.layout.hos_detail_head_vew, null);
        // The header is inflated on its own and added to the adapter, so it scrolls with the
        // doctors and its views have to be looked up in headView.
        doctorListAdapter.addHeaderView(headView);

        tvDeptName = headView.findViewById(R.id.tv_dept_name);
        tvHosAddress = headView.findViewById(R.id.tv_hos_address);
        tvHosName = headView.findViewById(R.id.tv_hos_name);
        tvHosIntro = headView.findViewById(R.id.tv_hos_intro);
        tvLevel = headView.findViewById(R.id.tv_level);
        ivHosLogo = (ImageView) headView.findViewById(R.id.iv_hos_logo);
        tvAbc = headView.findViewById(R.id.abc);
        tvAbc2 = headView.findViewById(R.id.abc2);
        llComment = headView.findViewById(R.id.ll_comment);
        llMenZhen = headView.findViewById(R.id.ll_menzhen);
        rlChuZhen = headView.findViewById(R.id.rl_chuzhen);
        mzRv = headView.findViewById(R.id.mzRv);

        // Tapping the introduction switches it between collapsed and expanded.
        tvHosIntro.setOnClickListener(v -> {
            if (tvHosIntro.isExpanded()) tvHosIntro.setExpanded(false);
            else tvHosIntro.setExpanded(true);
        });
        mzRv.setLayoutManager(new LinearLayoutManager(this));
        doctorAdapter = new DoctorListAdapter3(R.layout.item_doctor_list, data);
        setListener();
        mzRv.setAdapter(doctorAdapter);
        doctorAdapter.setOnItemClickListener((adapter, view, position) -> {
            Doctor2 datum = data.get(position);
            Intent intent = new Intent();
            intent.setClass(this, DoctorDetailActivity.class);
            // A null user id is sent as an empty string, so the detail screen always gets a string
            // extra.
            intent.putExtra("yid", datum.getUserid() != null ? datum.getUserid() : "");
            intent.putExtra("yyname", datum.getHospital());
            intent.putExtra("catname", datum.getCatname());
            // Appending "" turns the hospital id into a string extra.
            intent.putExtra("hospitalId", datum.getHospitalid() + "");
            intent.putExtra("hospitalName", datum.getHospital());
            intent.putExtra("cost", datum.getCost());
            intent.putExtra("yibao", datum.getYibao());
            startActivity(intent);
        });

        // In the plain case the header shows only the schedule title; otherwise it shows the
        // recommended-doctor title, the nested list, the comment section and the schedule section.
        if (hosBean == null || "0".equals(hosBean.getGl())) {
            mzRv.setVisibility(View.GONE);
            llComment.setVisibility(View.GONE);
            rlChuZhen.setVisibility(View.GONE);
            tvAbc.setText("出诊信息");
            tvAbc2.setVisibility(View.GONE);
        } else {
            tvAbc.setText("推荐该院多点执业医生");
            tvAbc2.setVisibility(View.VISIBLE);
            mzRv.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.VISIBLE);
            rlChuZhen.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        doctorListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Doctor2 datum = dataBeanList.get(position);
            Intent intent = new Intent();
            intent.setClass(this, DoctorDetailActivity.class);
            intent.putExtra("yid", datum.getUserid() != null ? datum.getUserid() : "");
            intent.putExtra("yyname", datum.getHospital());
            intent.putExtra("catname", datum.getCatname());
            intent.putExtra("hospitalId", datum.getHospitalid() + "");
            intent.putExtra("hospitalName", datum.getHospital());
            intent.putExtra("cost", datum.getCost());
            intent.putExtra("yibao", datum.getYibao());
            startActivity(intent);
        });

    }

    protected void initData() {
        // The progress dialog is shown only for this first load; onFinished or onError dismisses
        // it.
        dialog.show();
        getDoctorList();

    }


    private void getDoctorList() {
        RequestParams params = new RequestParams("http://www.clinic-api.example/wap.php?op=getdoc_bjghw");
        params.addQueryStringParameter("hospitalid", hosId);
        params.addQueryStringParameter("catname", catName);
        params.addQueryStringParameter("appid", Constants.APPID);

        params.addQueryStringParameter("page", page + "");
        // The requested page is kept so the callback knows which page it is answering even if page
        // has changed meanwhile. Example: load-more reaches page 3, then a refresh sets page to 1;
        // when the page 3 answer arrives, 3 > 1 and it is dropped.
        int askedPage = page;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                LogUtil.i(res);
                // A later page that comes back after a refresh went back to page 1 is dropped.
                if (askedPage > page) {
                    return;
                }
                GlHosResult glHosResult = JSON.parseObject(res, GlHosResult.class);

                // Load-more goes on from page 1 even when it comes back after a later page.
                if (askedPage == 1) {
                    page = 1;
                    dataBeanList.clear();
                    mRefreshLayout.endRefreshing();
                }

                // In the plain case all of getData goes to the main list. Otherwise getData
                // replaces the nested list and getData2 is appended to the main list.
                if (hosBean == null || "0".equals(hosBean.getGl())) {
                    dataBeanList.addAll(glHosResult.getData());
                } else {
                    data.clear();
                    data.addAll(glHosResult.getData());
                    dataBeanList.addAll(glHosResult.getData2());
                }
                doctorAdapter.notifyDataSetChanged();

                // Only gl "1" turns these sections back on here; initHeadView already set them for
                // the other values.
                if (hosBean != null && "1".equals(hosBean.getGl())) {
                    rlChuZhen.setVisibility(View.VISIBLE);
                    llComment.setVisibility(View.VISIBLE);
                }

                // An empty main list hides the comment section and leaves the load-more state
                // untouched.
                if (dataBeanList.size() < 1) {
                    llComment.setVisibility(View.GONE);
                } else {
                    doctorListAdapter.notifyDataSetChanged();
                    doctorListAdapter.loadMoreComplete();
                    // Fewer items than full pages of 10 means there is nothing more to load
                    if (dataBeanList.size() < page*10){
                        doctorListAdapter.loadMoreEnd();
                    }
                }


                // The header is filled again from the hospital of every response, so a later page
                // also refreshes the hospital text.
                initHeadData(glHosResult.getHospital());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page is taken back, so the next load-more asks for it again.
                if (page > 1) {
                    page -= 1;
                    doctorListAdapter.loadMoreFail();
                }
                // The pull-to-refresh spinner is stopped on failure as well, because onSuccess
                // stops it only when page 1 comes back.
                mRefreshLayout.endRefreshing();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This runs after both success and failure, so the dialog from initData is closed
                // even though onSuccess never closes it.
                dialog.dismiss();
            }
        });


    }

    private void initHeadData(Hospital hospital) {
        // The level text is set only when it is non-empty, so otherwise the layout's own text
        // stays; the introduction is rendered as HTML, and the department shown is the one from
        // the intent, not from the response.
        tvHosName.setText(hospital.getYyname());
        if (!TextUtils.isEmpty(hospital.getLevelName()))
            tvLevel.setText(hospital.getLevelName());
        tvHosIntro.setOriginalText(Html.fromHtml(hospital.getIntro()));
        tvHosAddress.setText(hospital.getYyaddress());
        tvDeptName.setText(catName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting page first makes the request ask for page 1, so its answer clears the main
        // list and stops the spinner.
        page = 1;
        getDoctorList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves paging to the adapter's load-more listener set in init rather
        // than to the refresh layout.
        return false;
    }
}
