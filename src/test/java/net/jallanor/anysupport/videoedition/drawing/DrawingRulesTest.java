/*
 * Feeds raw drawing events to DrawingView and builds DrawShapes directly, then inspects the
 * resulting strokes and the shape paths. PathMeasure reads a path's first point and its length.
 */
package net.jallanor.anysupport.videoedition.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the drawing overlay turns the viewer's events into strokes and shapes. */
@RunWith(RobolectricTestRunner.class)
public class DrawingRulesTest {

	/**
	 * Returns the path's point at distance 0, that is, where the shape's outline begins.
	 */
	static float[] start(DrawShape shape) {
		float[] position = new float[2];
		new PathMeasure(shape.getPath(), false).getPosTan(0, position, null);
		return position;
	}

	@Test
	public void penUpEndsAStrokeAndTheNextPointStartsAnother() {
		DrawingView view = new DrawingView(RuntimeEnvironment.getApplication());
		// Two type-0 points, a type-1 pen-up, then another type-0 point.
		view.handleEvent((byte) 0, 1, 2, 0, 0, 0, 0);
		view.handleEvent((byte) 0, 3, 4, 0, 0, 0, 0);
		view.handleEvent((byte) 1, 0, 0, 0, 0, 0, 0);
		view.handleEvent((byte) 0, 5, 6, 0, 0, 0, 0);
		// The first stroke holds both points from before the pen-up: (1,2) and (3,4).
		StrokeLine first = (StrokeLine) view.strokes.get(1);
		assertEquals(2, first.getPoints().size());
		assertEquals(new Point(3, 4), first.getPoints().get(1));
		// Entry 2 is the same object as entry 1, so the pen-up adds no new stroke.
		assertSame(first, view.strokes.get(2));
		// The point after the pen-up begins a new stroke at entry 3.
		assertEquals(new Point(5, 6), ((StrokeLine) view.strokes.get(3)).getPoints().get(0));
	}

	@Test
	public void shapesFollowTheirType() {
		// Type 3 starts its outline at the bottom-left corner (0,10), and type 2 starts at the
		// top-left (y = 0).
		float[] fromBottomLeft = start(new DrawShape((byte) 3, 0, 0, 10, 10, 1, 0));
		assertEquals(0f, fromBottomLeft[0], 0f);
		assertEquals(10f, fromBottomLeft[1], 0f);
		float[] fromTopLeft = start(new DrawShape((byte) 2, 0, 0, 10, 10, 1, 0));
		assertEquals(0f, fromTopLeft[1], 0f);
		// Type 5 over a 10 by 10 box has length 40, which is all four sides of the square.
		assertEquals(40f, new PathMeasure(new DrawShape((byte) 5, 0, 0, 10, 10, 1, 0).getPath(), false).getLength(), 0.01f);
		// Type 4 keeps its box as the rect (1,2,30,40) and leaves its path empty, with length 0.
		DrawShape oval = new DrawShape((byte) 4, 1, 2, 30, 40, 1, 0);
		assertEquals(new RectF(1, 2, 30, 40), oval.getRect());
		assertEquals(0f, new PathMeasure(oval.getPath(), false).getLength(), 0f);
	}
}
