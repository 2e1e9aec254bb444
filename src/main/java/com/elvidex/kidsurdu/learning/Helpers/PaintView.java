package com.elvidex.kidsurdu.learning.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger drawing surface. Strokes go straight into a bitmap the size of the display, which the
 * view shows as it is drawn.
 */
public class PaintView extends View {

    /**
     * Pen colour and width for every PaintView; the screens' pens set them.
     */
    public static int currentColor = Color.BLACK;
    public static int strokeWidth = 20;
    /**
     * The bitmap of the PaintView initialised last, the one DrawingActivity saves.
     */
    public static Bitmap bitmapPaint;

    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint paint = new Paint();
    private float lastX, lastY;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void init(DisplayMetrics metrics) {
        bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        bitmapPaint = bitmap;
    }

    public void clear() {
        bitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        viewCanvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Each move draws a segment from the last point, so a touch without a move leaves a dot.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        paint.setColor(currentColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(lastX, lastY, x, y, paint);
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
