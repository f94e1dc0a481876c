/*
 * Attaches SearchActivity's title bar, result list, search box, cancel text, tag flow layout, tab
 * layout and discovery block from the layout by id, and sends cancel taps to the activity's
 * onClick. The one-argument constructor passes the window's decor view to the two-argument one,
 * which does all the work. unbind clears all seven fields and the listener, then refuses a second
 * call.
 */
package com.melnoza.bjghw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so that unbind can detach the cancel listener after the activity's tvCancel field is set
   * to null.
   */
  private View tvCancelView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The message names both the field and the method, so a missing tv_cancel id reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The first missing id stops the constructor with an exception, which leaves the fields after
    // it unset.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.llDiscovery = Utils.findRequiredViewAsType(source, R.id.ll_discovery, "field 'llDiscovery'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerview = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.flowLayout = null;
    target.tabLayout = null;
    target.llDiscovery = null;

    // Clearing the listener last drops the final reference this binding's click handler holds to
    // the activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
