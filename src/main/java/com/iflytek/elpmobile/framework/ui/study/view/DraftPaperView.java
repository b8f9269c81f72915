/*
 * Records freehand drawing on a bitmap-backed view and supports undo, redo and clearing. Each
 * touch gesture builds a Path. On release the path is painted into an off-screen bitmap and kept
 * as a Stroke in a history list. Undo and redo move strokes between the history and a redo list,
 * then recreate the bitmap and replay the history into it. onDraw shows the bitmap plus the
 * gesture still in progress, and on first draw it creates the bitmap once the view has a size.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DraftPaperView extends View{

    /**
     * Minimum movement in pixels on either axis before a move point is accepted; smaller jitter is
     * dropped.
     */
    private final float touchTolerance = 12f;
    private float lastX, lastY;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private Path path;
    /**
     * Finished strokes in drawing order, replayed to rebuild the bitmap. Every Stroke holds the
     * same paint object, so changing that paint would also change how old strokes replay.
     */
    private List<Stroke> strokes;
    /**
     * Strokes removed by undo, with the most recently undone one last; emptied whenever a new
     * stroke finishes.
     */
    private List<Stroke> undoneStrokes;
    private Stroke currentStroke;
    private TouchDownListener touchDownListener;

    private class Stroke {
        private Path path;
        private Paint paint;
    }
    public interface TouchDownListener{
    	public void onTouchDown();
    }
    public DraftPaperView(Context context){
        super(context);

        initPaint();
    }

    public DraftPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }
    /**
     * Uses the current view size, so it must run after layout, because Bitmap.createBitmap rejects
     * a zero width or height. It replaces any earlier bitmap, which wipes everything drawn so far.
     */
    private void initBitmap(){
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        // 将bitmap绑定到canvas上
        canvas = new Canvas(bitmap);
    }
    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
        strokes = new ArrayList<Stroke>();
        undoneStrokes = new ArrayList<Stroke>();
    }
    private void touchStart(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);
        // A point counts only when it moves at least 12 px on one axis. The curve uses the
        // previous point as its control and ends at the midpoint. Example: last point (0,0) and
        // new point (20,4) add a curve ending at (10,2), and (20,4) becomes the last point.
        if (dx >= touchTolerance || dy >= touchTolerance) {
            // QuadTo()贝塞尔曲线
            path.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
            lastX = x;
            lastY = y;
        }
    }

    private void touchUp(){
        // Ends the path at the last accepted point, which the curve so far only used as a control.
        path.lineTo(lastX, lastY);
        canvas.drawPath(path, paint);
        strokes.add(currentStroke);
        undoneStrokes.clear();
        // Clearing path stops onDraw from drawing the finished stroke a second time over the
        // bitmap.
        path = null;
        // The listener is notified at the end of each stroke, on ACTION_UP.
        if(touchDownListener!=null)
        	touchDownListener.onTouchDown();
    }

    public boolean canRedo(){
        return (undoneStrokes != null && undoneStrokes.size() > 0)  ;
    }

    public boolean canUndo(){
        return (strokes != null && strokes.size() > 0) ;
    }

    public void clearAll(){
        initBitmap();
        strokes.clear();
        undoneStrokes.clear();
        invalidate();
    }

    public void redo(){
        if(this.canRedo()){
            initBitmap();

            Stroke stroke = undoneStrokes.remove(undoneStrokes.size() - 1);

            strokes.add(stroke);

            for(Stroke s : strokes)
                    canvas.drawPath(s.path, s.paint);

            invalidate();
        }
    }


    public void undo(){
        if(this.canUndo()){
            // Pixels can't be erased, so undo and redo both start from a fresh bitmap and replay
            // the history. Example: strokes [A,B,C] become [A,B] after undo, with C on the redo
            // list; redo moves C back.
            initBitmap();

            Stroke stroke = strokes.remove(strokes.size() - 1);

            undoneStrokes.add(stroke);

            for(Stroke s : strokes){
                    canvas.drawPath(s.path, s.paint);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is created on first draw because the view has a size by then.
        if (this.canvas == null){
            initBitmap();
        }

        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (path != null)
            canvas.drawPath(path, paint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event){
        float x = event.getX();
        float y = event.getY();

        // Each ACTION_DOWN starts a new Path and Stroke; other actions such as cancel match no
        // case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                currentStroke = new Stroke();
                currentStroke.path = path;
                currentStroke.paint = paint;
                touchStart(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                break;
        }
        invalidate();
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    public void setOnTouchDownListener(TouchDownListener touchDownListener) {
        this.touchDownListener = touchDownListener;
    }
}
