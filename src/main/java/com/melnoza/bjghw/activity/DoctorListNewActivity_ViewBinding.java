/*
 * Connects the views of a DoctorListNewActivity layout to that activity's fields and sends clicks
 * on eight of them to its onViewClicked; unbind reverses all of this. The constructor looks up
 * each view by id under the given source and assigns it to the target. A view that is missing or
 * of the wrong type makes the lookup throw at once. Clickable views are also kept in this object's
 * own fields so that unbind can detach their listeners. unbind may be called only once, and
 * afterwards the target's view fields are null.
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

public class DoctorListNewActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private DoctorListNewActivity target;

  /**
   * Clickable views are held here as well as on the target. unbind clears the target's fields
   * first, and it still needs these references afterwards to remove the listeners.
   */
  private View deptFilterLayoutView;

  private View sortFilterLayoutView;

  private View deptViewLayoutView;

  private View sortViewLayoutView;

  private View tvDeptCancelView;

  private View tvDeptConfirmView;

  private View tvSortCancelView;

  private View tvSortConfirmView;

  /**
   * Binds against the window's decor view, so every id lookup searches the activity's whole view
   * tree.
   */
  public DoctorListNewActivity_ViewBinding(DoctorListNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoctorListNewActivity_ViewBinding(final DoctorListNewActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view cannot be cast to the given class.
    // The quoted text only names the field in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.doctorListRv = Utils.findRequiredViewAsType(source, R.id.doctor_list_rv, "field 'doctorListRv'", RecyclerView.class);
    // Each clickable view is looked up once as a plain View. It is then cast for the target's
    // field, and the same reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_dept_filter, "field 'llDeptFilter' and method 'onViewClicked'");
    target.llDeptFilter = Utils.castView(view, R.id.ll_dept_filter, "field 'llDeptFilter'", LinearLayout.class);
    deptFilterLayoutView = view;
    // All eight listeners forward to the same onViewClicked and pass it the clicked view, so the
    // activity must tell the clicks apart by that view. The debouncing base class filters out
    // rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_filter, "field 'llSortFilter' and method 'onViewClicked'");
    target.llSortFilter = Utils.castView(view, R.id.ll_sort_filter, "field 'llSortFilter'", LinearLayout.class);
    sortFilterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deptRV = Utils.findRequiredViewAsType(source, R.id.deptRV, "field 'deptRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_dept_view, "field 'llDeptView' and method 'onViewClicked'");
    target.llDeptView = Utils.castView(view, R.id.ll_dept_view, "field 'llDeptView'", LinearLayout.class);
    deptViewLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sortRV = Utils.findRequiredViewAsType(source, R.id.sortRV, "field 'sortRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_sort_view, "field 'llSortView' and method 'onViewClicked'");
    target.llSortView = Utils.castView(view, R.id.ll_sort_view, "field 'llSortView'", LinearLayout.class);
    sortViewLayoutView = view;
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
    tvDeptCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dept_confirm, "field 'tvDeptConfirm' and method 'onViewClicked'");
    target.tvDeptConfirm = Utils.castView(view, R.id.tv_dept_confirm, "field 'tvDeptConfirm'", TextView.class);
    tvDeptConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_cancel, "field 'tvSortCancel' and method 'onViewClicked'");
    target.tvSortCancel = Utils.castView(view, R.id.tv_sort_cancel, "field 'tvSortCancel'", TextView.class);
    tvSortCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_confirm, "field 'tvSortConfirm' and method 'onViewClicked'");
    target.tvSortConfirm = Utils.castView(view, R.id.tv_sort_confirm, "field 'tvSortConfirm'", TextView.class);
    tvSortConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityDoctorList = Utils.findRequiredViewAsType(source, R.id.activity_doctor_list, "field 'activityDoctorList'", RelativeLayout.class);
    // The refresh layout is bound last. Binding order does not matter here because every lookup is
    // independent.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DoctorListNewActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are wiped, so the binding counts as released even if a later step
    // fails.
    this.target = null;

    // Nulls every field the constructor set, so the activity keeps no view references after
    // unbinding.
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

    // The anonymous listeners capture target, so removing each one drops that reference to the
    // activity. The held view reference is then released too.
    deptFilterLayoutView.setOnClickListener(null);
    deptFilterLayoutView = null;
    sortFilterLayoutView.setOnClickListener(null);
    sortFilterLayoutView = null;
    deptViewLayoutView.setOnClickListener(null);
    deptViewLayoutView = null;
    sortViewLayoutView.setOnClickListener(null);
    sortViewLayoutView = null;
    tvDeptCancelView.setOnClickListener(null);
    tvDeptCancelView = null;
    tvDeptConfirmView.setOnClickListener(null);
    tvDeptConfirmView = null;
    tvSortCancelView.setOnClickListener(null);
    tvSortCancelView = null;
    tvSortConfirmView.setOnClickListener(null);
    tvSortConfirmView = null;
  }
}
