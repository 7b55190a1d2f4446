/*
 * Holds one drawn figure: a stroke-only paint plus either a path or a bounding rectangle, built
 * once from two corner points. DrawingView draws type 4 from the rectangle as an oval and every
 * other type from the path.
 */
package net.jallanor.anysupport.videoedition.drawing;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class DrawShape {
	private byte type;
	private Path path;
	private Paint paint;
	private RectF rect;
	
	// type 2: line, 3: line between the other two corners, 4: oval, 5: rectangle
	public DrawShape(byte type,
			float x1, float y1, float x2, float y2,
			float strokeWidth, int color) {
		this.type = type;
		paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);

		// The rectangle is kept for every type but only read for ovals; for type 4 and for types
		// outside 2 to 5 the path stays empty.
		rect = new RectF(x1, y1, x2, y2);
		path = new Path();
		if (type == 2) {
			path.moveTo(x1, y1);
			path.lineTo(x2, y2);
		}
		else if (type == 3) {
			// Uses the opposite diagonal: corners (0,0) and (10,10) give a line from (0,10) to
			// (10,0).
			path.moveTo(x1, y2);
			path.lineTo(x2, y1);
		}
		else if (type == 4) {
			rect.left = x1;
			rect.top = y1;
			rect.right = x2;
			rect.bottom = y2;
		}
		else if (type == 5) {
			path.addRect(x1, y1, x2, y2, Path.Direction.CW);
		}
	}

	public byte getType() {
		return type;
	}
	public Path getPath() {
		return path;
	}
	public Paint getPaint() {
		return paint;
	}
	public RectF getRect() {
		return this.rect;
	}
}
