/*
 * Sets the recyclerView field of MessageAlertQuestionaryActivity from the layout and clears it on
 * unbind. The view is required, so a missing id or a different view type raises an error naming
 * the field. unbind can run only once per binding.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class MessageAlertQuestionaryActivity_ViewBinding implements Unbinder {
  private MessageAlertQuestionaryActivity target;

  public MessageAlertQuestionaryActivity_ViewBinding(MessageAlertQuestionaryActivity target) {
    // The decor view is the window's root, so the list can be found anywhere in the activity.
    this(target, target.getWindow().getDecorView());
  }

  public MessageAlertQuestionaryActivity_ViewBinding(MessageAlertQuestionaryActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageAlertQuestionaryActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
