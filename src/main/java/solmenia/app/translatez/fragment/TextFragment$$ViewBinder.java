/*
 * Adds the text screen's own buttons and result views to the bindings that the base translate
 * fragment's binder already performs. super.bind binds the inherited fields first, then this bind
 * fills the remaining ones into the same target. Unbinding is handled entirely by the base
 * unbinder, which this subclass only narrows to TextFragment.
 */
package solmenia.app.translatez.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import solmenia.app.translatez.R;

public class TextFragment$$ViewBinder<T extends TextFragment> extends solmenia.app.translatez.fragment.BaseTranslateFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // super.bind builds its unbinder through createUnbinder, which is overridden below, so the
    // object returned here really is this class's InnerUnbinder and the cast succeeds.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'switchButton'");
    target.switchButton = finder.castView(view, R.id.btn_switch, "field 'switchButton'");
    view = finder.findRequiredView(source, R.id.btn_clear_from, "field 'clearFromButton'");
    target.clearFromButton = finder.castView(view, R.id.btn_clear_from, "field 'clearFromButton'");
    view = finder.findRequiredView(source, R.id.btn_paste_from, "field 'pasteFromButton'");
    target.pasteFromButton = finder.castView(view, R.id.btn_paste_from, "field 'pasteFromButton'");
    view = finder.findRequiredView(source, R.id.btn_camera_from, "field 'cameraFromButton'");
    target.cameraFromButton = finder.castView(view, R.id.btn_camera_from, "field 'cameraFromButton'");
    view = finder.findRequiredView(source, R.id.layout_to, "field 'toLayout'");
    target.toLayout = finder.castView(view, R.id.layout_to, "field 'toLayout'");
    view = finder.findRequiredView(source, R.id.textview_to, "field 'toTextView'");
    target.toTextView = finder.castView(view, R.id.textview_to, "field 'toTextView'");
    return unbinder;
  }

  /**
   * Overriding this makes the base bind create the subclass unbinder, which is what the cast in
   * bind relies on.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Adds no state or behaviour; it exists only to carry the narrower type bound.
   */
  protected static class InnerUnbinder<T extends TextFragment> extends solmenia.app.translatez.fragment.BaseTranslateFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }
  }
}
