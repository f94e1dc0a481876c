/*
 * Looks up five views of DiseaseActivity by resource id and stores them in the activity's fields,
 * then sets those fields back to null in unbind.
 */
package com.melnoza.bjghw.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.utils.TitleBar;

public class DiseaseActivity_ViewBinding implements Unbinder {
  private DiseaseActivity target;

  public DiseaseActivity_ViewBinding(DiseaseActivity target) {
    // The decor view is the search root, so the activity's content view must be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public DiseaseActivity_ViewBinding(DiseaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tabRv = Utils.findRequiredViewAsType(source, R.id.tabRv, "field 'tabRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DiseaseActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recyclerview = null;
    target.titleBar = null;
    target.appBarLayout = null;
    target.tabRv = null;
  }
}
