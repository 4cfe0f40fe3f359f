package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Cut scenes, the demo limit and one-time tips. */
public class CutSceneTest extends GameHost
{
	@Test
	public void introSkipsDemoLevelPlaysDemoSceneAndTipsGiveButtonsBack()
	{
		launch();
		tap(128, 568); // Skip
		// Skipping still marks the intro as shown.
		assertTrue(waitFor(() -> screen().equals("world map dialog 0, message"), 20000));
		assertEquals(1, CIWCutScene.Shown[0]);
		tap(896, 568); // Ok on the welcome tip
		assertEquals("world map dialog 0", screen());

		// a level outside the demo, made available as if its neighbour were won
		CIWGame.Levels[1][3].Available = 1;
		// Level (1, 3) sits at 192 + 128 and 64 + 128 * 3, the same grid as enterLevel.
		tap(320, 448);
		assertEquals(CIWWorldMenu.WORLD_DIALOG_START, CIWWorldMenu.CurrentDialog);
		tap(896, 364); // Yes
		// Outside the demo, the demo scene plays instead of the level.
		assertTrue(waitFor(() -> CIWCutScene.Loaded && CIWCutScene.CurrentCutSceneIndex == CIWCutScene.CUT_DEMO, 20000));
		assertEquals(487, CIWCutScene.CutScenes[CIWCutScene.CUT_MINE][4].BackGroundResID); // the mine scene's third picture
		// Equip opened for the first time after the SR-1 and level (3,0) are won: two tips in a row
		CIWGame.Weapons[2].Available = 1;
		CIWGame.Weapons[2].Locked = 0;
		CIWGame.Levels[3][0].Completed = 1;
		back();
		assertTrue(waitFor(() -> screen().equals("world map dialog 0"), 20000));
		// Back from the demo scene returns to the map without starting combat or completing the
		// level.
		assertNull(CIWGame.GameMenu);
		assertEquals(0, CIWGame.Levels[1][3].Completed);
		tap(64, 216);
		assertTrue(waitFor(() -> screen().equals("equip dialog 0, message"), 20000));
		tap(896, 568); // Ok
		tap(576, 32); // the Army tab
		assertEquals(CIWEquipMenu.EQUIP_MODE_SOLDIER, CIWGame.EquipMenu.Mode);
	}
}
