package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * The camera in combat, before the first order: a floor button cuts the view away, a
 * one-finger drag pans, two fingers spread zoom in (up to MaxZoom) and two fingers turned rotate
 * the view; none of these gives an order.
 */
public class CombatCameraTest extends CombatHost
{
	@Test
	public void floorPanZoomAndRotateGiveNoOrder()
	{
		launch();
		enterLevel(0, 0);
		CIWGameMenu game = CIWGame.GameMenu;
		assertEquals(5.8f, CIWGraphicsSystem.MaxHeight, 0);
		tap(992, 332); // the ground floor
		assertEquals(1.8f, CIWGraphicsSystem.MaxHeight, 0);

		float x = CIWGraphicsSystem.UnfilteredPosition.x;
		drag(500, 300, 600, 300);
		// The drag covers 100 pixels, so x must move by more than 1.
		assertNotEquals(x, CIWGraphicsSystem.UnfilteredPosition.x, 1);

		pinch(450, 300, 550, 300, 350, 300, 650, 300); // three times as far apart
		assertEquals(CIWGameMenu.MaxZoom, CIWGraphicsSystem.UnfilteredZoom, 0);

		float angle = CIWGraphicsSystem.UnfilteredAngle;
		// The new fingers are 142 apart on both axes: 45 degrees and about 201 pixels, almost the
		// old 200. That is why the zoom below must stay at MaxZoom.
		pinch(400, 300, 600, 300, 429, 229, 571, 371); // an eighth of a turn
		assertEquals(Math.PI / 4, Math.abs(CIWGraphicsSystem.UnfilteredAngle - angle), 0.05);
		assertEquals(CIWGameMenu.MaxZoom, CIWGraphicsSystem.UnfilteredZoom, 0.01f);
		assertFalse(game.LevelStarted);
	}
}
