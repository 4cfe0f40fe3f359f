package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Combat lost: when no squad soldier can fight, "You Lose!"; Restart then needs no
 * confirmation, and a retreat to the map records nothing.
 */
public class CombatLoseTest extends CombatHost
{
	@Test
	public void lostLevelRecordsNothing()
	{
		launch();
		enterLevel(0, 0);
		CIWGameMenu game = CIWGame.GameMenu;
		tapAt(-6.5f, -2.5f, 0); // the first order starts the fight
		assertTrue(game.LevelStarted);
		for (int i = 0; i < 3; i++)
			CIWSoldier.Soldiers[i].Health = 0; // forced: the squad is down (these maps give no honest loss)
		// Any tip shown meanwhile is closed on each pass.
		assertTrue(waitFor(() -> {
			closeTip();
			return game.CurrentDialog == CIWGameMenu.GAME_DIALOG_LOSE;
		}, 60000));
		assertFalse(CIWGame.Win);

		tap(896, 300); // Restart, at once
		assertEquals(CIWGameMenu.GAME_DIALOG_COMBAT, game.CurrentDialog);
		assertFalse(game.LevelStarted);
		// Restart brings the squad back with health above zero.
		assertTrue(CIWSoldier.Soldiers[0].Health > 0);
		back(); // pause
		tap(896, 364); // Back to map
		tap(896, 364); // Yes
		assertTrue(waitFor(() -> screen().startsWith("world map dialog 0"), 30000));
		// Nothing is recorded: the level is not completed, the next stays locked, there is no XP,
		// and player 0 keeps its starting 10.
		assertEquals(0, CIWGame.Levels[0][0].Completed);
		assertEquals(0, CIWGame.Levels[1][0].Available);
		assertEquals(0, CIWGame.XP);
		assertEquals(10, CIWGame.Players[0].CurrentHealth, 0);
	}
}
