/*
 * A text view that also stores a string key, null until setKey is called, with no behavior beyond
 * its AppCompat base class.
 */
package pe.lansabex.visistas.visitasdomiciliaria.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewOption extends AppCompatTextView {
    private String key;

    public TextViewOption(Context context) {
        super(context);
    }

    public TextViewOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getKey(){
        return key;
    }

    public void setKey(String key){
        this.key = key;
    }
}
