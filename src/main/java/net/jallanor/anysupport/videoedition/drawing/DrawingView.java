/*
 * Overlay view that replays remote drawing events into two lists, freehand strokes made of points
 * and finished shapes, and repaints both in onDraw. handleEvent turns each event into list
 * entries, shifting every y up by the status bar height. setStrokeWidth and setColor decide the
 * paint of strokes and shapes created after they are called. penDown records whether the next
 * point starts a new stroke.
 */
package net.jallanor.anysupport.videoedition.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

public class DrawingView extends View {
	private float strokeWidth = 8f;
	private int color = Color.RED;
	/**
	 * Raw lists of DrawShape and StrokeLine; onDraw casts every element, so anything else added
	 * here fails there.
	 */
	ArrayList shapes;
	ArrayList strokes;
	StrokeLine currentStroke;
	private boolean penDown;
	private Paint paint;
	
	public DrawingView(Context context) {
		super(context);
		shapes = new ArrayList();
		strokes = new ArrayList();
		paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		// currentStroke starts non-null, so an end event before any point does not fail.
		currentStroke = new StrokeLine(strokeWidth, color);
		strokes.add(currentStroke);
		penDown = true;
	}
	
	/**
	 * Leaves penDown and currentStroke as they are and does not invalidate, so the old drawing
	 * stays visible until the next redraw.
	 */
	public void clear() {
		shapes.clear();
		strokes.clear();
	}
	
	// type 0: stroke point, 1: stroke end, others: shapes; drawn with the view's own width and color
	public void handleEvent(byte type, float x1, float y1, float x2, float y2,
			float strokeWidth, int color) {
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);

		// The top of the visible frame is used as the offset: with a 48 px status bar, a point
		// received at y=300 is stored at y=252.
		int statusBarHeight = rect.top;

		if (type == 0) {
			// The first point after a pen-up starts a new stroke with the view's current width and
			// color; later points extend that stroke.
			if (penDown) {
				currentStroke = new StrokeLine(this.strokeWidth, this.color);
				currentStroke.addPoint((int)x1, (int)y1 - statusBarHeight);
				strokes.add(currentStroke);
				penDown = false;
			}
			else {
				currentStroke.addPoint((int)x1, (int)y1 - statusBarHeight);
			}
		}
		else if (type == 1) {
			strokes.add(currentStroke);
			// Makes the next point event open a fresh stroke.
			penDown = true;
		}
		else {
			shapes.add(new DrawShape(type, x1, y1 - statusBarHeight, x2, y2 - statusBarHeight, this.strokeWidth, this.color));
		}
	}

	/**
	 * Called on the relay's receive thread once the viewer's grid size has changed the scale.
	 */
	public void onGridSizeChanged() {
		postInvalidate();
	}

	public void setStrokeWidth(float width) {
		// The width is doubled, so an incoming width of 4 gives an 8 px paint, and only shapes and
		// strokes created later use it.
		strokeWidth = width * 2;
	}
	
	// Incoming color has red and blue swapped
	public void setColor(int c) {
		int red = Color.red(c);
		int green = Color.green(c);
		int blue = Color.blue(c);
		// Example: rgb(255,0,0) becomes rgb(0,0,255); the alpha of the input is dropped, since
		// Color.rgb is always opaque.
		color = Color.rgb(blue, green, red);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int up, int right,
			int bottom) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		for (int i = 0; i < shapes.size(); i++) {
			DrawShape shape = (DrawShape) shapes.get(i);			
			// Ovals are drawn from the rectangle because a type 4 shape has an empty path.
			if (shape.getType() == 4) {
				canvas.drawOval(shape.getRect(), shape.getPaint());
			}
			else {
				canvas.drawPath(((DrawShape) shapes.get(i)).getPath(),
					((DrawShape) shapes.get(i)).getPaint());
			}
		}
			
		for (int i = 0; i < strokes.size(); i++) {
			StrokeLine stroke = (StrokeLine) strokes.get(i);
			ArrayList points = stroke.getPoints();
			// Consecutive points are joined by segments, so a stroke with fewer than two points
			// draws nothing.
			for (int j = 1; j < points.size(); j++) {
				canvas.drawLine(((Point)points.get(j - 1)).x, ((Point)points.get(j - 1)).y,
						((Point)points.get(j)).x, ((Point)points.get(j)).y, stroke.getPaint());
			}
		}
	}
}
