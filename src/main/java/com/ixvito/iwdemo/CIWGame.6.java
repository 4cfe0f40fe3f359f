package com.ixvito.iwdemo;

import android.media.MediaPlayer;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/*
 * Holds the static game state and the routines that save progress, switch
 * between menus, start and stop levels, stop music, and recompute experience
 * points.
 */
class CIWGame {

	/**
	 * Indexed by save slot. Each name is appended to the app files directory path.
	 */
	static String[] SaveNames;


	static CIWPlayer[] Players;
	static CIWGameWeapon[] Weapons;
	static CIWGameArmor[] Armors;
	static CIWGameItem[] Items;

	/**
	 * Three squad positions, each holding an index into Players, Weapons, Armors or Items.
	 */
	static int[] SelectedPlayers = new int[3];
	static int[] SelectedWeapons = new int[3];
	static int[] SelectedArmors = new int[3];
	static int[] SelectedItems = new int[3];

	static boolean ReplayLevelShown = false;                // Indicates whether the replay level message is shown
	static boolean WelcomeWorldShown = false;               // Indicates whether the world map selection message is shown
	static boolean WelcomeEquipShown = false;               // Indicates whether the equip message is shown
	static boolean UnlockedLabsShown = false;              // Indicates whether the NPC Labs unlocked is shown
	static boolean UnlockedAirFieldShown = false;           // Indicates whether the Air Field unlocked message is shown
	static boolean GameCompletedShown = false;              // Indicates whether the game completed message is shown
	static boolean NewSoldierShown = false;                 // Indicated whether a new soldier is available has been dispalyed
	static boolean LevelEntryShown = false;                 // Indicates whether the level entry message is shown
	static boolean SetupShown = false;                      // Lets the game know if the setup was already executed
	static boolean ScenesShown = false;                     // Indicates if the first "Scenes" button was shown
	static boolean HalfHealthShown = false;                 // Indicates wether the half health message is shown
	static boolean UnconsciousShown = false;                // Indicates wether the unconscious soldier message is shown
	static boolean WeaponNew = false;                       // Indicates that a new weapon is Available
	static boolean ArmorNew = false;                        // Indicates that a new armor is available
	static boolean ItemNew = false;                         // Indicates that a new item is available
	static boolean SoldierNew = false;                      // Indicates that a new soldier is available
	static boolean LevelUp = false;                         // Indicates that the experience points reached a new skill level

	static boolean Level1Shown = false;
	static boolean Level2Shown = false;
	static boolean Level3Shown = false;
	static boolean Level4Shown = false;


	static boolean GamePaused;                              // Indicates if the game is paused
	static boolean Win;                                     // Indicates whether the level is completed or failed
	static CIWVector2D worldScroll;                         // The coordinates of the map scroll while world navigation
	/**
	 * Used by SetAward, SetLevelAgression and SetSkyColor. StopLevel uses levelIndX/levelIndY
	 * instead.
	 */
	static int CurrenLevelX;                                // The map cordinates of the level in the form of an array
	static int CurrenLevelY;                                // ^
	static int levelIndX;                                   // The map coordinates of the selected level
	static int levelIndY;                                   // ^
	static int AvailablePlayerPosNum;                       // Number of available positions
	/**
	 * 10x10 grid, indexed [x][y] throughout this class.
	 */
	static CIWLevel[][] Levels;                             // An array of level configurations
	static boolean[][] HorizontalFences;                    // Fences between levels that are neighbours along y
	static boolean[][] VerticalFences;                      // Fences between levels that are neighbours along x
	static int XP;                                          // The number of experience points the player has collected.
	
	static MediaPlayer mPlayer;                             // A sound system handler for background music
	
	static CIWColor[] Colors;                               // An array of sky colors

	//
	// Menu information
	static CIWGameMenu GameMenu;                            // Main game menu
	static CIWWorldMenu WorldMenu;                          // The world menu is the world map navigation menu
	static CIWSceneMenu SceneMenu;                          // The scenes menu
	static CIWEquipMenu EquipMenu;                          // The Equip menu is where you can customize the soldiers
	static CIWSettingsMenu SettingsMenu;                    // The setting menu

	


