/*
 * Runs the drawing job end to end: viewer commands go through the server, the app acknowledges
 * draw-mode changes, and the static VideoActivity.drawView receives the strokes and shapes.
 */
package net.jallanor.anysupport.videoedition.drawing;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

import net.jallanor.anysupport.videoedition.AppHost;
import net.jallanor.anysupport.videoedition.VideoActivity;

import org.junit.Test;

/** Job 7: the viewer draws over the picture. */
public class RemoteDrawingTest extends AppHost {

	@Test
	public void j7DrawModeStrokesShapesAndClear() throws Exception {
		startVideo();
		run("viewer drawmode 1");
		// The app confirms draw mode 1 with "ack 9 1" before the overlay is checked.
		untilPrinted("ack 9 1");
		DrawingView drawing = VideoActivity.drawView;
		assertEquals(View.VISIBLE, drawing.getVisibility());
		until("the draw mode label", () -> shown("drawmode_simpletxt"));
		// the viewer's grid is half the screen: its coordinates are doubled
		run("viewer grid " + VideoActivity.screenWidth / 2 + " " + VideoActivity.screenHeight / 2,
				"viewer draw 9 0 0 0 0 0 255", "viewer draw 8 0 0 0 0 3 0",
				"viewer draw 0 10 20 0 0 0 0", "viewer draw 0 30 40 0 0 0 0", "viewer draw 1 0 0 0 0 0 0",
				"viewer draw 5 5 5 50 50 0 0");
		// The last command, a type-5 rectangle, is waited for, so the earlier strokes have arrived
		// by then.
		until("the rectangle", () -> drawing.shapes.size() == 1);
		StrokeLine stroke = (StrokeLine) drawing.strokes.get(drawing.strokes.size() - 1);
		// On the half-size grid, the viewer's (10,20) becomes (20,40) and (30,40) becomes (60,80).
		assertEquals(new Point(20, 40), stroke.getPoints().get(0));
		assertEquals(new Point(60, 80), stroke.getPoints().get(1));
		assertEquals(Color.RED, stroke.getPaint().getColor());
		// The type-8 event's width of 3 comes out as 6, doubled like the coordinates.
		assertEquals(6f, stroke.getPaint().getStrokeWidth(), 0f);
		run("viewer draw 7 0 0 0 0 0 0");
		// A type-7 event empties both the shape list and the stroke list.
		until("the clear", () -> drawing.shapes.isEmpty() && drawing.strokes.isEmpty());
		run("viewer drawmode 0");
		untilPrinted("ack 9 0");
		// Leaving draw mode hides the overlay as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, drawing.getVisibility());
	}
}
