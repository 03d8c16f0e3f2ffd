/*
 * Fills the list activity's toolbar, list, title, empty-list and version fields from a view tree
 * and nulls them on unbind. The one-argument constructor uses the window's decor view as that
 * tree. unbind clears target before the fields, so only the first call succeeds.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

/**
 * Sets the activity's view fields from views found by id, and nulls them again on unbind. One
 * instance serves one activity until unbind.
 */
public class TechnicalAssistanceRegistrationListActivity_ViewBinding implements Unbinder {
  private TechnicalAssistanceRegistrationListActivity target;

  @UiThread
  public TechnicalAssistanceRegistrationListActivity_ViewBinding(
      TechnicalAssistanceRegistrationListActivity target) {
    // The decor view is the root of the whole window, so the ids are looked up among everything
    // setContentView inflated. This must run after setContentView has been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TechnicalAssistanceRegistrationListActivity_ViewBinding(
      TechnicalAssistanceRegistrationListActivity target, View source) {
    this.target = target;

    // Each quoted description names the field in the error raised when the id is absent or the
    // view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
    target.tv_titlte = Utils.findRequiredViewAsType(source, R.id.tv_titlte, "field 'tv_titlte'", TextView.class);
    target.tvListaVacia = Utils.findRequiredViewAsType(source, R.id.tvListaVacia, "field 'tvListaVacia'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TechnicalAssistanceRegistrationListActivity target = this.target;
    // target doubles as the bound flag: null after the first unbind, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target._recyclerview = null;
    target.tv_titlte = null;
    target.tvListaVacia = null;
    target.tv_version = null;
  }
}
