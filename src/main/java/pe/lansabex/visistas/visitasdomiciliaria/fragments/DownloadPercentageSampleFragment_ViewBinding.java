/*
 * Connects the fragment's three view fields to views of the inflated layout and clears them again
 * later; ButterKnife.bind finds this class by its name, and the fragment keeps the instance as its
 * Unbinder for onDestroyView.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.legacy.v4.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DownloadPercentageSampleFragment_ViewBinding implements Unbinder {
  private DownloadPercentageSampleFragment target;

  public DownloadPercentageSampleFragment_ViewBinding(DownloadPercentageSampleFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so a layout change fails at bind time.
    target.progressValue = Utils.findRequiredViewAsType(source, pe.lansabex.visistas.visitasdomiciliaria.R.id.value, "field 'progressValue'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, pe.lansabex.visistas.visitasdomiciliaria.R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    // The button id comes from androidx.legacy.v4.R, matching the fragment's @BindView.
    target.btnstart = Utils.findRequiredViewAsType(source, R.id.start, "field 'btnstart'", Button.class);
  }

  @Override
  public void unbind() {
    DownloadPercentageSampleFragment target = this.target;
    // Clearing target marks this binding as used, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields let the fragment's callbacks tell that the view is gone.
    target.progressValue = null;
    target.progressBar = null;
    target.btnstart = null;
  }
}
