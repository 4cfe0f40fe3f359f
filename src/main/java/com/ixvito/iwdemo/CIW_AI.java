package com.ixvito.iwdemo;

class CIW_AI
{
	static int Index = 0;
	static final int STATE_IDLE		= 0;
	static final int STATE_SCOUT	= 1;
	static final int STATE_RETREAT	= 2;
	static final int STATE_ATTACK	= 3;
	static boolean Started = false;
	static CIWVector3D[] LastSeen = new CIWVector3D[13];
	static boolean[][] VisibilityMatrix = new boolean[13][13];
	static boolean[][] ShootMatrix = new boolean[13][13];
	
	static float CommanderAgression = 0.5f;
	static int LastCommandTime;
	static int CommandPeriod = 3000;
	
	static final int DIST_SHORT		= 0;
	static final int DIST_MEDIUM	= 1;
	static final int DIST_LONG		= 2;
	
	// Commander controlled soldiers. Not every AI soldier is controlled by commander.
	static CIWCommanderData[] CommanderData = new CIWCommanderData[13];
	

	/**
	 * Picks the closest controllable soldier who does not already see the target, within 1000
	 * units. Nothing happens if no soldier qualifies.
	 */
	static void Attack(int target)
	{
		float minDistance = 1000.f;
		int bestSoldier = -1;
		// Finds the closest soldier to target and order him to attack target.
		for (int i = 0; i < 13; ++i)
			if (CommanderData[i].Controllable && !VisibilityMatrix[target][i])
			{
				CIWSoldier p = CIWSoldier.Soldiers[i];
				float distance = p.Position.Subtract(CIWSoldier.Soldiers[target].Position).LinearLength();
				if (distance < minDistance)
				{
					bestSoldier = i;
					minDistance = distance;
				}
			}
		if (bestSoldier >= 0)
			Attack(bestSoldier, target);
	}
	static void Attack(int soldier, int target)
	{
		// For short range units - always attack if does not see.
		if (CommanderData[target].WeaponDistance == DIST_SHORT || CommanderData[soldier].WeaponDistance == DIST_LONG)
		{
			if (!VisibilityMatrix[target][soldier])
			{
				CIWVector3D pos = CIWPhisics.FindAttackPos(CIWSoldier.Soldiers[soldier], 4);
				// An x of -100 is the marker for "no position found" throughout this class. Every
				// search result is checked against it before an order is given.
				if (pos.x != -100.f)
				{
					CIWSoldier.Soldiers[soldier].SetGoToOrder(pos);
					CIWSoldier.Soldiers[soldier].GoToOrder();
				}
			}
		}
		else
		if (CommanderData[target].WeaponDistance == DIST_LONG || CommanderData[soldier].WeaponDistance == DIST_SHORT)
		{
			CIWVector3D pos = CIWPhisics.FindAttackPos(CIWSoldier.Soldiers[target], 4);
			if (pos.x != -100.f)
			{
				CIWSoldier.Soldiers[soldier].SetGoToOrder(pos);
				CIWSoldier.Soldiers[soldier].GoToOrder();
			}
		}
		else
		{
			CIWVector3D pos = CIWPhisics.FindAttackPos(CIWSoldier.Soldiers[soldier], 4);
			if (pos.x == -100.f)
				pos = CIWPhisics.FindAttackPos(CIWSoldier.Soldiers[target], 4);
			
			if (pos.x != -100.f)
			{
				CIWSoldier.Soldiers[soldier].SetGoToOrder(pos);
				CIWSoldier.Soldiers[soldier].GoToOrder();
			}
		}
	}
	static void Init()
	{
		for (int i = 0; i < 13; ++i)
		{
			LastSeen[i] = new CIWVector3D();
			CommanderData[i] = new CIWCommanderData();
		}
	}
	static void InitCommander(float agression)
	{
		CommanderAgression = agression;
		// More aggression means more frequent commands: 0 gives 7000 ms, 0.5 gives 5000 ms and 1
		// gives 3000 ms between commands.
		CommandPeriod = (int)( 7000.0f - 4000.0f * agression );
		
		for (int i = 0; i < 13; ++i)
		{
			if (LastSeen[i] == null)
				LastSeen[i] = new CIWVector3D();
			if (CommanderData[i] == null)
				CommanderData[i] = new CIWCommanderData();
				
			// Clears the last-seen memory so Scout does not chase positions left over from a
			// previous run.
			LastSeen[i].Set(-100.f, 0, 0);
			if (CIWSoldier.Soldiers[i] != null)
			{
				// Only enemy-side soldiers of types 0, 1 and 5 take commander orders. Null slots
				// are never controllable.
				CommanderData[i].Controllable = (CIWSoldier.Soldiers[i].Enemy && (CIWSoldier.Soldiers[i].Type == CIWSoldier.SOLDIER || CIWSoldier.Soldiers[i].Type == CIWSoldier.ROBOT || CIWSoldier.Soldiers[i].Type == CIWSoldier.CHICKEN_BOT));
				CommanderData[i].InitialPos = CIWSoldier.Soldiers[i].Position;
				CommanderData[i].State = STATE_IDLE;
				CommanderData[i].LastTimeSeen = -1;
				CommanderData[i].FeelGood = true;
				// Weapon class comes from the half-damage range: up to 15 is short, up to 40 is
				// medium and anything above is long. For example, a range of 25 is medium.
				if (CIWSoldier.Soldiers[i].Gun.HalfDamageRange <= 15.f)
					CommanderData[i].WeaponDistance = DIST_SHORT;
				else
				if (CIWSoldier.Soldiers[i].Gun.HalfDamageRange <= 40.f)
					CommanderData[i].WeaponDistance = DIST_MEDIUM;
				else
					CommanderData[i].WeaponDistance = DIST_LONG;
			}
			else
				CommanderData[i].Controllable = false;
		}
	}
	
	/**
	 * An unknown soldier is checked against slot 0. Returns true if any observer's row entry is
	 * set.
	 */
	static boolean IsSoldierSeen(CIWSoldier sold)
	{
		int index = 0;
		for ( index = 0; index < 13; ++index )
			if ( sold == CIWSoldier.Soldiers[index] )
				break;
		// Unknown soldier falls back to the first slot.
		if ( index >= 13 )
			index = 0;
		
		boolean seen = false;
		for (int i = 0; i < 13; ++i)
			if (VisibilityMatrix[index][i] == true)
			{
				seen = true;
				break;
			}
		return seen;
	}
	
	static void ResetVisibility()
	{
		for ( int enemy = 0; enemy < 13; ++ enemy)
		{
			// Per-soldier visibility flags are reset only for slots above 2. The matrices are
			// cleared for every slot.
			if (enemy > 2 && CIWSoldier.Soldiers[enemy] != null)
			{
				CIWSoldier.Soldiers[enemy].Visible = false;
				CIWSoldier.Soldiers[enemy].VisibleWeight = 0.0f;
				if (LastSeen[enemy] != null)
					LastSeen[enemy].Set(-100.f, 0.f, 0.f);
			}
			for ( int i = 0; i < 13; ++i )
			{
				// Rows are indexed by the watched soldier and columns by the watcher. ShootMatrix
				// uses the same layout, [target][shooter].
				VisibilityMatrix[enemy][i] = false; // i sees enemy
				ShootMatrix[enemy][i] = false;
			}
		}
	}
	
