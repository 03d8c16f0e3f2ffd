/*
 * Checkbox bound to one questionnaire option and a string key, which a listener can read back from
 * the clicked view. The fields are plain references set by the caller; nothing here copies or
 * checks them.
 */
package pe.lansabex.visistas.visitasdomiciliaria.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;

public class CheckboxOption
extends AppCompatCheckBox {

    private QuestionaryOption option;
    private String key;

    /**
     * This constructor is the one used when the view is inflated from an XML layout.
     */
    public CheckboxOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckboxOption(Context context) {
        super(context);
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
