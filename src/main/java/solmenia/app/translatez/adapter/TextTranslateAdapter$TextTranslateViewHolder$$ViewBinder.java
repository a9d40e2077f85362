/*
 * Attaches the four view fields of a TextTranslateViewHolder to their ids in the row layout: the
 * source and target flag images and texts. bind makes the unbinder first, then finds, casts and
 * stores each required view from source. It returns the unbinder, which later nulls the same four
 * fields.
 */
package solmenia.app.translatez.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import solmenia.app.translatez.R;

public class TextTranslateAdapter$TextTranslateViewHolder$$ViewBinder<T extends solmenia.app.translatez.adapter.TextTranslateAdapter.TextTranslateViewHolder> implements ViewBinder<T> {
  protected static class InnerUnbinder<T extends solmenia.app.translatez.adapter.TextTranslateAdapter.TextTranslateViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is dropped after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can clear further fields. Here it clears exactly the four fields
     * that bind sets.
     */
    protected void unbind(T target) {
      target.flagFromImageView = null;
      target.fromTextView = null;
      target.flagToImageView = null;
      target.toTextView = null;
    }
  }

  /**
   * A protected factory, so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.img_flag_from, "field 'flagFromImageView'");
    target.flagFromImageView = finder.castView(view, R.id.img_flag_from, "field 'flagFromImageView'");
    view = finder.findRequiredView(source, R.id.text_from, "field 'fromTextView'");
    target.fromTextView = finder.castView(view, R.id.text_from, "field 'fromTextView'");
    view = finder.findRequiredView(source, R.id.img_flag_to, "field 'flagToImageView'");
    target.flagToImageView = finder.castView(view, R.id.img_flag_to, "field 'flagToImageView'");
    view = finder.findRequiredView(source, R.id.text_to, "field 'toTextView'");
    target.toTextView = finder.castView(view, R.id.text_to, "field 'toTextView'");

    return unbinder;
  }
}