	static void Retreat(int soldier)
	{
		// Sometimes heads to the initial position of an allied soldier.
		for ( int i = 0; i < 13; ++i )
			if ( CIWRandom.GetBoolean(0.4f) && CIWSoldier.Soldiers[i] != null && CIWSoldier.Soldiers[i].Enemy && CIWSoldier.Soldiers[i].Type == CIWSoldier.SOLDIER )
			{
				CIWVector3D pos = CIWPhisics.FindRandomPos(CommanderData[i].InitialPos, 1);
				if (pos.x != -100.f)
				{
					CIWSoldier.Soldiers[soldier].SetGoToOrder(pos);
					CIWSoldier.Soldiers[soldier].GoToOrder();
				}
				return;
			}
		
		// Falls back near his own initial pos.
		CIWVector3D pos = CIWPhisics.FindRandomPos(CommanderData[soldier].InitialPos, 1);
		if (pos.x != -100.f)
		{
			CIWSoldier.Soldiers[soldier].SetGoToOrder(pos);
			CIWSoldier.Soldiers[soldier].GoToOrder();
		}
	}
	
	static void RunCommander()
	{
		// Runs at most once per CommandPeriod and only while started. The absolute difference also
		// counts time correctly if the clock is set back.
		if (Started == false || Math.abs(LastCommandTime - CIWAnimator.CurrentTime) < CommandPeriod)
			return;

		// Updates commander data
		for (int i = 0; i < 13; ++i)
		{
			if (CIWSoldier.Soldiers[i] == null)
				continue;
			// If dead - not controllable.
			if (CIWSoldier.Soldiers[i].Health <= 0.f)
				CommanderData[i].Controllable = false;
			// Health less then 50% - will retreat
			else if (CIWSoldier.Soldiers[i].Health < CIWSoldier.Soldiers[i].MaxHealth * 0.5f)
				CommanderData[i].FeelGood = false;
				
			// Updates visibility matrix.
			for (int enemy = 0; enemy < 13; ++enemy)
			{
				// A shot is only kept while the target is still seen by its shooter. Both matrices
				// are indexed [target][observer].
				if (VisibilityMatrix[i][enemy] == false)
					ShootMatrix[i][enemy] = false;
				
				// Skips missing soldiers, himself and those who have not seen him.
				if (CIWSoldier.Soldiers[enemy] == null || i == enemy || VisibilityMatrix[i][enemy] == false)
					continue;
					
				// Dead soldiers are not seen.
				if (CIWSoldier.Soldiers[enemy].Health <= 0.f)
				{
					VisibilityMatrix[i][enemy] = false;
					continue;
				}
				// Re-checks with a line-of-sight test only the pairs already marked as seen. New
				// sightings are added by the per-soldier AI in RunSoldiers, not here.
				VisibilityMatrix[i][enemy] = CIWSoldier.Soldiers[enemy].CanSeeSoldier(CIWSoldier.Soldiers[i]);
			}
		}
		
		// First uses grenades.
		for (int i = 0; i < 13; ++i)
			if (CommanderData[i].Controllable && CIWSoldier.Soldiers[i].Grenade.CurrentAmmo > 0)
				for (int enemy = 0; enemy < 13; ++enemy)
					if (ShootMatrix[enemy][i] && CIWSoldier.Soldiers[i].Position.Subtract(CIWSoldier.Soldiers[enemy].Position).LinearLength() > 3.f)
					{
						CIWVector3D pos = new CIWVector3D();
						pos.Set(CIWSoldier.Soldiers[enemy].Position);
						pos.z += 0.7f;
						CIWSoldier.Soldiers[i].ShootGrenadeToPosition(pos);
					}
		
		// Looks for not "feel good" soldiers and orders them to retreat. 
		for (int i = 0; i < 13; ++i)
			if (CommanderData[i].Controllable && !CommanderData[i].FeelGood)
				for (int enemy = 0; enemy < 13; ++enemy)
					// ...who have been shooted.
					if (ShootMatrix[i][enemy])
					{
						// Each branch below issues at most one order and returns, so the commander
						// handles a single soldier per period. Every early return stamps
						// LastCommandTime so the period restarts.
						CommanderData[i].State = STATE_RETREAT;
						Retreat(i);
						if (CIWRandom.GetBoolean(CommanderAgression))
							Attack(enemy);
						LastCommandTime = CIWAnimator.CurrentTime;
						return;
					}
		
		// Looks for the soldier was on scout duty.
		for (int i = 0; i < 13; ++i)
			if (CommanderData[i].Controllable)
				if (CommanderData[i].State == STATE_SCOUT)
					// finds an enemy he has spotted.
					for (int enemy = 0; enemy < 13; ++enemy)
						if (VisibilityMatrix[enemy][i])
						{
							if (CIWRandom.GetBoolean(CommanderAgression))
							{
								CommanderData[i].State = STATE_ATTACK;
								// Orders him to attack the enemy.
								Attack(i, enemy);
								// Sends another soldier to help if too aggressive.
								if (CIWRandom.GetBoolean(CommanderAgression))
									Attack(enemy);
							}
							else
							{
								CommanderData[i].State = STATE_RETREAT;
								Retreat(i);
							}
							
							LastCommandTime = CIWAnimator.CurrentTime;
							return;
						}
		
		// Checks if attacking soldiers should stop.
		for (int i = 0; i < 13; ++i)
			if (CommanderData[i].Controllable)
			{
				if (CommanderData[i].State == STATE_SCOUT || CommanderData[i].State == STATE_ATTACK)
					for (int enemy = 0; enemy < 13; ++enemy)
					{
						// If he sees some enemy - continue, otherwise will scout again if aggressive.
						if (VisibilityMatrix[enemy][i])
							break;
						else if (enemy < 12)
							continue;
						else
							if (CIWRandom.GetBoolean(CommanderAgression))
							{
								Scout(i);	// Assign him scout duty.
								CommanderData[i].State = STATE_SCOUT;
							}
							else
								CommanderData[i].State = STATE_IDLE;
								
						LastCommandTime = CIWAnimator.CurrentTime;
						return;
					}
			}
		
		// Looks for the soldiers without fixed state.
		for (int i = 0; i < 13; ++i)
			if (CommanderData[i].Controllable)
				if (CommanderData[i].State == STATE_IDLE)
				{
					// If feels good and more aggressive.
					if (CommanderData[i].FeelGood && CIWRandom.GetBoolean(CommanderAgression))
					{
						CommanderData[i].State = STATE_SCOUT;
						Scout(i);	// Assign him scout duty.
					}
					// If does not feel good and very very aggressive.
					else if (!CommanderData[i].FeelGood && CIWRandom.GetBoolean(CommanderAgression * 0.5f))
					{
						CommanderData[i].State = STATE_SCOUT;
						Scout(i);	// Assign him scout duty.
					}
					else
						CommanderData[i].State = STATE_IDLE;
						
					LastCommandTime = CIWAnimator.CurrentTime;
					return;
				}
	
		LastCommandTime = CIWAnimator.CurrentTime;
	}
	
