/*
 * Shows a paginated list of hospitals that can be filtered by department, sorted, and ranked by
 * the device's position. onCreate binds the views, init asks for location permission and starts
 * AMap positioning, and initData loads the department grid and the sort options. Each location fix
 * stores lat/lon and calls getHospitalList, which sends the current page, catid, catname and sort
 * to the server and appends the results. When either filter panel is confirmed, page goes back to
 * 1 and the list is fetched again. Refresh and load-more also go through getHospitalList, so all
 * of them share these fields.
 */
package com.melnoza.bjghw.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.HosListAdapter;
import com.melnoza.bjghw.bean.HosBean;
import com.melnoza.bjghw.bean.HosResult;
import com.melnoza.bjghw.datamodel.RegDepartmentBean;
import com.melnoza.bjghw.utils.TitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HospitalListNewActivity extends BaseActivity {

  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.tv_dept_filter)
  TextView tvDeptFilter;
  @BindView(R.id.iv_dept_filter)
  ImageView ivDeptFilter;
  @BindView(R.id.ll_dept_filter)
  LinearLayout llDeptFilter;
  @BindView(R.id.tv_sort_filter)
  TextView tvSortFilter;
  @BindView(R.id.iv_sort_filter)
  ImageView ivSortFilter;
  @BindView(R.id.ll_sort_filter)
  LinearLayout llSortFilter;
  @BindView(R.id.doctor_list_rv)
  RecyclerView doctorListRv;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout refreshLayout;
  @BindView(R.id.activity_doctor_list)
  RelativeLayout activityDoctorList;

  /**
   * Stays null until initLocation succeeds; stopLocation checks for null, so onStop is harmless
   * before positioning has started.
   */
  public AMapLocationClient locationClient = null;
  //声明AMapLocationClientOption对象
  public AMapLocationClientOption locationOption = new AMapLocationClientOption();
  /**
   * Backing list owned by hosListAdapter; it is cleared for page 1 and appended for later pages,
   * and item clicks index into it.
   */
  private List<HosBean> dataBeanList;
  private HosListAdapter hosListAdapter;
  /**
   * Coordinates stay 0.0 until a fix arrives, so requests made earlier send "0.0" for lat and lng.
   */
  private double lat;
  private double lon;
  /**
   * One-based page number: refresh and filter confirms reset it to 1, load-more increments it, and
   * a failed load-more takes it back.
   */
  private int page = 1;
  //获取定位结果
  AMapLocationListener locationListener = new AMapLocationListener() {
    @Override
    public void onLocationChanged(AMapLocation loc) {
      // Positioning is stopped after the first callback whatever it holds, so only the first fix
      // ever reaches the list request.
      if (null != loc) {
        //解析定位结果
        try {
          lat = loc.toJson(3).getDouble("lat");
          lon = loc.toJson(3).getDouble("lon");
          getHospitalList();
        } catch (Exception e) {
          e.printStackTrace();
          // Even if the result can't be parsed, the list is still fetched with the previous
          // coordinates, so the screen never waits on a failed fix.
          getHospitalList();
        }

      }
      stopLocation();
    }
  };
  /**
   * Set as soon as a grid cell is tapped, even before confirm; item clicks then prefer it over the
   * intent's catname/catid.
   */
  private RegDepartmentBean.DataBean dept;
  /**
   * Holds only the most recent page's results, used to decide whether more pages exist.
   */
  private List<HosBean> data;
  private String catid = "";
  private String catname = "";
  @BindView(R.id.ll_dept_view)
  LinearLayout llDeptView;
  @BindView(R.id.deptRV)
  RecyclerView deptRV;
  @BindView(R.id.tv_dept_confirm)
  TextView tvDeptConfirm;
  @BindView(R.id.tv_dept_cancel)
  TextView tvDeptCancel;
  BaseQuickAdapter<String, BaseViewHolder> mAdapter;
  /**
   * order is the sort label tapped in the panel and sort is the server value of the one last
   * confirmed, found by the same index into orderList and sortList.
   */
  private String order = "综合排序";
  private String sort = "";
  private List<String> orderList = new ArrayList<>();
  private List<String> sortList = new ArrayList<>();
  @BindView(R.id.ll_sort_view)
  LinearLayout llSortView;
  @BindView(R.id.sortRV)
  RecyclerView sortRV;
  @BindView(R.id.tv_sort_confirm)
  TextView tvSortConfirm;
  @BindView(R.id.tv_sort_cancel)
  TextView tvSortCancel;

  /**
   * Sets the privacy flags first, because the location client can't be used until they are set.
   * Any failure while starting falls back to fetching the list without coordinates.
   */
  public void initLocation() {
    //第一步：更新本地设置（执行此段代码后才可调用定位功能）
    AMapLocationClient.updatePrivacyShow(HospitalListNewActivity.this, true, true);
    AMapLocationClient.updatePrivacyAgree(HospitalListNewActivity.this, true);

    try {

      //初始化定位
      locationClient = new AMapLocationClient(getApplicationContext());
      //设置定位回调监听
      locationClient.setLocationListener(locationListener);
      //设置定位参数
      locationClient.setLocationOption(locationOption);
      locationClient.startLocation();

      locationOption.setOnceLocation(false);
      locationOption.setOnceLocationLatest(true);

    } catch (Exception e) {
      e.printStackTrace();
      getHospitalList();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    stopLocation();
  }

  /**
   * 停止定位
   */
  private void stopLocation() {
    // 停止定位
    if (locationClient != null) {
      locationClient.stopLocation();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 123 matches the request code used by the permission dialog in init.
    if (requestCode == 123) {
      for (int i = 0; i < permissions.length; i++) {
        if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          // For each granted fine-location result, positioning starts. Any other result records
          // the refusal time, which hides the explanation dialog for a day.
          initLocation();
        } else {
          SPStaticUtils.put("time2", System.currentTimeMillis());
        }
      }
    }
  }

  @SuppressLint("MissingPermission")
  protected void init() {
    initTitleBar(true, "找医院");
    titleBar.setDividerColor(Color.TRANSPARENT);
    titleBar.setBackgroundColor(
        getResources().getColor(R.color.background_color2));
    // Either extra may be null here; initData and getHospitalList turn null into an empty string.
    catname = getIntent().getStringExtra("catname");
    catid = getIntent().getStringExtra("catid");
    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
    // 拒绝授权后一天内不再弹出权限说明对话框
    if (!checkPermissionAllGranted(perms)) {//没有同意，进行申请
      // time2 stores when the user last refused. For example, a refusal at T gives nextDay = T +
      // 86,400,000 ms, so the dialog appears again only after that moment. A negative stored value
      // is treated as never refused.
      long time = SPStaticUtils.getLong("time2");
      long oneDay = 86400 * 1000;
      long nextDay = new Date(oneDay + time).getTime();
      // Fetches once right away without coordinates so the list isn't empty while permission is
      // pending.
      getHospitalList();
      if (time < 0 || nextDay < System.currentTimeMillis()) {
        new MaterialDialog.Builder(this)
            .title("我们即将向您申请以下权限")
            .content("【位置权限】\n使用当前定位推荐附近医院")
            .positiveText("同意")
            .negativeText("不同意")
            .onPositive((dialog1, which) -> ActivityCompat.requestPermissions(
                HospitalListNewActivity.this, perms,
                123)).onNegative((dialog1, which) -> {
          dialog1.dismiss();
          SPStaticUtils.put("time2", System.currentTimeMillis());
        }).canceledOnTouchOutside(false).show();
      } else {
        initLocation();
      }

    } else {
      initLocation();
    }
    dataBeanList = new ArrayList<>();
    doctorListRv.setLayoutManager(new LinearLayoutManager(this));
    hosListAdapter = new HosListAdapter(R.layout.item_hos_list, dataBeanList);
    setListener();
    doctorListRv.setAdapter(hosListAdapter);
    // Each load-more request asks for the next page. onSuccess appends the results and decides
    // whether more remain.
    hosListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        page++;
        getHospitalList();
      }
    }, doctorListRv);
  }

  /**
   * Sets item taps and pull-to-refresh on the hospital list; it must run after hosListAdapter is
   * created in init.
   */
  private void setListener() {
    hosListAdapter.setOnItemClickListener((adapter, view, i) -> {
      HosBean bean = dataBeanList.get(i);
      Intent intent = new Intent(HospitalListNewActivity.this,
          GlHospitalActivity22.class);
      intent.putExtra("hosName", bean.getHospitalname());
      intent.putExtra("hosId", bean.getHospitalid());
      // The department passed on is the one picked in the grid if any, otherwise the one this
      // screen was opened with.
      intent.putExtra("gl", bean.getGl());
      if (dept != null) {
        intent.putExtra("catName", dept.getCatname());
        intent.putExtra("catId", dept.getCatid());
      } else {
        intent.putExtra("catName", catname);
        intent.putExtra("catId", catid);
      }

      startActivity(intent);
    });
    refreshLayout.setOnRefreshListener(() -> {
      // Refresh reloads from the first page; onSuccess clears the old rows and stops the spinner.
      page = 1;
      getHospitalList();
    });
  }

  /**
   * Runs after init, because it reads the catname and catid that init took from the intent.
   */
  protected void initData() {
    initDeptViewData();
    // The two lists run in parallel by index. For example, tapping the third label (index 2) sets
    // sort to "level". An empty value is sent for the first, default label.
    orderList.add("综合排序");
    orderList.add("医保报销");
    orderList.add("等级");
    orderList.add("距离");
    sortList.add("");
    sortList.add("yibao");
    sortList.add("level");
    sortList.add("distance");
    initSortView();
    if (TextUtils.isEmpty(catname)) {
      catname = "";
      tvDeptFilter.setText("全部科室");
    } else {
      tvDeptFilter.setText(catname);
    }
    if (TextUtils.isEmpty(catid)) {
      catid = "";
    }
  }

  /**
   * The sort panel lists orderList and marks the row whose label equals order. A tap changes order
   * and sort at once, but the list is fetched again only on confirm.
   */
  private void initSortView() {
    mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.sort_item,
        orderList) {
      @SuppressLint("ResourceAsColor")
      @Override
      protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_sort_name, item);
        TextView tv = helper.getView(R.id.tv_sort_name);
        if (item.equals(order)) {
          tv.setTextColor(mContext.getResources().getColor(R.color.custom_color));
          helper.setVisible(R.id.iv_selected, true);
        } else {
          tv.setTextColor(mContext.getResources().getColor(R.color.text_black));
          helper.setVisible(R.id.iv_selected, false);
        }
      }
    };
    mAdapter.notifyDataSetChanged();
    sortRV.setAdapter(mAdapter);

    mAdapter.setOnItemClickListener((adapter, view, i) -> {
      order = orderList.get(i);
      mAdapter.notifyDataSetChanged();
    });
  }

  /**
   * Also gives the sort list its layout manager, which must be in place before the panel is shown.
   */
  private void initDeptViewData() {
    GridLayoutManager manager = new GridLayoutManager(this, 4,
        RecyclerView.VERTICAL, false);
    deptRV.setLayoutManager(manager);

    sortRV.setLayoutManager(new LinearLayoutManager(this));
    getDepartmentData();
  }

  /**
   * Builds the department grid from the server's category list only when status is 1. Parse
   * errors, network errors and other statuses are ignored, which leaves the grid empty.
   */
  private void getDepartmentData() {
    RequestParams params = new RequestParams(
        "https://www.hospital-api.example/bjghw.php?op=getcat");
    HashMap<String, String> map = new HashMap<>();
    globalBodyParam(params, map);
    x.http().get(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        try {
          RegDepartmentBean bean = JSON.parseObject(result, RegDepartmentBean.class);
          if (bean.getStatus() == 1) {
            BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder>(
                R.layout.item_reg_dep, bean.getData()) {
              @Override
              protected void convert(BaseViewHolder helper, RegDepartmentBean.DataBean item) {
                helper.setText(R.id.item_reg_dep_tv, item.getCatname());
                TextView tv = helper.getView(R.id.item_reg_dep_tv);
                // Each department's own selected flag decides its look, so the adapter has to be
                // redrawn after a selection changes.
                if (item.isSelected()) {
                  helper.setBackgroundRes(R.id.item_reg_dep_tv, R.drawable.custom_round_bg);
                  tv.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                  helper.setBackgroundRes(R.id.item_reg_dep_tv,
                      R.drawable.dept_item_round_bg);
                  tv.setTextColor(
                      mContext.getResources().getColor(R.color.dept_text_color));
                }
              }
            };
            deptRV.setAdapter(mAdapter);
            setListener(mAdapter, bean.getData());
          }

        } catch (Exception e) {

        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {
      }

      @Override
      public void onFinished() {

      }
    });
  }

  /**
   * Keeps a single selection: every flag is cleared, then only the tapped department is marked and
   * remembered as dept.
   */
  private void setListener(BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder> mAdapter,
      final List<RegDepartmentBean.DataBean> data) {
    mAdapter.setOnItemClickListener((adapter, view, i) -> {
      for (RegDepartmentBean.DataBean bean : data) {
        bean.setSelected(false);
      }
      dept = data.get(i);
      dept.setSelected(true);
      mAdapter.notifyDataSetChanged();
    });
  }

  /**
   * Puts the loading dialog up and fetches the current page with the current filters. onFinished
   * dismisses it whether the call succeeded or failed.
   */
  private void getHospitalList() {
    dialog.show();
    // A name containing the "all departments" label is sent as an empty string, so no department
    // filter applies.
    if (catname == null || catname.contains("全部")) {
      catname = "";
    }
    if (TextUtils.isEmpty(catid)) {
      catid = "";
    }
    RequestParams requestParams = new RequestParams(
        "https://www.hospital-api.example/bjghw.php?op=hospitallist");
    requestParams.addQueryStringParameter("lat", lat + "");
    requestParams.addQueryStringParameter("lng", lon + "");
    requestParams.addQueryStringParameter("catid", catid);
    requestParams.addQueryStringParameter("catname", catname);
    requestParams.addQueryStringParameter("praise", "");
    requestParams.addQueryStringParameter("orderby", sort);
    requestParams.addQueryStringParameter("page", page + "");
    // The same parameter values are also collected in a map and passed with the request to
    // globalBodyParam.
    HashMap<String, String> map = new HashMap<>();
    map.put("lat", lat + "");
    map.put("lng", lon + "");
    map.put("catid", catid);
    map.put("catname", catname);
    map.put("praise", "");
    map.put("orderby", sort);
    map.put("page", page + "");
    globalBodyParam(requestParams, map);
    int askedPage = page;
    x.http().get(requestParams, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        // A later page that comes back after a refresh or a confirmed filter went back to page 1
        // is dropped.
        if (askedPage > page) {
          return;
        }
        HosResult hosResult = JSON.parseObject(result, HosResult.class);
        // Page 1 replaces the old rows, and load-more goes on from it even when it comes back
        // after a later page; any later page is appended after them.
        if (askedPage == 1) {
          page = 1;
          dataBeanList.clear();
          refreshLayout.setRefreshing(false);
        }
        data = hosResult.getData();
        dataBeanList.addAll(data);
        hosListAdapter.notifyDataSetChanged();
        hosListAdapter.loadMoreComplete();
        // A page with fewer than 10 items is taken as the last. For example, if page 3 returns 4
        // hospitals, load-more stops.
        if (data.size() < 10) {
          hosListAdapter.loadMoreEnd();
        }
        // The empty view is set only when no rows have loaded at all.
        if (dataBeanList.size() < 1) {
          hosListAdapter.setEmptyView(R.layout.empty_view3);
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        // A failed later page is taken back, so the next load-more asks for it again.
        if (page > 1) {
          page--;
          hosListAdapter.loadMoreFail();
        }
        refreshLayout.setRefreshing(false);
        dialog.dismiss();
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {
      }

      @Override
      public void onFinished() {
        dialog.dismiss();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hos_new_list);
    // Binding has to come before init, because init and initData use the bound views.
    ButterKnife.bind(this);
    init();
    initData();
  }

  @OnClick({R.id.ll_dept_filter, R.id.ll_sort_filter, R.id.ll_dept_view, R.id.ll_sort_view,
      R.id.tv_sort_cancel, R.id.tv_sort_confirm, R.id.tv_dept_cancel, R.id.tv_dept_confirm,
      R.id.rl_search})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // Opening one filter panel hides the other, and each arrow icon shows whether its panel is
      // open.
      case R.id.ll_dept_filter:
        llDeptView.setVisibility(View.VISIBLE);
        ivDeptFilter.setImageDrawable(getResources().getDrawable(R.mipmap.down));
        llSortView.setVisibility(View.GONE);
        ivSortFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
        break;
      case R.id.ll_sort_filter:
        llSortView.setVisibility(View.VISIBLE);
        ivSortFilter.setImageDrawable(getResources().getDrawable(R.mipmap.down));
        llDeptView.setVisibility(View.GONE);
        ivDeptFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
        break;

      case R.id.rl_search:
        startActivity(new Intent(HospitalListNewActivity.this,
            SearchActivity.class));
        break;
      case R.id.tv_sort_cancel:
        llSortView.setVisibility(View.GONE);
        ivSortFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
        break;
      // Shows the chosen sort label, then restarts from the top at page 1.
      case R.id.tv_sort_confirm:
        llSortView.setVisibility(View.GONE);
        ivSortFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
        tvSortFilter.setText(order);
        sort = sortList.get(orderList.indexOf(order));
        page = 1;
        doctorListRv.scrollToPosition(0);
        getHospitalList();
        break;
      case R.id.tv_dept_cancel:
        llDeptView.setVisibility(View.GONE);
        ivDeptFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
        break;
      case R.id.tv_dept_confirm:
        llDeptView.setVisibility(View.GONE);
        ivDeptFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
        // If no department was tapped, the current catid and catname stay as they are.
        if (dept != null) {
          catid = dept.getCatid();
          catname = dept.getCatname();
          tvDeptFilter.setText(dept.getCatname());
        }
        // A department change resets the sort to its default, and mAdapter is redrawn so the sort
        // panel highlights the default row again.
        sort = "";
        order = "综合排序";
        tvSortFilter.setText("综合排序");
        doctorListRv.scrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        page = 1;
        getHospitalList();
        break;
      default:
        break;
    }
  }
}
