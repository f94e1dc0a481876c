/*
 * Lets the user rate the doctor of an order. onCreate reads the OrderItem passed as the "order"
 * extra, fetches the selectable tags and shows them in a flow layout; the submit button then posts
 * the star rating, the chosen tags and the comment text. The tags list is shared by three methods:
 * requestTags fills it, initViews wraps it in the adapter, and postData maps selected positions
 * back to tag strings. On a status of 1 the screen sets result 211, notifies other screens and
 * closes.
 */
package com.melnoza.bjghw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.bean.VCodeResult;
import com.melnoza.bjghw.callback.CallbackManager;
import com.melnoza.bjghw.callback.CallbackType;
import com.melnoza.bjghw.datamodel.CommentTagResult;
import com.melnoza.bjghw.datamodel.OrderItem;
import com.melnoza.bjghw.entity.MessageEvent;
import com.melnoza.bjghw.utils.TitleBar;
import com.melnoza.bjghw.utils.Utils;
import com.willy.ratingbar.ScaleRatingBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentActivity extends BaseActivity {

    /**
     * Bound by ButterKnife. This field hides BaseActivity's titleBar, which initTitleBar sets to
     * the same view.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ratingbar)
    ScaleRatingBar ratingbar;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;
    @BindView(R.id.edit_suggestion)
    EditText editSuggestion;
    @BindView(R.id.submitTv)
    TextView submitTv;

    private OrderItem order;

    /**
     * Index-aligned with the flow layout's positions, since the adapter is built directly on this
     * list.
     */
    private List<String> tags = new ArrayList<>();

    @OnClick(R.id.submitTv)
    public void onClick() {
        postData();
    }

    private void postData() {

        try {
            List<String> selectedTags = new ArrayList<>();
            for (Integer i : idFlowlayout.getSelectedList())
                selectedTags.add(tags.get(i));
            // Selected tags are joined by "|": [kind, patient] becomes "kind|patient". Commas,
            // spaces and brackets inside a tag are also replaced or removed.
            String tag = selectedTags.toString().replace("[", "").replace("]", "").replace(",", "|").replace(" ", "");
            String comment = editSuggestion.getText().toString().trim();
            // An empty or whitespace-only comment stops here, before the dialog is shown or
            // anything is sent.
            if (TextUtils.isEmpty(comment)){
                Utils.showShortText(this,"内容不能为空");
                return;
            }
            dialog.show();
            String token = Utils.getToken();
            RequestParams params = new RequestParams("https://api.clinic-portal.example/index.php?op=evaluate");
            params.addBodyParameter("content", comment);
            params.addBodyParameter("action", "evaluate");
            params.addBodyParameter("token", token);
            params.addBodyParameter("userid", Utils.getString("id"));
            params.addBodyParameter("tag",tag);
            params.addBodyParameter("docname", order.getDoctor_title());
            params.addBodyParameter("docid", String.valueOf(order.getDocid()));
            params.addBodyParameter("orderid", String.valueOf(order.getId()));
            // getRating returns a float, so a rating of 4.5 is sent as "4.5".
            params.addBodyParameter("star", String.valueOf(ratingbar.getRating()));

            // Holds the same values as the body parameters, so the key that globalBodyParam
            // computes covers what is sent. globalBodyParam also adds platform, ts and version to
            // both.
            HashMap<String,String> map = new HashMap<>();

            map.put("content", comment);
            map.put("action", "evaluate");
            map.put("token", token);
            map.put("userid", Utils.getString("id"));
            map.put("tag",tag);
            map.put("docname", order.getDoctor_title());
            map.put("docid", String.valueOf(order.getDocid()));
            map.put("orderid", String.valueOf(order.getId()));
            map.put("star", String.valueOf(ratingbar.getRating()));

            globalBodyParam(params,map);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    VCodeResult json = JSON.parseObject(result, VCodeResult.class);
                    if (json.getStatus() == 1) {
                        // Result code 211 tells the caller the comment was posted. The RELOAD
                        // callback, while an orders tab has one, and the MessageEvent(1) post let
                        // other screens refresh.
                        setResult(211);
                        // Finishes any activity this one started with request code 200.
                        finishActivity(200);
                        if (CallbackManager.getInstance().getCallback(CallbackType.RELOAD) != null)
                            CallbackManager.getInstance().getCallback(CallbackType.RELOAD).executeCallback(null);
                        EventBus.getDefault().post(new MessageEvent(1));
                        BaseApplication.getInstance().finish(CommentActivity.this);
                    } else
                        Utils.showShortText(CommentActivity.this, json.getMsg());

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success or failure, so the progress dialog is closed either way.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {

        }
    }

    private void requestTags() {
        RequestParams params = new RequestParams("https://api.clinic-portal.example/index.php?op=evaluate");
        // Both action and token also go into the signed map, so the key is computed over these
        // query values.
        params.addQueryStringParameter("action", "");
        params.addQueryStringParameter("token", Utils.getToken());
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "");
        map.put("token", Utils.getToken());
        globalBodyParam(params, map);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                CommentTagResult json = JSON.parseObject(result, CommentTagResult.class);
                // Appends to the list the adapter was built on; initViews then sets a fresh
                // adapter so the loaded tags appear.
                tags.addAll(json.getData());
                initViews();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the dialog and window setup from BaseActivity exist.
        // setContentView must come before ButterKnife.bind and initTitleBar, which look up views
        // in the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        initTitleBar(true, "");
        // Overrides the immersive value initTitleBar chose, and hides the divider.
        titleBar.setImmersive(false);
        titleBar.setDividerHeight(0);
        order = (OrderItem) getIntent().getSerializableExtra("order");
        // The request is asynchronous, so initViews first installs an adapter over the still-empty
        // list; requestTags replaces that adapter when the data arrives.
        requestTags();
        initViews();
    }

    private void initViews() {
        idFlowlayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tag_tv, null);
                tv.setText(s);
                return tv;
            }
        });
    }
}
