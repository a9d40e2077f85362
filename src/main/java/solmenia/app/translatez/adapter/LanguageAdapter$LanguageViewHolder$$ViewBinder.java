/*
 * Links a LanguageViewHolder's three view fields to views in its row layout and clears them again
 * on request. bind looks up each required id in source, casts the view to the field's type and
 * stores it. It then returns an unbinder that holds the holder until unbind nulls the fields.
 */
package solmenia.app.translatez.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import solmenia.app.translatez.R;

public class LanguageAdapter$LanguageViewHolder$$ViewBinder<T extends solmenia.app.translatez.adapter.LanguageAdapter.LanguageViewHolder> implements ViewBinder<T> {
  protected static class InnerUnbinder<T extends solmenia.app.translatez.adapter.LanguageAdapter.LanguageViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws because target is nulled after the first, so each unbinder can
      // be used once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can clear more fields. It runs while target is still held.
     */
    protected void unbind(T target) {
      target.selectedLayout = null;
      target.flagImageView = null;
      target.nameTextView = null;
    }
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.layout_selected, "field 'selectedLayout'");
    target.selectedLayout = finder.castView(view, R.id.layout_selected, "field 'selectedLayout'");
    view = finder.findRequiredView(source, R.id.img_flag, "field 'flagImageView'");
    target.flagImageView = finder.castView(view, R.id.img_flag, "field 'flagImageView'");
    view = finder.findRequiredView(source, R.id.textview_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.textview_name, "field 'nameTextView'");

    return unbinder;
  }
}
