/*
 * Binds the detail screen's back, star and menu buttons and its preview frame onto a
 * DetailPhotoActivity. The parent bind runs first and returns the unbinder, so the shared content
 * and text frames are set before these four fields.
 */
package solmenia.app.translatez.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import solmenia.app.translatez.R;

public class DetailPhotoActivity$$ViewBinder<T extends DetailPhotoActivity> extends PhotoDetailBaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast relies on newUnbinder below returning this class's InnerUnbinder type.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name in its message when the id is missing, so
    // all four ids must be present in the activity's content view.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'closeButton'");
    target.closeButton = finder.castView(view, R.id.btn_back, "field 'closeButton'");
    view = finder.findRequiredView(source, R.id.btn_star, "field 'starButton'");
    target.starButton = finder.castView(view, R.id.btn_star, "field 'starButton'");
    view = finder.findRequiredView(source, R.id.btn_menu, "field 'menuButton'");
    target.menuButton = finder.castView(view, R.id.btn_menu, "field 'menuButton'");
    view = finder.findRequiredView(source, R.id.fl_detail, "field 'previewLayout'");
    target.previewLayout = finder.castView(view, R.id.fl_detail, "field 'previewLayout'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> newUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DetailPhotoActivity> extends PhotoDetailBaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }
  }
}
