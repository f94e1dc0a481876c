/*
 * Builds a modal agreement dialog whose HTML text has its links redirected to an in-app web page.
 * Callers create it with an Activity, then call beginDialog, which shows the dialog and looks up
 * its views. Only after that can they call setContent and setTitle. Tapping a link opens
 * WebViewActivity. Tapping a button closes the dialog and fires the callback registered under
 * confirm or cancel, and confirm is also saved to preferences.
 */
package com.melnoza.bjghw.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.activity.WebViewActivity;
import com.melnoza.bjghw.callback.CallbackManager;

public class ProtocolDialog implements View.OnClickListener{
    private AlertDialog mDialog;
    private TextView textView;
    private TextView titleView;
    private Activity mActivity;

    /**
     * The dialog ignores the back key and outside taps, so it closes only through its two buttons.
     */
    private ProtocolDialog(Activity mActivity) {
        this.mActivity=mActivity;
        mDialog = new AlertDialog.Builder(mActivity).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    public static ProtocolDialog create(Activity mActivity){
       return new ProtocolDialog(mActivity);
    }

    public void beginDialog(){
        // The alert installs its own content when it is shown, so the custom layout is set only
        // after show() so that it takes the alert's place.
        mDialog.show();
        Window window = mDialog.getWindow();
        if (null != window){
            window.setContentView(R.layout.protocol_dialog);
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER_VERTICAL);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces every existing window flag with only the dim-behind flag.
            wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wl);
           // These views exist only from this point on, so setContent and setTitle must be called
           // after beginDialog, and only when the window was non-null.
           textView=window.findViewById(R.id.tips_tv);
           titleView=window.findViewById(R.id.tv_title);
            window.findViewById(R.id.confirmBtn).setOnClickListener(this);
            window.findViewById(R.id.cancelBtn).setOnClickListener(this);

        }
    }

    /**
     * Renders the HTML. Then, when the TextView holds a Spannable, it rebuilds the text so each
     * URLSpan becomes a MyClickSpan over the same characters, and taps go to MyClickSpan.onClick
     * instead of the link's default action.
     */
    public ProtocolDialog setContent(String content){
        textView.setText(Html.fromHtml(content));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence charSequence = textView.getText();//Spannable/SpannedString/SpannableString
        if(charSequence instanceof Spannable){
            int end = charSequence.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy keeps the text, but once cleared it has no spans at all, so bold or other
            // HTML styling is dropped too. Start and end positions are read from sp, whose text
            // matches the copy character for character.
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                MyClickSpan myURLSpan = new MyClickSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
        return this;
    }

    /**
     * Link span that keeps its address and opens it in WebViewActivity, drawn in a fixed color
     * without an underline.
     */
    private class MyClickSpan extends ClickableSpan {
        private String url;

        public MyClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#3b83ec"));
        }


        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            // Any address containing privacy gets the privacy-policy title, and every other link
            // gets the user-agreement title.
            if (url.contains("privacy")){
                intent.putExtra("title", "隐私政策");
            }else {
                intent.putExtra("title", "用户协议");
            }
            intent.putExtra("url", url);
            mActivity.startActivity(intent);


        }
    }

    public ProtocolDialog setTitle(String title){
        titleView.setText(title);
        return this;
    }

    /**
     * Both buttons cancel the dialog before their callback runs. Only confirm also stores the
     * value confirm under the key load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirmBtn:
                mDialog.cancel();
                SPStaticUtils.put("load", "confirm");
                CallbackManager.getInstance().getCallback("confirm").executeCallback("confirm");
                break;

            case R.id.cancelBtn:
                mDialog.cancel();
                CallbackManager.getInstance().getCallback("cancel").executeCallback("cancel");
                break;
        }
    }
}