	static void Scout(int soldier)
	{
		// First try to attack some previously seen enemy.
		for (int i = 0; i < 13; ++i)
		{
			CIWSoldier p = CIWSoldier.Soldiers[i];
			// Only player-side soldiers with a stored sighting (x not -100) are chased. Each has a
			// 40% chance before a random patrol is chosen instead.
			if (p != null && !p.Enemy && LastSeen[i] != null && LastSeen[i].x != -100.f)
				if (CIWRandom.GetBoolean(0.4f))
				{
					Attack(i);
					return;
				}
		}
		// Picks a random floor and moves somewhere on it.
		int floor = CIWRandom.GetInt(0, 1);
		// The search centre height is twice the floor number, so each floor is taken to be 2 units
		// above the previous one.
		CIWVector3D pos = CIWPhisics.FindRandomPos(new CIWVector3D(0, 0, 2 * floor), 8);
		if (pos.x != -100.f)
		{
			CIWSoldier.Soldiers[soldier].SetGoToOrder(pos);
			CIWSoldier.Soldiers[soldier].GoToOrder();
		}
	}
	
	// Runs mine AI. Could activate mine if enemy is close to it.
	// Set mine to invisible if no one sees it.
	static void RunMine(CIWMine mine, int num)
	{
		// A destroyed mine triggers itself once. It stays visible until its death animation weight
		// leaves 0.
		if (mine.Health <= 0)
		{
			if (!mine.Activated)
				mine.Activate();
			
			mine.Visible = (mine.DeathWeight == 0.f) ? true : false;
			if (!mine.Visible)
				mine.VisibleWeight = 0;
		}
		else
		{
			// It's seen or someone sees it.
			if (!mine.Visible)
				mine.Visible = (!mine.Enemy || IsSoldierSeen(mine)) ? true : false;
			
			// If not activated, look for a nearby soldier.
			if (!mine.Activated)
			{
				for (int i = 0; i < 13; ++i)
				{
					if (num == i)
						continue;
					CIWSoldier sold = CIWSoldier.Soldiers[i];
					if (sold == null || !sold.Created || sold.Health <= 0 || sold.Enemy == mine.Enemy)
						continue;
					float dist = sold.Position.Subtract(mine.Position).Length();
					// A mine fires on a living, opposing, created soldier it can see closer than
					// 1.5 units. It never triggers on its own slot.
					if (mine.CanSeeSoldier(sold) && dist < 1.5f)
						mine.Activate();
				}
			}
		}
	}
	
