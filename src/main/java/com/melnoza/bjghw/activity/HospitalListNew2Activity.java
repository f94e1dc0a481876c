/*
 * Shows a pageable hospital list that can be filtered by department and ordered by one of four
 * sort modes, with the user's location sent along when it is available. init() handles the
 * location permission and builds the hospital list, and initData() fills the department grid and
 * the sort list. Every change (swipe refresh, load-more, confirming a filter) goes through the
 * shared fields page, catid, catname and sort, then calls getHospitalList(). Picking a department
 * or sort only marks it. The choice takes effect when the matching confirm button runs
 * onViewClicked.
 */
package com.melnoza.bjghw.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HospitalListNew2Activity extends BaseActivity {

  public AMapLocationClient locationClient = null;
  /**
   * The same option object is handed to the client in initLocation() and then changed there after
   * startLocation().
   */
  public AMapLocationClientOption locationOption = new AMapLocationClientOption();
  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.doctor_list_rv)
  RecyclerView doctorListRv;
  @BindView(R.id.deptRV)
  RecyclerView deptRV;
  @BindView(R.id.ll_dept_view)
  LinearLayout llDeptView;
  @BindView(R.id.sortRV)
  RecyclerView sortRV;
  @BindView(R.id.ll_sort_view)
  LinearLayout llSortView;
  @BindView(R.id.iv_dept_filter)
  ImageView ivDeptFilter;
  @BindView(R.id.iv_sort_filter)
  ImageView ivSortFilter;
  @BindView(R.id.tv_dept_filter)
  TextView tvDeptFilter;
  @BindView(R.id.tv_sort_filter)
  TextView tvSortFilter;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout refreshLayout;
  /**
   * Adapter for the sort panel. It is kept as a field so that confirming a department can redraw
   * the sort rows after resetting order.
   */
  BaseQuickAdapter<String, BaseViewHolder> mAdapter;

  /**
   * Department last tapped in the grid. It is set on tap, before confirm, and read by the
   * department confirm.
   */
  private RegDepartmentBean.DataBean dept;
  /**
   * Sort labels shown to the user. Each index pairs with the same index in sortList.
   */
  private List<String> orderList;
  /**
   * Server orderby values paired by index with orderList. For example, index 2 maps the third
   * label to "distance", and index 0 maps the default label to an empty value.
   */
  private List<String> sortList;
  private List<HosBean> data;
  private HosListAdapter hosListAdapter;
  private List<HosBean> dataBeanList;
  /**
   * Page number sent with each request. Refresh and confirm reset it to 1, load-more increments
   * it, and a failed load-more takes it back.
   */
  private int page = 1;

  /**
   * Stays 0.0 until a location fix arrives, so requests made before then send 0.0 for both lat and
   * lng.
   */
  private double lat;
  private double lon;
  private String catid = "";
  private String catname = "";
  /**
   * Label of the selected sort row. The sort adapter highlights the row whose text equals this
   * value.
   */
  private String order = "综合排序";
  private String sort = "";
  AMapLocationListener locationListener = new AMapLocationListener() {
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
      if (amapLocation != null) {
        try {
          JSONObject locationJson = amapLocation.toJson(3);
          lat = locationJson.getDouble("lat");
          lon = locationJson.getDouble("lon");
          getHospitalList();
        } catch (Exception e) {
          e.printStackTrace();
          getHospitalList();
        }
      }

      stopLocation();
    }
  };

  /**
   * Records privacy consent with the location SDK before creating the client. Any exception during
   * setup falls back to loading the list without coordinates.
   */
  public void initLocation() {
    try {
      AMapLocationClient.updatePrivacyShow(this, true, true);
      AMapLocationClient.updatePrivacyAgree(this, true);
      //初始化定位
      locationClient = new AMapLocationClient(getApplicationContext());
      locationClient.setLocationListener(locationListener);
      locationClient.setLocationOption(locationOption);
      locationClient.startLocation();

      //设置定位参数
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

  private void stopLocation() {
    // the client only exists once location permission was granted
    if (locationClient != null) {
      locationClient.stopLocation();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 123) {
      for (int index = 0; index < permissions.length; index++) {
        if (permissions[index].equals(Manifest.permission.ACCESS_FINE_LOCATION) &&
                grantResults[index] == PackageManager.PERMISSION_GRANTED) {
          initLocation();
        } else {
          SPStaticUtils.put("time2", System.currentTimeMillis());
        }
      }
    }
  }

  /**
   * Reads the category and sort passed in the intent, then decides how to obtain location. Without
   * permission, the list is loaded straight away with no coordinates, and the explanation dialog
   * is shown only if the last refusal is more than a day old. With permission, the list loads once
   * a fix arrives.
   */
  protected void init() {
    catname = getIntent().getStringExtra("catname");
    catid = getIntent().getStringExtra("catid");
    sort = getIntent().getStringExtra("sort");
    initTitleBar(true, "找医院");
    titleBar.setDividerColor(Color.TRANSPARENT);
    titleBar.setBackgroundColor(getResources().getColor(R.color.white));
    //位置权限
    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION
    };
    if (!checkPermissionAllGranted(permissions)) {
      // Time of the last refusal saved by the negative button or the permission callback.
      long time1 = SPStaticUtils.getLong("time2");
      // Adds 24 * 60 * 60 * 1000 = 86,400,000 ms. For example, a refusal at time T keeps the
      // dialog hidden until T + 86,400,000.
      Date date = new Date(time1 + 24 * 60 * 60 * 1000);
      long time2 = date.getTime();
      getHospitalList();

      if (time1 < 0 || time2 < System.currentTimeMillis()) {
        new MaterialDialog.Builder(this)
                .title("我们即将向您申请以下权限")
                .content("【位置权限】\n使用当前定位推荐附近医院")
                .positiveText("同意")
                .negativeText("不同意")
                .onPositive((dialog, which) -> {
                  // Uses request code 123, which onRequestPermissionsResult checks for.
                  ActivityCompat.requestPermissions(this,
                          permissions,
                          123);
                })
                .onNegative((dialog, which) -> {
                  dialog.dismiss();
                  SPStaticUtils.put("time2", System.currentTimeMillis());
                })
                .canceledOnTouchOutside(false)
                .show();
      }
    } else {
      initLocation();
    }

    dataBeanList = new ArrayList<>();
    doctorListRv.setLayoutManager(new LinearLayoutManager(this));
    hosListAdapter = new HosListAdapter(R.layout.item_hos_list2, dataBeanList);
    setListener();
    doctorListRv.setAdapter(hosListAdapter);
    // Load-more asks for the next page. The response callback appends it, because it clears the
    // list only when page is 1.
    hosListAdapter.setOnLoadMoreListener(() -> {
      page++;
      getHospitalList();
    }, doctorListRv);
  }

  private void setListener() {
    // Opens the detail screen for the tapped hospital, passing its name, id and gl value. The
    // department is added only when the list is filtered by one.
    hosListAdapter.setOnItemClickListener((adapter, view, i) -> {
      HosBean bean = dataBeanList.get(i);
      Intent intent = new Intent(this, GlHospitalActivity22.class);
      intent.putExtra("hosName", bean.getHospitalname());
      intent.putExtra("hosId", bean.getHospitalid());
      intent.putExtra("gl", bean.getGl());
      //传递科室
      if (!TextUtils.isEmpty(catname)) {
        intent.putExtra("catName", catname);
        intent.putExtra("catId", catid);
      }
      startActivity(intent);
    });
    refreshLayout.setOnRefreshListener(() -> {
      page = 1;
      getHospitalList();
    });
  }

  /**
   * Runs after init(). It starts the department request, builds the two parallel sort lists and
   * normalises catname and catid from the intent to empty strings when missing.
   */
  protected void initData() {
    initDeptViewData();
    orderList = new ArrayList<>();
    sortList = new ArrayList<>();
    orderList.add("综合排序");
    orderList.add("等级");
    orderList.add("距离");
    orderList.add("医保报销");
    sortList.add("");
    sortList.add("level");
    sortList.add("distance");
    sortList.add("yibao");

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

  private void initSortView() {
    // Each row is redrawn by comparing its label with order, so selection state lives in that one
    // field rather than in the rows.
    mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.sort_item, orderList) {
      @Override
      protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_sort_name, item);
        TextView view = helper.getView(R.id.tv_sort_name);
        if (item.equals(order)) {
          view.setTextColor(mContext.getResources().getColor(R.color.custom_color));
          helper.setVisible(R.id.iv_selected, true);
        } else {
          view.setTextColor(mContext.getResources().getColor(R.color.text_black));
          helper.setVisible(R.id.iv_selected, false);
        }
      }
    };
    mAdapter.notifyDataSetChanged();
    sortRV.setAdapter(mAdapter);
    // Tapping a row only updates order and repaints. sort follows it, and a request is made, only
    // when tv_sort_confirm is pressed.
    mAdapter.setOnItemClickListener((adapter, view, i) -> {
      this.order = orderList.get(i);
      mAdapter.notifyDataSetChanged();
    });
  }

  private void initDeptViewData() {
    GridLayoutManager deptManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
    deptRV.setLayoutManager(deptManager);
    sortRV.setLayoutManager(new LinearLayoutManager(this));
    getDepartmentData();
  }

  private void getDepartmentData() {
    RequestParams params = new RequestParams("https://api.hospital-booking.example/bjghw.php?op=getcat");
    HashMap<String, String> map = new HashMap<>();
    globalBodyParam(params, map);
    x.http().get(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        try {
          RegDepartmentBean bean = JSON.parseObject(result, RegDepartmentBean.class);
          // Builds the department grid only when status is 1. Parse failures and request errors
          // are ignored, which leaves the grid empty.
          if (bean.getStatus() == 1) {
            BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder>(R.layout.item_reg_dep, bean.getData()) {
              @Override
              protected void convert(BaseViewHolder helper, RegDepartmentBean.DataBean item) {
                helper.setText(R.id.item_reg_dep_tv, item.getCatname());
                TextView view = helper.getView(R.id.item_reg_dep_tv);
                // Highlighting reads the selected flag stored on each bean, which
                // setListener(adapter, data) maintains.
                if (item.isSelected()) {
                  helper.setBackgroundRes(R.id.item_reg_dep_tv, R.drawable.custom_round_bg);
                  view.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                  helper.setBackgroundRes(R.id.item_reg_dep_tv, R.drawable.dept_item_round_bg);
                  view.setTextColor(mContext.getResources().getColor(R.color.dept_text_color));
                }
              }
            };
            deptRV.setAdapter(mAdapter);
            setListener(mAdapter, bean.getData());
          }
        } catch (Exception exception) {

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

  private void setListener(BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder> mAdapter, final List<RegDepartmentBean.DataBean> data) {
    // Keeps at most one department selected by clearing every flag before marking the tapped one.
    // It also stores that department in dept for a later confirm.
    mAdapter.setOnItemClickListener((adapter1, view, i) -> {
      for (RegDepartmentBean.DataBean bean : data) {
        bean.setSelected(false);
      }
      dept = data.get(i);
      dept.setSelected(true);
      mAdapter.notifyDataSetChanged();
    });
  }


  /**
   * Sends the current filters, coordinates and page. The response either replaces the list (page
   * 1) or appends to it (later pages). The same values go both into the query string and into the
   * map given to globalBodyParam.
   */
  private void getHospitalList() {
    dialog.show();
    // A null catname, or one containing 全部 (the start of the default filter label), is sent as
    // empty.
    if (catname == null || catname.contains("全部")) {
      catname = "";
    }
    RequestParams params = new RequestParams("https://api.hospital-booking.example/bjghw.php?op=hospitallist");

    params.addQueryStringParameter("lat", lat + "");
    params.addQueryStringParameter("lng", lon + "");
    params.addQueryStringParameter("catid", catid);
    params.addQueryStringParameter("catname", catname);
    params.addQueryStringParameter("praise", "");
    params.addQueryStringParameter("orderby", sort);
    params.addQueryStringParameter("page", page + "");
    HashMap<String, String> map = new HashMap<>();
    map.put("lat", lat + "");
    map.put("lng", lon + "");
    map.put("catid", catid);
    map.put("catname", catname);
    map.put("praise", "");
    map.put("orderby", sort);
    map.put("page", page + "");

    globalBodyParam(params, map);
    int askedPage = page;
    x.http().get(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        // A later page that comes back after a refresh or a confirmed filter went back to page 1
        // is dropped.
        if (askedPage > page) {
          return;
        }
        HosResult hosResult = JSON.parseObject(result, HosResult.class);
        // Page 1 means a fresh load, so earlier results are dropped and the refresh spinner is
        // stopped, and load-more goes on from it even when it comes back after a later page.
        if (askedPage == 1) {
          page = 1;
          dataBeanList.clear();
          refreshLayout.setRefreshing(false);
        }
        data = hosResult.getData();
        dataBeanList.addAll(data);
        hosListAdapter.notifyDataSetChanged();
        hosListAdapter.loadMoreComplete();
        // A page shorter than 10 items is taken as the last one. For example, 7 results stop
        // further load-more calls.
        if (data.size() < 10) {
          hosListAdapter.loadMoreEnd();
        }
        // The empty layout is set only when no hospitals have been collected across all pages.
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
      public void onFinished() {
        dialog.dismiss();
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {
      }
    });
  }

  @OnClick({R.id.ll_dept_filter, R.id.ll_sort_filter, R.id.ll_dept_view, R.id.ll_sort_view,
          R.id.tv_sort_cancel, R.id.tv_sort_confirm, R.id.tv_dept_cancel, R.id.tv_dept_confirm})
  public void onViewClicked(View view) {
    // Opening one filter panel hides the other and swaps the arrow icons, so at most one panel is
    // visible at a time.
    switch (view.getId()) {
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
        startActivity(new Intent(this, SearchActivity.class));
        break;
      case R.id.tv_dept_cancel:
        llDeptView.setVisibility(View.GONE);
        ivDeptFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
        break;
      case R.id.tv_sort_cancel:
        llSortView.setVisibility(View.GONE);
        ivSortFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
        break;
      // Applies the tapped department, if any. It resets sorting to the default label and empty
      // orderby, repaints the sort rows, and reloads from page 1.
      case R.id.tv_dept_confirm:
        llDeptView.setVisibility(View.GONE);
        ivDeptFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
        if (dept != null) {
          catid = dept.getCatid();
          catname = dept.getCatname();
          tvDeptFilter.setText(dept.getCatname());
        }
        this.sort = "";
        this.order = "综合排序";
        tvSortFilter.setText("综合排序");
        mAdapter.notifyDataSetChanged();
        page = 1;
        getHospitalList();
        break;
      // Applies the sort already chosen in the panel by showing its label and reloading from page
      // 1.
      case R.id.tv_sort_confirm:
        llSortView.setVisibility(View.GONE);
        ivSortFilter.setImageDrawable(getResources().getDrawable(R.mipmap.up));
        tvSortFilter.setText(order);
        sort = sortList.get(orderList.indexOf(order));
        page = 1;
        getHospitalList();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hos_new_list2);
    // Binding must happen before init(), because init() and initData() use the bound views right
    // away.
    ButterKnife.bind(this);

    init();
    initData();
  }
}
