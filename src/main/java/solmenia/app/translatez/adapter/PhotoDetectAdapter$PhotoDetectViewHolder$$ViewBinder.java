package solmenia.app.translatez.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import solmenia.app.translatez.R;

/**
 * Binds the swiped foreground, the picture and the two texts of a recycler_photo_item row into
 * the holder.
 */
public class PhotoDetectAdapter$PhotoDetectViewHolder$$ViewBinder<T extends solmenia.app.translatez.adapter.PhotoDetectAdapter.PhotoDetectViewHolder> implements ViewBinder<T> {
  protected static class InnerUnbinder<T extends solmenia.app.translatez.adapter.PhotoDetectAdapter.PhotoDetectViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once; a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target keeps this unbinder from holding the holder.
      target = null;
    }

    /**
     * Clearing the fields releases the holder's references to its views.
     */
    protected void unbind(T target) {
      target.foregroundLayout = null;
      target.photoImageView = null;
      target.languagesTextView = null;
      target.timeTextView = null;
    }
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // All four ids are required; a layout without any of them fails at bind time.
    view = finder.findRequiredView(source, R.id.layout_foreground, "field 'foregroundLayout'");
    target.foregroundLayout = finder.castView(view, R.id.layout_foreground, "field 'foregroundLayout'");
    view = finder.findRequiredView(source, R.id.img_photo, "field 'photoImageView'");
    target.photoImageView = finder.castView(view, R.id.img_photo, "field 'photoImageView'");
    view = finder.findRequiredView(source, R.id.text_languages, "field 'languagesTextView'");
    target.languagesTextView = finder.castView(view, R.id.text_languages, "field 'languagesTextView'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.text_time, "field 'timeTextView'");

    return unbinder;
  }
}