	static void RunSoldiers()
	{
		if (Started == false)
			return;
		
		Index++;
		
		// Processes shooting for all the soldiers.
		for (int num = 0; num < 13; ++num)
		{
			// Mines (type 3) and zombies (type 4) do no gun processing here. Their AI runs in
			// RunMine and RunZombie.
			if (CIWSoldier.Soldiers[num] == null || !CIWSoldier.Soldiers[num].Created || CIWSoldier.Soldiers[num].Type == CIWSoldier.MINE || CIWSoldier.Soldiers[num].Type == CIWSoldier.ZOMBIE)
				continue;
				
			CIWSoldier soldier = CIWSoldier.Soldiers[num];
			// A soldier who is not fully aimed, or is dead, stops firing. His gun is advanced with
			// a time 1000 ms ahead, which slows the shooting down.
			if ( ( soldier.AimWeight < 1.0f || soldier.Health <= 0 ) && ( soldier.Gun.IsShooting() || soldier.Grenade.IsShooting() ) )
			{
				soldier.Gun.Shoot(0);
				soldier.Grenade.Shoot(0);
				
				// Clear shoot matrix once.
				for (int enemy = 0; enemy < 13; ++enemy)
					ShootMatrix[enemy][num] = false;
				
				// Slow down process shooting.
				soldier.Gun.ProcessShooting(CIWAnimator.CurrentTime + 1000);
				continue;
			}
			
			// Can not shoot soldier - stop shooting.
			if (soldier.Gun.IsShooting() && soldier.aimToSoldier != null && soldier.CanShootSoldier(soldier.aimToSoldier).x == -100.f)
			{
				soldier.Gun.Shoot(0);
				// Clear shoot matrix once.
				for (int enemy = 0; enemy < 13; ++enemy)
					ShootMatrix[enemy][num] = false;
			}
			
			// A chicken bot fires a second barrel. Its muzzle is a mesh vertex counted from the end of
			// the vertex list; it is rotated by the soldier's angle and then moved to his
			// position.
			if (soldier.Gun.IsShooting() && soldier.Type == CIWSoldier.CHICKEN_BOT)
			{
				CIWVector3D pos = soldier.Mesh.TransformedVertices[soldier.Mesh.NumVertices - 23].Position;
				CIWMatrix4x4 rot = new CIWMatrix4x4();
				CIWMatrix4x4 move = new CIWMatrix4x4();
				rot.RotationXY( soldier.Angle );
				move.Translation( soldier.Position.x, soldier.Position.y, soldier.Position.z );
				pos = pos.Multyply(rot.Multiply(move));
				soldier.Gun.SetSecondBarrelPos( pos );
			}
			
			soldier.Gun.ProcessShooting(CIWAnimator.CurrentTime);
			
		}
		
		// Runs the corresponding AI (1 per frame) for all soldiers.
		int num = Index % 13;
		{
			CIWSoldier soldier = CIWSoldier.Soldiers[num];
				
			if (soldier == null || !soldier.Created)
				return;
			
			if (soldier.Type == CIWSoldier.TURRET)
			{
				RunTurret((CIWTurret)soldier, num);
				return;
			}
			if (soldier.Type == CIWSoldier.MINE)
			{
				RunMine((CIWMine)soldier, num);
				return;
			}
			if (soldier.Type == CIWSoldier.ZOMBIE)
			{
				RunZombie((CIWZombie)soldier, num);
				return;
			}
			// If soldier died - stops shooting and hides him if nobody sees him.
			if (soldier.Health <= 0)
			{
				soldier.Gun.Shoot(0);
				soldier.Grenade.Shoot(0);
				soldier.Controlable = false;
				soldier.GrenadeShooting = false;
				if (soldier.Selected && CIWGame.GameMenu.ClickElement[3].Active)
				{
					soldier.Selected = false;
					CIWGame.GameMenu.GraphicsElement[6].RectVisible = false;
					CIWGame.GameMenu.GraphicsElement[7].RectVisible = false;
					CIWGame.GameMenu.GraphicsElement[8].TextVisible = false;
					CIWGame.GameMenu.ClickElement[3].Active = false;
				}
				
				// Updates visibility matrix.
				for (int enemy = 0; enemy < 13; ++enemy)
				{
					VisibilityMatrix[enemy][num] = false;
					ShootMatrix[enemy][num] = false;
				}
				soldier.Visible = (IsSoldierSeen(soldier) || !soldier.Enemy) ? true : false;
				
				if (!soldier.Visible)
					soldier.VisibleWeight = 0.0f;
				return;
			}
		
			// The AI step runs when more than 250 / RunSpeed ms have passed, for example 250 ms at
			// speed 1 and 125 ms at speed 2.
			int timeDiff = Math.abs(CIWAnimator.CurrentTime - soldier.LastAITime);
			
			// Stamina factor applied to accuracy.
			float AGGRESS_DIST = 0.57f * (soldier.Stamina/soldier.Strength) + 0.5f;
				
			if (timeDiff > 250 / soldier.RunSpeed)
			{
				soldier.LastAITime = CIWAnimator.CurrentTime;
				
				// Find and keep the last known position of visible soldiers.
				float closestDistance = 1000.0f;
				CIWSoldier closestEnemy = null;
				int closestNum = -1;
				int enemiesSeen = 0; // Num of seen enemies who could see this solder.
				for (int enemy = 0; enemy < 13; ++enemy)
				{
					if (Index == enemy)
						continue;
					
					CIWSoldier sold = CIWSoldier.Soldiers[enemy];
					
					// Sees only alive and created enemies; dead ones are noticed only nearby.
					if (sold == null || sold.Health <= 0 || !sold.Created || sold.Enemy == soldier.Enemy)
					{
						// Bodies are noticed when closer than 0.5 units, or closer than 8 units if
						// in line of sight.
						if ( sold != null && sold.Health <= 0 )
						{
							float dist = soldier.Position.Subtract(sold.Position).LinearLength();
							if (dist < 0.5f || (dist < 8.0f && soldier.CanSeeSoldier(sold)) )
								VisibilityMatrix[ enemy ][ num ] = true;
							else
								VisibilityMatrix[ enemy ][ num ] = false;
						}
						
						continue;
					}
					
					// Pushes away an idle enemy standing too close.
					float dist = sold.Position.Subtract(soldier.Position).Length();
					if (dist < 0.5f && sold.Move == CIWSoldier.STAND)
					{
						CIWVector3D pos = CIWPhisics.FindRandomPos(sold.Position, 2);
						if (pos.x != -100.f)
						{
							sold.SetGoToOrder(pos);
							sold.GoToOrder();
						}
					}
					
					if (soldier.CanSeeSoldier(sold))
					{
						// An unnoticed quiet enemy is spotted only within range.
						if ( !VisibilityMatrix[enemy][num] && !sold.Gun.IsShooting() && sold.Move == CIWSoldier.STAND )
						{
							if (sold.SitWeight == 1 && dist > 12*soldier.Intelligence)
								continue;
							if (sold.SitWeight < 1 && dist > 20*soldier.Intelligence)
								continue;
						}
						// Stores the last known pos of enemy.
						LastSeen[enemy] = sold.Position.clone();
						
						VisibilityMatrix[enemy][num] = true;
						if (dist < closestDistance)
						{
							closestEnemy = sold;
							closestNum = enemy;
							closestDistance = dist;
						}
						
						// Enemy sees us too.
						if ( VisibilityMatrix[num][enemy] == true )
							++enemiesSeen;
					}
					else
					{
						VisibilityMatrix[enemy][num] = false;
					}
				}
				
				// Throwing a grenade - nothing else this turn.
				if ( soldier.GrenadeShooting )
				{
					soldier.Gun.Shoot(0);
					// Clear shoot matrix once.
					for (int enemy = 0; enemy < 13; ++enemy)
						ShootMatrix[enemy][num] = false;
					
					soldier.ProcessShootGrenade( CIWAnimator.CurrentTime );
					soldier.Grenade.SetOwnerAccuracy( soldier.Accuracy );
					soldier.Grenade.ProcessShooting( CIWAnimator.CurrentTime );
					return;
				}
				else
					if (closestEnemy != null && (closestEnemy.Type == CIWSoldier.MINE || closestEnemy.Type == CIWSoldier.ZOMBIE) && closestDistance < 3.f && CIWRandom.GetBoolean(soldier.Intelligence))
					{
						// The hide point is 4.5 units from a nearby mine or zombie, on the side of
						// the line where this soldier stands.
						CIWVector3D pos = CIWPhisics.FindRandomPos(closestEnemy.Position.Add(soldier.Position.Subtract(closestEnemy.Position).Normalize().Multyply(4.5f)), 1);
						
						if (pos.x != -100.f)
						{
							soldier.hidePosition = pos;
							soldier.GoTo( soldier.hidePosition, 8.0f );
						}
					}
					
				// Finds the closest enemy shooting at him and the closest shooting enemy.
				CIWSoldier enemyBackFire = null;
				float dist = 1000.f;
				CIWSoldier enemyOnTarget = null;
				float enemyDist = 1000.f;
				int enemiesOnTarget = 0;
				for ( int enemy = 0; enemy < 13; ++enemy )
				{
					if ( ShootMatrix[ num ][ enemy ] && CIWSoldier.Soldiers[ enemy ] != null && CIWSoldier.Soldiers[ enemy ].Health > 0 )
					{
						++enemiesOnTarget;
						// A shooter this soldier cannot see counts twice, so an unseen shooter
						// adds 0.4 Fear instead of 0.2.
						if ( !VisibilityMatrix[ enemy ][ num ] )
							++enemiesOnTarget;
							
						CIWSoldier sold = CIWSoldier.Soldiers[ enemy ];
						float soldDist = sold.Position.Subtract(soldier.Position).Length();
						if (soldDist < dist)
						{
							enemyOnTarget = sold;
							dist = soldDist;
						}
					}
					if ( enemyOnTarget == null && CIWSoldier.Soldiers[ enemy ] != null && CIWSoldier.Soldiers[ enemy ].Enemy != soldier.Enemy && CIWSoldier.Soldiers[ enemy ].Gun.IsShooting() && CIWSoldier.Soldiers[ enemy ].Health > 0 )
					{
						CIWSoldier sold = CIWSoldier.Soldiers[ enemy ];
						float soldDist = sold.Position.Subtract(soldier.Position).Length();
						if (soldDist < enemyDist)
						{
							enemyBackFire = sold;
							enemyDist = soldDist;
						}
					}
				}
				// The backfire look target is used only when nobody is shooting at this soldier.
				if ( enemyOnTarget != null )
					enemyBackFire = null;
				
				// More enemies means more fear.
				soldier.Fear += enemiesSeen * 0.05f;
				soldier.Fear += enemiesOnTarget * 0.2f;
				if ( enemyOnTarget != null && (dist < 3.0f || CIWRandom.GetBoolean(Math.min(soldier.Bravery, 0.99f), timeDiff)) )
					soldier.AimToSoldier( enemyOnTarget );
				
				// Updates motivation and starts sitting/standing.
				if ( soldier.ProcessMotivation( CIWAnimator.CurrentTime ) )
					switch (soldier.State1)
					{
					case CIWSoldier.RUN_AWAY:
						soldier.LastTimePanic = CIWAnimator.CurrentTime;
						// If you're out of walls.
						if ( closestEnemy != null && CIWRandom.GetBoolean((1.0f - soldier.Bravery) * 0.3f) )
						{
							soldier.hidePosition = CIWPhisics.FindCover( soldier.Position, closestEnemy, 8 );
							// Order to hide - forcing any other orders!
							soldier.orderPosition = soldier.hidePosition.clone();
							if ( soldier.hidePosition.x != -100.0f )
								if ( soldier.GoTo( soldier.hidePosition, 1000.0f ) == false )
									soldier.LastTimePanic = CIWAnimator.CurrentTime - 4500;
						}
						soldier.Sit = true;
						break;
					case CIWSoldier.HIDE:
						soldier.LastTimePanic = CIWAnimator.CurrentTime;
						if ( closestEnemy != null )
						{
							soldier.hidePosition = CIWPhisics.FindCover( soldier.Position, closestEnemy, 2 ).clone();
							if ( soldier.hidePosition.x != -100.0f )
								if ( soldier.GoTo( soldier.hidePosition, 8.0f ) == false )
									soldier.LastTimePanic = CIWAnimator.CurrentTime - 4500;
						}
						soldier.Sit = true;
						break;
					case CIWSoldier.SIT_DOWN:
						soldier.Sit = true;
						break;
					case CIWSoldier.LOOK_AROUND:
						soldier.Sit = false;
						break;
					case CIWSoldier.MOVE_OUT:
					case CIWSoldier.RUN_TO_KILL:
						soldier.GoToOrder();
						soldier.Sit = false;
						break;
					}
				// Do not stand idle if enemy not seen.
				if ( soldier.State1 >= CIWSoldier.MOVE_OUT && soldier.Move == CIWSoldier.STAND && soldier.Position.Subtract( soldier.orderPosition ).LinearLength() > 0.6f && closestEnemy == null )
				{
					if ( CIWRandom.GetBoolean(0.3f) )
					{
						soldier.GoToOrder();
						soldier.Sit = false;
					}
				}
				
				// Stands/sits.
				if ( soldier.State1 > CIWSoldier.HIDE )
					if ( enemiesOnTarget == 0 )
						soldier.Sit = false;
					else
					if ( soldier.Sit )
					{
						if ( CIWRandom.GetBoolean( Math.max(soldier.Bravery * 0.25f, 0.99f), timeDiff ) )
							soldier.Sit = false;
					}
					else
					{
						// The chance to sit down under fire rises as Bravery falls. Bravery 0.8
						// gives 0.1, and the chance never goes below 0.005.
						if ( CIWRandom.GetBoolean( Math.max(1.f - soldier.Bravery, 0.01f) * 0.5f, timeDiff ) )
							soldier.Sit = true;
					}
					
				// Advance to enemy! (Motivation >= 60%)
				if ( closestEnemy == null && soldier.Motivation >= 0.6f && CIWRandom.GetBoolean(soldier.Bravery * 1.f, timeDiff))
				{
					soldier.hidePosition = CIWPhisics.FindFirePos(soldier, 3.f);
					if ( soldier.hidePosition.x != -100.0f )
						soldier.GoTo( soldier.hidePosition, 8.0f );
				}
				
				// Panic holds whenever Motivation is at or below -1.2.
				soldier.Panic = (soldier.Motivation <= -1.2f) ? true : false;
				
				if ( closestEnemy != null && CIWAnimator.CurrentTime - soldier.LastTimePanic > 5000)
				{
					if ( soldier.State1 == CIWSoldier.RUN_AWAY && CIWRandom.GetBoolean( 1 - soldier.Bravery) )
					{
						soldier.LastTimePanic = CIWAnimator.CurrentTime;
						soldier.hidePosition = CIWPhisics.FindCover( soldier.Position, closestEnemy, 8 );
						// Order to hide - forcing any other orders!
						soldier.orderPosition = soldier.hidePosition.clone();
						if ( soldier.hidePosition.x != -100.0f )
							if ( soldier.GoTo( soldier.hidePosition, 1000.0f ) == false )
								soldier.LastTimePanic = CIWAnimator.CurrentTime - 4500;
					}
					else
					if ( soldier.State1 == CIWSoldier.HIDE )
					{
						soldier.LastTimePanic = CIWAnimator.CurrentTime;
						soldier.hidePosition = CIWPhisics.FindCover( soldier.Position, closestEnemy, 2 );
						if ( soldier.hidePosition.x != -100.0f )
							if ( soldier.GoTo( soldier.hidePosition, 8.0f ) == false )
								soldier.LastTimePanic = CIWAnimator.CurrentTime - 4500;
					}
				}
				
				// Rotates to closestEnemy.
				if ( closestEnemy != null )
					soldier.AimToSoldier( closestEnemy );
				else
				{
					soldier.Gun.Shoot(0);
					if ( soldier.aimToSoldier != null && soldier.Position.Subtract( soldier.aimToSoldier.Position ).LinearLength() < 0.2f || CIWRandom.GetBoolean(0.5f, timeDiff) )
						soldier.AimToSoldier( null );
				}
				
				soldier.Visible = (!soldier.Enemy || IsSoldierSeen(soldier)) ? true : false;
				
				if (closestEnemy != null && !soldier.GrenadeShooting)
				{
					// Aims longer if far or low on ammo and nobody shoots at him, otherwise shoots at once.
					if (soldier.AimQuality == 0.f)
					{
						// A slow aimed shot (State2 AIMED_SHOT) is chosen only when the target is over 8
						// units away or the gun holds under a quarter of its ammo, and also only
						// when nobody is shooting at this soldier.
						if ((closestDistance > 8.f || (soldier.Gun.CurrentAmmo < soldier.Gun.MaxAmmo / 4))
							&& CIWRandom.GetBoolean(soldier.Intelligence) && enemyOnTarget == null)
						{
							soldier.State2 = CIWSoldier.AIMED_SHOT;
						}
						else
						{
							soldier.State2 = CIWSoldier.SNAP_SHOT;
						}
					}
				
					CIWVector3D pos = new CIWVector3D();
					// Aims at chest height: 1.2 above a standing target and 0.6 above a fully
					// seated one. Mines are aimed at just above the ground.
					if (closestEnemy.Type != CIWSoldier.MINE)
						pos.Set(closestEnemy.Position.x, closestEnemy.Position.y, closestEnemy.Position.z + 1.2f - 0.6f * closestEnemy.SitWeight);
					else
						pos.Set(closestEnemy.Position.x, closestEnemy.Position.y, closestEnemy.Position.z + 0.1f);
					
					// The barrel is a mesh vertex counted from the end of the list, moved to world
					// space by the same rotation and then translation used for the second barrel.
					CIWVector3D temp = soldier.Mesh.TransformedVertices[soldier.Mesh.NumVertices - 11].Position.clone();
					CIWMatrix4x4 rot = new CIWMatrix4x4();
					CIWMatrix4x4 move = new CIWMatrix4x4();
					rot.RotationXY( soldier.Angle );
					move.Translation( soldier.Position.x, soldier.Position.y, soldier.Position.z );
					temp = temp.Multyply( rot.Multiply( move ) );
					soldier.Gun.SetTargetAndBarrelPos( temp, pos );
				}
				else
				{
					soldier.AimQuality = 0;
					soldier.State2 = CIWSoldier.LOOK_AROUND;
				}
				
				// Shoots at closestEnemy.
				if (closestEnemy != null && soldier.AimWeight == 1.f && !soldier.GrenadeShooting)
				{
					CIWVector3D pos = soldier.CanShootSoldier(closestEnemy);
					
					if ( pos.x != -100.f )
					{
						if ( soldier.State2 == CIWSoldier.SNAP_SHOT )
						{
							soldier.Gun.SetTargetAndBarrelPos(soldier.Gun.BarrelPos, pos);
							soldier.Gun.SetOwnerAccuracy(soldier.Accuracy * AGGRESS_DIST);
							// Clear shoot matrix once.
							soldier.Gun.Shoot(-1);
							for (int enemy = 0; enemy < 13; ++enemy)
								ShootMatrix[enemy][num] = false;
							ShootMatrix[closestNum][num] = true;
							soldier.AimQuality = 0.f;
						}
						else
						if ( soldier.State2 == CIWSoldier.AIMED_SHOT )
						{
							// Aim builds up by RunSpeed × elapsed / 750. At speed 1 and 250 ms
							// steps it takes 3 steps to reach 1.
							soldier.AimQuality += soldier.RunSpeed * timeDiff / 750.0f;
							if (soldier.AimQuality >= 1.f)
							{
								soldier.Gun.SetTargetAndBarrelPos(soldier.Gun.BarrelPos, pos);
								soldier.Gun.SetOwnerAccuracy(soldier.Accuracy * 1.5f * AGGRESS_DIST);
								if (closestEnemy.Gun.IsShooting() || CIWRandom.GetBoolean(soldier.Accuracy))
								{
									soldier.Gun.Shoot(1);
									// Clear shoot matrix once.
									for (int enemy = 0; enemy < 13; ++enemy)
										ShootMatrix[enemy][num] = false;
									ShootMatrix[closestNum][num] = true;
									soldier.AimQuality = 0.f;
								}
							}
						}
					}
					// If we aim to soldier far away and he hides behind the wall - will try to chase him.
					else
					if ( !soldier.GrenadeShooting && !soldier.goToOrderInProgress && CIWRandom.GetBoolean(0.8f, timeDiff) )
					{
						CIWVector3D move = CIWPhisics.FindRandomPos(soldier.Position, 2);
						if ( move.x != -100.f )
						{
							soldier.hidePosition = move;
							soldier.GoTo( soldier.hidePosition, 8.0f );
						}
						soldier.Gun.Shoot(0);
						// Clear shoot matrix once.
						for (int enemy = 0; enemy < 13; ++enemy)
							ShootMatrix[enemy][num] = false;
					}
				}
				else
				{
					if (soldier.AimWeight != 1.f)
					{
						soldier.Gun.Shoot(0);
						// Clear shoot matrix once.
						for (int enemy = 0; enemy < 13; ++enemy)
							ShootMatrix[enemy][num] = false;
					}
				}
					
				// Always stop shooting at mines that are too close (less then 3 meters).
				if (closestEnemy != null)
				{
					// Firing at a mine closer than 3 units is blocked, and fear grows by 0.002 per
					// elapsed millisecond, which is 0.5 for 250 ms.
					if (closestEnemy.Type == CIWSoldier.MINE && closestDistance < 3.f)
					{
						soldier.Gun.Shoot(0);
						// Clear shoot matrix once.
						for (int enemy = 0; enemy < 13; ++enemy)
							ShootMatrix[enemy][num] = false;
						soldier.Fear += timeDiff * 0.002f;
					}
				}
				
				// Always look at enemies shooting at him or backfired enemies.
				if ( soldier.AimWeight == 0 && !soldier.GrenadeShooting )
				{
					if ( enemyOnTarget != null )
						soldier.LookToPosition( enemyOnTarget.Position );
					else
					if ( enemyBackFire != null )
						soldier.LookToPosition( enemyBackFire.Position );
					else
					{
						CIWVector3D otherDir = new CIWVector3D();
						float otherDist = 1000.0f;
						// Look to previously seen enemies.
						for ( int enemy = 0; enemy < 13; ++enemy )
						if ( LastSeen[enemy] != null && LastSeen[enemy].x != -100.f )
						{
							float seenDist = LastSeen[enemy].Subtract( soldier.Position ).Length();
							if ( CIWSoldier.Soldiers[enemy] != null && CIWSoldier.Soldiers[enemy].Created )
								if ( CIWSoldier.Soldiers[enemy].Enemy != soldier.Enemy && CIWSoldier.Soldiers[enemy].Health > 0 && seenDist < otherDist )
								{
									otherDist = seenDist;
									otherDir = LastSeen[enemy].clone();
									otherDir.z += 1.0f;
								}
						}
						// Look to the closest alive enemy.
						float enemDist = 1000.0f;
						int enemiesSeenNum = -1;
						CIWVector3D enemDir = new CIWVector3D();
						for ( int enemay = 0; enemay < 13; ++enemay )
						if ( CIWSoldier.Soldiers[enemay] != null && CIWSoldier.Soldiers[enemay].Created )
							if ( CIWSoldier.Soldiers[enemay].Enemy != soldier.Enemy && CIWSoldier.Soldiers[enemay].Health > 0 )
							{
								float aliveDist = CIWSoldier.Soldiers[enemay].Position.Subtract( soldier.Position ).Length();
								if ( aliveDist < enemDist )
								{
									enemDist = aliveDist;
									enemDir.Set( CIWSoldier.Soldiers[enemay].Position );
									enemDir.z += 1.0f;
									enemiesSeenNum = enemay;
								}
							}
						// The stored last-seen spot is looked at only if an enemy was seen this
						// turn.
						if ( closestNum >= 0 && soldier.CouldSeePosition( otherDir ) )
							soldier.LookToPosition( otherDir );
						else
							if ( enemiesSeenNum >= 0 && soldier.CouldSeePosition( enemDir ) )
								soldier.LookToPosition( enemDir );
							else
								if ( CIWRandom.GetBoolean( 0.8f, timeDiff ) ) // Just look at random from time to time.
								{
									CIWVector3D temp = new CIWVector3D();
									// The random look point is centred on x = 0, y = 0 at head
									// height, then jittered by 8 units and again by 6.
									temp.Set( 0, 0, soldier.Position.z + 1 );
									temp = CIWRandom.GetVector3D( temp, 8.0f );
									
									if ( soldier.CanSeePosition(temp) )
										soldier.LookToPosition( CIWRandom.GetVector3D( temp, 6.0f ) );
								}
					}
				}
			}
			
			// Moving lowers accuracy, sitting raises it.
			if (soldier.Move != CIWSoldier.STAND)
				soldier.Gun.SetOwnerAccuracy(soldier.Accuracy * 0.5f * AGGRESS_DIST);
			else
			if (soldier.Sit == true)
				soldier.Gun.SetOwnerAccuracy(soldier.Accuracy * 1.2f * AGGRESS_DIST);
				
			soldier.Gun.ProcessShooting( CIWAnimator.CurrentTime );
		} // runs soldier AI.
	}

