/*
 * Binds the views of a hospital list screen to fields of HospitalListNewActivity and sends clicks
 * on nine of them to the activity's single onViewClicked handler. That handler receives the
 * clicked view, so it can tell the nine apart. The constructor looks up each view once under a
 * root view and casts it to the field's declared type. For each clickable view it also keeps its
 * own reference. unbind reverses all of this: it clears the activity's fields and removes every
 * listener, and a binding can be unbound only once.
 */
package com.melnoza.bjghw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;

public class HospitalListNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here is how a second unbind call is detected.
   */
  private HospitalListNewActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener later.
   */
  private View deptFilterClick;
  private View sortFilterClick;
  private View deptViewClick;
  private View sortViewClick;
  private View deptCancelClick;
  private View deptConfirmClick;
  private View sortCancelClick;
  private View sortConfirmClick;
  private View searchClick;

  public HospitalListNewActivity_ViewBinding(HospitalListNewActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public HospitalListNewActivity_ViewBinding(final HospitalListNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type; the description string names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.doctorListRv = Utils.findRequiredViewAsType(source, R.id.doctor_list_rv, "field 'doctorListRv'", RecyclerView.class);
    // Views that are both a field and a click target are found once as a plain View and then cast,
    // so the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.ll_dept_filter, "field 'llDeptFilter' and method 'onViewClicked'");
    target.llDeptFilter = Utils.castView(view, R.id.ll_dept_filter, "field 'llDeptFilter'", LinearLayout.class);
    deptFilterClick = view;
    // The debouncing listener drops a quick repeat click, so one tap does not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_filter, "field 'llSortFilter' and method 'onViewClicked'");
    target.llSortFilter = Utils.castView(view, R.id.ll_sort_filter, "field 'llSortFilter'", LinearLayout.class);
    sortFilterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deptRV = Utils.findRequiredViewAsType(source, R.id.deptRV, "field 'deptRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_dept_view, "field 'llDeptView' and method 'onViewClicked'");
    target.llDeptView = Utils.castView(view, R.id.ll_dept_view, "field 'llDeptView'", LinearLayout.class);
    deptViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sortRV = Utils.findRequiredViewAsType(source, R.id.sortRV, "field 'sortRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_sort_view, "field 'llSortView' and method 'onViewClicked'");
    target.llSortView = Utils.castView(view, R.id.ll_sort_view, "field 'llSortView'", LinearLayout.class);
    sortViewClick = view;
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
    view = Utils.findRequiredView(source, R.id.tv_dept_cancel, "field 'tvDeptCancel' and method 'onViewClicked'");
    target.tvDeptCancel = Utils.castView(view, R.id.tv_dept_cancel, "field 'tvDeptCancel'", TextView.class);
    deptCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dept_confirm, "field 'tvDeptConfirm' and method 'onViewClicked'");
    target.tvDeptConfirm = Utils.castView(view, R.id.tv_dept_confirm, "field 'tvDeptConfirm'", TextView.class);
    deptConfirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_cancel, "field 'tvSortCancel' and method 'onViewClicked'");
    target.tvSortCancel = Utils.castView(view, R.id.tv_sort_cancel, "field 'tvSortCancel'", TextView.class);
    sortCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_confirm, "field 'tvSortConfirm' and method 'onViewClicked'");
    target.tvSortConfirm = Utils.castView(view, R.id.tv_sort_confirm, "field 'tvSortConfirm'", TextView.class);
    sortConfirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityDoctorList = Utils.findRequiredViewAsType(source, R.id.activity_doctor_list, "field 'activityDoctorList'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // rl_search gets only a click listener and has no activity field, so searchClick is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    searchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HospitalListNewActivity target = this.target;
    // Calling unbind a second time throws here instead of failing on the listener references,
    // which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.doctorListRv = null;
    target.llDeptFilter = null;
    target.llSortFilter = null;
    target.deptRV = null;
    target.llDeptView = null;
    target.sortRV = null;
    target.llSortView = null;
    target.ivDeptFilter = null;
    target.ivSortFilter = null;
    target.tvDeptFilter = null;
    target.tvSortFilter = null;
    target.tvDeptCancel = null;
    target.tvDeptConfirm = null;
    target.tvSortCancel = null;
    target.tvSortConfirm = null;
    target.activityDoctorList = null;
    target.refreshLayout = null;

    // Removing the listeners releases the anonymous listeners, which capture target, so the views
    // stop holding a reference to the activity.
    deptFilterClick.setOnClickListener(null);
    deptFilterClick = null;
    sortFilterClick.setOnClickListener(null);
    sortFilterClick = null;
    deptViewClick.setOnClickListener(null);
    deptViewClick = null;
    sortViewClick.setOnClickListener(null);
    sortViewClick = null;
    deptCancelClick.setOnClickListener(null);
    deptCancelClick = null;
    deptConfirmClick.setOnClickListener(null);
    deptConfirmClick = null;
    sortCancelClick.setOnClickListener(null);
    sortCancelClick = null;
    sortConfirmClick.setOnClickListener(null);
    sortConfirmClick = null;
    searchClick.setOnClickListener(null);
    searchClick = null;
  }
}
