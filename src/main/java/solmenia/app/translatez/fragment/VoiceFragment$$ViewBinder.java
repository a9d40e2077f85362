/*
 * Binds the views that only the voice screen has onto a VoiceFragment after the parent binder's
 * bind has run on the same finder, target and source. Each view is looked up by resource id with
 * findRequiredView, which fails with a message naming the field when the id is absent, and is then
 * cast to the field's type with castView.
 */
package solmenia.app.translatez.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import solmenia.app.translatez.R;

public class VoiceFragment$$ViewBinder<T extends VoiceFragment> extends BaseTranslateFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The parent's unbinder is cast to this class's InnerUnbinder and returned unchanged, so
    // unbinding follows the parent's logic with no extra views to release.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    target.fromLoadingView = finder.castView(finder.findRequiredView(source, R.id.loading_from, "field 'fromLoadingView'"), R.id.loading_from, "field 'fromLoadingView'");
    target.copyFromButton = finder.castView(finder.findRequiredView(source, R.id.btn_copy_from, "field 'copyFromButton'"), R.id.btn_copy_from, "field 'copyFromButton'");
    target.shareFromButton = finder.castView(finder.findRequiredView(source, R.id.btn_share_from, "field 'shareFromButton'"), R.id.btn_share_from, "field 'shareFromButton'");
    target.toEditText = finder.castView(finder.findRequiredView(source, R.id.edittext_to, "field 'toEditText'"), R.id.edittext_to, "field 'toEditText'");
    target.micToButton = finder.castView(finder.findRequiredView(source, R.id.btn_mic_to, "field 'micToButton'"), R.id.btn_mic_to, "field 'micToButton'");
    target.inputLayout = finder.castView(finder.findRequiredView(source, R.id.layout_input, "field 'inputLayout'"), R.id.layout_input, "field 'inputLayout'");
    target.inputEditText = finder.castView(finder.findRequiredView(source, R.id.edittext_input, "field 'inputEditText'"), R.id.edittext_input, "field 'inputEditText'");
    target.clearInputButton = finder.castView(finder.findRequiredView(source, R.id.btn_clear_input, "field 'clearInputButton'"), R.id.btn_clear_input, "field 'clearInputButton'");
    return unbinder;
  }

  /**
   * Returns the subclass unbinder typed for VoiceFragment; it carries no extra state beyond what
   * its parent constructor stores.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends VoiceFragment> extends BaseTranslateFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }
  }
}
