/*
 * Writes save slot 0 before launch, then checks that start-up plays cut scene 26 rather than 0 and
 * that skipping it reaches the map with the saved state loaded.
 */
package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Start-up with save slot 0 written by an earlier session: the short intro, then "Game loaded". */
public class SavedStartTest extends GameHost
{
	@Test
	public void savedGameStartsWithShortIntro()
	{
		CIWResourceManager.Init(RuntimeEnvironment.getApplication());
		CIWMeshManager.Init();
		CIWTextureManager.Init();
		CIWGame.New();
		// A marker in the slot, so the final check can tell the loaded state from a fresh one.
		CIWGame.Players[3].Available = 1;
		CIWGame.Save(0);
		launch();
		assertEquals(26, CIWCutScene.CurrentCutSceneIndex);
		tap(128, 568);
		assertTrue(waitFor(() -> screen().startsWith("world map dialog 0")
				&& CIWGame.WorldMenu.GraphicsElement[CIWWorldMenu.WORLD_LOADED_TEXT].TextVisible, 20000));
		assertEquals(1, CIWGame.Players[3].Available);
	}
}
