/*
 * Shows the signed-in user's patients in a pull-to-refresh list and lets the user delete them.
 * Each onStart and each swipe reloads the list from the patient endpoint with action=list. A
 * delete starts either from an item's delete child view or from a confirmed long-press dialog; it
 * sends action=delete and, on success, removes that patient from the same list the adapter holds.
 * Both requests send the user id and token twice: as query parameters and in a map passed to
 * globalBodyParam.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.PatientAdapter;
import com.melnoza.bjghw.datamodel.Patient;
import com.melnoza.bjghw.datamodel.PatientResult;
import com.melnoza.bjghw.utils.TitleBar;
import com.melnoza.bjghw.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @description 就诊人列表页面
 */

public class JzrActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Backing list shared with patientAdapter, which is built from this same instance. Callbacks
     * therefore change it in place and then call notifyDataSetChanged. Assigning a new list to the
     * field would leave the adapter showing the old one.
     */
    private List<Patient> list=new ArrayList<>();
    private PatientAdapter patientAdapter;
    @BindView(R.id.tvAddPatient)
    TextView tvAddPatient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jzr);
        ButterKnife.bind(this);
        initTitleBar(true, "我的就诊人");
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the reload in onStart rather than onCreate means coming back from
        // AddPatientActivity, which covers this screen, fetches the list again and shows the newly
        // added patient.
        requestData();
        // The spinner is turned on after the request is sent; the success, error and cancel
        // callbacks turn it off.
        refreshLayout.setRefreshing(true);
    }

    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A swipe shows the layout's own refreshing indicator; the callbacks of requestData turn
        // it off.
        refreshLayout.setOnRefreshListener(()-> requestData());
        patientAdapter=new PatientAdapter(R.layout.jzr_item,list);
        recyclerView.setAdapter(patientAdapter);
        // Tapping the delete child view deletes at once, with no confirmation, unlike the
        // long-press path below. The position indexes list directly, which holds because the
        // adapter was built on that list.
        patientAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Patient patient=list.get(position);
            if (view.getId()==R.id.rl_item_delete){
                requestDelPatient(patient);
            }
        });
        patientAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            Patient patient=list.get(position);
            new MaterialDialog.Builder(this)
                    .content("是否要删除该就诊人？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive((dialog, which) -> {
                        requestDelPatient(patient);
                    })
                    .show();
            return false;
        });
    }

    /**
     * Fetches the patient list and rebuilds the shown rows. Status 1 replaces the contents, status
     * -99 opens the login screen, and any other status shows the server's message. The list is
     * left untouched in the last two cases.
     */
    private void requestData() {
        RequestParams params = new RequestParams("https://www.app-host.example/bjghw.php?op=patient");
        params.addQueryStringParameter("action","list");
        params.addQueryStringParameter("userid", Utils.getString("id"));
        params.addQueryStringParameter("token",Utils.getToken());

        HashMap<String,String> map=new HashMap<>();
        map.put("action","list");
        map.put("userid",Utils.getString("id"));
        map.put("token",Utils.getToken());
        globalBodyParam(params,map);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                // The spinner is stopped before parsing, so it stops even if the body cannot be
                // parsed.
                refreshLayout.setRefreshing(false);
                PatientResult patientResult=JSON.parseObject(result,PatientResult.class);
                if (patientResult.getStatus()==1){
                    // Clearing first makes a reload replace the rows rather than append to them.
                    // When data is null nothing is added, so the list ends up empty, the same as
                    // for an empty array.
                    list.clear();
                    if (patientResult.getData() == null || patientResult.getData().size() < 1) {
                        // The empty view is set only when the server returns no patients.
                        patientAdapter.setEmptyView(R.layout.empty_view_patient);
                    }
                    if (patientResult.getData() != null) {
                        list.addAll(patientResult.getData());
                    }
                    patientAdapter.notifyDataSetChanged();
                }else if(patientResult.getStatus()==-99){
                    Intent intent=new Intent(JzrActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(JzrActivity.this,patientResult.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error and cancel both stop the spinner. The inherited dialog is dismissed here
                // and again in onFinished.
                refreshLayout.setRefreshing(false);
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                refreshLayout.setRefreshing(false);
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes one patient by its id. On status 1 it shows the server's message and removes the
     * given Patient object from list, not an index, before refreshing the adapter.
     */
    private void requestDelPatient(Patient patient) {
        RequestParams params = new RequestParams("https://www.app-host.example/bjghw.php?op=patient");
        params.addQueryStringParameter("action","delete");
        params.addQueryStringParameter("userid", Utils.getString("id"));
        params.addQueryStringParameter("token",Utils.getToken());
        params.addQueryStringParameter("patient_id",patient.getId());

        HashMap<String,String> map=new HashMap<>();
        map.put("action","delete");
        map.put("userid",Utils.getString("id"));
        map.put("token",Utils.getToken());
        map.put("patient_id",patient.getId());
        globalBodyParam(params,map);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                PatientResult patientResult=JSON.parseObject(result,PatientResult.class);
                if (patientResult.getStatus()==1){
                    showToast(patientResult.getMsg());
                    list.remove(patient);
                    patientAdapter.notifyDataSetChanged();
                }else{
                    // Any status other than 1 shows a fixed failure text rather than the server's
                    // msg.
                    Toast.makeText(JzrActivity.this,"操作失败",Toast.LENGTH_SHORT).show();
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

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.tvAddPatient)
    public void onClick() {
        // The new patient is not added here; it appears through the onStart reload when this
        // screen becomes visible again.
        startActivity(new Intent(this, AddPatientActivity.class));
    }
}
