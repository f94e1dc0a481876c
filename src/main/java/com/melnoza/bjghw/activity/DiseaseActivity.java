/*
 * Shows a paged list of articles for one category, grouped under date headers, with the categories
 * offered as tabs. onCreate reads catid and catname from the intent and calls requestData. Each
 * response is flattened by resetData into header and child rows inside the shared itemList. The
 * first successful response also builds, through setTabView, both a TabLayout and a horizontal
 * RecyclerView from the same catList. Picking a category sets catid, resets pageIndex to 1 and
 * requests again, which replaces the list instead of appending to it.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.NewsAdapter;
import com.melnoza.bjghw.adapter.TabItemAdapter;
import com.melnoza.bjghw.datamodel.CatItem;
import com.melnoza.bjghw.datamodel.DataItem;
import com.melnoza.bjghw.datamodel.DiseaseNewsResult;
import com.melnoza.bjghw.utils.TitleBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 疾病百科
 */
public class DiseaseActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tabRv)
    RecyclerView tabRv;

    /**
     * Page number sent to the server; the value 1 also tells onSuccess to clear itemList before
     * appending.
     */
    private int pageIndex = 1;
    /**
     * Last parsed response; resetData and setTabView both read it, so it must be assigned before
     * either runs.
     */
    DiseaseNewsResult newsResult;
    private List<DataItem> itemList = new ArrayList<>();
    /**
     * Filled only once, from the first response. TabLayout tabs and tabItemAdapter rows are built
     * from it in the same order, so a tab position and a list index name the same category.
     */
    private List<CatItem> catList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    private int catid;
    private String catname; // 从科室进入
    private TabItemAdapter tabItemAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_activity);
        ButterKnife.bind(this);
        initTitleBar(true, "疾病知识", true);
        // Falls back to 0 when the intent carries no catid.
        catid = getIntent().getIntExtra("catid", 0);
        catname = getIntent().getStringExtra("catname");
        initView();
        requestData();
    }

    private void initView() {
        // Hidden at first; the offset listener below fades it in as the app bar collapses.
        tabLayout.setAlpha(0);
        newsAdapter = new NewsAdapter(itemList);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(newsAdapter);
        // Load-more only moves to the next page; resetData then appends its rows after the
        // existing ones.
        newsAdapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            requestData();
        }, recyclerview);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // add listener to manage alpha
            LogUtils.e(verticalOffset, "   ====");
            // verticalOffset is 0 while the bar is fully expanded and grows negative as it
            // collapses. For example, an offset of -75 gives alpha 0.5 and an offset of -150 gives
            // 1.0.
            float alpha = -verticalOffset / 150f;
            tabLayout.setAlpha(alpha);
        });
        newsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes itemList, which also holds the date header rows; taps on those
            // headers (TITLE) open nothing.
            DataItem dataItem = itemList.get(position);
            if (dataItem.getItemType() != DataItem.TITLE) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "文章详情");
                intent.putExtra("url", "http://www.app-host.example/index.php?m=wap&a=appshow_bjghw&id=" + dataItem.getId());
                startActivity(intent);
            }
        });

    }

    private void requestData() {
        // Dismissed again in onFinished or onError, so every request path closes it.
        dialog.show();
        RequestParams params = new RequestParams("http://www.app-host.example/bjghw.php?op=news");
        params.addQueryStringParameter("catid", catid + "");
        params.addQueryStringParameter("page", pageIndex + "");
        // The same catid and page values are handed to globalBodyParam in a map, alongside the
        // query string.
        HashMap map = new HashMap<>();
        map.put("catid", (catid + ""));
        map.put("page", (pageIndex + ""));
        globalBodyParam(params, map);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any parse or processing exception fails as an error does; itemList keeps its old
                // rows and onFinished still dismisses the dialog.
                try {
                    newsResult = JSON.parseObject(result, DiseaseNewsResult.class);
                    if (pageIndex == 1) {
                        itemList.clear();
                    }
                    resetData();
                    newsAdapter.notifyDataSetChanged();
                    // Tabs are built only while catList is empty, so later pages and tab switches
                    // never add them again.
                    if (catList.size() < 1) {
                        setTabView();
                    }
                } catch (Exception e) {
                    onError(e, true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                // A failed load-more gives its page back, and a tap on the failed row asks again.
                if (pageIndex > 1) {
                    pageIndex--;
                    newsAdapter.loadMoreFail();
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
     * Each date group becomes one header row of type TITLE followed by its articles. The first
     * article is ITEM1 with a top corner; the rest are ITEM2. Every article shows a divider line
     * except the last, which gets a bottom corner instead. With 3 articles the rows are: header,
     * ITEM1 with top corner and line, ITEM2 with line, ITEM2 with bottom corner and no line. A lone
     * article is ITEM1 with top corner, bottom corner, round set and no line.
     */
    private void resetData() {
        // A page without data (e.g. past the last one) ends load-more.
        if (newsResult.getData() == null) {
            newsAdapter.loadMoreEnd();
            return;
        }
        for (DataItem dataItem : newsResult.getData()) {
            DataItem sectionItem = new DataItem();
            sectionItem.setDate(dataItem.getDate());
            sectionItem.setItemType(DataItem.TITLE);

            itemList.add(sectionItem);

            for (int i = 0; i < dataItem.getData().size(); i++) {
                DataItem subDataItem = dataItem.getData().get(i);
                subDataItem.setItemType(DataItem.ITEM2);
                subDataItem.setShowLine(true);
                if (i == 0) {
                    subDataItem.setTopCorner(true);
                    subDataItem.setItemType(DataItem.ITEM1);
                }
                if (i == dataItem.getData().size() - 1) {
                    subDataItem.setBottomCorner(true);
                    subDataItem.setShowLine(false);
                }
                if (dataItem.getData().size() == 1) {
                    subDataItem.setRound(true);
                }

                itemList.add(subDataItem);
            }
        }
        newsAdapter.loadMoreComplete();
        // The count is of date groups, not articles. A page with 3 groups therefore ends load-more
        // even if it holds many articles.
        if (newsResult.getData() != null && newsResult.getData().size() < 5) {
            newsAdapter.loadMoreEnd();
        }
    }

    private void setTabView() {
        for (int i = 0; i < newsResult.getCat().size(); i++) {
            CatItem catItem = newsResult.getCat().get(i);
            // Here a flag is set only when the title equals catname exactly; with no catname, only
            // index 0 is flagged.
            catItem.setSelected(!StringUtils.isEmpty(catname) && catItem.getTitle().equals(catname));
            if (StringUtils.isEmpty(catname) && i == 0) {
                catItem.setSelected(true);
            }
            catList.add(catItem);
        }
        for (int i = 0; i < catList.size(); i++) {
            // Each tab gets a custom view holding tv_tab_title, which setTabState requires in
            // order to restyle it.
            View view = LayoutInflater.from(this).inflate(R.layout.disease_tab_item, null);//传递View对象
            TextView tabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
            tabTitle.setText(catList.get(i).getTitle());
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);//将View对象给Tab
            tabLayout.addTab(tab);
        }

        // Every tab first gets the unselected style, so exactly one highlighted tab remains after
        // the block below.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            setTabState(false, tabLayout.getTabAt(i));
        }
        // 选中与 catname 对应的 tab，没有 catname 时选中第一个
        if (catList.size() > 0) {
            if (!StringUtils.isEmpty(catname)) {
                for (int i = 0; i < catList.size(); i++) {
                    {
                        String title = catList.get(i).getTitle();
                        // This match uses contains, which is looser than the equals check above. A
                        // catname of "ABC" selects a tab titled "AB" here even though its flag
                        // stayed false. The first match wins.
                        if (!TextUtils.isEmpty(catname) && catname.contains(title)) {
                            setTabState(true, tabLayout.getTabAt(i));
                            tabLayout.selectTab(tabLayout.getTabAt(i), true);
                            break;
                        }
                    }
                }
            } else {
                tabLayout.selectTab(tabLayout.getTabAt(0), true);
                setTabState(true, tabLayout.getTabAt(0));
            }

        }

        // The listener is attached only after the initial selectTab calls, so that opening
        // selection does not start a second request.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {//选中了tab的逻辑
                setTabState(true, tab);
                // Keeps a single flag set in catList, which the horizontal tab list renders.
                for (CatItem catItem : catList
                ) {
                    catItem.setSelected(false);
                }
                CatItem catItem = catList.get(tab.getPosition());
                catItem.setSelected(true);
                catList.set(tab.getPosition(), catItem);
                catid = catItem.getCatid();
                // tabItemAdapter is created further down; this runs only on later user selections,
                // when it already exists.
                tabItemAdapter.notifyDataSetChanged();
                // Resetting to page 1 makes the next onSuccess clear itemList, so the new category
                // replaces the old rows.
                pageIndex = 1;
                recyclerview.scrollToPosition(0);
                requestData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//没有选中tab的逻辑
                //没有选中的对其进行相关的设置
                setTabState(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {//再次选中tab的逻辑

            }
        });

        // Shares catList with the TabLayout, so the selection flags drive both views.
        tabItemAdapter = new TabItemAdapter(R.layout.disease_tab_item2, catList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        tabRv.setLayoutManager(linearLayoutManager);
        tabRv.setAdapter(tabItemAdapter);
        tabItemAdapter.notifyDataSetChanged();
        tabItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Selecting the TabLayout tab fires onTabSelected for a different tab, and that
            // performs the request. Tapping the current tab only reselects it, and onTabReselected
            // does nothing.
            tabLayout.getTabAt(position).select();
            for (CatItem catItem : catList
            ) {
                catItem.setSelected(false);
            }
            CatItem catItem = catList.get(position);
            catItem.setSelected(true);
            catList.set(position, catItem);
            tabItemAdapter.notifyDataSetChanged();
        });
    }

    //该方法是设置tab的状态

    private void setTabState(boolean state, TabLayout.Tab tab) {
        // Assumes the tab has the custom view set in setTabView.
        View customView = tab.getCustomView();
        TextView tabTitle = customView.findViewById(R.id.tv_tab_title);
        if (state) {
            tabTitle.setBackgroundResource(R.drawable.custom_tab_round_bg);
            tabTitle.setTextColor(ContextCompat.getColor(this, R.color.custom_color));
        } else {
            tabTitle.setBackgroundResource(R.drawable.custom_tab_round_bg2);
            tabTitle.setTextColor(ContextCompat.getColor(this, R.color.custom_color_2));
        }
    }


}
