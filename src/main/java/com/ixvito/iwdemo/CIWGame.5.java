package com.ixvito.iwdemo;

/**
 * Holds the static game state and runs one frame at a time. Soldier slots 0-2 are the squad,
 * enemies start at slot 3, and turrets and mines are placed from slot 10 on.
 */
class CIWGame 
{
	static CIWEquipMenu EquipMenu;
	static CIWGameMenu GameMenu;
	static CIWSoldier Ghost;
	static boolean HalfHealthShown;
	static CIWSceneMenu SceneMenu;
	static CIWSettingsMenu SettingsMenu;
	static boolean UnconsciousShown;
	static boolean Win; // Did the player win the current level?
	static CIWWorldMenu WorldMenu;
	static float currentScore;
	static int levelIndX;
	static int levelIndY;
	static boolean xMax;
	static boolean xMin;
	static boolean yMax;
	static boolean yMin;
	static int[] SelectedPlayers=new int[3];	// Stores indices to Players array
	static int[] SelectedWeapons=new int[3];	// Stores weapons for each player
	static int[] SelectedArmors=new int[3];		// Stores armors for each player
	static int[] SelectedItems=new int[3];		// Stores items for each player
	static CIWLevel[][] Levels;
	static CIWPlayer[] Players;
	static CIWEnemy[] Enemies;
	static CIWGameWeapon[] Weapons;
	static CIWGameItem[] Items;
	static CIWVector3D[] EnemyPositions;
	static float[] EnemyAngles;
	static CIWVector3D[] PlayerPositions;
	static float[] PlayerAngles;
	static boolean GamePaused;
	static boolean FirstFrame;
	static CIWCutScene CutScene;
	static CIWColor cEquip1;
	static CIWColor cEquip2;
	static CIWColor cEquip3;
	static CIWColor cWorld1;
	static CIWColor cWorld2;
	static CIWColor cWorld3;
	static CIWAnimatorThread AnimatorThread;
	static Object AnimatorLock;
	static Object AnimatorLock2;
	static boolean AnimationCompleted;

