/*
 * Connects the activity's annotated fields and its onViewClicked handler to views in a layout, and
 * undoes this in unbind(). The constructor looks up each required view, assigns it to the target's
 * field and sends clicks on the filter bars, panels and cancel/confirm buttons to onViewClicked.
 * The clickable views are also kept in this object's own fields, because unbind() must remove
 * their listeners after the target's references are cleared.
 */
package com.melnoza.bjghw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;

public class HospitalListNew2Activity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind(), which is how a second unbind is detected.
   */
  private HospitalListNew2Activity target;

  /**
   * References kept only so unbind() can detach the click listeners it installed.
   */
  private View llDeptViewClick;
  private View llSortViewClick;
  private View llDeptFilterClick;
  private View llSortFilterClick;
  private View tvSortCancelClick;
  private View tvSortConfirmClick;
  private View tvDeptCancelClick;
  private View tvDeptConfirmClick;

  /**
   * Binds against the window's decor view, so any view in the activity's layout can be found.
   */
  public HospitalListNew2Activity_ViewBinding(HospitalListNew2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HospitalListNew2Activity_ViewBinding(final HospitalListNew2Activity target, View source) {
    this.target = target;

    // Lookups use the required-view helpers, which fail with an exception naming the field when an
    // id is missing or has the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.doctorListRv = Utils.findRequiredViewAsType(source, R.id.doctor_list_rv, "field 'doctorListRv'", RecyclerView.class);
    target.deptRV = Utils.findRequiredViewAsType(source, R.id.deptRV, "field 'deptRV'", RecyclerView.class);
    View view;
    // These two panels serve both as fields and as click targets. The description names both roles
    // so a failed lookup reports them.
    view = Utils.findRequiredView(source, R.id.ll_dept_view, "field 'llDeptView' and method 'onViewClicked'");
    target.llDeptView = Utils.castView(view, R.id.ll_dept_view, "field 'llDeptView'", LinearLayout.class);
    llDeptViewClick = view;
    // Debouncing lets only one of several rapid clicks through to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sortRV = Utils.findRequiredViewAsType(source, R.id.sortRV, "field 'sortRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_sort_view, "field 'llSortView' and method 'onViewClicked'");
    target.llSortView = Utils.castView(view, R.id.ll_sort_view, "field 'llSortView'", LinearLayout.class);
    llSortViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeptFilter = Utils.findRequiredViewAsType(source, R.id.iv_dept_filter, "field 'ivDeptFilter'", ImageView.class);
    target.ivSortFilter = Utils.findRequiredViewAsType(source, R.id.iv_sort_filter, "field 'ivSortFilter'", ImageView.class);
    target.tvDeptFilter = Utils.findRequiredViewAsType(source, R.id.tv_dept_filter, "field 'tvDeptFilter'", TextView.class);
    target.tvSortFilter = Utils.findRequiredViewAsType(source, R.id.tv_sort_filter, "field 'tvSortFilter'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The filter bars and the cancel/confirm buttons are click targets only. They have no matching
    // activity field.
    view = Utils.findRequiredView(source, R.id.ll_dept_filter, "method 'onViewClicked'");
    llDeptFilterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_filter, "method 'onViewClicked'");
    llSortFilterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_cancel, "method 'onViewClicked'");
    tvSortCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_confirm, "method 'onViewClicked'");
    tvSortConfirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dept_cancel, "method 'onViewClicked'");
    tvDeptCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dept_confirm, "method 'onViewClicked'");
    tvDeptConfirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HospitalListNew2Activity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.doctorListRv = null;
    target.deptRV = null;
    target.llDeptView = null;
    target.sortRV = null;
    target.llSortView = null;
    target.ivDeptFilter = null;
    target.ivSortFilter = null;
    target.tvDeptFilter = null;
    target.tvSortFilter = null;
    target.refreshLayout = null;

    // Removing each listener drops the anonymous class's hold on the activity. The stored view is
    // then released too.
    llDeptViewClick.setOnClickListener(null);
    llDeptViewClick = null;
    llSortViewClick.setOnClickListener(null);
    llSortViewClick = null;
    llDeptFilterClick.setOnClickListener(null);
    llDeptFilterClick = null;
    llSortFilterClick.setOnClickListener(null);
    llSortFilterClick = null;
    tvSortCancelClick.setOnClickListener(null);
    tvSortCancelClick = null;
    tvSortConfirmClick.setOnClickListener(null);
    tvSortConfirmClick = null;
    tvDeptCancelClick.setOnClickListener(null);
    tvDeptCancelClick = null;
    tvDeptConfirmClick.setOnClickListener(null);
    tvDeptConfirmClick = null;
  }
}
