package solmenia.app.translatez.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import solmenia.app.translatez.R;

/**
 * Binds the pages' tabs and pager after the BaseActivity fields.
 */
public class BookmarksActivity$$ViewBinder<T extends BookmarksActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    return unbinder;
  }
}
