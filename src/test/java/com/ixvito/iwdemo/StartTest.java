package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Start-up without a save: the GL thread draws frames and the intro plays on its own timer. */
public class StartTest extends GameHost
{
	@Test
	public void introPlaysFrameAfterFrame()
	{
		launch();
		// GameHost's qualifiers name no language, so the English table is used.
		assertSame(IWEnglish.str, IWLang.str);
		assertTrue(CIWCutScene.Loaded);
		assertTrue(CIWCutScene.Intro);
		assertEquals(0, CIWCutScene.CurrentCutSceneIndex);
		assertNotNull(CIWGame.mPlayer);
		assertTrue(waitFor(() -> CIWCutScene.CurrentFrameIndex >= 1, 10000));
		// The intro reaches frame 1 by itself, within the same scene.
		assertEquals(0, CIWCutScene.CurrentCutSceneIndex);
	}
}
