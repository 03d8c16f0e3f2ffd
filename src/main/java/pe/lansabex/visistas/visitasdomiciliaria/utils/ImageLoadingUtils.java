/*
 * Turns image files into memory-bounded bitmaps, byte arrays or Base64 text, and crops white
 * borders off bitmaps. decodeBitmapFromPath first decodes only the file's bounds. It then passes
 * those bounds to calculateInSampleSize with a 150 by 200 dp target, which convertDipToPixels
 * turns into pixels through the constructor's Context. Finally it decodes the pixels at that
 * sample size. ImagenToString builds on imagenarraybyte, and the static helpers need no Context.
 */
package pe.lansabex.visistas.visitasdomiciliaria.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.TypedValue;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageLoadingUtils {
    public Bitmap icon;
    private Context context;

    public ImageLoadingUtils(Context context){
        this.context=context;
    }

    /**
     * Converts through the display metrics of the constructor's Context and truncates toward zero;
     * at density 2.0, 150 dips become 300 pixels.
     */
    public int convertDipToPixels(float dips){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dips, context.getResources().getDisplayMetrics());
    }

    /**
     * Expects options already filled by a bounds-only decode. Example: a 4000 by 3000 image (width
     * by height) with a 300 by 400 target gives a height ratio of 8 and a width ratio of 13, so 8.
     * The loop then compares 12,000,000 / 64 = 187,500 with 240,000 and keeps 8.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int insampleSize = 1;

        if (height > requiredHeight || width > requiredWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) requiredHeight);
            final int widthRatio = Math.round((float) width / (float) requiredWidth);

            // Choose the smallest ratio as insampleSize value,
            // this will guarantee
            // a final image with both dimensions larger than or
            // equal to the
            // requested height and width.
            insampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // Keep increasing the sample size until the decoded image holds
        // no more than twice the requested number of pixels.

        final float totalMemory = width * height;
        final float targetMemory = requiredWidth * requiredHeight * 2;

        while (totalMemory / (insampleSize * insampleSize) > targetMemory) {
            insampleSize++;
        }

        return insampleSize;
    }

    public Bitmap decodeBitmapFromPath(String uri) {

        // Define a placeholder Bitmap that I will update later
        Bitmap myBitmap;
        // Decode bitmap with inSampleSize set
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight; no pixels are allocated and no
        // bitmap is returned.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(uri, options);
        // target width and height in pixels
        final int targetWidth = convertDipToPixels(150);
        final int targetHeight = convertDipToPixels(200);
        options.inSampleSize = calculateInSampleSize(options,
                targetWidth, targetHeight);
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Must be cleared before the second decode, or that decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null here if the file is missing or is not a decodable image.
        myBitmap = BitmapFactory.decodeFile(uri, options);
        return myBitmap;
    }

    /**
     * Sizes the buffer from File.length and fills it with one read call; on a missing file or a
     * read error it prints the stack trace and returns null.
     */
    public static byte[] imagenarraybyte (String ruta){
        File file = new File(ruta);
        byte[] bytes = new byte[(int)file.length()];

        try {

            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
            return bytes;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null from imagenarraybyte passes through as null; NO_WRAP keeps the Base64 text on a
     * single line.
     */
    public static String ImagenToString(String ruta) {
        byte[] bytes = imagenarraybyte(ruta);
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Scans every pixel for the bounding box of pixels that are not exactly opaque white, so
     * transparent or near-white pixels count as content. limiteInferior ends as the smallest row
     * index and limiteSuperior as the largest.
     */
    public static Bitmap recortarImagen(Bitmap original_bmp) {
        int originalWidth = original_bmp.getWidth();
        int originalHeight = original_bmp.getHeight();
        int blanco = 0xFFFFFFFF;
        int limiteDerecho = 0;
        int limiteIzquierdo = originalWidth;
        int limiteInferior = originalHeight;
        int limiteSuperior = 0;
        for (int i = 0; i < originalWidth; i++) {
            for (int j = 0; j < originalHeight; j++) {
                if (original_bmp.getPixel(i, j) != blanco) {
                    limiteIzquierdo = Math.min(limiteIzquierdo, i);
                    limiteInferior = Math.min(limiteInferior, j);
                    limiteDerecho = Math.max(limiteDerecho, i);
                    limiteSuperior = Math.max(limiteSuperior, j);
                }
            }
        }
        // If no pixel qualifies, the limits keep their start values (right 0, left the full
        // width), so the input bitmap itself is returned.
        if (limiteDerecho < limiteIzquierdo || limiteSuperior < limiteInferior) {
            return original_bmp;
        }
        int x = limiteIzquierdo;
        int y = limiteInferior;
        // Bounds are inclusive, hence the +1: content in columns 10 to 19 gives a width of 10.
        int width = limiteDerecho - limiteIzquierdo + 1;
        int height = limiteSuperior - limiteInferior + 1;
        Bitmap bm = Bitmap.createBitmap(original_bmp, x, y, width, height);
        return bm;
    }
}
