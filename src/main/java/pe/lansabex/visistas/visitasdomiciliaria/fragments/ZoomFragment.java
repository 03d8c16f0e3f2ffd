/*
 * Shows a stored image in a dialog inside a TouchImageView. newInstance puts the file path into
 * the fragment's arguments, and onViewCreated reads it back, decodes the file and passes the
 * bitmap through ImageLoadingUtils.recortarImagen before displaying it. The static
 * ImageLoadingUtils instance is created for each view and dropped in onDestroyView.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ortiz.touchview.TouchImageView;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

public class ZoomFragment extends DialogFragment {

    private TouchImageView iv_image_zoom;

    private static ImageLoadingUtils utils;

    /**
     * Use this factory rather than the constructor, since onViewCreated reads the path from these
     * arguments under the key "path_image".
     */
    public static ZoomFragment newInstance(String path) {

        ZoomFragment fragment = new ZoomFragment();

        Bundle args = new Bundle();
        args.putString("path_image",path);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zoom, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        utils = new ImageLoadingUtils(view.getContext());
        iv_image_zoom = view.findViewById(R.id.iv_image_zoom);

        // A fragment built without newInstance has null arguments here. A missing key yields the
        // empty string.
        String path = getArguments().getString("path_image", "");
        TransformarImagen(path);
    }

    @Override
    public void onDestroyView() {
        utils = null;
        super.onDestroyView();
    }

    public void TransformarImagen(String path){
        // decodeFile returns null when the path cannot be decoded, and that result goes to
        // recortarImagen unchanged.
        Bitmap myBitmap = BitmapFactory.decodeFile(path);
        this.iv_image_zoom.setImageBitmap(ImageLoadingUtils.recortarImagen(myBitmap));
    }

}
