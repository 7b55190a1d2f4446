/*
 * One freehand stroke: an ordered list of integer points and the stroke-only paint it is drawn
 * with, fixed at construction. DrawingView joins consecutive points with lines.
 */
package net.jallanor.anysupport.videoedition.drawing;

import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

public class StrokeLine {
	private ArrayList points;
	private Paint paint;
	
	public StrokeLine(float strokeWidth, int color) {
		points = new ArrayList();
		paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	/**
	 * Returns the list itself, so callers see any later addPoint calls.
	 */
	public ArrayList getPoints() {
		return points;
	}
	
	public void addPoint(int x, int y) {
		points.add(new Point(x, y));
	}
	
	public Paint getPaint() {
		return paint;
	}
}
