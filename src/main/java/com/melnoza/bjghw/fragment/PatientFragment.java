/*
 * Lists the signed-in user's patients in a pull-to-refresh ListView whose footer button opens the
 * add-patient screen, or the login screen when not logged in. loadData, the first view creation
 * with an empty list, a pull and each EventBus message all start a refresh through
 * beginRefreshing, whose delegate callback calls requestData. requestData posts the stored token
 * and rebuilds objects, and its result also sets the login flag that the footer button reads. A
 * long press offers deletion through deletePatient, which shows the inherited dialog until the
 * request ends and calls requestData directly on success. The fragment is registered with EventBus
 * only while it is visible.
 */
package com.melnoza.bjghw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.activity.AddPatientActivity;
import com.melnoza.bjghw.activity.LoginActivity;
import com.melnoza.bjghw.adapter.JzrAdapter;
import com.melnoza.bjghw.bean.Patient;
import com.melnoza.bjghw.bean.PatientsResultData;
import com.melnoza.bjghw.entity.MessageEvent;
import com.melnoza.bjghw.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_patient)
public class PatientFragment extends BaseFragment implements AdapterView.OnItemLongClickListener
        , BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.mListView)
    private ListView mListView;
    /**
     * Shared with JzrAdapter; every reload clears and refills this same list.
     */
    private List<Patient> objects = new ArrayList<>();
    private JzrAdapter adapter;
    @ViewInject(R.id.listview_refresh)
    private BGARefreshLayout mRefreshLayout;
    private View mFooter;

    /* 是否登录 */
    private boolean login;

    public static PatientFragment newInstance() {
        return new PatientFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // Skipped while the injected refresh layout is missing; onViewCreated then starts a
        // refresh itself if the list is empty.
        if (mRefreshLayout != null) {
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));

        // Inflated without a parent and added before setAdapter, which older platform versions
        // require for ListView footers.
        mFooter = LayoutInflater.from(getContext()).inflate(R.layout.footer_view, null);
        mListView.addFooterView(mFooter);
        mListView.setFooterDividersEnabled(false);
        adapter = new JzrAdapter(getContext(), objects);
        mListView.setAdapter(adapter);


        mListView.setOnItemLongClickListener(this);
        //添加就诊人
        Button btn_add_patient = mFooter.findViewById(R.id.btn_add_patient);
        btn_add_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // login is true only after a patients response with result 1, and false before any
                // response or after a failed one.
                if (login) {
                    Intent intent = new Intent(getContext(), AddPatientActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Refreshes only when no patients are held, so a recreated view that still has its list
        // does not reload on its own.
        if (objects.size() < 1) {
            mRefreshLayout.beginRefreshing();
        }
    }

    private void requestData() {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.clinic-portal.example/patients");
        params.addBodyParameter("token", Utils.getToken());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                PatientsResultData response = JSON.parseObject(result, PatientsResultData.class);
                // Ends the pull indicator before checking the result, so it stops on both
                // outcomes.
                mRefreshLayout.endRefreshing();
                // Result 1 is success; any other result empties the list, shows the server message
                // and passes it to loginAction.
                if (response.getResult() == 1) {
                    login = true;
                    objects.clear();
                    // A missing obj or patient list leaves an empty list instead of failing.
                    if (response.getObj() != null && response.getObj().getPatients() != null) {
                        objects.addAll(response.getObj().getPatients());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    objects.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    loginAction(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellations only stop the indicator; the shown list is kept.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits at the position after the last patient and has no patient.
        if (position >= objects.size()) {
            return false;
        }
        final Patient patient = objects.get(position);
        // Patients whose getIs114() equals 1 get no delete dialog.
        if (patient.getIs114().equals(1)) {
            return false;
        }
        new MaterialDialog.Builder(getContext())
                .content("是否要删除该就诊人？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        deletePatient(patient);
                    }
                })
                .show();
        // Every branch returns false, so the long press is never reported as handled.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        requestData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // There is only one page; any load-more is ended at once.
        mRefreshLayout.endLoadingMore();
        return false;
    }

    private void deletePatient(final Patient patient) {
        // dialog is inherited, not declared here; it stays up for the request and is dismissed by
        // onError, onCancelled and onFinished.
        dialog.show();
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.clinic-portal.example/delete_patient");
        params.addBodyParameter("token", Utils.getToken());
        params.addBodyParameter("patientNo", patient.getPatientIdNo());
        params.addBodyParameter("patientId", String.valueOf(patient.getPatientId()));
        params.addBodyParameter("patientMobile", patient.getPatientMobileNo());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                JSONObject object = JSON.parseObject(result);
                Integer res = object.getInteger("result");
                // Only result 1 shows the success toast and reloads; the reload calls requestData
                // directly, so no pull indicator appears.
                if (res == 1) {
                    Utils.showShortText(getContext(), "删除成功");
                    requestData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    private void loginAction(String message) {
        // Any failed response marks the user as logged out, but only these two exact messages open
        // the login screen.
        login = false;
        if (message.equals("请重新登录") || message.equals("请先登录")) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Registration follows visibility, so events reload the list only while this fragment is
        // shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because beginRefreshing updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent event) {
        LogUtil.d(event.getMessage());
        // Every type reloads the list, so a login (type 1) shows the new user's patients.
        mRefreshLayout.beginRefreshing();
    }
}
