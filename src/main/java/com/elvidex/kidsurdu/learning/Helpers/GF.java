/*
 * Saves drawings as PNG files in a KidsUrdu folder under the shared Pictures directory and reads
 * them back. finalcombieimage lays a drawing over a background, saveImage writes one file per call
 * named by the current millisecond, and readDrawings lists the folder into WorkModels, oldest
 * first.
 */
package com.elvidex.kidsurdu.learning.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Saving and reading the drawings, kept as PNG files in a folder of the shared pictures.
 */
public class GF {

    private static File drawingsFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "KidsUrdu");
    }

    /**
     * The drawing laid over the background, which is stretched to the drawing's size.
     */
    public static Bitmap finalcombieimage(Bitmap background, Bitmap drawing, Context context) {
        Bitmap combined = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        // A null source rectangle takes the whole background and stretches it to the destination,
        // so any background size fits the drawing.
        canvas.drawBitmap(background, null, new Rect(0, 0, drawing.getWidth(), drawing.getHeight()), null);
        // Drawn second, so the drawing lies on top and its transparent pixels let the background
        // show through.
        canvas.drawBitmap(drawing, 0, 0, null);
        return combined;
    }

    public static void saveImage(Bitmap bitmap, Context context) {
        File folder = drawingsFolder();
        // Creates the folder on first save; if it already exists this does nothing.
        folder.mkdirs();
        // Two saves in the same millisecond get the same name, so the second file replaces the
        // first.
        File file = new File(folder, "drawing_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Shown only if writing did not throw; on IOException the error is just printed.
            Toast.makeText(context, "Drawing saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every drawing in the folder, oldest first.
     */
    public static List<WorkModel> readDrawings() {
        List<WorkModel> drawings = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, which gives an
        // empty list.
        File[] files = drawingsFolder().listFiles();
        if (files != null) {
            // Sorting by path orders the files by their millisecond timestamps as long as those
            // have the same number of digits, so the oldest comes first.
            Arrays.sort(files);
            for (File file : files) {
                drawings.add(new WorkModel(BitmapFactory.decodeFile(file.getPath()), file.getPath()));
            }
        }
        return drawings;
    }
}