    /**
     * Resets the current level to its start state. Squad members keep their carried-over
     * CurrentHealth, while enemies start at full MaxHealth.
     */
    static void RestartLevel()
	{
		CIW_AI.Stop();
		currentScore=0;
		Win=false;
		CIW_AI.ResetVisibility();

		int i;
		int ActorsCounter=10;
		for(i=0;i<3;i++)
		{
			// A negative selection means the slot is empty, and that soldier is not touched.
			if(SelectedPlayers[i]<0) continue;
			// The soldier slot follows the squad position i, and the stats come from
			// Players[SelectedPlayers[i]].
			CIWSoldier Player=CIWSoldier.Soldiers[i];
			CIWVector3D VecTemp=new CIWVector3D();
			VecTemp.Set(0,0,0.5f);
			Player.Init(PlayerPositions[i],PlayerAngles[i]);
			Player.Bravery=Players[SelectedPlayers[i]].Bravery;
			Player.Strength=Players[SelectedPlayers[i]].Strength;
			Player.RunSpeed=Players[SelectedPlayers[i]].RunSpeed;
			Player.Accuracy=Players[SelectedPlayers[i]].Accuracy;
			Player.Intelligence=Players[SelectedPlayers[i]].Intelligence;
			Player.MaxHealth=Players[SelectedPlayers[i]].MaxHealth;
			Player.Weight=Players[SelectedPlayers[i]].Weight;
			
			Player.Health=Players[SelectedPlayers[i]].CurrentHealth;

			Player.Enemy=false;
			Player.Visible=true;
			Player.Controlable=true;
			// Gives each soldier a go-to order 0.5 up z from its spawn point, so it starts with an
			// order right where it stands.
			Player.SetGoToOrder(Player.UnfilteredPos.Add(VecTemp));
			Player.Gun.CurrentAmmo=Weapons[SelectedWeapons[i]].MaxAmmo;
			
			Player.GrenadeShooting=false;
			if(SelectedItems[i]>=0)
			{
				if(Items[SelectedItems[i]].Type==0) // Grenade
				{
					Player.Grenade.CurrentAmmo=Weapons[Items[SelectedItems[i]].WeaponID].MaxAmmo;
				}
				else if(Items[SelectedItems[i]].Type==1) // Turret
				{
					// Each turret or mine takes the next child slot from 10 up, in squad order, so
					// the child slots match the order of the squad.
					Player.ChildIndex=ActorsCounter;
					CIWTurret PlayerTurret=(CIWTurret)CIWSoldier.Soldiers[ActorsCounter];
					
					PlayerTurret.Created=false;
					PlayerTurret.Retracted=false;
					PlayerTurret.RetractWeight=0;
					PlayerTurret.Health=PlayerTurret.MaxHealth;

					PlayerTurret.Gun.CurrentAmmo=Weapons[Items[SelectedItems[i]].WeaponID].MaxAmmo;

					ActorsCounter++;
				}
				else if(Items[SelectedItems[i]].Type==2) // Mine
				{
					Player.ChildIndex=ActorsCounter;
					CIWMine PlayerMine=(CIWMine)CIWSoldier.Soldiers[ActorsCounter];
					
					PlayerMine.Created=false;
					PlayerMine.Activated=false;
					PlayerMine.Health=Items[SelectedItems[i]].MaxHealth;
					PlayerMine.DeathWeight=0;
					PlayerMine.PanicSound=CIWSoundSystem.LoadSound(163);
					ActorsCounter++;
				}
				else if(Items[SelectedItems[i]].Type==5) // Teleporter
				{
					Player.HasTeleporter=true;
				}
			}
		}
		
		// Enemy i uses soldier slot i+3, right after the three squad slots.
		for(i=0;i<Levels[levelIndX][levelIndY].NumEnemies;i++)
		{
			CIWSoldier Enemy=CIWSoldier.Soldiers[i+3];
			CIWVector3D VecTemp=new CIWVector3D();
			VecTemp.Set(0,0,0.5f);
			Enemy.Init(EnemyPositions[i],EnemyAngles[i]);

			Enemy.Bravery=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].Bravery;
			Enemy.Strength=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].Strength;
			Enemy.RunSpeed=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].RunSpeed;
			Enemy.Accuracy=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].Accuracy;
			Enemy.Intelligence=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].Intelligence;
			Enemy.MaxHealth=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].MaxHealth;
			Enemy.Weight=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].Weight;
			
			Enemy.Health=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].MaxHealth;

			Enemy.Enemy=true;
			Enemy.Visible=false;
			Enemy.VisibleWeight=0;
			Enemy.Controlable=false;
			Enemy.GrenadeShooting=false;
			Enemy.SetGoToOrder(Enemy.UnfilteredPos.Add(VecTemp));
			Enemy.Gun.CurrentAmmo=Weapons[Levels[levelIndX][levelIndY].EnemyWeaponIndices[i]].MaxAmmo;
			
			// A positive EnemyLevel levels the enemy up that many times. Zero leaves it as it is.
			if(Levels[levelIndX][levelIndY].EnemyLevel[i]>0)
			{
				for(int j=0;j<Levels[levelIndX][levelIndY].EnemyLevel[i];j++)
				{
					Enemy.LevelUp();
				}
			}
			else // for weak enemies
			{
				// A negative level scales health by 0.75 for each step. For example, -2 gives
				// 0.75*0.75 = 0.5625 of MaxHealth.
				for(int j=0;j<-Levels[levelIndX][levelIndY].EnemyLevel[i];j++)
				{
					Enemy.Health*=0.75f;
					Enemy.MaxHealth*=0.75f;
				}
			}
			
			int ItemInd=Levels[levelIndX][levelIndY].EnemyItemIndices[i];
			if(ItemInd>=0)
			if(Items[ItemInd].Type==0) // Grenade
			{
				Enemy.Grenade.CurrentAmmo=Weapons[Items[ItemInd].WeaponID].MaxAmmo;
			}
			if(Enemy.Type==3)
			{
				Enemy.PanicSound=CIWSoundSystem.LoadSound(163);
			}
		}

		// Goes over the 16x16 world grid. LastObjectInCell is an inclusive index, so the loop uses
		// <=.
		for(int j=0;j<16;j++) // Restore destroyed world objects
		{
			for(int k=0;k<16;k++)
			{
				for(i=0;i<=CIWWorld.LastObjectInCell[j][k];i++)
				{
					if(CIWWorld.WorldMap[j][k][i]==null) continue;
					if(CIWWorld.WorldMap[j][k][i].Destroyed) CIWWorld.WorldMap[j][k][i].Destroyed=false;
				}
			}
		}

		CIW_AI.InitCommander(Levels[levelIndX][levelIndY].Difficulty);
		
		InitGameView();
		
		// Remove all bullets and fire
		for(i=0;i<15;i++) CIWBullet.Bullets[i]=null;
		CIWBullet.FirstBulletIndex=0;
		CIWBullet.LastBulletIndex=0;
		CIWBullet.NumBullets=0;
		for(i=0;i<30;i++) CIWFire.Fire[i].Alive=false;
		CIWFire.FirstFireIndex=0;
		CIWFire.LastFireIndex=0;
		CIWFire.NumFire=0;
		
		CIWGraphicsSystem.RemoveAllLights(); // Clean up light positions
	}

	
	/**
	 * Returns -1 when a click was taken or EndFrame failed, and 0 otherwise.
	 */
	static int RunFrame()
	{
		boolean entryTaken;

		if(FirstFrame)
		{
			CIWMeshManager.Init();
			CIWTextureManager.Init();

			// Default squad choices. New() runs after these and Load(0) after that, so a save
			// replaces them.
			SelectedPlayers[0]=0;
			SelectedPlayers[1]=1;
			SelectedPlayers[2]=2;
			SelectedWeapons[0]=1;
			SelectedWeapons[1]=2;
			SelectedWeapons[2]=0;
			SelectedArmors[0]=1;
			SelectedArmors[1]=0;
			SelectedArmors[2]=0;
			SelectedItems[0]=-1;
			SelectedItems[1]=0;
			SelectedItems[2]=-1;
			
			CIWGame.New();
			
			boolean saveLoaded=false;
			if(SaveExists(0)) 
			{
				Load(0);
				saveLoaded=true;
				CIWSettingsMenu.ApplySettings();
			}
			
			CIWAnimator.StartFrame();
		
			CutScene=new CIWCutScene();
			CutScene.Init();

			if(saveLoaded)
				CIWCutScene.LoadCutScene(26);
			else
				CIWCutScene.LoadCutScene(0);

			CIWCutScene.Intro=true;
			
			// Set before the animator thread starts, so the first wait below does not block when
			// no animation step has been asked for yet.
			AnimationCompleted=true;
			AnimatorThread.start();
	
			FirstFrame=false;
		}		
		
		CIWGraphicsSystem.BeginFrame();

		CIWAnimator.StartFrame();

		if(GameMenu!=null)
		{
			CIWGraphicsSystem.Clear(Levels[levelIndX][levelIndY].backGroundColor1,Levels[levelIndX][levelIndY].backGroundColor2,Levels[levelIndX][levelIndY].backGroundColor3);
		}
		else if(EquipMenu!=null)
		{
			CIWGraphicsSystem.Clear(cEquip1,cEquip2,cEquip3);
		}
		else if(WorldMenu!=null)
		{
			CIWGraphicsSystem.Clear(cWorld1,cWorld2,cWorld3);
		}
		else
		{
			CIWGraphicsSystem.Clear(cWorld1,cWorld2,cWorld3);
		}
		
		if(GameMenu!=null)
		{
			CIWGraphicsSystem.SetLevelLights();

			// Starts the animator step and renders the level map while it runs.
			synchronized(AnimatorLock)
			{
				AnimationCompleted=false;
				AnimatorLock.notifyAll();
			}

			CIWGraphicsSystem.RenderLevelMap();

			// Waits only if the animator has not finished yet. RenderActors must come after this
			// wait so it draws the finished step.
			synchronized(AnimatorLock2)
			{
				try
				{
					if(AnimationCompleted==false)
						AnimatorLock2.wait();
				} 
				catch(InterruptedException e) 
				{
					e.printStackTrace();
				}	
			}	

			CIWGraphicsSystem.RenderActors();
	
			if(!GameMenu.LevelStarted) CIWGraphicsSystem.RenderEntrySelection(Ghost,xMin,xMax,yMin,yMax);

			// Each message is shown at most once, while its flag stays false. Because of the
			// else-if, only one of them can appear in a frame. Soldier slots 0-2 must not be null
			// here.
			if((HalfHealthShown==false)&&((CIWSoldier.Soldiers[0].Health<CIWSoldier.Soldiers[0].MaxHealth*0.5f)||(CIWSoldier.Soldiers[1].Health<CIWSoldier.Soldiers[1].MaxHealth*0.5f)||(CIWSoldier.Soldiers[2].Health<CIWSoldier.Soldiers[2].MaxHealth*0.5f)))
			{
				GameMenu.ShowMessage(new String(IWLang.str[886]+IWLang.str[887]),new String(IWLang.str[888]+IWLang.str[889]+IWLang.str[890]+IWLang.str[891]+IWLang.str[892]+IWLang.str[893]));
				HalfHealthShown=true;
				GamePaused=true;
				CIW_AI.Stop();
			}
			else if((UnconsciousShown==false)&&((CIWSoldier.Soldiers[0].Health<=0)||(CIWSoldier.Soldiers[1].Health<=0)||(CIWSoldier.Soldiers[2].Health<=0)))
			{
				GameMenu.ShowMessage(new String(IWLang.str[894]+IWLang.str[895]),new String(IWLang.str[896]+IWLang.str[897]+IWLang.str[898]+IWLang.str[899]+IWLang.str[900]+IWLang.str[901]));
				UnconsciousShown=true;
				GamePaused=true;
				CIW_AI.Stop();
			}
			
			GameMenu.FixSoldierSelection();
			GameMenu.RenderMenu();

			if(GameMenu.CurrentDialog==1||GameMenu.CurrentDialog==8) CIWGraphicsSystem.RenderSoldierStatus();
			if(GameMenu.CurrentDialog==8) GameMenu.RenderAwards(); // Level passed

			if(GameMenu!=null)
			if(GameMenu.CurrentDialog==1)
			{
				// Win/Lose
				boolean EnemyFound=false;
				boolean EnemyWins=false;
				boolean AIWin=false;
				boolean AILose=false;
				// The win/lose check only runs when no bullets or fire are left, so shots still in
				// flight can change the result.
				if((CIWBullet.NumBullets==0)&&(CIWFire.NumFire==0))
				{
					for(int i=0;i<13;i++)
					{
						if((CIWSoldier.Soldiers[i]!=null)&&(CIWSoldier.Soldiers[i].Type==0)&&(CIWSoldier.Soldiers[i].Enemy==false)) // Alive player soldier(remaining ammo counted too)
						{
							// A DeathWeight below 1 counts the soldier as still alive.
							if(CIWSoldier.Soldiers[i].DeathWeight<1)
							{
								if((CIWSoldier.Soldiers[i].Gun.CurrentAmmo>0)||(CIWSoldier.Soldiers[i].Grenade.CurrentAmmo>0))
								{
									EnemyWins=true;
								}
								EnemyFound=true;
							}
						}
						else if((CIWSoldier.Soldiers[i]!=null)&&(CIWSoldier.Soldiers[i].Enemy==true)) // Enemy
						{
							if(CIWSoldier.Soldiers[i].DeathWeight<1)
							{
								if(CIWSoldier.Soldiers[i].Gun.CurrentAmmo>0) AIWin=true;
								
								AILose=true;
							}
						}
					}
				}
				
				if((GameMenu!=null)&&(GameMenu.CurrentDialog==1)&&(CIWBullet.NumBullets==0)&&(CIWFire.NumFire==0))
				{
					// Win when no enemy is alive, or no living enemy has gun ammo.
					if((AILose==false)||(AIWin==false))
					{
						Win=true;
						GameMenu.ShowDialog(8); // Win
					}
					// Lose when no squad soldier is alive, or none of them has gun or grenade
					// ammo. If both conditions hold, dialog 4 is asked for last.
					if((EnemyFound==false)||(EnemyWins==false))
					{
						GameMenu.ShowDialog(4); // Lose
					}
				}
			}

			// A taken click skips EndFrame and the sound frame.
			entryTaken=GameMenu.ProcessClick()!=0;
			if(entryTaken) return(-1);
		}
		else if(EquipMenu!=null)
		{
			// ProcessClick may set EquipMenu to null, so each later step checks it again.
			EquipMenu.ProcessClick(); // Can delete itself
			
			if(EquipMenu!=null)
			{
				EquipMenu.RenderEquipMenu();
				
				if(EquipMenu!=null)
				{
					EquipMenu.RenderMenu();
					EquipMenu.RenderEquipMenuHighlights(); // Overlays
				}
			}
		}
		else if(WorldMenu!=null)
		{		
			entryTaken=WorldMenu.ProcessClick()!=0;
			if(entryTaken) return(-1);
			
			if(WorldMenu!=null)
			{
				WorldMenu.RenderMap();
				WorldMenu.RenderMenu();
				WorldMenu.RenderNewButtons();
			}
		}
		else if(SceneMenu!=null)
		{		
			SceneMenu.ProcessClick(); // Can delete itself
			
			if(SceneMenu!=null)
			{
				SceneMenu.RenderSceneMenu();
				
				if(SceneMenu!=null)
				{
					SceneMenu.RenderMenu();
				}
			}
		}
		else if(SettingsMenu!=null)
		{
			SettingsMenu.ProcessClick(); // Can delete itself
			
			if(SettingsMenu!=null)
			{
				SettingsMenu.RenderGrid();
				SettingsMenu.RenderMenu();
				SettingsMenu.RenderSettingsMenu();
			}
		}
		else if(CIWCutScene.Loaded)
		{
			boolean cutSceneDone;

			cutSceneDone=CutScene.ProcessClick()!=0;

			if(CIWCutScene.Loaded)
			{
				// The render result replaces the click result
				cutSceneDone=CutScene.RenderCutScene()!=0;
				CutScene.RenderMenu();
			}

			if(cutSceneDone)
			{
				StopMusic();
				CutScene.Release();
				
				if(CIWCutScene.Intro)
				{
					CIWCutScene.Intro=false;

					// Do we have a saved game?
					boolean pauseWorldMenu=false;
					
					// When a save exists, the world menu opens with text element 34 shown instead
					// of 33, and the time of the load/save dialog is stamped.
					if(SaveExists(0)) pauseWorldMenu=true;
					
					SetMenu(0);
					
					if(WorldMenu!=null)
					if(pauseWorldMenu)
					{
						WorldMenu.GraphicsElement[34].TextVisible=true;
						WorldMenu.GraphicsElement[33].TextVisible=false;

						CIWAnimator.StartFrame();
						WorldMenu.LoadSaveDialogTime=CIWAnimator.CurrentTime;
					}
				}
				else if(CIWCutScene.StartLevel)
				{
					DisplayLoading(2);

					CIWTextureManager.CreateTex(true);
					CIWTexture.ReloadAll();
					
					LoadLevel(levelIndX,levelIndY,false);
					StartLevel();
					
					GamePaused=false;
				}
				else if(CIWCutScene.EndLevel)
				{
					DisplayLoading(0);
					
					CIWCutScene.EndLevel=false;

					CIWTextureManager.CreateTex();
					CIWTexture.ReloadAll();

					WorldMenu=new CIWWorldMenu();
					WorldMenu.Init();

					if(IIWMenu.MusicEnabled) PlayMusic(496);
				}
				else if(CIWCutScene.Help)
				{
					DisplayLoading(0);
					
					CIWCutScene.Help=false;

					CIWTextureManager.CreateTex();
					CIWTexture.ReloadAll();

					SceneMenu=new CIWSceneMenu();
					SceneMenu.Init();

					if(IIWMenu.MusicEnabled) PlayMusic(496);
				}
			}
		}		
		
		// A failed EndFrame returns before the sound frame is played.
		if(CIWGraphicsSystem.EndFrame()==-1) return(-1);

		CIWSoundSystem.PlayFrame();
		
		return(0);
	}		
}
