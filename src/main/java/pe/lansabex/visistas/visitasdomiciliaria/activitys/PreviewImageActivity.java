/*
 * Shows a full-size preview of an image passed as Base64 text in the "EXTRA_BITMAP_IMAGE" intent
 * extra, with an up arrow that acts like back. The value "false", in any letter case, means there
 * is no image and leaves the view empty.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import pe.lansabex.visistas.visitasdomiciliaria.R;

public class PreviewImageActivity extends AppCompatActivity {

    @BindView(R.id.previewimage)
    protected ImageView previewimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        // Binding must follow setContentView so previewimage can be found in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        String image = getIntent().getStringExtra("EXTRA_BITMAP_IMAGE");


        // The literal text "false" marks the absence of an image, so nothing is decoded or shown.
        if (!image.equalsIgnoreCase("false")){
            // strip an optional data URI prefix before decoding
            String base_64_string = image.substring(image.indexOf(",")+1);

            // Given "data:image/jpeg;base64,ABC" the decoded text is "ABC"; with no comma, indexOf
            // gives -1 and substring(0) keeps the whole string.
            byte[] decodedString = android.util.Base64.decode(base_64_string, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a readable image.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            previewimage.setImageBitmap(bitmap);
        }


    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }
}
