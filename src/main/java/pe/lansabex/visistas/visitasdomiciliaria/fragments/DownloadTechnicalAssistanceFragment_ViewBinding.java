/*
 * Connects the fragment's three view fields to views in the inflated layout and clears them later;
 * ButterKnife.bind finds this class by name, and the fragment keeps the instance as the Unbinder
 * it calls in onDestroyView.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.legacy.v4.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DownloadTechnicalAssistanceFragment_ViewBinding implements Unbinder {
  private DownloadTechnicalAssistanceFragment target;

  public DownloadTechnicalAssistanceFragment_ViewBinding(DownloadTechnicalAssistanceFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view is of
    // another type, so layout mismatches fail at bind time.
    target.progressValue = Utils.findRequiredViewAsType(source, pe.lansabex.visistas.visitasdomiciliaria.R.id.value, "field 'progressValue'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, pe.lansabex.visistas.visitasdomiciliaria.R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    // The button id is taken from androidx.legacy.v4.R, as in the fragment's @BindView.
    target.btnstart = Utils.findRequiredViewAsType(source, R.id.start, "field 'btnstart'", Button.class);
  }

  @Override
  public void unbind() {
    DownloadTechnicalAssistanceFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these nulled, the fragment's callbacks can detect that its view is gone.
    target.progressValue = null;
    target.progressBar = null;
    target.btnstart = null;
  }
}