	static void RunTurret(CIWTurret soldier, int num)
	{
		// Skips turrets not yet created.
		if (soldier.Created == false )
			return;
		
		// Dead turret stops shooting.
		if ( soldier.Health <= 0 )
		{
			soldier.Gun.Shoot(0);
			soldier.Retracted = false;
			
			// Clears aim to soldier.
			soldier.AimToSoldier( null );
			// Clear shoot matrix once.
			for (int enemy = 0; enemy < 13; ++enemy)
				ShootMatrix[enemy][num] = false;
				
			soldier.Visible = ( IsSoldierSeen(soldier) );
			if (!soldier.Visible)
				soldier.VisibleWeight = 0.0f;
			
			return;
		}
		
		if (!soldier.Visible)
			soldier.Visible = (!soldier.Enemy || IsSoldierSeen(soldier)) ? true : false;
		
		int timeDiff = Math.abs(CIWAnimator.CurrentTime - soldier.LastAITime);
		if (timeDiff > 250 / soldier.RunSpeed)
		{
			soldier.LastAITime = CIWAnimator.CurrentTime;
			
			
			// Find and keep the last known position of visible soldiers.
			float closestDistance = 1000.0f;
			CIWSoldier closestEnemy = null;
			int closestNum = -1;
			for (int enemy = 0; enemy < 13; ++enemy)
			{
				if (num == enemy)
					continue;
					
				CIWSoldier sold = CIWSoldier.Soldiers[enemy];
				
				// Sees only alive and created enemies.
				if (sold == null || !sold.Created || sold.Health <= 0 || sold.Enemy == soldier.Enemy)
					continue;
					
				// Pushes away an idle enemy standing too close.
				float dist = sold.Position.Subtract(soldier.Position).Length();
				if (dist < 0.5f && sold.Move == CIWSoldier.STAND)
				{
					CIWVector3D pos = CIWPhisics.FindRandomPos(sold.Position, 2);
					if (pos.x != -100.f)
					{
						sold.SetGoToOrder(pos);
						sold.GoToOrder();
					}
				}
				
				if (soldier.CanSeeSoldier(sold))
				{
					// A quiet enemy is spotted only within range.
					if ( !sold.Gun.IsShooting() && sold.Move == CIWSoldier.STAND )
					{
						if (sold.SitWeight == 1 && dist > 12*soldier.Intelligence)
							continue;
						if (sold.SitWeight < 1 && dist > 20*soldier.Intelligence)
							continue;
					}
					// Stores the last known pos of enemy.
					LastSeen[enemy] = sold.Position.clone();
					
					if (dist < closestDistance)
					{
						closestEnemy = sold;
						closestNum = enemy;
						closestDistance = dist;
					}
				}
			}
			
			// Finds the closest enemy shooting at the turret.
			CIWSoldier enemyOnTarget = null;
			float dist = 1000.f;
			for ( int enemy = 0; enemy < 13; ++enemy )
				if ( ShootMatrix[ num ][ enemy ] && CIWSoldier.Soldiers[ enemy ] != null )
				{
					CIWSoldier sold = CIWSoldier.Soldiers[ enemy ];
					float soldDist = sold.Position.Subtract(soldier.Position).Length();
					if (soldDist < dist)
					{
						enemyOnTarget = sold;
						dist = soldDist;
					}
				}
			
			if ( closestEnemy != null )
			{
				soldier.AimToSoldier( closestEnemy );
				soldier.Gun.SetTargetAndBarrelPos( soldier.GetBarrelPosition(), closestEnemy.Position );
				
				CIWVector3D enemyPos = soldier.CanShootSoldier( closestEnemy );
				
				// The turret fires only when its yaw is within 0.314 rad of the enemy direction
				// and it is fully deployed.
				float revers = closestEnemy.Position.Subtract(soldier.Position).GetYaw();
				
				// Normalize angle between enemy pos and target difference 
				float diff = soldier.AimYaw - revers;
				// Wraps the yaw difference into -π..π so that, for example, 350° and 10° count as
				// 20° apart.
				while ( diff > 3.1415927f )
					diff -= 6.2831855f;
				while ( diff < -3.1415927f )
					diff += 6.2831855f;
				
				if ( enemyPos.x != -100.f && Math.abs( diff ) < 0.31415927f && soldier.RetractWeight >= 1 )
				{
					soldier.Gun.SetTargetAndBarrelPos( soldier.GetBarrelPosition(), enemyPos );
					
					soldier.Gun.SetOwnerAccuracy(soldier.Accuracy);
					// Clear shoot matrix once.
					soldier.Gun.Shoot(-1);
					for (int enemy = 0; enemy < 13; ++enemy)
						ShootMatrix[enemy][num] = false;
					ShootMatrix[closestNum][num] = true;
					soldier.AimQuality = 0.f;
				}
			}
			else
			{
				// Clears aim to soldier.
				soldier.AimToSoldier( null );
				soldier.Gun.Shoot(0);
				// Clear shoot matrix once.
				for (int enemy = 0; enemy < 13; ++enemy)
					ShootMatrix[enemy][num] = false;
			}
						
			// Turns to an enemy shooting at the turret or to the closest enemy.
			if (enemyOnTarget != null)
				soldier.LookToPosition(enemyOnTarget.Position);
			else
			{
				// All turrets always look to soldiers.
				CIWVector3D otherDir = new CIWVector3D();
				float otherDist = 1000.0f;
				int otherNum = -1;
				for ( int enemy = 0; enemy < 13; ++enemy )
					if ( CIWSoldier.Soldiers[enemy] != null && CIWSoldier.Soldiers[enemy].Created )
						if ( CIWSoldier.Soldiers[enemy].Enemy != soldier.Enemy && CIWSoldier.Soldiers[enemy].Health > 0 )
						{
							float d = CIWSoldier.Soldiers[enemy].Position.Subtract( soldier.Position ).Length();
							if ( d < otherDist )
							{
								otherDist = d;
								otherDir = CIWSoldier.Soldiers[enemy].Position.clone();
								otherDir.z += 1.0f;
								otherNum = enemy;
							}
						}
				if ( otherNum >= 0 && soldier.CouldSeePosition( otherDir ) )
					soldier.LookToPosition( otherDir );
				else
					if ( CIWRandom.GetBoolean( 0.99f, timeDiff ) ) // Just look at random from time to time.
					{
						CIWVector3D temp = new CIWVector3D();
						temp.Set( 0, 0, soldier.Position.z + 1 );
						temp = CIWRandom.GetVector3D( temp, 8.0f );
						
						if ( soldier.CanSeePosition(temp) )
							soldier.LookToPosition( CIWRandom.GetVector3D( temp, 6.0f ) );
					}
			}
		}
		
		soldier.Gun.ProcessShooting( CIWAnimator.CurrentTime );
	}
	
