package com.melnoza.bjghw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.melnoza.bjghw.utils.HashMapSort;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Base of the ViewPager tabs. The view comes from xUtils injection unless a subclass inflates its
 * own. onVisible/onInVisible alternate as the tab is shown and left (ViewPager user-visible hint,
 * and the end of the view); loadData runs each time the tab becomes visible.
 */
public abstract class BaseFragment extends Fragment {

    protected MaterialDialog dialog;
    private boolean visible;

    protected abstract void loadData();

    protected void onVisible() {
    }

    protected void onInVisible() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new MaterialDialog.Builder(getActivity())
                .content("数据加载中...")
                .progress(true, 0).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        changeVisible(false);
        super.onDestroyView();
    }

    private void changeVisible(boolean isVisible) {
        if (visible == isVisible) {
            return;
        }
        visible = isVisible;
        if (!isVisible) {
            onInVisible();
            return;
        }
        onVisible();
        loadData();
    }

    /**
     * Same signing as BaseActivity.globalBodyParam: adds version, platform and ts to the query and
     * to the map, then the md5 "key" of the map sorted by key plus the sign suffix.
     */
    public void globalQueryParam(RequestParams params, HashMap<String, Object> map) {
        String platform = SPStaticUtils.getString("platform");
        if (StringUtils.isEmpty(platform)) {
            platform = "Umeng";
        }
        String ts = System.currentTimeMillis() / 1000 + "";
        String versionCode = AppUtils.getAppVersionCode() + "";
        params.addQueryStringParameter("version", versionCode);
        params.addQueryStringParameter("platform", platform);
        params.addQueryStringParameter("ts", ts);

        map.put("platform", platform);
        map.put("ts", ts);
        map.put("version", versionCode);
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, Object> entry : HashMapSort.sort(map)) {
            buffer.append(buffer.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        buffer.append("&sign=YOUR_SIGN_SECRET");
        params.addQueryStringParameter("key", MD5.md5(buffer.toString()));
    }
}
