/*
 * Shows a paged list of doctors that can be filtered by department and ordered by one of four sort
 * keys. onCreate calls init to wire the list, refresh and load-more, then initData to load
 * departments, build the sort panel, read the starting department from the intent and make the
 * first request. The department grid and the sort list hold pending choices in dept and order.
 * The confirm buttons apply them by resetting page to 1 and calling getDoctorList, which
 * POSTs catid, catname, orderby and page. Responses on page 1 replace dataBeanList; later pages
 * append to it.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.DoctorListAdapter;
import com.melnoza.bjghw.bean.DoctorListBean;
import com.melnoza.bjghw.datamodel.RegDepartmentBean;
import com.melnoza.bjghw.utils.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DoctorListNewActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.doctor_list_rv)
    RecyclerView doctorListRv;
    /**
     * Backing list of doctorListAdapter; cleared on page 1 responses and appended to otherwise.
     */
    private List<DoctorListBean.DataBean> dataBeanList;
    private DoctorListAdapter doctorListAdapter;
    private int page = 1;
    /**
     * Rows from the most recent response only; its size decides whether load-more ends.
     */
    private List<DoctorListBean.DataBean> data;
    @BindView(R.id.ll_dept_view)
    LinearLayout llDeptView;
    @BindView(R.id.ll_sort_view)
    LinearLayout llSortView;
    @BindView(R.id.deptRV)
    RecyclerView deptRV;
    /**
     * Adapter for the sort panel; it reads order to choose the highlighted row.
     */
    BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    @BindView(R.id.sortRV)
    RecyclerView sortRV;
    @BindView(R.id.ll_dept_filter)
    LinearLayout llDeptFilter;
    @BindView(R.id.ll_sort_filter)
    LinearLayout llSortFilter;
    @BindView(R.id.tv_sort_filter)
    TextView tvSortFilter;
    @BindView(R.id.iv_sort_filter)
    ImageView ivSortFilter;
    @BindView(R.id.tv_dept_filter)
    TextView tvDeptFilter;
    @BindView(R.id.iv_dept_filter)
    ImageView ivDeptFilter;
    @BindView(R.id.tv_sort_confirm)
    TextView tvSortConfirm;
    @BindView(R.id.tv_sort_cancel)
    TextView tvSortCancel;
    @BindView(R.id.tv_dept_confirm)
    TextView tvDeptConfirm;
    @BindView(R.id.tv_dept_cancel)
    TextView tvDeptCancel;
    /**
     * Department last tapped in the grid. It stays pending until the department confirm button,
     * and cancel does not clear it.
     */
    private RegDepartmentBean.DataBean dept;
    private TextView tvTitle;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.activity_doctor_list)
    RelativeLayout activityDoctorList;
    /**
     * An empty string means no department filter; initData replaces null intent extras with "".
     */
    private String catid = "";
    private String catname = "";
    /**
     * Label of the sort tapped in the panel; sort holds the server key, from sortList, of the
     * one last confirmed.
     */
    private String order = "综合排序";
    private String sort = ""; // 属性只有 空，yibao ，title，praise
    private List<String> orderList = new ArrayList<>();
    /**
     * Parallel to orderList by index. For example, position 2 pairs the label 职称 with the key
     * title.
     */
    private List<String> sortList = new ArrayList<>();

    /**
     * Must run before initData, because the first request fills the adapter created here.
     */
    protected void init() {
        initTitleBar(true, "找医生");
        titleBar.setDividerColor(Color.parseColor("#E6E6E7"));
        dataBeanList = new ArrayList<>();
        doctorListRv.setLayoutManager(new LinearLayoutManager(this));
        doctorListAdapter = new DoctorListAdapter(R.layout.item_doctor_list5, dataBeanList);
        doctorListRv.setAdapter(doctorListAdapter);
        setListener();
        doctorListAdapter.setOnLoadMoreListener(() -> {
            page++;
            getDoctorList();
        }, doctorListRv);

        // Pull-to-refresh restarts at page 1 with the current filters and sort.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getDoctorList();
        });
    }

    private void setListener() {
        doctorListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes dataBeanList directly, since the list has no header rows.
            DoctorListBean.DataBean dataBean = dataBeanList.get(position);
            Intent intent = new Intent(this, DoctorDetailActivity.class);
            intent.putExtra("yid", dataBean.getUserid());
            intent.putExtra("yyname", dataBean.getHospital());
            intent.putExtra("catname", dataBean.getCatname());
            intent.putExtra("hospitalId", "");
            startActivity(intent);

        });
    }

    /**
     * The department request is asynchronous, so the grid may fill after the doctor list does.
     */
    protected void initData() {
        initDeptViewData();
        orderList.add("综合排序");
        orderList.add("医保报销");
        orderList.add("职称");
        orderList.add("好评");

        sortList.add("");
        sortList.add("yibao");
        sortList.add("title");
        sortList.add("praise");
        // orderList is filled before this call because the sort adapter is built on that list.
        initSortView();
        // Shown only for this first load; onFinished dismisses it. Refresh and load-more calls
        // also dismiss it but never show it.
        dialog.show();
        catname = getIntent().getStringExtra("catname");
        catid = getIntent().getStringExtra("catid");
        // catname must be non-null because getDoctorList calls contains on it.
        if (TextUtils.isEmpty(catname)) {
            catname = "";
            tvDeptFilter.setText("全部科室");
        } else {
            tvDeptFilter.setText(catname);

        }
        if (TextUtils.isEmpty(catid)) {
            catid = "";
        }
        getDoctorList();
    }


    private void initSortView() {
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.sort_item, orderList) {

            @Override
            protected void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.tv_sort_name, s);
                TextView textView = holder.getView(R.id.tv_sort_name);
                // Highlights the row whose label equals the pending order value.
                if (s.equals(order)) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.custom_color));
                    holder.setVisible(R.id.iv_selected, true);

                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_black));
                    holder.setVisible(R.id.iv_selected, false);
                }
            }
        };
        mAdapter.notifyDataSetChanged();
        sortRV.setAdapter(mAdapter);
        // Tapping only changes order and redraws; sort follows it, and a request is made, only at
        // the sort confirm button.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            order = orderList.get(position);
            mAdapter.notifyDataSetChanged();
        });
    }

    private void initDeptViewData() {
        // Department grid with four columns. The sort list's layout manager is also set here,
        // before initSortView gives it an adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        deptRV.setLayoutManager(gridLayoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        sortRV.setLayoutManager(linearLayoutManager);

        getDepartmentData();
    }

    /**
     * Loads the department list once. The grid is filled only when status is 1; errors and parse
     * failures leave it empty without notice.
     */
    private void getDepartmentData() {
        String url = "https://www.app-host.example/bjghw.php?op=getcat";
        RequestParams params = new RequestParams(url);
        HashMap map = new HashMap<>();
        globalBodyParam(params, map);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    RegDepartmentBean departmentBean = JSON.parseObject(result, RegDepartmentBean.class);
                    if (departmentBean.getStatus() == 1) {
                        BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder> adapter = new BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder>(R.layout.item_reg_dep, departmentBean.getData()) {

                            @Override
                            protected void convert(BaseViewHolder holder, RegDepartmentBean.DataBean dataBean) {
                                holder.setText(R.id.item_reg_dep_tv, dataBean.getCatname());
                                TextView item_reg_dep_tv = holder.getView(R.id.item_reg_dep_tv);
                                // The selected flag on each bean, set by the click listener below,
                                // chooses the style.
                                if (dataBean.isSelected()) {
                                    holder.setBackgroundRes(R.id.item_reg_dep_tv, R.drawable.custom_round_bg);
                                    item_reg_dep_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                                } else {
                                    holder.setBackgroundRes(R.id.item_reg_dep_tv, R.drawable.dept_item_round_bg);
                                    item_reg_dep_tv.setTextColor(mContext.getResources().getColor(R.color.dept_text_color));
                                }

                            }
                        };
                        deptRV.setAdapter(adapter);
                        setListener(adapter, departmentBean.getData());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void setListener(BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder> adapter, List<RegDepartmentBean.DataBean> data) {
        // Single selection: every flag is cleared, then the tapped department is flagged and kept
        // in dept. No request is made here.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            for (RegDepartmentBean.DataBean dataBean : data
            ) {
                dataBean.setSelected(false);
            }
            dept = data.get(position);
            dept.setSelected(true);
            adapter.notifyDataSetChanged();
        });
    }

    private void getDoctorList() {
        // Any name containing 全部 is sent as empty, and the field itself is overwritten, so later
        // pages send empty too.
        if (catname.contains("全部")) {
            catname = "";
        }
        String url = "https://www.app-host.example/bjghw.php?op=doctorlist";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("catid", catid);
        params.addQueryStringParameter("catname", catname);
        params.addQueryStringParameter("orderby", sort);
        params.addQueryStringParameter("page", page + "");

        // The same four values go to globalBodyParam in a map, as well as in the query string.
        HashMap map = new HashMap<>();
        map.put("catid", catid);
        map.put("catname", catname);
        map.put("orderby", sort);
        map.put("page", page + "");
        globalBodyParam(params, map);
        int askedPage = page;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A later page that comes back after a new filter, sort or refresh went back
                    // to page 1 is dropped.
                    if (askedPage > page) {
                        return;
                    }
                    // The spinner stops before parsing, so it stops even when the parse throws.
                    refreshLayout.setRefreshing(false);
                    DoctorListBean doctorListBean = JSON.parseObject(result, DoctorListBean.class);
                    // Page 1 means a new filter, sort or refresh, so old rows are dropped, and
                    // load-more goes on from it even when it comes back after a later page.
                    if (askedPage == 1) {
                        page = 1;
                        dataBeanList.clear();
                    }
                    data = doctorListBean.getData();
                    dataBeanList.addAll(data);
                    doctorListAdapter.notifyDataSetChanged();
                    doctorListAdapter.loadMoreComplete();
                    // A short page ends load-more. For example, 7 rows is fewer than 10, so no
                    // further page is requested.
                    if (data.size() < 10) {
                        doctorListAdapter.loadMoreEnd();
                    }
                    // The empty view is set only when the whole list, not just this page, is
                    // empty.
                    if (dataBeanList.size() < 1) {
                        doctorListAdapter.setEmptyView(R.layout.empty_view3);
                    }

                } catch (Exception e) {
                    // An answer that can't be read fails as an error does.
                    onError(e, true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                refreshLayout.setRefreshing(false);
                // A failed load-more gives its page back, and a tap on the failed row asks again.
                if (page > 1) {
                    page--;
                    doctorListAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });

    }

    @OnClick({R.id.ll_dept_filter, R.id.ll_sort_filter, R.id.tv_dept_cancel, R.id.tv_sort_cancel, R.id.tv_sort_confirm, R.id.tv_dept_confirm, R.id.ll_dept_view, R.id.ll_sort_view})
    public void onViewClicked(View view) {
        // Opening one panel hides the other one. The arrow shows down for an open panel and up for
        // a closed one.
        switch (view.getId()) {
            case R.id.ll_dept_filter:
                llDeptView.setVisibility(View.VISIBLE);
                ivDeptFilter.setImageDrawable(getResources().getDrawable(R.mipmap.down));
                //隐藏排序的view
                llSortView.setVisibility(View.GONE);
                ivSortFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));

                break;
            case R.id.ll_sort_filter:
                llSortView.setVisibility(View.VISIBLE);
                ivSortFilter.setImageDrawable(getResources().getDrawable(R.mipmap.down));
                //隐藏科室的view
                llDeptView.setVisibility(View.GONE);
                ivDeptFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));

                break;
            // Closes the grid without touching dept, so the next confirm still applies the last
            // tapped department.
            case R.id.tv_dept_cancel:
                llDeptView.setVisibility(View.GONE);
                ivDeptFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));

                break;
            // Applies dept when one was tapped. The sort is then reset to default and the list
            // reloads from page 1 at the top.
            case R.id.tv_dept_confirm:
                llDeptView.setVisibility(View.GONE);
                ivDeptFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
                if (dept != null) {
                    catid = dept.getCatid();
                    catname = dept.getCatname();
                    tvDeptFilter.setText(dept.getCatname());
                }
                //科室的赛选逻辑
                if (dept != null) {
                    catid = dept.getCatid();
                    tvDeptFilter.setText(dept.getCatname());
                }
                sort = "";
                order = "综合排序";
                tvSortFilter.setText("综合排序");
                doctorListRv.scrollToPosition(0);
                // Redraws the sort panel so its check mark moves back to 综合排序.
                mAdapter.notifyDataSetChanged();

                page = 1;
                getDoctorList();
                break;
            // Closes the panel. The tapped order stays marked in it, but refresh and load-more keep
            // the confirmed sort.
            case R.id.tv_sort_cancel:
                llSortView.setVisibility(View.GONE);
                ivSortFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
                break;
            // Applies the pending sort and keeps the department filter, reloading from page 1.
            case R.id.tv_sort_confirm:
                llSortView.setVisibility(View.GONE);
                ivSortFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
                // 当点击确定的时候，排序的结果在TV上显示排序的结果。
                tvSortFilter.setText(order);
                sort = sortList.get(orderList.indexOf(order));
                page = 1;
                doctorListRv.scrollToPosition(0);
                //队请求结果进行处理
                getDoctorList();
                break;
        }
    }

    /**
     * Views must be bound before init and initData, since both touch the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_list_new_activity);
        ButterKnife.bind(this);
        init();
        initData();
    }
}
