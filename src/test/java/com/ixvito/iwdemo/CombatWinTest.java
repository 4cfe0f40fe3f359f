package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Combat won by play: a tap on an occupied entry point selects its soldier, a tap on
 * the floor moves him and starts the fight, the AI fires until no enemy is left; then the awards,
 * and on the map the level is completed, its bonus granted and its neighbour unlocked.
 */
public class CombatWinTest extends CombatHost
{
	@Test
	public void wonLevelIsCompletedWithBonusAndUnlocks()
	{
		// the campaign right after the first level (0,0) was won
		CIWResourceManager.Init(RuntimeEnvironment.getApplication());
		// Slot 0 is written before launch, so the game starts from this state.
		CIWMeshManager.Init();
		CIWTextureManager.Init();
		CIWGame.New();
		CIWGame.Levels[0][0].Completed = 1;
		CIWGame.Levels[1][0].Available = 1;
		CIWGame.Save(0);
		launch();
		// This is read after launch, so it is the loaded XP.
		int xp = CIWGame.XP;
		enterLevel(1, 0);
		CIWGameMenu game = CIWGame.GameMenu;
		assertTrue(CIWGame.AvailablePlayerPos[2]);
		CIWVector3D entry = CIWWorld.PlayerPositions[2];
		// A tap on the entry point selects its soldier without starting the fight.
		tapAt(entry.x, entry.y, entry.z + 0.6f);
		assertSame(CIWSoldier.Soldiers[2], game.SelectedSoldier);
		assertFalse(game.LevelStarted);

		tapAt(-4.5f, 1.5f, 0);
		assertTrue(game.LevelStarted);
		// This allows up to two minutes while the AI fights the level out on its own.
		assertTrue(waitFor(() -> {
			closeTip();
			return game.CurrentDialog == CIWGameMenu.GAME_DIALOG_AWARDS;
		}, 120000));
		assertTrue(CIWGame.Win);
		assertTrue(game.GraphicsElement[CIWGameMenu.GAME_GRAPHICS_UNLOCKED].TextVisible);
		// Continue turns active only some time after the awards show.
		assertTrue(waitFor(() -> game.ClickElement[CIWGameMenu.GAME_CONTINUE].Active, 10000));
		tap(896, 568); // Continue
		assertEquals(CIWGameMenu.GAME_DIALOG_WIN, game.CurrentDialog);
		tap(896, 364); // Back to map
		tap(896, 364); // Yes
		// Winning this level brings a scene before the map.
		assertTrue(waitFor(() -> CIWCutScene.Loaded, 30000)); // the sniper's scene
		tap(128, 568);
		assertTrue(waitFor(() -> screen().startsWith("world map dialog 0"), 30000));
		assertEquals(1, CIWGame.Levels[1][0].Completed);
		assertTrue(CIWGame.XP > xp);
		assertEquals(1, CIWGame.Weapons[2].Available);
		assertEquals(1, CIWGame.Levels[2][0].Available);
	}
}
