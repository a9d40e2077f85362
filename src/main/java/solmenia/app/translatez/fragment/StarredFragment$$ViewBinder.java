/*
 * Binds a StarredFragment's RecyclerView and empty-state layout by id into its package-private
 * fields and returns an unbinder. That unbinder holds the fragment only so it can refuse a second
 * unbind; it does not clear the bound fields.
 */
package solmenia.app.translatez.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import solmenia.app.translatez.R;

public class StarredFragment$$ViewBinder<T extends StarredFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view must be present in the layout, and the quoted field name tells the Finder's error
    // which one is missing.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends StarredFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Calling unbind twice throws, because the first call has already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
