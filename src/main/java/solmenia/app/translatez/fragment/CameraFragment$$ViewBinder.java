/*
 * Connects CameraFragment's four view fields to the inflated layout and returns an Unbinder that
 * clears them again. bind looks up each id in the source, casts it to the field's type and assigns
 * it. The unbinder keeps the fragment until unbind, which nulls the same four fields and then
 * drops its own reference.
 */
package solmenia.app.translatez.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import solmenia.app.translatez.R;

/**
 * Binds the list, the empty state and the two buttons CameraFragment reads. All four ids are
 * required, so a layout missing one fails at bind time instead of leaving a null field.
 */
public class CameraFragment$$ViewBinder<T extends CameraFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any field is set and holds the target for the later unbind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent; castView then casts to the declared field
    // type, so a view of the wrong class also fails here.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.btn_open_camera, "field 'openCameraButton'");
    target.openCameraButton = finder.castView(view, R.id.btn_open_camera, "field 'openCameraButton'");
    view = finder.findRequiredView(source, R.id.btn_open_gallery, "field 'openGalleryButton'");
    target.openGalleryButton = finder.castView(view, R.id.btn_open_gallery, "field 'openGalleryButton'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * createUnbinder is protected so subclass binders can return their own unbinder type.
   */
  protected static class InnerUnbinder<T extends CameraFragment> implements Unbinder {
    /**
     * Non-null until unbind runs; the null afterwards marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once; a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // A subclass unbinder can override the protected unbind(T) to clear its own fields, and it
      // runs before target is dropped.
      unbind(target);
      target = null;
    }

    /**
     * Clearing the fields releases the fragment's references to its views.
     */
    protected void unbind(T target) {
      target.recyclerView = null;
      target.emptyLayout = null;
      target.openCameraButton = null;
      target.openGalleryButton = null;
    }
  }
}
