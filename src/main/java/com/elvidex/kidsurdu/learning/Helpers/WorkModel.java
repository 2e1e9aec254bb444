package com.elvidex.kidsurdu.learning.Helpers;

import android.graphics.Bitmap;

/**
 * One saved drawing: its picture and the path of its file.
 */
public class WorkModel {
    private final Bitmap bitmap;
    private final String filePath;

    public WorkModel(Bitmap bitmap, String filePath) {
        this.bitmap = bitmap;
        this.filePath = filePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getFilePath() {
        return filePath;
    }
}
