/*
 * Loads every department group from the department endpoint, flattens the groups into one list
 * shown by a DepartmentAdapter, and opens HospitalListActivity for a tapped department. The
 * adapter is built over the same departments list that the callback fills, so appending and
 * calling notifyDataSetChanged is enough to redraw. requestData runs from onCreate after the
 * adapter and click listener are attached.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.DepartmentAdapter;
import com.melnoza.bjghw.bean.GroupDepartment;
import com.melnoza.bjghw.bean.GroupDepartmentResult;
import com.melnoza.bjghw.bean.StandardDepartment;
import com.melnoza.bjghw.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 全部科室：a tap opens that department's hospital list
 */
@ContentView(R.layout.activity_all_department)
public class AllDepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.mListView)
    private ListView mListView;
    /**
     * Shared with the adapter and read by onItemClick, so list rows and list indexes match one to
     * one.
     */
    private List<StandardDepartment> departments = new ArrayList<>();
    private DepartmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(true, "全部科室");
        adapter = new DepartmentAdapter(this, departments);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        requestData();
    }

    private void requestData() {
        dialog.show();
        RequestParams params = new RequestParams("https://api.clinic-portal.example/all_department");
        params.addQueryStringParameter("appid", Constants.APPID);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GroupDepartmentResult groupResult = JSON.parseObject(result, GroupDepartmentResult.class);
                // Groups are joined in server order. With groups of 3 and 2 departments the list
                // holds 5 rows, and index 3 is the first department of the second group.
                for (GroupDepartment group : groupResult.getObj()) {
                    // Items are only appended, never cleared, so calling requestData a second time
                    // would list every department twice.
                    departments.addAll(group.getStandardDepartments());
                }
                adapter.notifyDataSetChanged();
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StandardDepartment department = departments.get(position);
        Intent intent = new Intent(this, HospitalListActivity.class);
        intent.putExtra("departmentName", department.getStandardDepartmentName());
        // The id is turned into a String before it goes into the extra, so the receiving screen
        // must read "sid" as a String.
        intent.putExtra("sid", department.getStandardDepartmentId() + "");
        startActivity(intent);
    }
}
