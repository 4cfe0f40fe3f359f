package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The world map: scroll, save to a slot and load it back, start a level. */
public class WorldMapTest extends GameHost
{
	@Test
	public void savedProgressLoadsBackAndALevelStarts()
	{
		launch();
		skipToWorldMap();

		drag(600, 300, 450, 300);
		CIWVector2D scrolled = CIWGame.worldScroll.clone();
		// The drag must have moved the scroll away from 128.
		assertNotEquals(128, scrolled.x, 1);
		CIWGame.Levels[0][0].Completed = 1; // progress, as after a won level
		tap(64, 120); // Save
		// An empty slot is written without asking to overwrite.
		tap(512, 300); // slot 1, empty: saved at once
		assertEquals(CIWWorldMenu.WORLD_DIALOG_MAIN, CIWWorldMenu.CurrentDialog);
		assertTrue(new File(activity.getFilesDir(), "IWSaves/game1.svg").exists());

		// The map is scrolled back so the load has to restore the saved scroll.
		drag(450, 300, 600, 300);
		tap(64, 72); // Load
		tap(512, 364); // slot 2 is empty: back to the map
		assertEquals(CIWWorldMenu.WORLD_DIALOG_MAIN, CIWWorldMenu.CurrentDialog);
		tap(64, 72);
		tap(512, 300); // slot 1
		// Loading a written slot asks for confirmation first.
		assertEquals(CIWWorldMenu.WORLD_DIALOG_NEW, CIWWorldMenu.CurrentDialog);
		tap(896, 364); // Yes
		assertTrue(waitFor(() -> CIWWorldMenu.CurrentDialog == CIWWorldMenu.WORLD_DIALOG_MAIN, 20000));
		assertEquals(1, CIWGame.Levels[0][0].Completed);
		assertEquals(scrolled.x, CIWGame.worldScroll.x, 1);
		assertEquals(scrolled.y, CIWGame.worldScroll.y, 1);

		// Level points move with the scroll; at scroll x 128 this is enterLevel's (320, 64).
		tap(scrolled.x + 192, 64); // level (1,0), opened by the won (0,0)
		assertEquals(CIWWorldMenu.WORLD_DIALOG_START, CIWWorldMenu.CurrentDialog);
		tap(896, 364); // Yes: the advanced tactics tutorial comes first
		assertTrue(waitFor(() -> CIWCutScene.Loaded && CIWCutScene.StartLevel, 20000));
		back();
		assertTrue(waitFor(() -> screen().startsWith("combat dialog 1"), 30000));
		assertEquals(1, CIWGame.levelIndX);
		assertEquals(0, CIWGame.levelIndY);
		assertFalse(CIWGame.GameMenu.LevelStarted);
	}
}
