package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Back pauses and resumes combat; leaving the app and coming back leaves it paused. */
public class CombatPauseTest extends GameHost
{
	@Test
	public void backAndSuspendPauseTheFight()
	{
		launch();
		skipToWorldMap();
		tap(192, 64); // level (0,0)
		tap(896, 364); // Yes: the basic tactics tutorial first
		assertTrue(waitFor(() -> CIWCutScene.Loaded && CIWCutScene.StartLevel, 20000));
		// Back skips the tutorial scene.
		back();
		assertTrue(waitFor(() -> screen().equals("combat dialog 1, message"), 30000));
		back(); // hides the level tip and pauses
		// Dialog 2 is the pause screen and dialog 1 the fight.
		assertEquals("combat dialog 2", screen());
		assertTrue(CIWGame.GamePaused);
		back();
		assertEquals("combat dialog 1", screen());
		assertFalse(CIWGame.GamePaused);

		// Leaving the app pauses the fight, and coming back does not unpause it.
		pause();
		resume();
		assertEquals("combat dialog 2", screen());
		assertTrue(CIWGame.GamePaused);
	}
}