	// int
	// Save(int n)
	// Saves the game status to the given save slot.
	static int
	Save(
			int n
		)
	{
		int i, j;

		// Creates the directory the save file goes in before the stream opens it. It does nothing
		// if the directory already exists.
		new File( CIWResourceManager.mContext.getFilesDir().getPath()+IWLang.str[863] ).mkdirs();
		DataOutputStream dos;
		try {
			dos = new DataOutputStream(new FileOutputStream(CIWResourceManager.mContext.getFilesDir().getPath()+SaveNames[n]));
		} catch (IOException e) {
			// -1 only when the file cannot be opened. Errors while writing still return 0.
			return -1;
		}

		Calendar c = Calendar.getInstance();
		try
		{
			// The order of these writes is the save format, so reordering or inserting a field
			// shifts everything after it. Calendar.MONTH is 0-based, hence the +1.
			dos.writeInt(c.get(Calendar.MONTH)+1);
			dos.writeInt(c.get(Calendar.DAY_OF_MONTH));
			dos.writeInt(c.get(Calendar.HOUR_OF_DAY));
			dos.writeInt(c.get(Calendar.MINUTE));
			dos.writeInt(c.get(Calendar.SECOND));

			// 10x10 levels with 4 ints each, then 3 selection slots with 4 ints each, then 12
			// players with one int and 5 floats each.
			for (i = 0; i < 10; i++)
				for (j = 0; j < 10; j++)
				{
					dos.writeInt(Levels[i][j].Available);
					dos.writeInt(Levels[i][j].Completed);
					dos.writeInt(Levels[i][j].maxScore);
					dos.writeInt(Levels[i][j].numThumbs);
				}

			for (i = 0; i < 3; i++)
			{
				dos.writeInt(SelectedPlayers[i]);
				dos.writeInt(SelectedWeapons[i]);
				dos.writeInt(SelectedArmors[i]);
				dos.writeInt(SelectedItems[i]);
			}
			for (i = 0; i < 12; i++)
			{
				dos.writeInt(Players[i].Available);
				dos.writeFloat(Players[i].CurrentHealth);
				dos.writeFloat(Players[i].MaxHealth);
				dos.writeFloat(Players[i].Accuracy);
				dos.writeFloat(Players[i].RunSpeed);
				dos.writeFloat(Players[i].Strength);
			}
			for (i = 0; i < 20; i++)
			{
				dos.writeInt(Weapons[i].Available);
				dos.writeInt(Weapons[i].Locked);
			}
			for (i = 0; i < 10; i++)
			{
				dos.writeInt(Armors[i].Available);
				dos.writeInt(Armors[i].Locked);
			}
			for (i = 0; i < 15; i++)
			{
				dos.writeInt(Items[i].Available);
				dos.writeInt(Items[i].Locked);
			}
			for (i = 0; i < 12; i++)
				dos.writeInt((Players[i].New == true) ? 1 : 0);

			for (i = 0; i < 20; i++)
				dos.writeInt((Weapons[i].New == true) ? 1 : 0);

			for (i = 0; i < 10; i++)
				dos.writeInt((Armors[i].New == true) ? 1 : 0);

			for (i = 0; i < 15; i++)
				dos.writeInt((Items[i].New == true) ? 1 : 0);

			for (i = 0; i < 12; i++)
				dos.writeInt(Players[i].Level);

			// Truncated to whole units, so any fractional scroll is lost.
			dos.writeInt((int)worldScroll.x);
			dos.writeInt((int)worldScroll.y);

			// Armors[10] is stored here, outside the 10-armor loop above, so Armors must hold at
			// least 11 entries.
			dos.writeInt(Armors[10].Available);
			dos.writeInt(Armors[10].Locked);
			dos.writeInt((Armors[10].New == true) ? 1 : 0);

			for (i = 0; i < 27; i++)
				dos.writeInt(CIWCutScene.Shown[i]);

			dos.writeInt(CIWSettingsMenu.Textures);
			dos.writeInt(CIWSettingsMenu.Sounds);
			dos.writeInt(CIWSettingsMenu.Lights);
			dos.writeInt(CIWSettingsMenu.MenuMusic);

			dos.writeInt((WelcomeWorldShown == true) ? 1 : 0);
			dos.writeInt((WelcomeEquipShown == true) ? 1 : 0);
			dos.writeInt((ReplayLevelShown == true) ? 1 : 0);
			dos.writeInt((UnlockedLabsShown == true) ? 1 : 0);
			dos.writeInt((UnlockedAirFieldShown == true) ? 1 : 0);
			dos.writeInt((GameCompletedShown == true) ? 1 : 0);
			dos.writeInt((NewSoldierShown == true) ? 1 : 0);
			dos.writeInt((LevelEntryShown == true) ? 1 : 0);
			dos.writeInt((HalfHealthShown == true) ? 1 : 0);
			dos.writeInt((UnconsciousShown == true) ? 1 : 0);

			dos.writeInt((Level1Shown == true) ? 1 : 0);
			dos.writeInt((Level2Shown == true) ? 1 : 0);
			dos.writeInt((Level3Shown == true) ? 1 : 0);
			dos.writeInt((Level4Shown == true) ? 1 : 0);

			dos.writeInt(CIWSettingsMenu.Vibration);
			dos.writeInt((ScenesShown == true) ? 1 : 0);
			dos.writeInt((SetupShown == true) ? 1 : 0);

		}
		catch (IOException e)
		{
		}
		finally
		{
			try
			{
				dos.close();
			}
			catch (IOException e)
			{
			}
		}

		CIWGraphicsSystem.ResetPress();
		CIWAnimator.StartFrame();

		return 0;
	}


