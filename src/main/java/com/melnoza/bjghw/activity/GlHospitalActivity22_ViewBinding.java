/*
 * Binds views from the hospital screen's layout into fields of GlHospitalActivity22 and sends
 * clicks on seven of them to its onViewClicked method. The constructor looks up each view by ID
 * under a root view and writes it into the activity. For each clickable view it also keeps its own
 * reference, so that unbind can remove the listener after the activity's fields are gone. unbind
 * reverses the constructor: it clears every bound field, then detaches the listeners. It may run
 * only once.
 */
package com.melnoza.bjghw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;
import com.google.android.material.tabs.TabLayout;

public class GlHospitalActivity22_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a null value means the bindings are
   * already cleared.
   */
  private GlHospitalActivity22 target;

  /**
   * The clickable views are kept here, not read back from the activity, so that unbind can still
   * detach their listeners after it has set the activity's fields to null.
   */
  private View tvHosIntroView;
  private View tvShowView;
  private View tvCopyView;
  private View deptMoreIvView;
  private View tvDeptCancelView;
  private View tvDeptConfirmView;
  private View llDeptViewView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups fail on the missing IDs.
   */
  public GlHospitalActivity22_ViewBinding(GlHospitalActivity22 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws, with its quoted description, when the ID is missing under source
   * or the view has another type. A layout change that drops or retypes one of these views
   * therefore fails here, at bind time.
   */
  public GlHospitalActivity22_ViewBinding(final GlHospitalActivity22 target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvHosName = Utils.findRequiredViewAsType(source, R.id.tv_hos_name, "field 'tvHosName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    // The description names both the field and the handler, so the error for a missing view
    // reports everything that depended on it.
    view = Utils.findRequiredView(source, R.id.tv_hos_intro, "field 'tvHosIntro' and method 'onViewClicked'");
    target.tvHosIntro = Utils.castView(view, R.id.tv_hos_intro, "field 'tvHosIntro'", TextView.class);
    tvHosIntroView = view;
    // Every clickable view sends its click to the same onViewClicked, which must tell the views
    // apart by the view passed in. The debouncing base class drops repeated clicks that come in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show, "field 'tvShow' and method 'onViewClicked'");
    target.tvShow = Utils.castView(view, R.id.tv_show, "field 'tvShow'", TextView.class);
    tvShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHosAddress = Utils.findRequiredViewAsType(source, R.id.tv_hos_address, "field 'tvHosAddress'", TextView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.llView, "field 'llView'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.dept_more_iv, "field 'deptMoreIv' and method 'onViewClicked'");
    target.deptMoreIv = Utils.castView(view, R.id.dept_more_iv, "field 'deptMoreIv'", ImageView.class);
    deptMoreIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rlFilter, "field 'rlFilter'", RelativeLayout.class);
    target.doctorListRv = Utils.findRequiredViewAsType(source, R.id.doctor_list_rv, "field 'doctorListRv'", RecyclerView.class);
    target.deptRV = Utils.findRequiredViewAsType(source, R.id.deptRV, "field 'deptRV'", RecyclerView.class);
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
    view = Utils.findRequiredView(source, R.id.ll_dept_view, "field 'llDeptView' and method 'onViewClicked'");
    target.llDeptView = Utils.castView(view, R.id.ll_dept_view, "field 'llDeptView'", LinearLayout.class);
    llDeptViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHosLogo = Utils.findRequiredViewAsType(source, R.id.iv_hos_logo, "field 'ivHosLogo'", ImageView.class);
    target.tvYibao = Utils.findRequiredViewAsType(source, R.id.tv_yibao, "field 'tvYibao'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing the target first makes a second call throw, instead of touching the
    // activity again.
    GlHospitalActivity22 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every field the constructor wrote back to null, so the activity keeps no view
    // references after teardown.
    target.titleBar = null;
    target.tvHosName = null;
    target.tvLevel = null;
    target.tvHosIntro = null;
    target.tvShow = null;
    target.tvCopy = null;
    target.tvHosAddress = null;
    target.tabLayout = null;
    target.deptMoreIv = null;
    target.rlFilter = null;
    target.doctorListRv = null;
    target.deptRV = null;
    target.tvDeptCancel = null;
    target.tvDeptConfirm = null;
    target.llDeptView = null;
    target.llView = null;
    target.ivHosLogo = null;
    target.tvYibao = null;
    target.tvTag = null;

    // The anonymous listeners capture the activity. Removing them cuts the link from each view to
    // the activity, which matters if the views outlive this binding.
    tvHosIntroView.setOnClickListener(null);
    tvHosIntroView = null;
    tvShowView.setOnClickListener(null);
    tvShowView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    deptMoreIvView.setOnClickListener(null);
    deptMoreIvView = null;
    tvDeptCancelView.setOnClickListener(null);
    tvDeptCancelView = null;
    tvDeptConfirmView.setOnClickListener(null);
    tvDeptConfirmView = null;
    llDeptViewView.setOnClickListener(null);
    llDeptViewView = null;
  }
}
