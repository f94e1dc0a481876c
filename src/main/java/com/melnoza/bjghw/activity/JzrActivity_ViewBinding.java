/*
 * Finds JzrActivity's title bar, refresh layout, list and add-patient text view by id and stores
 * them in the activity. It also wires clicks on the add-patient view to the activity's onClick,
 * which takes no argument. unbind sets those fields to null and detaches the click listener, and
 * it may run only once.
 */
package com.melnoza.bjghw.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;

public class JzrActivity_ViewBinding implements Unbinder {
  private JzrActivity target;

  /**
   * Holds the clickable view for unbind, which cannot use target.tvAddPatient after setting that
   * field to null.
   */
  private View tvAddPatientView;

  public JzrActivity_ViewBinding(JzrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JzrActivity_ViewBinding(final JzrActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView checks only that the view exists; castView then checks that it is a
    // TextView. Either one raises an error that names the field and the method.
    view = Utils.findRequiredView(source, R.id.tvAddPatient, "field 'tvAddPatient' and method 'onClick'");
    target.tvAddPatient = Utils.castView(view, R.id.tvAddPatient, "field 'tvAddPatient'", TextView.class);
    tvAddPatientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The passed view is ignored, so onClick cannot tell which view fired it.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    JzrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvAddPatient = null;

    // Detaching the listener after clearing the fields releases the listener's hold on the
    // activity.
    tvAddPatientView.setOnClickListener(null);
    tvAddPatientView = null;
  }
}
