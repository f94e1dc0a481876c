/*
 * Connects OrderDetailActivity's view fields and click handlers to its layout. The constructor
 * looks up each view by id under the given root, casts it and assigns it to the target's field.
 * For four views (address, comment, aginst, cancel) it also installs a debouncing listener that
 * forwards to target.onClick, so that method must tell them apart by view id. unbind undoes this
 * once, clearing the fields and the listeners.
 */
package com.melnoza.bjghw.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private OrderDetailActivity target;

  /**
   * This field and the three like it keep the clickable views so unbind can detach their listeners
   * after the target's fields have been set to null.
   */
  private View addressTvView;

  private View tvCommentView;

  private View tvAginstView;

  private View tvCancelView;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is absent under
    // source or the view is not of the given type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.rlOrderStatus = Utils.findRequiredViewAsType(source, R.id.rl_order_status, "field 'rlOrderStatus'", RelativeLayout.class);
    target.patientNameTv = Utils.findRequiredViewAsType(source, R.id.patient_name_tv, "field 'patientNameTv'", TextView.class);
    target.orderIdTv = Utils.findRequiredViewAsType(source, R.id.orderIdTv, "field 'orderIdTv'", TextView.class);
    target.hospitalTv = Utils.findRequiredViewAsType(source, R.id.hospitalTv, "field 'hospitalTv'", TextView.class);
    target.departmentTv = Utils.findRequiredViewAsType(source, R.id.department_tv, "field 'departmentTv'", TextView.class);
    target.dutydateTv = Utils.findRequiredViewAsType(source, R.id.dutydate_tv, "field 'dutydateTv'", TextView.class);
    target.doctorTv = Utils.findRequiredViewAsType(source, R.id.doctor_tv, "field 'doctorTv'", TextView.class);
    // Lookup and cast are split here because the same view is needed three times: for the field,
    // for addressTvView and for the listener.
    view = Utils.findRequiredView(source, R.id.address_tv, "field 'addressTv' and method 'onClick'");
    target.addressTv = Utils.castView(view, R.id.address_tv, "field 'addressTv'", TextView.class);
    addressTvView = view;
    // The debouncing listener suppresses repeated clicks delivered in quick succession before
    // forwarding to the shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.feeTv = Utils.findRequiredViewAsType(source, R.id.fee_tv, "field 'feeTv'", TextView.class);
    target.skillTv = Utils.findRequiredViewAsType(source, R.id.skill_tv, "field 'skillTv'", TextView.class);
    target.zhuyiLL2 = Utils.findRequiredViewAsType(source, R.id.zhuyiLL2, "field 'zhuyiLL2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aginst, "field 'tvAginst' and method 'onClick'");
    target.tvAginst = Utils.castView(view, R.id.tv_aginst, "field 'tvAginst'", TextView.class);
    tvAginstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    target.rlAginst = Utils.findRequiredViewAsType(source, R.id.rl_aginst, "field 'rlAginst'", RelativeLayout.class);
    target.rlCancel = Utils.findRequiredViewAsType(source, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tv_price_tips = Utils.findRequiredViewAsType(source, R.id.tv_price_tips, "field 'tv_price_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call throws, so unbind must be called at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvOrderStatus = null;
    target.rlOrderStatus = null;
    target.patientNameTv = null;
    target.orderIdTv = null;
    target.hospitalTv = null;
    target.departmentTv = null;
    target.dutydateTv = null;
    target.doctorTv = null;
    target.addressTv = null;
    target.feeTv = null;
    target.skillTv = null;
    target.zhuyiLL2 = null;
    target.tvComment = null;
    target.tvAginst = null;
    target.tvCancel = null;
    target.rlComment = null;
    target.rlAginst = null;
    target.rlCancel = null;
    target.tvTip = null;
    target.tv_price_tips = null;

    // Listeners are removed through the saved views because the target's own fields were cleared
    // above.
    addressTvView.setOnClickListener(null);
    addressTvView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvAginstView.setOnClickListener(null);
    tvAginstView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
