/*
 * Binds SuccActivity2's views through ButterKnife. The constructor finds the title bar and two
 * clickable rows in the given root view, and sends both rows' clicks to target.onClick. unbind
 * clears the title bar field and removes the listeners. Each required lookup throws if its id is
 * missing from the layout.
 */
package com.melnoza.bjghw.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;

public class SuccActivity2_ViewBinding implements Unbinder {
  private SuccActivity2 target;

  private View rlCancelView;

  private View rlAginstView;

  /**
   * The activity's decor view is the root, so the activity's content view must already be set when
   * this runs.
   */
  public SuccActivity2_ViewBinding(SuccActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuccActivity2_ViewBinding(final SuccActivity2 target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.rl_cancel, "method 'onClick'");
    rlCancelView = view;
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
  }

  @Override
  public void unbind() {
    SuccActivity2 target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;

    rlCancelView.setOnClickListener(null);
    rlCancelView = null;
    rlAginstView.setOnClickListener(null);
    rlAginstView = null;
  }
}
