/*
 * Binds a HistoryFragment's list and empty-state views from an inflated layout and returns an
 * unbinder for that fragment. bind looks up each view by id, casts it, and assigns it directly
 * into the fragment's package-private fields. The unbinder only drops its own reference to the
 * fragment.
 */
package solmenia.app.translatez.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import solmenia.app.translatez.R;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both views are required, and the quoted field name identifies which one is missing in the
    // Finder's error.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HistoryFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws because the first one already nulled target; the fragment's view
      // fields are left as they were.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
