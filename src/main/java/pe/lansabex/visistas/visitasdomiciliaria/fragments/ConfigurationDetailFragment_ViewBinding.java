/*
 * Connects ConfigurationDetailFragment's @BindView fields to views in its inflated layout and
 * clears them again on unbind. The constructor looks up each id in the source view and assigns it
 * to the matching field, failing when a view is missing or of another type; unbind nulls the same
 * fields. The fragment gets an instance through ButterKnife.bind and calls unbind from
 * onDestroyView.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class ConfigurationDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ConfigurationDetailFragment target;

  public ConfigurationDetailFragment_ViewBinding(ConfigurationDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description when the id is absent or the
    // view has another type, so the layout must declare every id listed here.
    target.rvFrequentQuestions = Utils.findRequiredViewAsType(source, R.id.rvFrequentQuestions, "field 'rvFrequentQuestions'", RecyclerView.class);
    target._recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field '_recyclerview'", RecyclerView.class);
    target.tabConfiguration = Utils.findRequiredViewAsType(source, R.id.tabConfiguration, "field 'tabConfiguration'", Button.class);
    target.tabHelp = Utils.findRequiredViewAsType(source, R.id.tabHelp, "field 'tabHelp'", Button.class);
    target.llConfiguration = Utils.findRequiredViewAsType(source, R.id.llConfiguration, "field 'llConfiguration'", LinearLayout.class);
    target.llVerMas = Utils.findRequiredViewAsType(source, R.id.llVerMas, "field 'llVerMas'", LinearLayout.class);
    target.llHelp = Utils.findRequiredViewAsType(source, R.id.llHelp, "field 'llHelp'", LinearLayout.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.ivPhone, "field 'ivPhone'", ImageView.class);
    target.ivEmail = Utils.findRequiredViewAsType(source, R.id.ivEmail, "field 'ivEmail'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfigurationDetailFragment target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the destroyed views; this list must
    // match the fields assigned in the constructor.
    target.rvFrequentQuestions = null;
    target._recyclerview = null;
    target.tabConfiguration = null;
    target.tabHelp = null;
    target.llConfiguration = null;
    target.llVerMas = null;
    target.llHelp = null;
    target.ivPhone = null;
    target.ivEmail = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvTitle = null;
  }
}
