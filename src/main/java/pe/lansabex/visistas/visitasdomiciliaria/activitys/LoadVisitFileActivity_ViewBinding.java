/*
 * Binds LoadVisitFileActivity's annotated view fields: the constructor finds each view by id under
 * a root view and assigns it, failing if a view is missing or has the wrong type, and unbind sets
 * them back to null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class LoadVisitFileActivity_ViewBinding implements Unbinder {
  private LoadVisitFileActivity target;

  public LoadVisitFileActivity_ViewBinding(LoadVisitFileActivity target) {
    // The window's decor view is used as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public LoadVisitFileActivity_ViewBinding(LoadVisitFileActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.action_save = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'action_save'", ImageView.class);
    target.iv_file = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'iv_file'", ImageView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.iv_load = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'iv_load'", ImageView.class);
    target.tv_file = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tv_file'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    LoadVisitFileActivity target = this.target;
    // unbind works only once: target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.action_save = null;
    target.iv_file = null;
    target.iv_image = null;
    target.iv_load = null;
    target.tv_file = null;
  }
}
