// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served on Maven Central): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/** A one-wheel picker: in a Dialog (isDialog) or as a sheet at the bottom of the activity over a dimmed mask. */
public class OptionsPickerView {
    private final FrameLayout container;
    private final FrameLayout mask;
    private final Dialog dialog;
    private final WheelView wheel;
    private final OnOptionsSelectListener selectListener;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener, boolean isDialog, boolean outSideCancelable) {
        this.selectListener = selectListener;
        container = new FrameLayout(context);
        container.setClickable(true);
        View layout = LayoutInflater.from(context).inflate(layoutRes, container, false);
        container.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        wheel = layout.findViewById(R.id.options1);
        layout.findViewById(R.id.options2).setVisibility(View.GONE);
        layout.findViewById(R.id.options3).setVisibility(View.GONE);
        if (changeListener != null) wheel.setOnItemSelectedListener(index -> changeListener.onOptionsSelectChanged(index, 0, 0));
        if (customListener != null) customListener.customLayout(layout);
        if (isDialog) {
            mask = null;
            dialog = new Dialog(context);
            dialog.setContentView(container);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
        } else {
            dialog = null;
            mask = new FrameLayout(context);
            mask.setBackgroundColor(0x60000000);
            mask.setClickable(true);
            if (outSideCancelable) mask.setOnClickListener(v -> dismiss());
            mask.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setPicker(List<?> options1Items) {
        wheel.setItems(options1Items);
    }

    public void setSelectOptions(int option1) {
        wheel.setCurrentItem(option1);
    }

    /** The Dialog, or null when not built with isDialog(true). */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /**
     * The sheet is added at once, without the library's slide-in animation, and dismiss likewise
     * removes it without animating.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (mask.getParent() == null) {
            ((ViewGroup) ((Activity) mask.getContext()).findViewById(android.R.id.content)).addView(mask);
        }
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        else if (mask.getParent() != null) ((ViewGroup) mask.getParent()).removeView(mask);
    }

    /** The confirm action: reports the current row to the OnOptionsSelectListener. */
    public void returnData() {
        // Calls the listener without a null check, so a picker built with a null
        // OnOptionsSelectListener throws here, whereas the library skips the call.
        selectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, null);
    }
}
