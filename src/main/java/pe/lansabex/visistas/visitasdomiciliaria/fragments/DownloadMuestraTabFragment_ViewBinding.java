/*
 * Finds six views by id in DownloadMuestraTabFragment's layout and assigns them to its fields; a
 * missing view or a view of another type makes the lookup fail with an exception. unbind() nulls
 * every field and clears target, so a second call throws IllegalStateException.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class DownloadMuestraTabFragment_ViewBinding implements Unbinder {
  private DownloadMuestraTabFragment target;

  public DownloadMuestraTabFragment_ViewBinding(DownloadMuestraTabFragment target, View source) {
    this.target = target;

    target.progressValue = Utils.findRequiredViewAsType(source, R.id.progressValue, "field 'progressValue'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // btnstart is bound to R.id.btMonitoreo, not R.id.start as in DownloadFragment, so the tab
    // layout must define a Button with that id.
    target.btnstart = Utils.findRequiredViewAsType(source, R.id.btMonitoreo, "field 'btnstart'", Button.class);
    target.llDownloadVerification = Utils.findRequiredViewAsType(source, R.id.llDownloadVerification, "field 'llDownloadVerification'", LinearLayout.class);
    target.tabVerificacion = Utils.findRequiredViewAsType(source, R.id.tabVerificacion, "field 'tabVerificacion'", Button.class);
    target.tabVerificacionFotografica = Utils.findRequiredViewAsType(source, R.id.tabVerificacionFotografica, "field 'tabVerificacionFotografica'", Button.class);
  }

  @Override
  public void unbind() {
    DownloadMuestraTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressValue = null;
    target.progressBar = null;
    target.btnstart = null;
    target.llDownloadVerification = null;
    target.tabVerificacion = null;
    target.tabVerificacionFotografica = null;
  }
}
