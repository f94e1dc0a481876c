/*
 * Builds the personal center screen: a two-column grid of five menu entries, links to the user
 * agreement and privacy pages, and a web-page share flow. initData fills two parallel lists,
 * labels and icons, which the adapter reads by the same position, and it also starts the one-tap
 * login helper. A grid tap first goes through loginAction. For entries 0, 3 and 4, a user with no
 * token is sent to one-tap or regular login instead of the target screen; otherwise toActivity
 * opens the screen for that index. Sharing opens the share panel and then checks storage
 * permission, and re-asking is suppressed for a day after the user declines the dialog.
 */
package com.melnoza.bjghw.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.activity.FavDoctorListActivity;
import com.melnoza.bjghw.activity.FeedBackActivity;
import com.melnoza.bjghw.activity.JzrActivity;
import com.melnoza.bjghw.activity.LoginActivity;
import com.melnoza.bjghw.activity.SettingActivity;
import com.melnoza.bjghw.activity.WebViewActivity;
import com.melnoza.bjghw.onelogin.SettingOneLogin;
import com.melnoza.bjghw.utils.Utils;
import com.kcode.lib.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils' ContentView names the layout for this fragment, and ViewInject marks recyclerView to be
 * filled from it.
 */
@ContentView(R.layout.fragment_person_center)
public class PersonCenterFragment extends BaseFragment {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter mAdapter;
    /**
     * Icon ids are kept in the same order as itemList; convert looks an icon up by adapter
     * position, so both lists must stay the same length and order.
     */
    private List<Integer> resList = new ArrayList<>();
    private List<String> itemList = new ArrayList<>();

    /**
     * Created in initData each time the view is created, and used by loginAction for the one-tap
     * path.
     */
    private SettingOneLogin settingOneLogin=null;

