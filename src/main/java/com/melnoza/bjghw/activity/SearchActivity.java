/*
 * Drives a search screen for hospitals and doctors. On open it fetches tip tags into a tag panel,
 * whose first entry opens a hospital list instead of searching. Submitting the search box, tapping
 * a tag, switching a tab or scrolling for more all end in requestData, which reads the shared
 * keyword, type, catname, catid and pageIndex fields. Each response goes to initData, which
 * flattens it into SearchItem rows in searchItems, the list the adapter shows. The text listener
 * uses searchAdapter, which initViews creates at the end of onCreate, so it relies on typing only
 * happening after onCreate returns.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.SearchAdapter;
import com.melnoza.bjghw.datamodel.DoctorItem;
import com.melnoza.bjghw.datamodel.SearchItem;
import com.melnoza.bjghw.datamodel.SearchResult;
import com.melnoza.bjghw.datamodel.SearchTipResult;
import com.melnoza.bjghw.utils.TitleBar;
import com.google.android.material.tabs.TabLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Row list handed to the adapter; initData clears it only for page 1 and appends for later
     * pages, so its order is the display order.
     */
    private List<SearchItem> searchItems = new ArrayList<>();
    private SearchAdapter searchAdapter;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Tab labels; their index order must stay in step with the position-to-type mapping in the tab
     * listener.
     */
    private List<String> catList = new ArrayList<>();
    /**
     * Page number for the search request, starting at 1; each new search, tag or tab resets it,
     * load-more raises it and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Category id from the starting intent, defaulting to 0; it is sent with every search and
     * passed on when a result opens.
     */
    private int catid = 0;
    private String orderby;
    private String keyword = "";
    /**
     * Search category: "" for the combined tab, "hospital" or "doctor"; only the tab listener
     * changes it, and initData uses it to decide which headers and end rules apply.
     */
    private String type = "";
    private String catname;
    @BindView(R.id.ll_discovery)
    LinearLayout llDiscovery;
    /**
     * Tag texts for the panel; index 0 is always the fixed first entry added before the fetched
     * tips, and both the click listener and the tag adapter treat that position specially.
     */
    private List<String> tags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        ButterKnife.bind(this);
        initTitleBar(true, "", true);
        titleBar.setDividerHeight(0);
        // Any editor action runs a search with the trimmed text, but only the search action hides
        // the discovery panel; returning false leaves the action to the editor's default handling
        // too.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                llDiscovery.setVisibility(View.GONE);
            }
            tabLayout.setVisibility(View.VISIBLE);
            keyword = v.getText().toString().trim();

            KeyboardUtils.hideSoftInput(this);

            // A new keyword always starts again from the first page, so initData will clear the
            // old rows.
            pageIndex = 1;
            requestData(keyword, type, catname);
            return false;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box puts the screen back in discovery mode and drops the results;
                // typing non-empty text changes nothing until a search is submitted.
                if (StringUtils.isEmpty(s)) {
                    llDiscovery.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    searchItems.clear();
                    searchAdapter.notifyDataSetChanged();
                    keyword = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        flowLayout.setOnTagClickListener((view, position, parent) -> {
            // Position 0 is the fixed first tag: it opens HospitalListNew2Activity with the
            // category and a distance sort rather than running a search.
            if(position == 0) {
                Intent intent = new Intent(this, HospitalListNew2Activity.class);
                intent.putExtra("catid", catid + "");
                intent.putExtra("catname", catname);
                intent.putExtra("sort", "distance");
                startActivity(intent);
            } else {
                llDiscovery.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                String tag = tags.get(position);
                // Setting non-empty text does not trigger the empty-text reset in the watcher, so
                // the results area stays visible.
                etSearch.setText(tag);
                pageIndex = 1;

                requestData(tag, type, catname);
                // The field is set after the call because requestData takes the tag as a
                // parameter; initData reads the field later, when the response arrives, and by
                // then it holds the tag.
                keyword = tag;
            }
            return false;
        });

        // These extras are read after the listeners are registered, which is fine because the
        // listeners read the fields only when they fire.
        catid = getIntent().getIntExtra("catid", 0);
        orderby = getIntent().getStringExtra("orderby");
        catname = getIntent().getStringExtra("catname");
        requestSearchTagData();
        // setTabView selects the first tab before it adds the listener, so opening the screen runs
        // no search; initViews then creates the adapter that the other listeners use.
        setTabView();
        initViews();
    }

    private void initViews() {
        searchAdapter = new SearchAdapter(searchItems);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(searchAdapter);

        // view types: TITLE3 = more hospitals, TITLE4 = more doctors, ITEM1 = hospital, ITEM2 =
        // doctor; the title rows (TITLE, TITLE2) open nothing
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A "more hospitals" row selects tab 1. That fires the tab listener, which switches
            // the type to hospital and reloads from page 1.
            if (adapter.getItemViewType(position) == SearchItem.TITLE3) {
                tabLayout.selectTab(tabLayout.getTabAt(1), true);
            } else if (adapter.getItemViewType(position) == SearchItem.TITLE4){
                // A "more doctors" row does the same with tab 2, the doctor tab.
                tabLayout.selectTab(tabLayout.getTabAt(2), true);

            } else if (adapter.getItemViewType(position) == SearchItem.ITEM1) {
                Intent intent = new Intent(this, GlHospitalActivity22.class);
                // The row's position in searchItems is the same as the adapter position, so the
                // clicked item is looked up directly.
                intent.putExtra("hosId", searchItems.get(position).getHospitalItem().getHospitalid());
                intent.putExtra("catId", catid + "");
                intent.putExtra("catName", catname);
                startActivity(intent);

            } else if (adapter.getItemViewType(position) == SearchItem.ITEM2) {
                Intent intent = new Intent(this, DoctorDetailActivity.class);
                intent.putExtra("yid", searchItems.get(position).getDoctorItem().getUserid());
                startActivity(intent);
            }

        });

        searchAdapter.setOnLoadMoreListener(() -> {
            // With fewer than two rows, for example only an empty-result state, no further page is
            // requested and loading is marked as finished.
            if (searchItems.size() < 2) {
                searchAdapter.loadMoreComplete();
                searchAdapter.loadMoreEnd(false);
                return;
            }
            pageIndex ++;
            requestData(keyword, type, catname);
        }, recyclerview);
        searchAdapter.enableLoadMoreEndClick(true);
    }

    /**
     * Shows the progress dialog and sends every search field as a query parameter. The same values
     * go into a map passed to globalBodyParam. A null or empty catname is sent as "".
     */
    private void requestData(String keyword, String type, String catname) {
        dialog.show();
        if (ObjectUtils.isEmpty(catname)) {
            catname = "";
        }

        RequestParams params = new RequestParams("https://www.booking-host.example/bjghw.php?op=search");
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("catname", catname);
        params.addQueryStringParameter("searchkey", keyword);
        params.addQueryStringParameter("catid", catid + "");
        params.addQueryStringParameter("page", pageIndex + "");

        // 全局请求参数
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("catname", catname);
        map.put("searchkey", keyword);
        map.put("catid", catid + "");
        map.put("page", pageIndex + "");
        globalBodyParam(params ,map);

        // Success parses the body into a SearchResult and hands it to initData; the dialog is
        // closed by onFinished, not by onSuccess.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                SearchResult searchResult = JSON.parseObject(result, SearchResult.class);
                initData(searchResult);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                // A failed load-more gives its page back, and a tap on the failed row asks again.
                if (pageIndex > 1) {
                    pageIndex--;
                    searchAdapter.loadMoreFail();
                }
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
     * Turns one response into rows. For the combined tab the order is a hospital header, at most
     * three hospitals, a "more hospitals" row when there were more, a doctor header carrying
     * doctornum, the doctors, and a "more doctors" row when doctornum is larger than the number of
     * doctors returned. The hospital and doctor tabs get only their plain item rows.
     */
    private void initData(SearchResult searchResult) {
        searchAdapter.setEnableLoadMore(true);
        if (pageIndex == 1) {
            searchItems.clear();
        }
        // Notifying right after a page-1 clear lets the adapter see the emptied list before the
        // new rows are built.
        searchAdapter.notifyDataSetChanged();

        // 医院title
        if (type.equals("") && searchResult.getHospital() != null && searchResult.getHospital().size() > 0) {
            SearchItem item = new SearchItem();
            item.setItemType(SearchItem.TITLE);
            item.setTitle(keyword);
            searchItems.add(item);
        }

        // 医院list
        if (searchResult.getHospital() != null) {
            for (int i=0; i<searchResult.getHospital().size(); i++) {
                // In the combined tab the fourth hospital ends the loop. With five hospitals,
                // indices 0 to 2 become rows, index 3 adds the "more hospitals" row, and index 4
                // is never reached.
                if (i > 2 && type.equals("")) {
                    SearchItem item = new SearchItem();
                    item.setItemType(SearchItem.TITLE3);
                    item.setTitle("查看更多医院");
                    searchItems.add(item);
                    break;
                }
                SearchItem item = new SearchItem();
                item.setItemType(SearchItem.ITEM1);
                item.setHospitalItem(searchResult.getHospital().get(i));
                searchItems.add(item);
            }
        }

        // 医生title
        if (type.equals("") && searchResult.getDoctor() != null && searchResult.getDoctor().size() > 0) {
            SearchItem item = new SearchItem();
            item.setItemType(SearchItem.TITLE2);
            item.setTitle(keyword);
            item.setNum(searchResult.getDoctornum());
            searchItems.add(item);
            // A combined result that has doctors turns load-more off, which overrides the enable
            // at the start of initData; otherwise it stays on.
            searchAdapter.setEnableLoadMore(false);
        } else {
            searchAdapter.setEnableLoadMore(true);
        }

        // 医生list
        if (searchResult.getDoctor() != null) {
            for (int i=0; i<searchResult.getDoctor().size(); i++) {
                DoctorItem doctorItem = searchResult.getDoctor().get(i);
                SearchItem item = new SearchItem();
                item.setItemType(SearchItem.ITEM2);
                item.setDoctorItem(doctorItem);
                searchItems.add(item);

            }
        }

        // 医生view all
        if (type.equals("") && searchResult.getDoctor() != null && searchResult.getDoctornum() > searchResult.getDoctor().size()) {
            SearchItem item = new SearchItem();
            item.setItemType(SearchItem.TITLE4);
            item.setTitle("查看更多医生");
            searchItems.add(item);
        }

        // The current load is marked done first; the checks below may then close further paging.
        searchAdapter.loadMoreComplete();
        // A page with fewer than 10 items, or without its list, counts as the last page for that
        // category.
        if (type.equals("doctor") && (searchResult.getDoctor() == null || searchResult.getDoctor().size()<10)) {
            searchAdapter.loadMoreEnd();
        }
        if (type.equals("hospital") && (searchResult.getHospital() == null || searchResult.getHospital().size()<10)) {
            searchAdapter.loadMoreEnd();
        }
        // && binds tighter than ||, so the empty view is set when, on page 1, the hospital list is
        // present but empty, or the doctor list is present but empty.
        if (searchResult.getHospital() !=null && searchResult.getHospital().size()==0 && pageIndex == 1
                || searchResult.getDoctor() != null && searchResult.getDoctor().size() == 0 && pageIndex==1) {
            View view = getLayoutInflater().inflate(R.layout.empty_search_view, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText("没有找到“" +keyword+"”的搜索结果");
            searchAdapter.setEmptyView(view);
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the tip tags once, from onCreate. On success the fixed first tag goes in before the
     * fetched tips, and then the panel is built.
     */
    private void requestSearchTagData() {
        RequestParams params = new RequestParams("https://www.booking-host.example/bjghw.php?op=search_tip");
        globalBodyParam(params, new HashMap<>());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SearchTipResult searchTipResult = JSON.parseObject(result, SearchTipResult.class);
                tags.add("附近的医院");
                tags.addAll(searchTipResult.getData());
                initFlowLayout();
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

    private void initFlowLayout() {
        // The adapter keeps the tags list as it stands when the tips arrive, so position 0 is
        // always the fixed first tag.
        flowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = getLayoutInflater().inflate(R.layout.tag_tv2, null);
                ImageView ivIcon = view.findViewById(R.id.iv_tag_icon);
                TextView tvName = view.findViewById(R.id.tv_name);
                // The first tag alone shows its icon and uses the highlight background and colour;
                // every other tag uses the plain style.
                if (position == 0) {
                    ivIcon.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.drawable.search_tag_bg1);
                    tvName.setTextColor(Color.parseColor("#FF7E3B"));
                } else {
                    tvName.setTextColor(Color.parseColor("#303441"));
                    view.setBackgroundResource(R.drawable.search_tag_bg2);
                    ivIcon.setVisibility(View.GONE);
                }
                tvName.setText(s);
                return view;
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        etSearch.setText("");
        keyword = "";
        llDiscovery.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        searchItems.clear();
        searchAdapter.notifyDataSetChanged();
    }

    private void setTabView() {
        catList.add("综合");
        catList.add("医院");
        catList.add("医生");
        for (int i = 0; i < catList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(catList.get(i));
            tabLayout.addTab(tab);
        }
        // The first tab is selected before the listener is added, so this initial selection does
        // not start a request.
        tabLayout.selectTab(tabLayout.getTabAt(0));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                pageIndex = 1;
                // Tab 0 maps to "", tab 2 to "doctor", and any other position, in practice tab 1,
                // to "hospital". Each selection reloads page 1 with the current keyword.
                if (position == 0) {
                    type = "";
                } else if (position == 2) {
                    type = "doctor";
                } else {
                    type = "hospital";
                }
                requestData(keyword, type, catname);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
