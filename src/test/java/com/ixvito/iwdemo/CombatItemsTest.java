package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Combat items: the item button, then a floor point, teleports the soldier there;
 * Restart asks first and keeps the health boost; a grenade aimed closer than 3 is refused, one
 * aimed farther is taken up.
 */
public class CombatItemsTest extends CombatHost
{
	@Test
	public void teleportMovesAndCloseGrenadeIsRefused()
	{
		launch();
		// These are set before enterLevel, so the squad takes them into the level.
		CIWGame.SelectedItems[0] = 10; // the squad's items: Warp
		CIWGame.SelectedItems[1] = 1; // and Frag-G
		CIWGame.SelectedItems[2] = 12; // and the health boost
		enterLevel(0, 0);
		CIWGameMenu game = CIWGame.GameMenu;
		CIWSoldier warper = CIWSoldier.Soldiers[0], thrower = CIWSoldier.Soldiers[1];
		assertSame(warper, game.SelectedSoldier);
		tap(992, 460); // the item button
		tapAt(-5.5f, -2.5f, 0);
		assertEquals(-5.5f, warper.Position.x, 0.01f);
		assertEquals(-2.5f, warper.Position.y, 0.01f);
		// One Warp use leaves the soldier without it.
		assertFalse(warper.HasTeleporter);

		back(); // pause
		tap(896, 300); // Restart
		assertEquals(CIWGameMenu.GAME_DIALOG_RESTART, game.CurrentDialog);
		tap(896, 364); // Yes
		assertFalse(game.LevelStarted);
		// Soldier 2 carries the health boost. Its 1.25 factor survives the restart: a MaxHealth of
		// 10 gives 12.5.
		assertEquals(CIWGame.Players[2].MaxHealth * 1.25f, CIWSoldier.Soldiers[2].MaxHealth, 0.01f);

		tap(32, 300); // soldier 1
		tap(992, 460);
		int grenades = thrower.Grenade.CurrentAmmo;
		// The target is one unit away, closer than 3, so nothing is thrown and no ammo is spent.
		tapAt(thrower.Position.x + 1, thrower.Position.y, 0);
		assertFalse(thrower.GrenadeShooting);
		assertEquals(grenades, thrower.Grenade.CurrentAmmo);
		// The target is sqrt(10), about 3.16, away, which is past the limit of 3.
		tapAt(thrower.Position.x + 3, thrower.Position.y + 1, 0);
		assertTrue(thrower.GrenadeShooting);
	}
}