	static boolean
	SaveExists(
			int slot
		)
	{
		return new File( CIWResourceManager.mContext.getFilesDir().getPath()+SaveNames[slot] ).exists();
	}


	/**
	 * Sets the reward granted on first completion of the current level. See StopLevel for the type
	 * values.
	 */
	static void
	SetAward(
			int type,
			int value
		)
	{
		Levels[CurrenLevelX][CurrenLevelY].BonusType = type;
		Levels[CurrenLevelX][CurrenLevelY].BonusIndex = value;
	}


	static void
	SetLevelAgression(
			float value
		)
	{
		Levels[CurrenLevelX][CurrenLevelY].Difficulty = value;
	}

	static void
	SetMenu(
			int selection
		)
	{
		CIWSoundSystem.PlayClick();
		try
		{
			// Gives the click sound 100 ms to play before every sound is released below.
			Thread.currentThread().sleep(100);
		}
		catch (InterruptedException e)
		{
		}

		CIWSoundSystem.ReleaseAllSounds();

		DisplayLoading( selection );

		// Only starting a level (2) stops music up front. The other branches restart or stop it
		// themselves.
		if( selection == 2 )
			StopMusic();

		switch( selection )
		{
			default:
				break;
	  	// 0 goes to the world map. The first non-null menu decides what is torn down, with a
	  	// running level taking priority.
	  	case 0:
			if( GameMenu != null )
			{
				CIWGame.StopLevel();
				int cutSceneInd = CIWCutScene.GetCurrentCutScene( levelIndX, levelIndY, false );
				// After a won level that has a cut scene, the end-of-level scene replaces the
				// world map and the map is not created.
				if( cutSceneInd >= 0 && Win )
				{
					CIWCutScene.LoadCutScene( cutSceneInd );
					CIWCutScene.Intro = false;
					CIWCutScene.StartLevel = false;
					CIWCutScene.EndLevel = true;
					CIWCutScene.Help = false;
					break;
				}
				CIWTextureManager.CreateTex();
				CIWTexture.ReloadAll();
				WorldMenu = new CIWWorldMenu();
				WorldMenu.Init();
				if( IIWMenu.MusicEnabled == true )
					PlayMusic(496);
				else StopMusic();
			}
			else if( EquipMenu != null )
			{
				EquipMenu.Release();
				CIWTextureManager.CreateTex();
				CIWTexture.ReloadAll();
				EquipMenu = null;			
				WorldMenu = new CIWWorldMenu();
				WorldMenu.Init();
				if( IIWMenu.MusicEnabled == true )
					PlayMusic(496);
				else StopMusic();
			}
			else if( SceneMenu != null )
			{
				SceneMenu.Release();
				SceneMenu = null;			
				CIWTextureManager.CreateTex();
				CIWTexture.ReloadAll();
				WorldMenu = new CIWWorldMenu();
				WorldMenu.Save = false;
				WorldMenu.Init();
				if( IIWMenu.MusicEnabled == true )
					PlayMusic(496);
				else StopMusic();
			}
			else if( SettingsMenu != null )
			{
				SettingsMenu.Release();
				SettingsMenu = null;
				CIWTextureManager.CreateTex();
				CIWTexture.ReloadAll();
				WorldMenu = new CIWWorldMenu();
				WorldMenu.Init();
				if( IIWMenu.MusicEnabled == true )
					PlayMusic(496);
				else StopMusic();
	  			}
			else
			{
				// First entry with no menu open: settings are applied here, and music is never
				// stopped.
				CIWTextureManager.CreateTex();
				CIWTexture.ReloadAll();
				WorldMenu = new CIWWorldMenu();
				WorldMenu.Init();
				CIWSettingsMenu.ApplySettings();
				if( IIWMenu.MusicEnabled == true )
					PlayMusic(496);
			}
			break;

	  	case 1:
			if( WorldMenu != null )
			{
				WorldMenu.Release();
				WorldMenu = null;
			}
			if( GameMenu != null )
			{
				CIWGame.StopLevel();
			}
			CIWTextureManager.CreateTex();
			CIWTexture.ReloadAll();
			EquipMenu = new CIWEquipMenu();
			EquipMenu.Init();
			CIWTextureManager.ApplyTextures();

			if( IIWMenu.MusicEnabled == true )
				PlayMusic(496);
			else StopMusic();
			break;

	  	case 2:
			int nextLevel = CIWCutScene.GetCurrentCutScene( levelIndX, levelIndY, true );

			if( WorldMenu != null )
			{
				WorldMenu.Release();
				WorldMenu = null;

				// Scene 25 plays as an end scene. Any other scene plays before the level only
				// while Weapons[2].Available is 0.
				if( nextLevel == 25 || (Weapons[2].Available == 0 && nextLevel >= 0))
				{
					CIWCutScene.LoadCutScene( nextLevel );
					CIWCutScene.Intro = false;
					CIWCutScene.StartLevel = (nextLevel == 25) ? false : true;
					CIWCutScene.EndLevel = (nextLevel == 25) ? true : false;
					CIWCutScene.Help = false;
				}
				else
				{
					CIWTextureManager.CreateTex( true );
					CIWTexture.ReloadAll();
					LoadLevel( levelIndX, levelIndY, false );
					StartLevel();
					GamePaused = false;
				}
			}
			if( EquipMenu != null )
			{
				EquipMenu.Release();
				EquipMenu = null;			

				// From the equip menu, any pending scene plays before the level, with no weapon
				// condition.
				if( nextLevel >= 0 )
				{
					CIWCutScene.LoadCutScene( nextLevel );
					CIWCutScene.Intro = false;
					CIWCutScene.StartLevel = true;
					CIWCutScene.EndLevel = false;
					CIWCutScene.Help = false;
					break;
				}

				CIWTextureManager.CreateTex( true );
				CIWTexture.ReloadAll();
				LoadLevel( levelIndX, levelIndY, false );
				StartLevel();
				GamePaused = false;
			}
			break;

	  	case 3:
			if( WorldMenu != null )
			{
				WorldMenu.Release();
				WorldMenu = null;
			}
			CIWTextureManager.CreateTex();
			CIWTexture.ReloadAll();

			SceneMenu = new CIWSceneMenu();
			SceneMenu.Init();
			break;

	  	case 4:
			if( WorldMenu != null )
			{
				WorldMenu.Release();
				WorldMenu = null;
			}
			CIWTextureManager.CreateTex();
			CIWTexture.ReloadAll();

			SettingsMenu = new CIWSettingsMenu();
			SettingsMenu.Init();			
			break;

	  	case 5:
			if( GameMenu != null )
			{
				CIWGame.StopLevel();
			}
			if( EquipMenu != null )
			{
				EquipMenu.Release();
				EquipMenu = null;			
			}
			if( WorldMenu != null )
			{
				WorldMenu.Release();
				WorldMenu = null;
			}

			CIWMeshManager.ReleaseAll();
			CIWTextureManager.ReleaseAll();

			// Slot 0 is written only when it does not exist yet, so an existing save is never
			// overwritten here.
			if( SaveExists( 0 ) == false )
				CIWGame.Save( 0 );
			break;
		}

		// Clears input and preloads sounds for whatever screen was just set up.
		CIWGraphicsSystem.ResetPress();

		System.gc();

		CIWSoundSystem.PrePlaySounds();
	}