	static void RunZombie(CIWZombie soldier, int num)
	{
		if ( soldier.Health <= 0 )
		{
			soldier.AimToSoldier( null );
			
			for (int enemy = 0; enemy < 13; ++enemy)
				ShootMatrix[enemy][num] = false;
				
			soldier.Visible = ( IsSoldierSeen(soldier) );
			if (!soldier.Visible)
				soldier.VisibleWeight = 0.0f;
			
			return;
		}
		
		soldier.Visible = (!soldier.Enemy || IsSoldierSeen(soldier)) ? true : false;
		
		int timeDiff = Math.abs(CIWAnimator.CurrentTime - soldier.LastAITime);
		if (timeDiff > 250 / soldier.RunSpeed)
		{
			soldier.LastAITime = CIWAnimator.CurrentTime;
			
			// Find and keep the last known position of visible soldiers.
			float closestDistance = 1000.0f;
			CIWSoldier closestEnemy = null;
			for (int enemy = 0; enemy < 13; ++enemy)
			{
				if (num == enemy)
					continue;
					
				CIWSoldier sold = CIWSoldier.Soldiers[enemy];
				
				// Sees only alive and created enemies.
				if (sold == null || !sold.Created || sold.Health <= 0 )
					continue;
					
				// Ignores allies and mines.
				if (sold.Enemy == soldier.Enemy || sold.Type == CIWSoldier.MINE)
					continue;
					
				// Pushes away an idle enemy standing too close.
				float dist = sold.Position.Subtract(soldier.Position).Length();
				if (dist < 0.5f && sold.Move == CIWSoldier.STAND)
				{
					CIWVector3D pos = CIWPhisics.FindRandomPos(sold.Position, 2);
					if (pos.x != -100.f)
					{
						sold.SetGoToOrder(pos);
						sold.GoToOrder();
					}
				}
				
				if (soldier.CanSeeSoldier(sold))
				{
					// A quiet enemy is spotted only within range.
					if ( !sold.Gun.IsShooting() && sold.Move == CIWSoldier.STAND )
					{
						// Chicken bot targets are never hidden by sitting from a zombie. Only the
						// standing range limit applies to them.
						if (sold.SitWeight == 1 && dist > 12*soldier.Intelligence && sold.Type != CIWSoldier.CHICKEN_BOT)
							continue;
						if (sold.SitWeight < 1 && dist > 20*soldier.Intelligence)
							continue;
					}
					// Stores the last known pos of enemy.
					LastSeen[enemy] = sold.Position.clone();
					
					if (dist < closestDistance)
					{
						closestEnemy = sold;
						closestDistance = dist;
					}
				}
			}
			
			// Finds the closest enemy shooting at the zombie.
			CIWSoldier enemyOnTarget = null;
			float dist = 1000.f;
			for ( int enemy = 0; enemy < 13; ++enemy )
				if ( ShootMatrix[ num ][ enemy ] )
				{
					CIWSoldier sold = CIWSoldier.Soldiers[ enemy ];
					float soldDist = sold.Position.Subtract(soldier.Position).Length();
					if (soldDist < dist)
					{
						enemyOnTarget = sold;
						dist = soldDist;
					}
				}
			
			if ( closestEnemy != null )
			{
				soldier.AimToSoldier( closestEnemy );
				
				float revers = closestEnemy.Position.Subtract(soldier.Position).GetYaw();
				
				// Normalize angle between enemy pos and target difference 
				float diff = soldier.AimYaw - revers;
				while ( diff > 3.1415927f )
					diff -= 6.2831855f;
				while ( diff < -3.1415927f )
					diff += 6.2831855f;
				
				// Try to catch enemy if far away.
				if ( closestDistance > 1.6f && ( CIWRandom.GetBoolean(soldier.RunSpeed * 0.5f) || soldier.Move == CIWSoldier.STAND) )
				{
					CIWVector3D pos = CIWPhisics.FindAttackPos(closestEnemy, 1);
					if (pos.x != -100.f)
					{
						soldier.SetGoToOrder(pos);
						soldier.GoToOrder();
					}
				}
				else
				if (!soldier.jump && !soldier.strike && closestDistance < 6 && closestDistance > 3)
				{
					CIWVector3D[] enemyPos = new CIWVector3D[1];
					// The landing point is 1 unit in front of the enemy on the zombie's side. A
					// vertical probe from +1.51 to -0.51 finds the floor there.
					enemyPos[0] = soldier.Position.Subtract(closestEnemy.Position).Normalize().Add(closestEnemy.Position);
					CIWLine line = new CIWLine();
					CIWVector3D pos1 = enemyPos[0].clone();
					CIWVector3D pos2 = enemyPos[0].clone();
					pos1.z -= 0.51f;
					pos2.z += 1.51f;
					line.Create(pos2, pos1);
					CIWPhisics.CollideWorld(line, enemyPos, null, null, null, null, true, 10.f, true);
					if (enemyPos[0].x != -100.f)
					{
						pos1 = soldier.Position.clone();
						pos2 = enemyPos[0].clone();
						pos1.z += 0.5f;
						pos2.z += 0.5f;
						line.Create(pos1, pos2);
						// It jumps only if the path at waist height is walkable and the landing
						// spot is reachable. Jumps happen only between 3 and 6 units.
						if (CIWPhisics.CanWalk(line) && CIWPhisics.CanGo(pos2))
						{
							// Stops and jumps at the enemy.
							soldier.Move = CIWSoldier.STAND;
							soldier.LookToPosition(closestEnemy.Position);
							soldier.Jump(enemyPos[0]);
						}
					}
				}
				else
					if (closestDistance < 1.6f)
					{
						soldier.Move = CIWSoldier.STAND;
						soldier.LookToPosition(closestEnemy.Position);
						soldier.Strike();
					}
				
				// If enemy very close, always intemidate him.
				if (closestDistance < 5.f)
					closestEnemy.Fear += 0.5f;
			}
			else
			{
				// Clears aim to soldier.
				soldier.AimToSoldier( null );
				soldier.Gun.Shoot(0);
				// Clear shoot matrix once.
				for (int enemy = 0; enemy < 13; ++enemy)
					ShootMatrix[enemy][num] = false;
			}
			
			// Turns to an enemy shooting at the zombie or to the closest enemy.
			if (enemyOnTarget != null)
				soldier.LookToPosition(enemyOnTarget.Position);
			else
			{
				// All zombies always look to soldiers.
				CIWVector3D otherDir = new CIWVector3D();
				float otherDist = 1000.0f;
				int otherNum = -1;
				for ( int enemy = 0; enemy < 13; ++enemy )
					if ( CIWSoldier.Soldiers[enemy] != null && CIWSoldier.Soldiers[enemy].Created )
						if ( CIWSoldier.Soldiers[enemy].Enemy != soldier.Enemy && CIWSoldier.Soldiers[enemy].Health > 0 )
						{
							float d = CIWSoldier.Soldiers[enemy].Position.Subtract( soldier.Position ).Length();
							if ( d < otherDist )
							{
								otherDist = d;
								otherDir = CIWSoldier.Soldiers[enemy].Position.clone();
								otherDir.z += 1.0f;
								otherNum = enemy;
							}
						}
				if ( otherNum >= 0 && soldier.CouldSeePosition( otherDir ) )
					soldier.LookToPosition( otherDir );
				else
					if ( CIWRandom.GetBoolean( 0.99f, timeDiff ) ) // Just look at random from time to time.
					{
						CIWVector3D temp = new CIWVector3D();
						temp.Set( 0, 0, soldier.Position.z + 1 );
						temp = CIWRandom.GetVector3D( temp, 8.0f );
						
						if ( soldier.CanSeePosition(temp) )
							soldier.LookToPosition( CIWRandom.GetVector3D( temp, 6.0f ) );
					}
			}
		}
	}
	
	static void Start()
	{
		// The command timer is reset only on the first start. Per-soldier timers are always reset
		// so that the first timeDiff is not the whole time spent stopped.
		if ( !Started )
			LastCommandTime = CIWAnimator.CurrentTime;
		Started = true;
		
		for (int i = 0; i < 13; ++i)
		{
			CIWSoldier sold = CIWSoldier.Soldiers[i];
			if (sold != null)
			{
				sold.LastAITime				= CIWAnimator.CurrentTime;
				sold.LastTimeDecisionMade	= CIWAnimator.CurrentTime;
				sold.LastTimeMotivationProcessed = CIWAnimator.CurrentTime;
				sold.LastTimePanic 			= CIWAnimator.CurrentTime;
			}
		}
	}
	
	static void Stop()
	{
		Started = false;
	}
}
