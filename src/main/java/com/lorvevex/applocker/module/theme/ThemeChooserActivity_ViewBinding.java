/*
 * Connects the chooser's toolbar, tab layout and pager fields to views in the inflated layout, and
 * clears them again on unbind. The superclass binding takes care of whatever the base activity
 * binds.
 */
package com.lorvevex.applocker.module.theme;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity_ViewBinding;
import com.lorvevex.applocker.widget.MyViewPager;

public class ThemeChooserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ThemeChooserActivity target;

  @UiThread
  public ThemeChooserActivity_ViewBinding(ThemeChooserActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and it names the
    // quoted field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MyViewPager.class);
  }

  @Override
  public void unbind() {
    ThemeChooserActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;

    // This class clears its own fields before handing off to the base binding.
    super.unbind();
  }
}
