/*
 * Offers a department picker: a 16-cell grid plus many fixed shortcut views, each turning a tap
 * into a department id and name that open HospitalsActivity. The last grid cell and the gh_more
 * view open AllDepartmentActivity instead. Grid labels, passed names and ids sit in three parallel
 * arrays read by the same position, so an entry must be changed in all three together. The title
 * bar action leads to login or the user center depending on the stored token, and a second back
 * press within two seconds ends the process.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;
import com.melnoza.bjghw.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Main Activity
 */
@ContentView(R.layout.activity_main)
public class MainActivity2 extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Injected by xUtils from R.id.gridView and filled in initViews.
     */
    @ViewInject(R.id.gridView)
    private GridView catGridView;
    /**
     * One map per grid cell, holding only the "text" key that the adapter binds.
     */
    private List<Map<String, Object>> data_list;
    private SimpleAdapter gridAdapter;
    private long firstTime = 0;

    /**
     * Labels shown in the grid. Index 8 differs from departName[8], so that cell shows one name
     * but passes another.
     */
    private String[] titleName = {"耳鼻喉科", "皮肤科", "骨科", "中医科", "口腔科", "男科", "妇科", "不孕不育", "人工流产",
            "整形美容", "胃肠科", "肛肠科", "肾病内科", "产科", "儿科", "更多"};

    /**
     * Name sent as the "departmentName" extra for each grid position.
     */
    private String[] departName = {"耳鼻喉科", "皮肤科", "骨科", "中医科", "口腔科", "男科", "妇科", "不孕不育", "计划生育",
            "整形美容", "胃肠科", "肛肠科", "肾病内科", "产科", "儿科", "更多"};

    /**
     * Department ids per grid position, kept as strings. The final empty entry marks the "more"
     * cell.
     */
    private String[] titleIds = {"120", "129", "90", "162", "108", "131", "56", "64", "62",
            "132", "32", "51", "36", "57", "65", ""};

    @Event(R.id.yhy)
    private void onYhyClick(View v) {
        gotoHospital(120, "耳鼻喉科");
    }

    @Event(R.id.by)
    private void by(View v) {
        gotoHospital(120, "耳鼻喉科");
    }

    @Event(R.id.erming)
    private void erming(View v) {
        gotoHospital(120, "耳鼻喉科");
    }

    @Event(R.id.jzxjj)
    private void jzxjj(View v) {
        gotoHospital(120, "耳鼻喉科");
    }

    @Event(R.id.bdf)
    private void bdf(View v) {
        gotoHospital(129, "皮肤科");
    }

    @Event(R.id.shizhen)
    private void shizhen(View v) {
        gotoHospital(129, "皮肤科");
    }

    @Event(R.id.npx)
    private void npx(View v) {
        gotoHospital(129, "皮肤科");
    }

    /**
     * Uses id 11 and a name that no grid cell sends.
     */
    @Event(R.id.jrsy)
    private void jrsy(View v) {
        gotoHospital(11, "皮肤科性病");
    }

    @Event(R.id.ggths)
    private void ggths(View v) {
        gotoHospital(90, "骨科");
    }

    @Event(R.id.yzjptc)
    private void yzjptc(View v) {
        gotoHospital(90, "骨科");
    }

    @Event(R.id.jianfei)
    private void jianfei(View v) {
        // Id 33 and this name appear only here, not in the grid arrays.
        gotoHospital(33, "内分泌科");
    }

    @Event(R.id.zzy)
    private void zzy(View v) {
        gotoHospital(108, "口腔科");
    }

    @Event(R.id.ycjz)
    private void ycjz(View v) {
        gotoHospital(108, "口腔科");
    }

    @Event(R.id.ywzx)
    private void ywzx(View v) {
        gotoHospital(131, "男科");
    }

    @Event(R.id.bpbj)
    private void bpbj(View v) {
        gotoHospital(131, "男科");
    }

    @Event(R.id.ylxy)
    private void ylxy(View v) {
        gotoHospital(131, "男科");
    }

    @Event(R.id.fkyz)
    private void fkyz(View v) {
        gotoHospital(56, "妇科");
    }

    @Event(R.id.wtrl)
    private void wtrl(View v) {
        // Sends id 62 with a longer name than the grid's entry for the same id.
        gotoHospital(62, "计划生育科");
    }

    @Event(R.id.gwy)
    private void gwy(View v) {
        gotoHospital(56, "妇科");
    }

    @Event(R.id.zgjl)
    private void zgjl(View v) {
        gotoHospital(56, "妇科");
    }

    @Event(R.id.slgds)
    private void slgds(View v) {
        // Id 64 is sent with a name that differs from the grid label for that id.
        gotoHospital(64, "生殖中心");
    }

    @Event(R.id.zgnmyw)
    private void zgnmyw(View v) {
        gotoHospital(64, "生殖中心");
    }

    @Event(R.id.sjz)
    private void sjz(View v) {
        gotoHospital(64, "生殖中心");
    }

    @Event(R.id.lb)
    private void lb(View v) {
        gotoHospital(132, "整形美容科");
    }

    @Event(R.id.gsyp)
    private void gsyp(View v) {
        gotoHospital(132, "整形美容科");
    }

    @Event(R.id.weiyan)
    private void weiyan(View v) {
        gotoHospital(32, "消化内科");
    }

    @Event(R.id.changyan)
    private void changyan(View v) {
        gotoHospital(32, "消化内科");
    }

    @Event(R.id.zhichuang)
    private void zhichuang(View v) {
        gotoHospital(51, "肛肠科");
    }

    @Event(R.id.gznz)
    private void gznz(View v) {
        gotoHospital(51, "肛肠科");
    }

    @Event(R.id.sjs)
    private void sjs(View v) {
        gotoHospital(36, "肾病内科");
    }

    @Event(R.id.shenyan)
    private void shenyan(View v) {
        gotoHospital(36, "肾病内科");
    }

    @Event(R.id.chanjian)
    private void chanjian(View v) {
        gotoHospital(57, "产科");
    }

    @Event(R.id.swcc)
    private void swcc(View v) {
        gotoHospital(57, "产科");
    }

    @Event(R.id.etfycy)
    private void etfycy(View v) {
        gotoHospital(65, "儿科");
    }

    @Event(R.id.ddz)
    private void ddz(View v) {
        gotoHospital(65, "儿科");
    }

    @Event(R.id.zbz)
    private void zbz(View v) {
        gotoHospital(65, "儿科");
    }

    @Event(R.id.naotan)
    private void naotan(View v) {
        gotoHospital(65, "儿科");
    }

    @Event(R.id.dianxian)
    private void dianxian(View v) {
        gotoHospital(65, "儿科");
    }

    /**
     * Puts sid as a string, so 120 becomes "120". This matches the type onItemClick sends, so
     * HospitalsActivity gets the same extra type from both paths.
     */
    private void gotoHospital(int sid, String departmentName) {
        Intent intent = new Intent(MainActivity2.this, HospitalsActivity.class);
        intent.putExtra("departmentName", departmentName);
        intent.putExtra("sid", sid + "");
        startActivity(intent);
    }

    @Event(R.id.gh_more)
    private void onGhClick(View v) {
        // Same destination as the grid's last cell.
        startActivity(new Intent(MainActivity2.this, AllDepartmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title set here is then covered by the custom title view set in initViews.
        initTitleBar(false, "示例预约挂号");
        initViews();
    }

    private void initViews() {
        // Adds a title-bar icon whose tap runs loginOrUserInfoActivity.
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.personalcenter) {
            @Override
            public void performAction(View view) {
                loginOrUserInfoActivity();
            }
        });
        // Inflated with a null parent, so no parent layout params apply to its root.
        View titleView = LayoutInflater.from(this).inflate(R.layout.title_view, null);
        titleBar.setCustomTitle(titleView);

        // The list must exist before getData appends to it.
        data_list = new ArrayList<>();
        getData();
        // Binds each map's "text" value to R.id.text inside gridview_item.
        String[] from = {"text"};
        int[] to = {R.id.text};
        gridAdapter = new SimpleAdapter(this, data_list, R.layout.gridview_item, from, to);
        catGridView.setAdapter(gridAdapter);
        catGridView.setOnItemClickListener(this);
    }

    /**
     * Appends to the shared list without clearing it, so a second call would duplicate all 16
     * cells. It returns that same list.
     */
    public List<Map<String, Object>> getData() {
        for (int i = 0; i < titleName.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", titleName[i]);
            data_list.add(map);
        }
        return data_list;
    }

    private void loginOrUserInfoActivity() {
        String token = Utils.getToken();
        LogUtil.d(token);
        // A null token also counts as empty here, which leads to LoginActivity.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, UserCenterActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // Position indexes all three arrays. For example, position 0 gives sid "120" with the
        // first name, and position 15 gives an empty sid.
        String sid = titleIds[position];
        String departmentName = departName[position];
        //最后一个是更多，跳转到更多科室
        if (TextUtils.isEmpty(sid)) {
            startActivity(new Intent(this, AllDepartmentActivity.class));
        } else {
            Intent intent = new Intent(MainActivity2.this, HospitalsActivity.class);
            intent.putExtra("departmentName", departmentName);
            intent.putExtra("sid", sid);
            startActivity(intent);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // A second press within 2000 ms of the toast exits. For example, presses at 5000 and
            // 6200 differ by 1200 and exit, while presses at 5000 and 7500 show the toast again.
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                // Ends the whole process at once, without the Utils.clearStrings step that
                // MainActivity performs before exiting.
                System.exit(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
