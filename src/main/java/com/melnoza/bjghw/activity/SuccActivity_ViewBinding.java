/*
 * Binds SuccActivity's views through ButterKnife. The constructor fills ten view fields and sends
 * clicks on the copy text and on the two rows to target.onClick. unbind nulls every field and
 * removes the three listeners. The views are kept in private fields only so that unbind can reach
 * them after the target is released.
 */
package com.melnoza.bjghw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;

public class SuccActivity_ViewBinding implements Unbinder {
  private SuccActivity target;

  private View tvCopyView;

  private View rlAginstView;

  private View rlCancelView;

  /**
   * The activity's decor view is the root, so this must run after the activity has set its content
   * view.
   */
  public SuccActivity_ViewBinding(SuccActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuccActivity_ViewBinding(final SuccActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvSkill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'tvSkill'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    target.tvDutyDate = Utils.findRequiredViewAsType(source, R.id.tv_duty_date, "field 'tvDutyDate'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvCatname = Utils.findRequiredViewAsType(source, R.id.tv_catname, "field 'tvCatname'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    // tv_copy is both a field and a click target. It is looked up once as a plain View, cast to
    // TextView for the field, and the uncast view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // The debouncing listener drops a click that follows another before the main thread has run
    // again, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_aginst, "method 'onClick'");
    rlAginstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancel, "method 'onClick'");
    rlCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SuccActivity target = this.target;
    // target is cleared on the first unbind, so calling unbind twice throws instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.iv = null;
    target.tvDoctorName = null;
    target.tvSkill = null;
    target.tvFee = null;
    target.tvDutyDate = null;
    target.tvHospital = null;
    target.tvCatname = null;
    target.addressTv = null;
    target.tvCopy = null;

    // The listeners are removed from the saved views because the target's fields have already been
    // nulled above.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    rlAginstView.setOnClickListener(null);
    rlAginstView = null;
    rlCancelView.setOnClickListener(null);
    rlCancelView = null;
  }
}
