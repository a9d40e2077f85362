/*
 * Fills the view fields of PhotoTranslateActivity from the inflated layout, after the parent
 * binder's bind has run, and supplies an unbinder of the matching generic type. Each field is
 * looked up by id with findRequiredView, which carries the field name for its error message, and
 * the view is then cast to the field's declared type.
 */
package solmenia.app.translatez.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import solmenia.app.translatez.R;

public class PhotoTranslateActivity$$ViewBinder<T extends PhotoTranslateActivity> extends PhotoDetailBaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder returned by the parent bind is cast to InnerUnbinder. newUnbinder below is the
    // override that yields that type for this target.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    // A missing id, or a view of another type, fails here during bind rather than when the field
    // is first used.
    target.cameraView = finder.castView(finder.findRequiredView(source, R.id.cameraView, "field 'cameraView'"), R.id.cameraView, "field 'cameraView'");
    target.zoomableScrollView = finder.castView(finder.findRequiredView(source, R.id.zoomable_scrollview, "field 'zoomableScrollView'"), R.id.zoomable_scrollview, "field 'zoomableScrollView'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.fl_loading, "field 'loadingLayout'"), R.id.fl_loading, "field 'loadingLayout'");
    target.imageLayout = finder.castView(finder.findRequiredView(source, R.id.fl_image, "field 'imageLayout'"), R.id.fl_image, "field 'imageLayout'");
    target.buttonCameraLayout = finder.castView(finder.findRequiredView(source, R.id.rl_camera, "field 'buttonCameraLayout'"), R.id.rl_camera, "field 'buttonCameraLayout'");
    target.flashButton = finder.castView(finder.findRequiredView(source, R.id.btn_flash, "field 'flashButton'"), R.id.btn_flash, "field 'flashButton'");
    target.translateLayout = finder.castView(finder.findRequiredView(source, R.id.rl_translate, "field 'translateLayout'"), R.id.rl_translate, "field 'translateLayout'");
    target.cropLayout = finder.castView(finder.findRequiredView(source, R.id.ln_crop, "field 'cropLayout'"), R.id.ln_crop, "field 'cropLayout'");
    target.starButton = finder.castView(finder.findRequiredView(source, R.id.btn_star, "field 'starButton'"), R.id.btn_star, "field 'starButton'");
    target.typeScanTextView = finder.castView(finder.findRequiredView(source, R.id.text_type_scan, "field 'typeScanTextView'"), R.id.text_type_scan, "field 'typeScanTextView'");
    target.arrowImageView = finder.castView(finder.findRequiredView(source, R.id.img_arrow, "field 'arrowImageView'"), R.id.img_arrow, "field 'arrowImageView'");
    target.fromLanguageSpinner = finder.castView(finder.findRequiredView(source, R.id.tv_from_language, "field 'fromLanguageSpinner'"), R.id.tv_from_language, "field 'fromLanguageSpinner'");
    target.toLanguageSpinner = finder.castView(finder.findRequiredView(source, R.id.tv_to_language, "field 'toLanguageSpinner'"), R.id.tv_to_language, "field 'toLanguageSpinner'");
    target.languageLayout = finder.castView(finder.findRequiredView(source, R.id.ln_language, "field 'languageLayout'"), R.id.ln_language, "field 'languageLayout'");
    target.controllerLayout = finder.castView(finder.findRequiredView(source, R.id.rl_controller, "field 'controllerLayout'"), R.id.rl_controller, "field 'controllerLayout'");

    return unbinder;
  }

  /**
   * Overridden so that the unbinder made for this target carries the PhotoTranslateActivity bound,
   * matching the cast in bind.
   */
  @Override protected InnerUnbinder<T> newUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Adds no behaviour to the parent unbinder; it only narrows the target type.
   */
  protected static class InnerUnbinder<T extends PhotoTranslateActivity> extends PhotoDetailBaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }
  }
}
