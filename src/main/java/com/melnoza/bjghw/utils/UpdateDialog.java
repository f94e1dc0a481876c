/*
 * Shows a non-cancelable update prompt in a custom layout with a message and two choices. After
 * create, beginDialog must run before setContent, because beginDialog is where the content view is
 * looked up. Either choice records the current time under updateTime and closes the dialog. Only
 * the update choice then fires the callback registered under update.
 */
package com.melnoza.bjghw.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.callback.CallbackManager;

public class UpdateDialog implements View.OnClickListener{
    private AlertDialog mDialog;
    private TextView tv_update;
    private TextView tv_dis;
    private TextView tv_content;
    private Activity mActivity;

    /**
     * The back key and outside taps are ignored, so one of the two text views must be tapped to
     * close the dialog.
     */
    private UpdateDialog(Activity mActivity) {
        this.mActivity=mActivity;
        mDialog = new AlertDialog.Builder(mActivity).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    public static UpdateDialog create(Activity mActivity){
       return new UpdateDialog(mActivity);
    }

    public void beginDialog(){
        mDialog.show();
        Window window = mDialog.getWindow();
        if (null != window){
            window.setContentView(R.layout.update_dialog);
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER_VERTICAL);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Replaces all window flags with just dim-behind. The width spans the screen and the
            // background is transparent, so only the layout's own drawing shows.
            wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wl);
           tv_update=window.findViewById(R.id.tv_update);
           tv_dis=window.findViewById(R.id.tv_dis);
           tv_content=window.findViewById(R.id.tv_content);
           tv_update.setOnClickListener(this);
            tv_dis.setOnClickListener(this);
        }
    }

    public UpdateDialog setContent(String content){
        tv_content.setText(content);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_update:
                SPStaticUtils.put("updateTime",System.currentTimeMillis());
                mDialog.cancel();
                CallbackManager.getInstance().getCallback("update").executeCallback("update");
                break;

            // Dismissing runs no callback, so the stored time is the only effect besides closing.
            case R.id.tv_dis:
                SPStaticUtils.put("updateTime",System.currentTimeMillis());
                mDialog.cancel();
                break;
        }
    }
}
