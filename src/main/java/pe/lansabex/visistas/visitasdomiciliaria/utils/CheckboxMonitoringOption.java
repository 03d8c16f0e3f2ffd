/*
 * Checkbox that carries the monitoring-questionnaire option it stands for and a string key, so
 * code handling a check change can read both back from the view itself. Both fields start null and
 * are set only through the setters.
 */
package pe.lansabex.visistas.visitasdomiciliaria.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionaryOption;

public class CheckboxMonitoringOption
        extends AppCompatCheckBox {

    private MonitoringQuestionaryOption option;
    private String key;

    /**
     * This constructor is the one used when the view is inflated from an XML layout.
     */
    public CheckboxMonitoringOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckboxMonitoringOption(Context context) {
        super(context);
    }

    public String getKey() {
        return key;
    }

    public MonitoringQuestionaryOption getOption() {
        return option;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOption(MonitoringQuestionaryOption option) {
        this.option = option;
    }
}