    public static PersonCenterFragment newInstance() {
        return new PersonCenterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * xUtils Event binds this to clicks on both views; any id other than privacy_tv opens the user
     * agreement.
     */
    @Event({R.id.user_agreement_tv, R.id.privacy_tv})
    private void onRuleClick(View view) {

        if (view.getId() == R.id.privacy_tv) {
            //隐私政策
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "https://www.booking.example/docs/service_android_privacy.html");
            startActivity(intent);
        } else {
            //用户协议
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "https://www.booking.example/docs/service_android_user.html");
            startActivity(intent);
        }
    }

    private void onYyRlClick() {

        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", "http://www.booking.example/api.php?op=about");
        intent.putExtra("title", "关于我们");
        startActivity(intent);
    }

    private void onFeedbackClick() {

        startActivity(new Intent(getContext(), FeedBackActivity.class));
    }

    /**
     * The share panel is opened before the permission check, so the check's dialog or toast
     * appears alongside it.
     */
    private void shareAction() {
        share();
        checkPermission();
    }

    /**
     * 检测权限
     */
    private void  checkPermission(){
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (!checkPermissionAllGranted(permissions)) {

            // Time of the last refusal of the permission dialog, written by onNegative below.
            long spTime = SPStaticUtils.getLong("time3");

            // 上次拒绝时的时间戳  +  一天的毫秒数    如果到了这个点说明已经过了一天
            long askAgainAfter = new Date(spTime + (1000 * 60 * 60 * 24)).getTime();

            // Worked example: a refusal stored at T gives askAgainAfter = T + 86,400,000. A call
            // within that day shows a toast and returns, and a later call shows the dialog again.
            if (spTime >= 0 && askAgainAfter >= System.currentTimeMillis()) {
                com.blankj.utilcode.util.ToastUtils.showLong("请同意开启相册权限才能正常使用分享");
                return;
            }
            //申请相册权限
            new MaterialDialog.Builder(getActivity())
                    .title("我们即将向您申请以下权限")
                    .content("【相册权限】\n用户在分享内容时，会提供选择图片功能等")
                    .positiveText("同意")
                    .negativeText("不同意")
                    .onNegative((dialog, which) -> {
                        dialog.dismiss();
                        // Recording the current time starts the one-day quiet period checked
                        // above. Agreeing stores nothing, so while permission stays ungranted the
                        // dialog appears on every later share.
                        SPStaticUtils.put("time3", System.currentTimeMillis());

                    })
                    .onPositive((dialog, which) -> ActivityCompat.requestPermissions(getActivity(), permissions, 123))
                    .canceledOnTouchOutside(false) //点击外部不可以取消
                    .show();
        }
    }

    private void share() {

        //分享网页
        UMImage thumb = new UMImage(getActivity(), R.drawable.logo);
        UMWeb web = new UMWeb("https://www.booking.example/share/index.html");
        web.setTitle("医院免费挂号平台");
        web.setThumb(thumb);
        web.setDescription("北京市多家医院，轻松免费挂号！");
        // Only the two WEIXIN targets are offered, and the outcome is reported through
        // shareListener as a toast.
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(getActivity(), "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(getActivity(), "分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(getActivity(), "取消分享");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    public boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initData must run before initAdapterView so the adapter starts over filled lists. Both
        // lists are cleared first, so a recreated view does not duplicate entries.
        initData();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        initAdapterView();
        initClickListener();

    }




    private void initData() {

        settingOneLogin=new SettingOneLogin(getActivity());

        settingOneLogin.uMLogin();
        itemList.clear();
        resList.clear();

        itemList.add("我的就诊人");
        itemList.add("意见反馈");
        itemList.add("关于我们");
        itemList.add("收藏医生");
        itemList.add("账号管理");

        resList.add(R.mipmap.ujiuzhenren);
        resList.add(R.mipmap.uyijian);
        resList.add(R.mipmap.uguanyu);
        resList.add(R.mipmap.ushoucang);
        resList.add(R.mipmap.ushezhi);

    }

    private void initAdapterView() {

        (mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.user_item, itemList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_item_name, item);
                // Example: the third row, position 2, shows the "about us" label with
                // R.mipmap.uguanyu.
                helper.setImageResource(R.id.iv_logo, resList.get(helper.getAdapterPosition()));
            }
        }).notifyDataSetChanged();

        recyclerView.setAdapter(mAdapter);
    }

    private void initClickListener() {

        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            toActivity(i);
        });
    }

    /**
     * Returns true for entries 1 and 2, or when a token exists. Otherwise it starts a login flow
     * and returns false so toActivity stops.
     */
    private boolean loginAction(int i) {

        String token = Utils.getToken();
        if (i == 0 || i == 3 || i == 4) {

            if (TextUtils.isEmpty(token)) {

                // Example: tapping entry 3 with no token, the one-login flag set and the helper
                // reporting one-tap available calls setIsOnClick(true) and then uMLoginLoad. If
                // either check fails, the login screen opens instead.
                if("onelogin".equals(Utils.getIsOneLogin()))
                {
                    //已经有一键登录
                    if(settingOneLogin.getIsOneLogin())
                    {
                        settingOneLogin.setIsOnClick(true);
                        settingOneLogin.uMLoginLoad();
                    }
                    else
                    {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }

                }
                else
                {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }

                return false;
            }
        }
        return true;
    }

    private void toActivity(int i) {

        if (!loginAction(i)) {
            return;
        }

        // Cases 0 to 4 match the itemList order set in initData; an index outside 0 to 4 does
        // nothing.
        switch (i) {
            case 0:
                startActivity(new Intent(getContext(), JzrActivity.class));
                break;
            case 1:
                onFeedbackClick();
                break;
            case 2:
                onYyRlClick();
                break;
            case 3:
                startActivity(new Intent(getContext(), FavDoctorListActivity.class));
                break;
            case 4:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }

    /**
     * Nothing is fetched here; the screen's data is built locally in initData.
     */
    @Override
    protected void loadData() {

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
