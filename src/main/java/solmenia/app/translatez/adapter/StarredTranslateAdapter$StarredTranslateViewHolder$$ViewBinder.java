/*
 * Links the four view fields of a StarredTranslateViewHolder to ids in its row layout: a flag and
 * a text for each side of a saved translation. bind finds and casts each required view from source
 * in turn and returns an unbinder tied to the holder. One call to unbind nulls all four fields.
 */
package solmenia.app.translatez.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import solmenia.app.translatez.R;

public class StarredTranslateAdapter$StarredTranslateViewHolder$$ViewBinder<T extends solmenia.app.translatez.adapter.StarredTranslateAdapter.StarredTranslateViewHolder> implements ViewBinder<T> {
  protected static class InnerUnbinder<T extends solmenia.app.translatez.adapter.StarredTranslateAdapter.StarredTranslateViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since target is set to null right after the fields are
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.flagFromImageView = null;
      target.fromTextView = null;
      target.flagToImageView = null;
      target.toTextView = null;
    }
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // These ids match those in the text translation holder's binder, because both adapters inflate
    // recycler_bookmark_item.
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
