/*
 * Shows hot departments in a grid and stores the one the user taps. requestCategory fetches the
 * list, keeps the raw JSON array and fills dataList with each catname for a SimpleAdapter.
 * onItemClick reads the same array at the tapped position, saves its id and name together with a
 * fixed hospital id through Utils.saveString, and closes the screen.
 */
package com.melnoza.bjghw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.Constants;
import com.melnoza.bjghw.utils.Utils;

import java.util.ArrayList;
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

public class DepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView mGridView;
    private SimpleAdapter simpAdapter;
    private List<Map<String, String>> dataList;
    /**
     * Kept from the response so a grid position can be mapped back to its catid; it is null until
     * the request succeeds.
     */
    private JSONArray array;
    private boolean back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department);
        // initView must run before requestCategory, since the response handler adds to dataList
        // and sets the grid's adapter.
        initView();
        back = getIntent().getBooleanExtra("return", false);
        requestCategory();
    }

    private void initView() {
        initTitleBar(true, "热门科室");
        mGridView = findViewById(R.id.catGridView);
        dataList = new ArrayList<>();
        mGridView.setOnItemClickListener(this);
    }


    private void requestCategory() {
        dialog.show();
        RequestParams params = new RequestParams("https://api.clinic-portal.example/hotcat");
        params.addQueryStringParameter("appid", Constants.APPID);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.d(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        array = jsonObject.getJSONArray("data");
                        // If an item lacks catname, the JSONException ends the loop. Items before
                        // it stay in dataList and the grid still shows them, at the same positions
                        // as in array.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("txt", object.getString("catname"));
                            dataList.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each map's "txt" value fills R.id.catNameTV in one category_item cell.
                    simpAdapter = new SimpleAdapter(DepartmentActivity.this, dataList, R.layout.category_item, new String[]{"txt"}, new int[]{R.id.catNameTV});
                    mGridView.setAdapter(simpAdapter);
                    mGridView.deferNotifyDataSetChanged();
                } catch (Exception ex) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }

            // Also runs after errors and cancellation, so the dialog is dismissed on every path.
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        try {
            JSONObject object = array.getJSONObject(position);
            Utils.saveString("departmentId", object.getString("catid"));
            Utils.saveString("departmentName", object.getString("catname"));
            // The "selected" marker and the fixed hospital id are saved together with the
            // department each time a cell is tapped.
            Utils.saveString("selected", "selected");
            Utils.saveString("localHospitalId", "99123");
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
