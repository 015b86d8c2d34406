/*
 * Places two keys on a keyframe object, a snail surface at time 0 and a copy scaled by three at
 * time 10, and lets an animation drive it as a time listener. Each setTime call updates the one
 * separate surface returned by getObject, whose vertices the test expects at the linearly
 * interpolated scale.
 */
package jv.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import jv.geom.PgElementSet;
import jv.vecmath.PdVector;

/**
 * A keyframe animation of element sets driven by an animation.
 */
public class PsKeyframeTest {

	private static void assertScaled(double factor, PdVector p, PdVector q) {
		for (int k=0; k<3; k++)
			assertEquals(factor*p.m_data[k], q.m_data[k], 1.e-12);
	}

	/** Between two keys the animated surface is interpolated, at a key it is the key. */
	@Test
	public void animationMovesBetweenKeys() {
		PgElementSet small = new PgElementSet(3);
		small.computeSnail(6, 5, 2.);
		PgElementSet large = (PgElementSet)small.clone();
		large.scale(3.);
		PsKeyframe keyframe = new PsKeyframe();
		keyframe.addKey(small, 0.);
		keyframe.addKey(large, 10.);
		PsAnimation anim = new PsAnimation();
		anim.addTimeListener(keyframe);
		PgElementSet inter = (PgElementSet)keyframe.getObject();
		assertNotSame(small, inter);

		PdVector p = small.getVertex(7);
		// The expected scale is 1+(3-1)*t/10: at t=5 it is 2, and at t=2 below it is 1.4.
		anim.setTime(5.);
		assertEquals(5., anim.getTime(), 0.);
		assertScaled(2., p, inter.getVertex(7));
		assertEquals(small.getNumElements(), inter.getNumElements());
		assertEquals(4, inter.getNumBoundaries());
		assertEquals(10., keyframe.getTimeOfNextKey(), 0.);

		anim.setTime(10.);
		assertEquals(0., inter.getVertex(7).dist(large.getVertex(7)), 1.e-12);
		anim.setTime(2.);
		assertScaled(1.4, p, inter.getVertex(7));
	}
}
