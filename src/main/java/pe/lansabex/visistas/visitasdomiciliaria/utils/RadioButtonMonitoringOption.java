/*
 * A radio button that also holds a string key and two MonitoringQuestionaryOption references,
 * option and option_row. Each is null until its setter is called and is handed back as stored by
 * its getter.
 */
package pe.lansabex.visistas.visitasdomiciliaria.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionaryOption;

public class RadioButtonMonitoringOption extends AppCompatRadioButton {
    private String key;
    private MonitoringQuestionaryOption option;
    private MonitoringQuestionaryOption option_row;

    public RadioButtonMonitoringOption(Context context) {
        super(context);
    }

    /**
     * Two-argument constructor that Android calls when the view is inflated from an XML layout
     * with attributes.
     */
    public RadioButtonMonitoringOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getKey() {
        return key;
    }

    public MonitoringQuestionaryOption getOption() {
        return option;
    }

    public MonitoringQuestionaryOption getOptionRow(){return option_row;}

    public void setKey(String key) {
        this.key = key;
    }

    public void setOption(MonitoringQuestionaryOption option) {
        this.option = option;
    }

    public void setOptionRow(MonitoringQuestionaryOption option){this.option_row = option;}
}