	static void
	SetSkyColor(
			int value
		)
	{
		// Reads three consecutive colors, so value must be at most Colors.length-3.
		Levels[CurrenLevelX][CurrenLevelY].backGroundColor1 = Colors[value];
		Levels[CurrenLevelX][CurrenLevelY].backGroundColor2 = Colors[value+1];
		Levels[CurrenLevelX][CurrenLevelY].backGroundColor3 = Colors[value+2];
	}

	// void
	// StartLevel()
	// Perform initial intitialization when about to play a level
	static void
	StartLevel()
	{
		CIWFire.Init();
		CIWBullet.Init();

		CIWSoldier.InitIcons();


		GameMenu = new CIWGameMenu();
		GameMenu.Init();

		// Shown once, and only when the level offers more than 3 positions.
		if( LevelEntryShown == false && CIWGame.AvailablePlayerPosNum > 3 )
		{
			GameMenu.ShowMessage(
					new String( IWLang.str[874]+IWLang.str[875] ),
					new String( IWLang.str[876]+IWLang.str[877]+IWLang.str[878]+IWLang.str[879]+IWLang.str[880]+IWLang.str[881] )
				); 
			LevelEntryShown = true;
		}


		CIWVector3D lightDir = new CIWVector3D();;
		lightDir.Set( -100, 50, -100 ); 
		CIWGraphicsSystem.SetGlobalLight( lightDir, new CIWColor(126, 126,  80,255), new CIWColor(112, 112, 144,255) );

		CIW_AI.Stop();

		InitGameView();
	}


