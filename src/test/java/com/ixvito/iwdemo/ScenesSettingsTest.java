package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Scenes and Settings screens. */
public class ScenesSettingsTest extends GameHost
{
	@Test
	public void seenSceneReplaysAndSettingComesBack()
	{
		launch();
		skipToWorldMap();

		tap(64, 168); // Scenes
		assertTrue(waitFor(() -> screen().equals("scenes, message"), 20000));
		tap(896, 568); // Ok
		// A scene never seen does not open, so the screen stays.
		tap(276, 150); // "Tutorial", never seen
		assertEquals("scenes", screen());
		tap(158, 150); // "Intro", seen
		assertTrue(waitFor(() -> CIWCutScene.Loaded && CIWCutScene.Help && CIWCutScene.CurrentCutSceneIndex == 0, 20000));
		back();
		assertTrue(waitFor(() -> screen().equals("scenes"), 20000));
		tap(896, 568); // Back
		assertTrue(waitFor(() -> screen().startsWith("world map"), 20000));

		tap(64, 264); // Setup
		assertTrue(waitFor(() -> screen().equals("settings, message"), 20000));
		tap(896, 568); // Ok
		tap(749, 235); // Lights: low
		assertEquals(0, CIWSettingsMenu.Lights);
		tap(896, 568); // Done: applied and saved with the game
		assertTrue(waitFor(() -> screen().startsWith("world map"), 20000));
		// Lights 0 (low) gives 2 lights.
		assertEquals(2, IWDef.IW_MAX_LIGHTS);
		finish();

		// what the next launch's first frame does with slot 0
		CIWSettingsMenu.Lights = 2;
		IWDef.IW_MAX_LIGHTS = 7;
		CIWGame.Load(0);
		CIWSettingsMenu.ApplySettings();
		assertEquals(0, CIWSettingsMenu.Lights);
		assertEquals(2, IWDef.IW_MAX_LIGHTS);
	}
}
