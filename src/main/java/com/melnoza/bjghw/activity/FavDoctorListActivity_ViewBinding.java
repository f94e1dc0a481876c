/*
 * Fills FavDoctorListActivity's list, refresh layout and title bar fields from views found by id,
 * and sets them to null again on unbind. The binding holds the activity only until unbind runs.
 */
package com.melnoza.bjghw.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;

public class FavDoctorListActivity_ViewBinding implements Unbinder {
  private FavDoctorListActivity target;

  public FavDoctorListActivity_ViewBinding(FavDoctorListActivity target) {
    // Searching from the window's decor view requires the activity's layout to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public FavDoctorListActivity_ViewBinding(FavDoctorListActivity target, View source) {
    this.target = target;

    target.doctorListRv = Utils.findRequiredViewAsType(source, R.id.doctor_list_rv, "field 'doctorListRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    FavDoctorListActivity target = this.target;
    // Unbinding twice throws IllegalStateException, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorListRv = null;
    target.refreshLayout = null;
    target.titleBar = null;
  }
}
