/*
 * Binds TextActivity's editText field to the view with id edittext_text, on top of whatever the
 * BaseActivity binder sets up. bind lets the parent binder run first, then looks up the required
 * view in source, casts it into the field and returns the parent's unbinder.
 */
package solmenia.app.translatez.activity;

import android.view.View;

import solmenia.app.translatez.R;

public class TextActivity$$ViewBinder<T extends solmenia.app.translatez.activity.TextActivity> extends solmenia.app.translatez.activity.BaseActivity$$ViewBinder<T> {
  protected static class InnerUnbinder<T extends solmenia.app.translatez.activity.TextActivity> extends solmenia.app.translatez.activity.BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }
  }

  @Override
  protected InnerUnbinder<T> newUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    // The cast assumes super.bind returned the unbinder made by newUnbinder below.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    // The description string names the field, so a layout without edittext_text is reported
    // against editText when the lookup fails.
    view = finder.findRequiredView(source, R.id.edittext_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edittext_text, "field 'editText'");

    return unbinder;
  }
}
