/*
 * Shows one hospital's detail page: a header with its name, level, insurance and tag badges, an
 * expandable intro and a copyable address, department tabs with a matching grid picker, and a
 * paged list of doctors. init reads the hospital id and category from the Intent and wires the
 * doctor list, then initData makes the first request. Each response to getDoctorList builds the
 * tabs once from the returned categories, then replaces or extends dataBeanList depending on page,
 * and refreshes the header and the grid. Tab selection, the picker's confirm button and load-more
 * all update the shared page and catName state and call getDoctorList again.
 */
package com.melnoza.bjghw.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.DoctorListAdapter32;
import com.melnoza.bjghw.bean.Doctor2;
import com.melnoza.bjghw.datamodel.GlHosResult;
import com.melnoza.bjghw.datamodel.Hospital;
import com.melnoza.bjghw.datamodel.RegDepartmentBean;
import com.melnoza.bjghw.utils.TitleBar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GlHospitalActivity22 extends BaseActivity {

    @BindView(R.id.doctor_list_rv)
    RecyclerView doctorListRv;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_dept_view)
    LinearLayout llDeptView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.dept_more_iv)
    ImageView deptMoreIv;
    @BindView(R.id.deptRV)
    RecyclerView deptRV;
    @BindView(R.id.rlFilter)
    RelativeLayout rlFilter;

    private DoctorListAdapter32 doctorListAdapter;
    /**
     * Backs the doctor adapter and mixes server doctors with header and placeholder rows inserted
     * here, so adapter positions index this mixed list.
     */
    private List<Doctor2> dataBeanList;

    /**
     * One-based page sent to the server; 1 means the response replaces the list, higher values
     * append to it.
     */
    private int page = 1;
    private String hosId = "";
    /**
     * An empty catName means no department filter is sent.
     */
    private String catName = "";
    private String catId = "";

    /**
     * Department last tapped in the grid picker, applied only when the confirm button is pressed;
     * null until a grid item or tab is chosen.
     */
    private RegDepartmentBean.DataBean dept;
    /**
     * Filled from the first response only; tab i and grid item i both refer to element i, so
     * indexes are shared between them.
     */
    private List<RegDepartmentBean.DataBean> catList = new ArrayList<>();
    private BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder> mAdapter;


    /**
     * Index in catList of the last chosen department, used by the confirm button to select the tab
     * at the same index.
     */
    private int selectedPosition = 0;

    /**
     * Runs from onCreate after views are bound and before initData, which needs doctorListAdapter
     * to exist.
     */
    protected void init() {
        String hosName = getIntent().getStringExtra("hosName");//医院名
        initTitleBar(true, "医院详情");

        hosId = getIntent().getStringExtra("hosId");
        catName = getIntent().getStringExtra("catName");
        catId = getIntent().getStringExtra("catId");

        dataBeanList = new ArrayList<>();
        doctorListRv.setLayoutManager(new LinearLayoutManager(this));
        doctorListAdapter = new DoctorListAdapter32(dataBeanList);
        setListener();

        doctorListRv.setAdapter(doctorListAdapter);

        // The page is advanced before the request; onError steps it back if the request fails.
        doctorListAdapter.setOnLoadMoreListener(() -> {
            page++;
            dialog.show();
            getDoctorList();
        }, doctorListRv);


    }

    private void setListener() {
        doctorListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Doctor2 doctor = dataBeanList.get(position);
            // Item types below ITEM1 are the rows this activity inserts (TITLE, TITLE2, TITLE3,
            // EMPTY), which carry no doctor, so tapping them does nothing.
            if (doctor.getItemType() < Doctor2.ITEM1) {
                return;
            }
            Intent intent = new Intent(this, DoctorDetailActivity.class);
            // A null userid is sent as an empty string so DoctorDetailActivity always receives a
            // non-null extra.
            intent.putExtra("yid", dataBeanList.get(position).getUserid() != null ? dataBeanList.get(position).getUserid() : "");
            intent.putExtra("yyname", doctor.getHospital());
            intent.putExtra("catname", doctor.getCatname());

            // Concatenating with "" puts the hospital id into the Intent as a String whatever type
            // the getter returns.
            intent.putExtra("hospitalId", "" + doctor.getHospitalid());
            startActivity(intent);
        });
    }

    /**
     * Sets the grid's layout manager before any response arrives, so the adapter created in
     * initCat can be attached at once.
     */
    protected void initData() {
        initDeptViewData();
        dialog.show();
        getDoctorList();
    }

    private void initDeptViewData() {
        int col = 4;
        GridLayoutManager manager = new GridLayoutManager(this, col, RecyclerView.VERTICAL, false);
        deptRV.setLayoutManager(manager);
    }

    /**
     * Binds the adapter to the field catList, not to the parameter, so the grid and the tabs share
     * the same objects and selection flags.
     */
    private void initCat(List<RegDepartmentBean.DataBean> catList) {
        mAdapter = new BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder>(R.layout.item_reg_dep, this.catList) {
            @Override
            protected void convert(BaseViewHolder helper, RegDepartmentBean.DataBean item) {
                helper.setText(R.id.item_reg_dep_tv, item.getCatname());
                TextView textView = helper.getView(R.id.item_reg_dep_tv);
                // Each row reads its own isSelected flag, so changing the flags and calling
                // notifyDataSetChanged is enough to move the highlight.
                if (item.isSelected()) {
                    helper.setBackgroundRes(R.id.item_reg_dep_tv, R.drawable.button_round_bg);
                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    helper.setBackgroundRes(R.id.item_reg_dep_tv, R.drawable.dept_item_round_bg);
                    textView.setTextColor(mContext.getResources().getColor(R.color.dept_color));
                }
            }
        };
        deptRV.setAdapter(mAdapter);
        setListener(mAdapter, this.catList);
    }

    /**
     * Single choice: every flag is cleared before the tapped one is set. Only the highlight and
     * selectedPosition change; no request is made until confirm.
     */
    private void setListener(BaseQuickAdapter<RegDepartmentBean.DataBean, BaseViewHolder> mAdapter, final List<RegDepartmentBean.DataBean> data) {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (RegDepartmentBean.DataBean bean : data)
                bean.setSelected(false);
            dept = data.get(position);
            dept.setSelected(true);
            data.set(position, dept);
            selectedPosition = position;
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Requests one page for hosId and catName and rebuilds the list rows from the response; the
     * three callbacks below handle the loading dialog and the load-more state.
     */
    private void getDoctorList() {
        // A null category from the Intent becomes "", so the query never carries a null catname.
        if (ObjectUtils.isEmpty(catName)) catName = "";
        RequestParams params = new RequestParams("https://www.clinic-booking.example/bjghw.php?op=hospitalshow");
        params.addQueryStringParameter("hospitalid", hosId);
        params.addQueryStringParameter("catname", catName);
        params.addQueryStringParameter("page", page + "");

        // The same three values are passed to globalBodyParam as a map alongside the query string.
        HashMap map = new HashMap<>();
        map.put("hospitalid", hosId);
        map.put("catname", catName);
        map.put("page", page + "");
        globalBodyParam(params, map);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GlHosResult glHosResult = JSON.parseObject(result, GlHosResult.class);
                // catList starts empty, so only the first successful response builds the tabs;
                // later responses never add duplicates.
                if (catList.size() < 1) {
                    catList.addAll(glHosResult.getCat());
                    setTabView();
                }
                // On page 1 the list is rebuilt. With gl "1" and no data it gets a TITLE row and
                // an EMPTY placeholder; with data, gl "1" gives TITLE plus ITEM2 rows, any other
                // value gives ITEM1 rows.
                if (page == 1) {
                    dataBeanList.clear();
                    if (glHosResult.getData().size() < 1
                            && glHosResult.getHospital().getGl().equals("1")) {
                        Doctor2 doctor2 = new Doctor2();
                        doctor2.setItemType(Doctor2.TITLE);
                        dataBeanList.add(doctor2);

                        Doctor2 doctor3 = new Doctor2();
                        doctor3.setItemType(Doctor2.EMPTY);
                        dataBeanList.add(doctor3);
                    }

                    if (glHosResult.getData().size() > 0) {
                        Doctor2 doctor2 = new Doctor2();
                        if (glHosResult.getHospital().getGl().equals("1")) {
                            doctor2.setItemType(Doctor2.TITLE);
                            dataBeanList.add(doctor2);
                            for (Doctor2 item : glHosResult.getData()) {
                                item.setItemType(Doctor2.ITEM2);
                                dataBeanList.add(item);
                            }
                        } else {
                            doctor2.setItemType(Doctor2.TITLE3);
                            for (Doctor2 item : glHosResult.getData()) {
                                item.setItemType(Doctor2.ITEM1);
                                dataBeanList.add(item);
                            }
                        }
                    }
                } else {
                    // On later pages only hospitals whose gl is not "1" get their data rows
                    // appended.
                    if (!glHosResult.getHospital().getGl().equals("1"))
                        for (Doctor2 item : glHosResult.getData()) {
                            item.setItemType(Doctor2.ITEM1);
                            dataBeanList.add(item);
                        }
                }

                // data2 rows get a TITLE2 header on page 1 carrying catName. Example: gl "1", two
                // data rows and one data2 row on page 1 gives TITLE, ITEM2, ITEM2, TITLE2, ITEM3,
                // five rows.
                if (glHosResult.getData2().size() > 0) {
                    if (page == 1) {
                        //开放式挂号
                        Doctor2 doctor2 = new Doctor2();
                        doctor2.setItemType(Doctor2.TITLE2);
                        doctor2.setCatname(catName);
                        dataBeanList.add(doctor2);
                    }
                    if (glHosResult.getHospital().getGl().equals("1")) {
                        for (Doctor2 item : glHosResult.getData2()) {
                            item.setItemType(Doctor2.ITEM3);
                            dataBeanList.add(item);
                        }
                    } else {
                        for (Doctor2 item : glHosResult.getData2()) {
                            item.setItemType(Doctor2.ITEM2);
                            dataBeanList.add(item);
                        }
                    }
                }
                doctorListAdapter.notifyDataSetChanged();
                doctorListAdapter.loadMoreComplete();
                // The row count includes the inserted header rows. Example: page 1 ending with 5
                // rows gives 5 < 10, so load-more ends; page 2 with 18 rows gives 18 < 20 and ends
                // too.
                if (dataBeanList.size() < page * 10)
                    doctorListAdapter.loadMoreEnd();

                // The grid adapter and header are rebuilt on every successful response, with the
                // grid showing the current catList selection flags.
                initCat(glHosResult.getCat());
                initHeadData(glHosResult.getHospital());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page is taken back, so the next load-more asks for it again.
                if (page > 1) {
                    page--;
                    doctorListAdapter.loadMoreFail();
                }
                // onFinished also dismisses the dialog, so it closes whichever callback runs.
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

    @BindView(R.id.iv_hos_logo)
    ImageView ivHosLogo;
    @BindView(R.id.tv_hos_name)
    TextView tvHosName;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_yibao)
    TextView tvYibao;
    @BindView(R.id.tv_hos_intro)
    TextView tvHosIntro;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.tv_hos_address)
    TextView tvHosAddress;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_dept_cancel)
    TextView tvDeptCancel;
    @BindView(R.id.tv_dept_confirm)
    TextView tvDeptConfirm;

    /**
     * llView is shown only when the hospital's gl value is "1", matching the row layout chosen in
     * getDoctorList.
     */
    private void initHeadData(Hospital hospital) {
        if (hospital.getGl().equals("1")) {
            llView.setVisibility(View.VISIBLE);
        } else {
            llView.setVisibility(View.GONE);
        }

        tvHosName.setText(hospital.getYyname());
        if (!TextUtils.isEmpty(hospital.getLevelName())) {
            tvLevel.setText(hospital.getLevelName() + "医院");
            tvLevel.setVisibility(View.VISIBLE);
        } else tvLevel.setVisibility(View.GONE);

        // The insurance badge is shown only for a yibao value of exactly "1".
        if (hospital.getYibao().equals("1"))
            tvYibao.setVisibility(View.VISIBLE);
        else tvYibao.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(hospital.getDesc_tag())) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(hospital.getDesc_tag());
        } else
            tvTag.setVisibility(View.GONE);


        // Div tags are removed before Html.fromHtml, so the intro renders without the block
        // spacing those tags would add.
        tvHosIntro.setText(Html.fromHtml(replaceDiv(hospital.getIntro())));
        tvHosAddress.setText(hospital.getYyaddress());

        Glide.with(this)
                .load(hospital.getImg())
                .into(ivHosLogo);
    }

    /**
     * Removes only the exact lowercase tags "<div>" and "</div>"; "<div>a</div>" becomes "a",
     * while a div with attributes is left as it is.
     */
    private String replaceDiv(String text) {
        text = text.replaceAll("<div>", "");
        text = text.replaceAll("</div>", "");
        return text;
    }

    /**
     * Adds one tab per catList entry in list order, so tab positions equal catList indexes.
     */
    private void setTabView() {
        for (int i = 0; i < catList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
            TextView textView = view.findViewById(R.id.tv_tab_title);
            textView.setText(catList.get(i).getCatname());
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }
        //重新设置了tab所以要重新设置tab的样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            setTabState(false, tabLayout.getTabAt(i));
        }

        if (catList.size() > 0) {
            // Picks the first category whose name is contained in catName. Example: a catName of
            // "Cardiology clinic" matches a category named "Cardiology".
            if (!TextUtils.isEmpty(catName)) {
                for (int i = 0; i < catList.size(); i++) {
                    String cat = catList.get(i).getCatname();
                    if (!TextUtils.isEmpty(catName) && catName.contains(cat)) {
                        setTabState(true, tabLayout.getTabAt(i));
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        // The selection is posted, so it runs after setTabView returns and the
                        // listener below is registered; onTabSelected then fires and loads that
                        // category.
                        new Handler().postDelayed(() -> {
                            tabLayout.selectTab(tab, true);
                        }, 100);
                        break;

                    }
                }
            } else {
                // Runs before the listener is added, so choosing the first tab here only styles it
                // and triggers no request.
                tabLayout.selectTab(tabLayout.getTabAt(0), true);
                setTabState(true, tabLayout.getTabAt(0));
            }
        }
        //添加选中tab回调
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabState(true, tab);
                llDeptView.setVisibility(View.GONE);
                for (RegDepartmentBean.DataBean bean : catList)
                    bean.setSelected(false);
                selectedPosition = tab.getPosition();
                RegDepartmentBean.DataBean bean = catList.get(tab.getPosition());
                bean.setSelected(true);
                catList.set(tab.getPosition(), bean);
                dept = bean;
                catName = bean.getCatname();
                catId = bean.getCatid();
                if (catName.equals("全部"))
                    catName = "";
                page = 1;
                //这里处理网络请求或者其他逻辑，通过调用tab.getPosition()可以获取点击的下标。
                getDoctorList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabState(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //重复点击tab回调
            }
        });
    }


    /**
     * Styles the tab_item custom view: the selected tab gets the underline drawable and bold 16sp
     * text, others a plain line and normal 14sp text.
     */
    private void setTabState(boolean isSelected, TabLayout.Tab tab) {
        View view = tab.getCustomView();
        View lineView = view.findViewById(R.id.tab_line);
        TextView textView = view.findViewById(R.id.tv_tab_title);
        if (isSelected) {
            lineView.setBackgroundResource(R.drawable.tab_title_bg);
            textView.setTextSize(16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(ContextCompat.getColor(this, R.color.custom_color));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            lineView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_white));
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(this, R.color.custom_color_2));
        }
    }

    @OnClick({R.id.dept_more_iv, R.id.tv_dept_cancel, R.id.tv_dept_confirm, R.id.tv_copy, R.id.tv_hos_intro, R.id.tv_show, R.id.ll_dept_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dept_more_iv:
                llDeptView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_dept_cancel:
                llDeptView.setVisibility(View.GONE);
                break;
            case R.id.tv_dept_confirm:
                llDeptView.setVisibility(View.GONE);
                // Selecting the tab fires onTabSelected, which already reloads page 1 unless the
                // tab was already selected. The request below then fetches again, with "全部"
                // sent as an empty catname there too.
                tabLayout.getTabAt(selectedPosition).select();
                // With no grid choice made, dept stays null and confirm only reselects the tab.
                if (dept != null) {
                    catName = dept.getCatname();
                    if (catName.equals("全部"))
                        catName = "";
                    if (dept != null)
                        catId = dept.getCatid();
                    page = 1;
                    dialog.show();
                    getDoctorList();
                }
                break;
            case R.id.tv_copy:
                onAddressClick();
                break;
            case R.id.tv_hos_intro:
            case R.id.tv_show:
                // Three lines is the collapsed state; expanding sets 100 lines and changes the
                // toggle text and arrow icon, collapsing restores them.
                if (tvHosIntro.getMaxLines() == 3) {
                    tvHosIntro.setMaxLines(100);

                    tvShow.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.up2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvShow.setCompoundDrawables(null, null, null, drawable);
                } else {
                    tvHosIntro.setMaxLines(3);
                    tvShow.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.down2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvShow.setCompoundDrawables(null, null, null, drawable);
                }
                break;
        }
    }

    /**
     * Order matters: views must be bound before init uses them, and init must create the adapter
     * before initData requests data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gl_hospital22);
        ButterKnife.bind(this);
        init();
        initData();
    }

    //复制地址
    private void onAddressClick() {
        // The "医院地址：" label prefix is removed so only the address itself goes to the clipboard.
        String address = tvHosAddress.getText().toString();
        address = address.replaceAll("医院地址：", "");
        showToast("复制成功");
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", address));
    }
}
