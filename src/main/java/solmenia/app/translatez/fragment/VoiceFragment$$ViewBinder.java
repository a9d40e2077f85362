package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.view.ActionEditText;

/**
 * Binds the views declared in VoiceFragment after super binds the base-class views. Each view is
 * looked up by its layout id, and the quoted name is the target field.
 */
public class VoiceFragment$$ViewBinder<T extends VoiceFragment> extends BaseTranslateFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    target.fromLoadingView = (AVLoadingIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.loading_from, "field 'fromLoadingView'"), R.id.loading_from, "field 'fromLoadingView'");
    target.copyFromButton = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_copy_from, "field 'copyFromButton'"), R.id.btn_copy_from, "field 'copyFromButton'");
    target.shareFromButton = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_share_from, "field 'shareFromButton'"), R.id.btn_share_from, "field 'shareFromButton'");
    target.toEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edittext_to, "field 'toEditText'"), R.id.edittext_to, "field 'toEditText'");
    target.micToButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_mic_to, "field 'micToButton'"), R.id.btn_mic_to, "field 'micToButton'");
    target.inputLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_input, "field 'inputLayout'"), R.id.layout_input, "field 'inputLayout'");
    target.inputEditText = (ActionEditText) finder.castView((View) finder.findRequiredView(source, R.id.edittext_input, "field 'inputEditText'"), R.id.edittext_input, "field 'inputEditText'");
    target.clearInputButton = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_clear_input, "field 'clearInputButton'"), R.id.btn_clear_input, "field 'clearInputButton'");
    return unbinder;
  }

  /**
   * Returns the subclass unbinder so its type matches T.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Adds nothing to the base unbinder.
   */
  protected static class InnerUnbinder<T extends VoiceFragment> extends BaseTranslateFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }
  }
}
