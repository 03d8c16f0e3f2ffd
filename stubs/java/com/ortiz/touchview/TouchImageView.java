// Stand-in for TouchImageView of the TouchImageView library (com.ortiz.touchview), which no registry
// here serves. Written from the app's use: ZoomFragment finds it in its layout and calls
// setImageBitmap; no pinch-zoom behaviour is given here, it shows the image like an ImageView.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
