/*
 * Binds the content and text frames shared by photo detail screens onto a PhotoDetailBaseActivity,
 * after the views the base binder attaches. Its unbinder type adds nothing to the parent's.
 * DetailPhotoActivity's binder extends this one and calls it first.
 */
package solmenia.app.translatez.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import solmenia.app.translatez.R;

public class PhotoDetailBaseActivity$$ViewBinder<T extends PhotoDetailBaseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.fl_content, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.fl_text, "field 'textLayout'");
    target.textLayout = finder.castView(view, R.id.fl_text, "field 'textLayout'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> newUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PhotoDetailBaseActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }
  }
}
