/*
 * Attaches the language screen's toolbar, recent card, recent list, full list and total label to a
 * LanguageActivity by resource id. The returned unbinder only drops its reference to the activity.
 * Each field goes through findRequiredView, so a layout missing any of these ids fails at bind
 * time with the field name in the message.
 */
package solmenia.app.translatez.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import solmenia.app.translatez.R;

public class LanguageActivity$$ViewBinder<T extends LanguageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created through newUnbinder, which a subclass binder can override to supply its own unbinder
    // type.
    InnerUnbinder<T> unbinder = newUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.layout_toolbar, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.layout_toolbar, "field 'toolbarLayout'");
    view = finder.findRequiredView(source, R.id.cardview_recent_language, "field 'recentCardView'");
    target.recentCardView = finder.castView(view, R.id.cardview_recent_language, "field 'recentCardView'");
    view = finder.findRequiredView(source, R.id.list_recent_language, "field 'recentRecyclerView'");
    target.recentRecyclerView = finder.castView(view, R.id.list_recent_language, "field 'recentRecyclerView'");
    view = finder.findRequiredView(source, R.id.list_language, "field 'allLanguageRecyclerView'");
    target.allLanguageRecyclerView = finder.castView(view, R.id.list_language, "field 'allLanguageRecyclerView'");
    view = finder.findRequiredView(source, R.id.text_total_language, "field 'totalLanguageTextView'");
    target.totalLanguageTextView = finder.castView(view, R.id.text_total_language, "field 'totalLanguageTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> newUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LanguageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws because the first call cleared target. The activity's view fields
      // are not reset here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }
  }
}