	// void
	// StopLevel()
	// Holds the code to be executed after completing or aborting a level
	static void
	StopLevel()
	{
		int i;

		if( GameMenu != null )
		{
			GameMenu.Release();
			GameMenu = null;
		}

		CIWFire.Release();
		CIWBullet.Release();

		CIWSoldier.ReleaseIcons();

		CIWWorld.ReleaseAll();

		if( Win == true && CIWEquipMenu.FromGame == false )
		{
			// XP/12 is the skill level, so crossing a multiple of 12 grants one Items[0]. For
			// example, XP going from 11 to 14 moves the level from 0 to 1. UpdateXP must run
			// between the two reads.
			int lastLevel = (CIWGame.XP/12);
			int oldStatus = Levels[levelIndX][levelIndY].Completed;
			Levels[levelIndX][levelIndY].Completed = 1;
			UpdateXP();
			if( (CIWGame.XP/12) != lastLevel )
			{
				LevelUp = true;
				Items[0].Locked = 0;
				Items[0].Available++;
				Items[0].New = true;
			}

			// Unlocks, fence opening, bonuses and healing happen only on a level's first
			// completion. Replaying a completed level changes only XP.
			if( oldStatus == 0 )
			{
					if(
						Levels[3][0].Completed != 0 &&
							Levels[0][7].Completed != 0 &&
							Levels[5][0].Completed != 0 &&
							Levels[3][4].Completed != 0 &&
							Levels[5][9].Completed != 0 &&
							Levels[9][9].Completed != 0 &&
							Levels[9][3].Completed != 0
							)
					{
						// The world view jumps to the newly opened area only the first time this
						// fence is removed. The fence is then cleared unconditionally.
						if( CIWGame.VerticalFences[2][8] == true )
						{
							worldScroll.x = CIWGameMenu.ButtonSize*2;
							worldScroll.y = -((CIWGameMenu.ButtonSize*20)-IWDef.VIRTUAL_DISPLAY_HEIGHT);
						}
						CIWGame.VerticalFences[2][8] = false;
					}
					if(
						Levels[0][9].Completed != 0
							)
					{
						if( CIWGame.HorizontalFences[6][2] == true )
						{
							worldScroll.x = -((CIWGameMenu.ButtonSize*20)-IWDef.VIRTUAL_DISPLAY_WIDTH);
							worldScroll.y = 0;
						}
						CIWGame.HorizontalFences[6][2] = false;
					}
					// Recomputed over every completed level, not just this one, so fences cleared
					// above also open neighbours of earlier levels. VerticalFences[x][y] blocks
					// the step between x-1 and x, and HorizontalFences[x][y] the step between y-1
					// and y.
					for( int xi = 0; xi < 10; xi++ )
						for( int yi = 0; yi < 10; yi++ )
						{
							if( CIWGame.Levels[xi][yi].Completed == 1 )
							{
								CIWGame.Levels[xi][yi].Completed = 1;
								if( xi > 0 && CIWGame.VerticalFences[xi][yi] == false )
									CIWGame.Levels[xi-1][yi].Available = 1;
								if( yi > 0 && CIWGame.HorizontalFences[xi][yi] == false )
									CIWGame.Levels[xi][yi-1].Available = 1;

								if( xi < 9 && CIWGame.VerticalFences[xi+1][yi] == false )
									CIWGame.Levels[xi+1][yi].Available = 1;
								if( yi < 9 && CIWGame.HorizontalFences[xi][yi+1] == false )
									CIWGame.Levels[xi][yi+1].Available = 1;
							}
						}

					/// Award the player with successful mission
					if( CIWGame.Levels[levelIndX][levelIndY].BonusType >= 0 )
					{
						switch( CIWGame.Levels[levelIndX][levelIndY].BonusType )
						{
							case 0:
								CIWGame.Players[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Available = 1;
								CIWGame.Players[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].New = true;
								CIWGame.SoldierNew = true;
								CIWGame.NewSoldierShown = false;
								break;
							case 1:
								CIWGame.Weapons[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Locked = 0;
								CIWGame.Weapons[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Available++;
								CIWGame.Weapons[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].New = true;
								CIWGame.WeaponNew = true;
								break;
							case 2:
								CIWGame.Armors[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Locked = 0;
								CIWGame.Armors[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Available++;
								CIWGame.Armors[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].New= true;
								CIWGame.ArmorNew = true;
								break;
							case 3:
								CIWGame.Items[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Locked = 0;
								CIWGame.Items[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Available++;
								CIWGame.Items[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].New= true;
								CIWGame.ItemNew = true;
								break;
						}
					}

					/// Store the soldiers' health, then restore half of the max health of every player
					for( i = 0; i < 3; i++ )
						if( CIWSoldier.Soldiers[i] != null )
						{
							CIWGame.Players[CIWGame.SelectedPlayers[i]].CurrentHealth = CIWSoldier.Soldiers[i].Health;
						}
					// Applies to all 12 players, selected or not. Health is floored at 0, raised
					// by half of max, then capped. For example, with max 100, -5 becomes 50 and 80
					// becomes 100.
					for( i = 0; i < 12; i++ )
					{
						if( CIWGame.Players[i].CurrentHealth < 0 )
							CIWGame.Players[i].CurrentHealth = 0;
						CIWGame.Players[i].CurrentHealth += (CIWGame.Players[i].MaxHealth/2);

						if( CIWGame.Players[i].CurrentHealth > CIWGame.Players[i].MaxHealth )
							CIWGame.Players[i].CurrentHealth = CIWGame.Players[i].MaxHealth;
					}

			}
		}
		// Checks 13 soldier slots, while only the first 3 map back to selected players above.
		for( i = 0; i < 13; i++)
		{
			if( CIWSoldier.Soldiers[i] != null )
			{
				CIWSoundSystem.ReleaseSound( CIWSoldier.Soldiers[i].PainSound );
				CIWSoundSystem.ReleaseSound( CIWSoldier.Soldiers[i].PanicSound );
				CIWSoundSystem.ReleaseSound( CIWSoldier.Soldiers[i].DeathSound );
				CIWSoundSystem.ReleaseSound( CIWSoldier.Soldiers[i].YesSound );

				// Remove any applied armor
				CIWSoldier.Soldiers[i].EquipArmor( null );

				CIWSoldier.Soldiers[i] = null;
			}
		}
	}



	static void
	StopMusic()
	{
		// Fades out in four 100 ms steps, blocking the caller for about 400 ms. If interrupted,
		// the rest of the fade is skipped, but the player is still stopped and released.
		if( mPlayer != null )
		{
			try {
				mPlayer.setVolume(0.8f, 0.8f);
				Thread.currentThread().sleep(100);
				mPlayer.setVolume(0.6f, 0.6f);
				Thread.currentThread().sleep(100);
				mPlayer.setVolume(0.33f, 0.33f);
				Thread.currentThread().sleep(100);
				mPlayer.setVolume(0.1f, 0.1f);
				Thread.currentThread().sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * XP is rebuilt from scratch, not accumulated, so replays never add twice. Each completed
	 * level gives numThumbs+1, for example 2 thumbs gives 3 XP.
	 */
	static void
	UpdateXP()
	{
		CIWGame.XP = 0;
		for( int i = 0; i < 10; i++ )
			for( int j = 0; j < 10; j++ )
			{	
				if( CIWGame.Levels[i][j].Completed != 0 )
					CIWGame.XP += CIWGame.Levels[i][j].numThumbs+1;
			}
	}
}
