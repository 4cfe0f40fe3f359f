package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The matrix maths that picking and drawing rest on. */
public class CIWMatrix4x4Test
{
	/** A quarter turn has zeros on its diagonal, so Invert must swap pivot rows. */
	@Test
	public void invertUndoesRotationAndTranslation()
	{
		CIWMatrix4x4 rotation = new CIWMatrix4x4();
		rotation.RotationXY((float) (Math.PI / 2));
		CIWMatrix4x4 translation = new CIWMatrix4x4();
		translation.Translation(3, -2, 5);
		// Only rotating first fits the asserts: (1,2,3) turns to (-2,1,3), then moves by (3,-2,5)
		// to (1,-1,8).
		CIWMatrix4x4 m = rotation.Multiply(translation);
		CIWVector3D p = new CIWVector3D(1, 2, 3).Multyply(m);
		assertEquals(1, p.x, 1e-5f);
		assertEquals(-1, p.y, 1e-5f);
		assertEquals(8, p.z, 1e-5f);
		m.Invert();
		CIWVector3D back = p.Multyply(m);
		assertEquals(1, back.x, 1e-5f);
		assertEquals(2, back.y, 1e-5f);
		assertEquals(3, back.z, 1e-5f);
	}
}
