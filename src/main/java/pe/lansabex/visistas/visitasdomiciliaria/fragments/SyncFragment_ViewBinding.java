/*
 * Fills a SyncFragment's progress text, progress bar and start button fields from a source view on
 * construction, and unbind sets them back to null. The fields are written directly, so they must
 * not be private. Each binding can be unbound only once.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

/**
 * Binds the three views by id. findRequiredViewAsType throws if a view is missing or has another
 * type.
 */
public class SyncFragment_ViewBinding implements Unbinder {
  private SyncFragment target;

  public SyncFragment_ViewBinding(SyncFragment target, View source) {
    this.target = target;

    target.progressValue = Utils.findRequiredViewAsType(source, R.id.progressValue, "field 'progressValue'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.btnstart = Utils.findRequiredViewAsType(source, R.id.start, "field 'btnstart'", Button.class);
  }

  @Override
  public void unbind() {
    SyncFragment target = this.target;
    // A second unbind finds target already null and throws, without touching the fragment's
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressValue = null;
    target.progressBar = null;
    target.btnstart = null;
  }
}
