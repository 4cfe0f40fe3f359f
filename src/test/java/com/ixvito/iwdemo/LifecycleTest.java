package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Suspend and resume in a cut scene, Back on the map, and the save on exit. */
public class LifecycleTest extends GameHost
{
	@Test
	public void sceneResumesAtItsFrameAndBackTwiceLeavesWithSlotZero()
	{
		launch();
		tap(896, 568); // Next
		assertEquals(1, CIWCutScene.CurrentFrameIndex);
		pause();
		assertTrue(IWActivity.Suspended);
		// Suspending stops the music, and resuming starts it again.
		assertFalse(CIWGame.mPlayer.isPlaying());
		resume();
		assertFalse(IWActivity.Suspended);
		assertTrue(CIWGame.mPlayer.isPlaying());
		assertTrue(CIWCutScene.Loaded);
		// The scene keeps its frame, and it may advance while the looper is pumped.
		assertTrue(CIWCutScene.CurrentFrameIndex >= 1);

		back(); // skips the scene
		assertTrue(waitFor(() -> screen().equals("world map dialog 0, message"), 20000));
		back(); // hides the tip
		assertEquals("world map dialog 0", screen());
		File slot0 = new File(activity.getFilesDir(), "IWSaves/game0.svg");
		assertFalse(slot0.exists());
		back();
		assertEquals(CIWWorldMenu.WORLD_DIALOG_EXIT, CIWWorldMenu.CurrentDialog);
		// A second Back on the exit dialog exits too and writes slot 0.
		back();
		assertTrue(destroyed);
		assertTrue(slot0.exists());
	}
}
