package solmenia.app.translatez.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import solmenia.app.translatez.R;

/**
 * Root binder of the translate tabs: the views both tab layouts hold. The swap button is
 * optional (only the voice tab has it). Subclass binders override createUnbinder.
 */
public class BaseTranslateFragment$$ViewBinder<T extends BaseTranslateFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.edittext_from, "field 'fromEditText'");
    target.fromEditText = finder.castView(view, R.id.edittext_from, "field 'fromEditText'");
    target.fromLanguageButton = finder.findRequiredView(source, R.id.btn_from_language, "field 'fromLanguageButton'");
    target.toLanguageButton = finder.findRequiredView(source, R.id.btn_to_language, "field 'toLanguageButton'");
    view = finder.findRequiredView(source, R.id.textview_from_language, "field 'fromLanguageNameView'");
    target.fromLanguageNameView = finder.castView(view, R.id.textview_from_language, "field 'fromLanguageNameView'");
    view = finder.findRequiredView(source, R.id.textview_to_language, "field 'toLanguageNameView'");
    target.toLanguageNameView = finder.castView(view, R.id.textview_to_language, "field 'toLanguageNameView'");
    view = finder.findRequiredView(source, R.id.btn_speak_from, "field 'speakFromButton'");
    target.speakFromButton = finder.castView(view, R.id.btn_speak_from, "field 'speakFromButton'");
    view = finder.findRequiredView(source, R.id.btn_mic_from, "field 'micFromButton'");
    target.micFromButton = finder.castView(view, R.id.btn_mic_from, "field 'micFromButton'");
    view = finder.findRequiredView(source, R.id.btn_clear_from, "field 'clearFromButton'");
    target.clearFromButton = finder.castView(view, R.id.btn_clear_from, "field 'clearFromButton'");
    view = finder.findOptionalView(source, R.id.btn_swap, null);
    target.swapFromButton = finder.castView(view, R.id.btn_swap, "field 'swapFromButton'");
    view = finder.findRequiredView(source, R.id.btn_copy_to, "field 'copyToButton'");
    target.copyToButton = finder.castView(view, R.id.btn_copy_to, "field 'copyToButton'");
    view = finder.findRequiredView(source, R.id.btn_share_to, "field 'shareToButton'");
    target.shareToButton = finder.castView(view, R.id.btn_share_to, "field 'shareToButton'");
    view = finder.findRequiredView(source, R.id.btn_speak_to, "field 'speakToButton'");
    target.speakToButton = finder.castView(view, R.id.btn_speak_to, "field 'speakToButton'");
    view = finder.findRequiredView(source, R.id.loading_to, "field 'toLoadingView'");
    target.toLoadingView = finder.castView(view, R.id.loading_to, "field 'toLoadingView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BaseTranslateFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }
  }
}
