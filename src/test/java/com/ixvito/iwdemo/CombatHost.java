package com.ixvito.iwdemo;

import static org.junit.Assert.assertTrue;

/** The combat tests' shared steps: into a level from the intro, tips closed, taps on level points. */
abstract class CombatHost extends GameHost
{
	/** Skips the intro, starts level (x, y) from the map (Yes), skips its tutorial scene, closes the tips. */
	void enterLevel(int x, int y)
	{
		skipToWorldMap();
		// The map draws level (x, y) in 128-unit steps from (192, 64), so level (1, 0) is tapped
		// at (320, 64).
		tap(192 + 128 * x, 64 + 128 * y);
		tap(896, 364);
		assertTrue(waitFor(() -> CIWCutScene.Loaded && CIWCutScene.StartLevel || CIWGame.GameMenu != null, 30000));
		// Skip is tapped only when a tutorial scene came first.
		if (CIWCutScene.Loaded)
			tap(128, 568);
		assertTrue(waitFor(() -> screen().startsWith("combat dialog 1"), 30000));
		closeTip();
	}

	/** Ok on a shown tip. */
	void closeTip()
	{
		if (screen().endsWith(", message"))
			tap(896, 568);
	}

	/** A tap where the game draws the level point (x, y, z). */
	void tapAt(float x, float y, float z)
	{
		CIWVector2D p = CIWGraphicsSystem.GetPointScreenPosition(new CIWVector3D(x, y, z), new float[9], new float[9], true);
		tap(p.x, p.y);
	}
}
