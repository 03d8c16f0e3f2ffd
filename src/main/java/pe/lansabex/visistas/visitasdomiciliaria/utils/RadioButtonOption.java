/*
 * A radio button that also stores a string key and one QuestionaryOption, both null until set and
 * returned as stored by plain accessors.
 */
package pe.lansabex.visistas.visitasdomiciliaria.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;

public class RadioButtonOption extends AppCompatRadioButton {
    private String key;
    private QuestionaryOption option;

    public RadioButtonOption(Context context) {
        super(context);
    }

    /**
     * Lets the button be inflated from an XML layout, which passes its attributes here.
     */
    public RadioButtonOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getKey() {
        return key;
    }

    public QuestionaryOption getOption() {
        return option;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOption(QuestionaryOption option) {
        this.option = option;
    }
}
