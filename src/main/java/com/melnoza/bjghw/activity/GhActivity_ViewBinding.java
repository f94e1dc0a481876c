/*
 * Binds the views of a GhActivity layout to that activity's fields and wires five clickable views
 * so their clicks reach the activity's onClick. The constructor looks up every required view under
 * one root and stores it on the target. It keeps each clickable view in its own field so that
 * unbind can later remove the listeners. unbind nulls every bound field and detaches those
 * listeners. It can run only once per binding.
 */
package com.melnoza.bjghw.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;

public class GhActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. unbind uses null as its marker that the bindings were already
   * cleared.
   */
  private GhActivity target;

  /**
   * This and the next four View fields exist only so unbind can reach each clicked view again to
   * remove its listener.
   */
  private View getPatientNameView;

  private View dutyTvView;

  private View codeRLView;

  private View btnActionView;

  private View tvCopyView;

  public GhActivity_ViewBinding(GhActivity target) {
    // Uses the window's decor view as the search root, so every lookup scans the whole window. The
    // activity's layout must already be in the window or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public GhActivity_ViewBinding(final GhActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not a
    // TitleBar. The quoted description is what appears in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.hospitalTv = Utils.findRequiredViewAsType(source, R.id.hospitalTv, "field 'hospitalTv'", TextView.class);
    target.doctor_tv = Utils.findRequiredViewAsType(source, R.id.doctor_tv, "field 'doctor_tv'", TextView.class);
    target.doctor_title_tv = Utils.findRequiredViewAsType(source, R.id.doctor_title_tv, "field 'doctor_title_tv'", TextView.class);
    target.department_tv = Utils.findRequiredViewAsType(source, R.id.department_tv, "field 'department_tv'", TextView.class);
    target.fee_tv = Utils.findRequiredViewAsType(source, R.id.fee_tv, "field 'fee_tv'", TextView.class);
    target.skill_tv = Utils.findRequiredViewAsType(source, R.id.skill_tv, "field 'skill_tv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.patient_name_et = Utils.findRequiredViewAsType(source, R.id.patient_name_et, "field 'patient_name_et'", EditText.class);
    // The view is found first and cast second because the same raw view is needed three times: for
    // the typed field, for the listener, and for later unbinding.
    view = Utils.findRequiredView(source, R.id.get_patient_name, "field 'getPatientName' and method 'onClick'");
    target.getPatientName = Utils.castView(view, R.id.get_patient_name, "field 'getPatientName'", TextView.class);
    getPatientNameView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself. A quick
    // double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so the activity's single onClick must tell the five
        // sources apart, for example by view id.
        target.onClick(p0);
      }
    });
    target.patientRL = Utils.findRequiredViewAsType(source, R.id.patientRL, "field 'patientRL'", RelativeLayout.class);
    target.patient_id_et = Utils.findRequiredViewAsType(source, R.id.patient_id_et, "field 'patient_id_et'", EditText.class);
    target.patient_mobile_et = Utils.findRequiredViewAsType(source, R.id.patient_mobile_et, "field 'patient_mobile_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.duty_tv, "field 'duty_tv' and method 'onClick'");
    target.duty_tv = Utils.castView(view, R.id.duty_tv, "field 'duty_tv'", TextView.class);
    dutyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.codeRL, "field 'codeRL' and method 'onClick'");
    target.codeRL = Utils.castView(view, R.id.codeRL, "field 'codeRL'", RelativeLayout.class);
    codeRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.diseaseET = Utils.findRequiredViewAsType(source, R.id.diseaseET, "field 'diseaseET'", EditText.class);
    target.diseaseET1 = Utils.findRequiredViewAsType(source, R.id.diseaseET1, "field 'diseaseET1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onClick'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
    btnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_doctor = Utils.findRequiredViewAsType(source, R.id.iv_doctor, "field 'iv_doctor'", RoundCornerImageView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv, "field 'typeTv'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.rlNo = Utils.findRequiredViewAsType(source, R.id.rlNo, "field 'rlNo'", RelativeLayout.class);
    target.tvPriceTip = Utils.findRequiredViewAsType(source, R.id.tv_price_tips, "field 'tvPriceTip'", TextView.class);
    target.ll_dis_view = Utils.findRequiredViewAsType(source, R.id.ll_dis_view, "field 'll_dis_view'", LinearLayout.class);
    target.ll_dis_view1 = Utils.findRequiredViewAsType(source, R.id.ll_dis_view1, "field 'll_dis_view1'", LinearLayout.class);
    // tv_copy is bound only for its click. No activity field receives it, which is why unbind has
    // nothing of it to null on the target.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GhActivity target = this.target;
    // A second unbind call, or one after clearing, fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The marker is cleared before the fields are, so the binding counts as unbound from this
    // point on.
    this.target = null;

    target.titleBar = null;
    target.hospitalTv = null;
    target.doctor_tv = null;
    target.doctor_title_tv = null;
    target.department_tv = null;
    target.fee_tv = null;
    target.skill_tv = null;
    target.addressTv = null;
    target.patient_name_et = null;
    target.getPatientName = null;
    target.patientRL = null;
    target.patient_id_et = null;
    target.patient_mobile_et = null;
    target.duty_tv = null;
    target.codeRL = null;
    target.diseaseET = null;
    target.diseaseET1 = null;
    target.btnAction = null;
    target.iv_doctor = null;
    target.typeTv = null;
    target.ll_address = null;
    target.rlNo = null;
    target.tvPriceTip = null;
    target.ll_dis_view = null;
    target.ll_dis_view1 = null;

    // The anonymous listeners capture target. Detaching them removes that reference from the
    // views, so the views no longer point back to the activity after unbind.
    getPatientNameView.setOnClickListener(null);
    getPatientNameView = null;
    dutyTvView.setOnClickListener(null);
    dutyTvView = null;
    codeRLView.setOnClickListener(null);
    codeRLView = null;
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
  }
}
