package com.ixvito.iwdemo;

// Static game state and the routine that prepares a level: fence flags, the player squad
// with its gear, and the enemies.
class CIWGame
{
 /**
  * Set only at the end of LoadLevel, so while it runs they still name the previous level.
  */
 static int levelIndX, levelIndY;

 /**
  * One entry per squad slot. A negative value leaves that slot empty; otherwise it indexes
  * Players, Weapons, Armors or Items.
  */
 static int[] SelectedPlayers=new int[3];
 static int[] SelectedWeapons=new int[3];
 static int[] SelectedArmors=new int[3];
 static int[] SelectedItems=new int[3];

 static CIWLevel Levels[][];

 static CIWPlayer Players[];

 static CIWEnemy Enemies[];
 static CIWGameWeapon Weapons[];
 static CIWGameArmor Armors[];
 static CIWGameItem Items[];

 static float currentScore;
 static int currentThumbs;

 static CIWVector3D EnemyPositions[];
 static float EnemyAngles[];
 static CIWVector3D PlayerPositions[];
 static float PlayerAngles[];
 static boolean AvailablePlayerPos[];
 static int AvailablePlayerPosNum;

 /**
  * True when the neighbouring cell on that side is completed and no fence lies between. LoadLevel
  * sets them.
  */
 static boolean xMin, xMax, yMin, yMax;

 /**
  * As LoadLevel reads them, VerticalFences[x][y] lies between cells x-1 and x, and
  * HorizontalFences[x][y] lies between rows y-1 and y.
  */
 static boolean HorizontalFences[][];
 static boolean VerticalFences[][];

 static boolean Win;
 static boolean LevelUp;

 /**
  * Builds level (x, y) of the 10 by 10 grid. It loads the map, resets score and Win, and picks
  * spawn slots that face open neighbours. It then fills CIWSoldier.Soldiers: slots 0-2 for the
  * squad, 3 onward for enemies, 10 onward for squad turrets and mines. Always returns 0.
  */
 static int LoadLevel(int x, int y, boolean bLoadGFX)
 {
  // The world must be loaded before its player and enemy positions are read below.
  CIWWorld.Init();
  CIWWorld.Load(Levels[x][y].MapResID);
  currentScore=0.0f;
  currentThumbs=0;
  Win=false;

  // Clears every slot this method can fill, 0 to 12, so nothing from the previous level survives.
  for (int i=0; i<13; i++)
   CIWSoldier.Soldiers[i]=null;
  int FirstValidPos=-1;

  //Set visible look down area
  xMin=xMax=yMin=yMax=true;
  // The edge test comes first, so x-1 and x+1 are only used inside 0 to 9.
  if ((x==0)||(Levels[x-1][y].Completed==0)||(VerticalFences[x][y])) xMin=false;
  if ((x==9)||(Levels[x+1][y].Completed==0)||(VerticalFences[x+1][y])) xMax=false;
  // The grid's rows run against the min/max naming: yMin looks at row y+1 and yMax at row y-1.
  if ((y==9)||(Levels[x][y+1].Completed==0)||(HorizontalFences[x][y+1])) yMin=false;
  if ((y==0)||(Levels[x][y-1].Completed==0)||(HorizontalFences[x][y])) yMax=false;

  AvailablePlayerPosNum=0;
//Set the soldier positions
  for (int i=0; i<12; i++)
  {
   // A spawn slot counts only if it lies more than 7 units out on a side facing an open neighbour.
   // For example, x = -8 counts only when xMin is true.
   if ((CIWWorld.PlayerPositions[i].x<-7.0f&&xMin)||(CIWWorld.PlayerPositions[i].x>7.0f&&xMax)||
       (CIWWorld.PlayerPositions[i].y<-7.0f&&yMin)||(CIWWorld.PlayerPositions[i].y>7.0f&&yMax))
   {
    AvailablePlayerPosNum++;
    AvailablePlayerPos[i]=true;
    if (FirstValidPos<0) FirstValidPos=i;
   } else
   {
    AvailablePlayerPos[i]=false;
   }
  }

  // With no open side, the squad falls back to the slots starting at 0.
  if (FirstValidPos<0) FirstValidPos=0;

  // Squad facing depends only on the first slot. On the +x or +y side it is -3π/4 (about -2.36
  // rad); otherwise it is π/4 (about 0.785 rad).
  if ((CIWWorld.PlayerPositions[FirstValidPos].x>7.0f)||(CIWWorld.PlayerPositions[FirstValidPos].y>7.0f))
   Levels[x][y].InitialAngle=-(float)3.1415926535*3.0f/4.0f;
  else
   Levels[x][y].InitialAngle=(float)3.1415926535/4.0f;

  int TurretID=10;

  // Member i takes spawn slot i+FirstValidPos, so the three use consecutive slots. FirstValidPos+2
  // must be a valid index into CIWWorld.PlayerPositions.
  for (int i=0; i<3; i++)
  {
   if (SelectedPlayers[i]>=0)
   {
    CIWVector3D OffsetPos=new CIWVector3D();
    OffsetPos.Set(0.0f, 0.0f, 0.5f);

    CIWVector3D Pos=CIWWorld.PlayerPositions[i+FirstValidPos];
    PlayerPositions[i]=Pos.clone();

    float Angle=CIWWorld.PlayerAngles[i+FirstValidPos];
    PlayerAngles[i]=Angle;

    CIWSoldier Soldier=new CIWSoldier(Pos, Angle);
    Soldier.Name=new CIWString(Players[SelectedPlayers[i]].Name, CIWGameMenu.ButtonSize*0.3f);
    Soldier.Bravery=Players[SelectedPlayers[i]].Bravery;
    Soldier.Strength=Players[SelectedPlayers[i]].Strength;
    Soldier.RunSpeed=Players[SelectedPlayers[i]].RunSpeed;
    Soldier.Accuracy=Players[SelectedPlayers[i]].Accuracy;
    Soldier.Intelligence=Players[SelectedPlayers[i]].Intelligence;
    Soldier.MaxHealth=Players[SelectedPlayers[i]].MaxHealth;
    Soldier.Weight=Players[SelectedPlayers[i]].Weight;
    Soldier.Health=Players[SelectedPlayers[i]].CurrentHealth;
    Soldier.Enemy=false;
    Soldier.Visible=true;
    Soldier.Controlable=true;

    // The starting order is a move to the soldier's own position, raised 0.5 on z.
    Pos=Soldier.UnfilteredPos.Add(OffsetPos);
    Soldier.SetGoToOrder(Pos);
    Soldier.DeathSound=CIWSoundSystem.LoadSound(Players[SelectedPlayers[i]].DeathSound);
    Soldier.PainSound=CIWSoundSystem.LoadSound(Players[SelectedPlayers[i]].PainSound);
    Soldier.PanicSound=CIWSoundSystem.LoadSound(Players[SelectedPlayers[i]].PanicSound);
    Soldier.YesSound=CIWSoundSystem.LoadSound(Players[SelectedPlayers[i]].YesSound);
    CIWSoldier.Soldiers[i]=Soldier;

    if (SelectedArmors[i]>=0)
    {
     CIWArmor Armor=new CIWArmor();
     CIWMesh Meshes[]=new CIWMesh[1];
     if (Armors[SelectedArmors[i]].MeshResID>=0)
     {
      CIWMesh.Load(Armors[SelectedArmors[i]].MeshResID, Meshes);
      if (Armors[SelectedArmors[i]].UnoptimizedMeshResID>=0)
       Meshes[0].LoadUnoptimizedTexCoords(Armors[SelectedArmors[i]].UnoptimizedMeshResID);
     } else
      Meshes[0]=null;
     Armor.Mesh=Meshes[0];
     Armor.TextureInd=Armors[SelectedArmors[i]].TextureResID;
     Armor.PenetrationReduction=Armors[SelectedArmors[i]].PenetrationReduction;
     Armor.ShockReduction=Armors[SelectedArmors[i]].ShockReduction;
     Armor.HeatReduction=Armors[SelectedArmors[i]].HeatReduction;
     Armor.PenetrationDivisor=Armors[SelectedArmors[i]].PenetrationDivisor;
     Armor.ShockDivisor=Armors[SelectedArmors[i]].ShockDivisor;
     Armor.HeatDivisor=Armors[SelectedArmors[i]].HeatDivisor;
     Armor.SideMultiplier=Armors[SelectedArmors[i]].SideMultiplier;
     Armor.Weight=Armors[SelectedArmors[i]].Weight;

     Soldier.EquipArmor(Armor);
    }

    if (SelectedWeapons[i]>=0)
    {
     CIWWeapon Weapon=new CIWWeapon();
     CIWMesh Meshes[]=new CIWMesh[1];
     if (Weapons[SelectedWeapons[i]].MeshResID>=0)
      CIWMesh.Load(Weapons[SelectedWeapons[i]].MeshResID, Meshes);
     else
      Meshes[0]=null;
     Weapon.Mesh=Meshes[0];
     Weapon.GrenadeLauncher=Weapons[SelectedWeapons[i]].GrenadeLauncher;
     Weapon.Penetration=Weapons[SelectedWeapons[i]].Penetration;
     Weapon.Shock=Weapons[SelectedWeapons[i]].Shock;
     Weapon.Heat=Weapons[SelectedWeapons[i]].Heat;
     Weapon.CriticalMultiplier=Weapons[SelectedWeapons[i]].CriticalMultiplier;
     Weapon.AutoAccuracy=Weapons[SelectedWeapons[i]].AutoAccuracy;
     Weapon.FeedBack=Weapons[SelectedWeapons[i]].FeedBack;
     Weapon.BulletSpeed=Weapons[SelectedWeapons[i]].BulletSpeed;
     Weapon.HalfDamageRange=Weapons[SelectedWeapons[i]].HalfDamageRange;
     Weapon.MinAimTime=Weapons[SelectedWeapons[i]].MinAimTime;
     Weapon.ShotTime=Weapons[SelectedWeapons[i]].ShotTime;
     Weapon.BurstDelay=Weapons[SelectedWeapons[i]].BurstDelay;
     Weapon.BurstCount=Weapons[SelectedWeapons[i]].BurstCount;
     Weapon.MaxAmmo=Weapons[SelectedWeapons[i]].MaxAmmo;
     Weapon.CurrentAmmo=Weapons[SelectedWeapons[i]].MaxAmmo;
     Weapon.Weight=Weapons[SelectedWeapons[i]].Weight;
     Weapon.Color=Weapons[SelectedWeapons[i]].WeaponColor;
     Weapon.BulletColor=Weapons[SelectedWeapons[i]].BulletColor;
     Weapon.BulletLength=Weapons[SelectedWeapons[i]].BulletLength;
     Weapon.FlashColor=Weapons[SelectedWeapons[i]].FlashColor;
     Weapon.ShootSound=CIWSoundSystem.LoadSound(Weapons[SelectedWeapons[i]].ShootSound);
     Weapon.HitSound=CIWSoundSystem.LoadSound(Weapons[SelectedWeapons[i]].HitSound);
     Weapon.HitSoundProbab=Weapons[SelectedWeapons[i]].HitSoundProbab;
     Soldier.EquipGun(Weapon);
    }

    if (SelectedItems[i]>=0)
    {
     // Item types used here: 0 grenade, 1 turret, 2 mine, 3 gun modifier, 4 health or armor
     // modifier, 5 teleporter.
     if (Items[SelectedItems[i]].Type==0)
     {
      // The grenade takes the stats of Weapons[WeaponID] but is always a launcher, and no mesh is
      // loaded for it.
      CIWWeapon Weapon=new CIWWeapon();
      Weapon.GrenadeLauncher=true;
      Weapon.Penetration=Weapons[Items[SelectedItems[i]].WeaponID].Penetration;
      Weapon.Shock=Weapons[Items[SelectedItems[i]].WeaponID].Shock;
      Weapon.Heat=Weapons[Items[SelectedItems[i]].WeaponID].Heat;
      Weapon.CriticalMultiplier=Weapons[Items[SelectedItems[i]].WeaponID].CriticalMultiplier;
      Weapon.AutoAccuracy=Weapons[Items[SelectedItems[i]].WeaponID].AutoAccuracy;
      Weapon.FeedBack=Weapons[Items[SelectedItems[i]].WeaponID].FeedBack;
      Weapon.BulletSpeed=Weapons[Items[SelectedItems[i]].WeaponID].BulletSpeed;
      Weapon.HalfDamageRange=Weapons[Items[SelectedItems[i]].WeaponID].HalfDamageRange;
      Weapon.MinAimTime=Weapons[Items[SelectedItems[i]].WeaponID].MinAimTime;
      Weapon.ShotTime=Weapons[Items[SelectedItems[i]].WeaponID].ShotTime;
      Weapon.BurstDelay=Weapons[Items[SelectedItems[i]].WeaponID].BurstDelay;
      Weapon.BurstCount=Weapons[Items[SelectedItems[i]].WeaponID].BurstCount;
      Weapon.MaxAmmo=Weapons[Items[SelectedItems[i]].WeaponID].MaxAmmo;
      Weapon.CurrentAmmo=Weapons[Items[SelectedItems[i]].WeaponID].MaxAmmo;
      Weapon.Weight=Weapons[Items[SelectedItems[i]].WeaponID].Weight;
      Weapon.Color=Weapons[Items[SelectedItems[i]].WeaponID].WeaponColor;
      Weapon.BulletColor=Weapons[Items[SelectedItems[i]].WeaponID].BulletColor;
      Weapon.BulletLength=Weapons[Items[SelectedItems[i]].WeaponID].BulletLength;
      Weapon.FlashColor=Weapons[Items[SelectedItems[i]].WeaponID].FlashColor;
      Weapon.ShootSound=CIWSoundSystem.LoadSound(Weapons[Items[SelectedItems[i]].WeaponID].ShootSound);
      Weapon.HitSound=CIWSoundSystem.LoadSound(Weapons[Items[SelectedItems[i]].WeaponID].HitSound);
      Weapon.HitSoundProbab=Weapons[Items[SelectedItems[i]].WeaponID].HitSoundProbab;
      Soldier.EquipGrenade(Weapon);
     } else
     if (Items[SelectedItems[i]].Type==1)
     {
      // Placed at its owner's spawn slot, hidden and not yet Created. Enemy turrets, by contrast,
      // start Created.
      Pos=CIWWorld.PlayerPositions[i+FirstValidPos].clone();
      Angle=CIWWorld.PlayerAngles[i+FirstValidPos];
      CIWTurret Turret=new CIWTurret(Pos, Angle);
      Turret.Name=null; 
      Turret.RunSpeed=Items[SelectedItems[i]].Speed;
      Turret.Accuracy=Items[SelectedItems[i]].Accuracy;
      Turret.Intelligence=Items[SelectedItems[i]].Intelligence;
      Turret.MaxHealth=Items[SelectedItems[i]].MaxHealth;
      Turret.Health=Items[SelectedItems[i]].MaxHealth;
      Turret.Enemy=false;
      Turret.Visible=false;
      Turret.Controlable=false;
      Turret.Created=false;
      Turret.Retracted=false;
      Turret.RetractWeight=0.0f;
      Turret.DeathSound=CIWSoundSystem.LoadSound(156);
      Turret.PainSound=null;
      Turret.PanicSound=CIWSoundSystem.LoadSound(153);

      // The owner reaches its turret through ChildIndex. TurretID grows only when a turret or mine
      // is made, so at most three deployables take slots 10 to 12.
      Soldier.ChildIndex=TurretID;
      CIWSoldier.Soldiers[TurretID]=Turret;

      int WeaponInd=Items[SelectedItems[i]].WeaponID;
      CIWWeapon Weapon=new CIWWeapon();
      Weapon.Mesh=null;
      Weapon.GrenadeLauncher=Weapons[WeaponInd].GrenadeLauncher;
      Weapon.Penetration=Weapons[WeaponInd].Penetration;
      Weapon.Shock=Weapons[WeaponInd].Shock;
      Weapon.Heat=Weapons[WeaponInd].Heat;
      Weapon.CriticalMultiplier=Weapons[WeaponInd].CriticalMultiplier;
      Weapon.AutoAccuracy=Weapons[WeaponInd].AutoAccuracy;
      Weapon.FeedBack=Weapons[WeaponInd].FeedBack;
      Weapon.BulletSpeed=Weapons[WeaponInd].BulletSpeed;
      Weapon.HalfDamageRange=Weapons[WeaponInd].HalfDamageRange;
      Weapon.MinAimTime=Weapons[WeaponInd].MinAimTime;
      Weapon.ShotTime=Weapons[WeaponInd].ShotTime;
      Weapon.BurstDelay=Weapons[WeaponInd].BurstDelay;
      Weapon.BurstCount=Weapons[WeaponInd].BurstCount;
      Weapon.MaxAmmo=Weapons[WeaponInd].MaxAmmo;
      Weapon.CurrentAmmo=Weapons[WeaponInd].MaxAmmo;
      Weapon.Weight=Weapons[WeaponInd].Weight;
      Weapon.Color=Weapons[WeaponInd].WeaponColor;
      Weapon.BulletColor=Weapons[WeaponInd].BulletColor;
      Weapon.BulletLength=Weapons[WeaponInd].BulletLength;
      Weapon.FlashColor=Weapons[WeaponInd].FlashColor;
      Weapon.ShootSound=CIWSoundSystem.LoadSound(Weapons[WeaponInd].ShootSound);
      Weapon.HitSound=CIWSoundSystem.LoadSound(Weapons[WeaponInd].HitSound);
      Weapon.HitSoundProbab=Weapons[WeaponInd].HitSoundProbab;
      Turret.EquipGun(Weapon);
      if (Items[SelectedItems[i]].WeaponID!=0)
      {
       //Turrets with a non-default weapon start two levels up
       Turret.LevelUp();
       Turret.LevelUp();
      }
      // Runs after the two level-ups, so the factor scales whatever health they left. For example,
      // 200 becomes 300.
      if (SelectedItems[i]==11)
      {
       Turret.Health*=1.5f;
       Turret.MaxHealth*=1.5f;
      }

      int ArmorInd=Items[SelectedItems[i]].ArmorID;
      CIWArmor Armor=new CIWArmor();
      Armor.Mesh=null;
      Armor.TextureInd=Armors[ArmorInd].TextureResID;
      Armor.PenetrationReduction=Armors[ArmorInd].PenetrationReduction;
      Armor.ShockReduction=Armors[ArmorInd].ShockReduction;
      Armor.HeatReduction=Armors[ArmorInd].HeatReduction;
      Armor.PenetrationDivisor=Armors[ArmorInd].PenetrationDivisor;
      Armor.ShockDivisor=Armors[ArmorInd].ShockDivisor;
      Armor.HeatDivisor=Armors[ArmorInd].HeatDivisor;
      Armor.SideMultiplier=Armors[ArmorInd].SideMultiplier;
      Armor.Weight=Armors[ArmorInd].Weight;
      Turret.EquipArmor(Armor);

      TurretID++;
     } else
     if (Items[SelectedItems[i]].Type==2)
     {
      Pos=CIWWorld.PlayerPositions[i+FirstValidPos].clone();
      Angle=CIWWorld.PlayerAngles[i+FirstValidPos];
      CIWMine Mine=new CIWMine(Pos, Angle);
      Mine.Name=null;
      Mine.RunSpeed=Items[SelectedItems[i]].Speed;
      Mine.Accuracy=Items[SelectedItems[i]].Accuracy;
      Mine.Intelligence=Items[SelectedItems[i]].Intelligence;
      Mine.MaxHealth=Items[SelectedItems[i]].MaxHealth;
      Mine.Health=Items[SelectedItems[i]].MaxHealth;
      Mine.Enemy=false;
      Mine.Visible=false;
      Mine.Controlable=false;
      Mine.Created=false;
      Mine.DeathSound=CIWSoundSystem.LoadSound(161);
      Mine.PainSound=null;
      Mine.PanicSound=CIWSoundSystem.LoadSound(163);

      Soldier.ChildIndex=TurretID;
      CIWSoldier.Soldiers[TurretID]=Mine;

      int WeaponInd=Items[SelectedItems[i]].WeaponID;
      CIWWeapon Weapon=new CIWWeapon();
      Weapon.Mesh=null;
      Weapon.GrenadeLauncher=Weapons[WeaponInd].GrenadeLauncher;
      Weapon.Penetration=Weapons[WeaponInd].Penetration;
      Weapon.Shock=Weapons[WeaponInd].Shock;
      Weapon.Heat=Weapons[WeaponInd].Heat;
      Weapon.CriticalMultiplier=Weapons[WeaponInd].CriticalMultiplier;
      Weapon.AutoAccuracy=Weapons[WeaponInd].AutoAccuracy;
      Weapon.FeedBack=Weapons[WeaponInd].FeedBack;
      Weapon.BulletSpeed=Weapons[WeaponInd].BulletSpeed;
      Weapon.HalfDamageRange=Weapons[WeaponInd].HalfDamageRange;
      Weapon.MinAimTime=Weapons[WeaponInd].MinAimTime;
      Weapon.ShotTime=Weapons[WeaponInd].ShotTime;
      Weapon.BurstDelay=Weapons[WeaponInd].BurstDelay;
      Weapon.BurstCount=Weapons[WeaponInd].BurstCount;
      Weapon.MaxAmmo=Weapons[WeaponInd].MaxAmmo;
      Weapon.CurrentAmmo=Weapons[WeaponInd].MaxAmmo;
      Weapon.Weight=Weapons[WeaponInd].Weight;
      Weapon.Color=Weapons[WeaponInd].WeaponColor;
      Weapon.BulletColor=Weapons[WeaponInd].BulletColor;
      Weapon.BulletLength=Weapons[WeaponInd].BulletLength;
      Weapon.FlashColor=Weapons[WeaponInd].FlashColor;
      Mine.EquipGun(Weapon);

      TurretID++;
     } else
     if (Items[SelectedItems[i]].Type==3)
     {
      // Expects Soldier.Gun to hold the gun equipped above. Modifier values act as fractions:
      // Penetration 0.2 multiplies by 1.2. HalfDamageRange is in percent, so 25 multiplies by
      // 1.25.
      int WeaponIndex=Items[SelectedItems[i]].WeaponID;
      Soldier.Gun.Penetration*=(1.0f+Weapons[WeaponIndex].Penetration);
      Soldier.Gun.Shock*=(1.0f+Weapons[WeaponIndex].Shock);
      Soldier.Gun.Heat*=(1.0f+Weapons[WeaponIndex].Heat);
      Soldier.Gun.CriticalMultiplier*=(1.0f+Weapons[WeaponIndex].CriticalMultiplier);
      Soldier.Gun.AutoAccuracy*=(1.0f+Weapons[WeaponIndex].AutoAccuracy);
      Soldier.Gun.FeedBack*=(1.0f+Weapons[WeaponIndex].FeedBack);
      Soldier.Gun.BulletSpeed+=Weapons[WeaponIndex].BulletSpeed;
      Soldier.Gun.HalfDamageRange*=(1.0f+0.01f*Weapons[WeaponIndex].HalfDamageRange);
      // Times drop by the modifier, then are held to the floors below. For example, MinAimTime 250
      // minus 200 gives 50, which is raised back to 100.
      Soldier.Gun.MinAimTime-=Weapons[WeaponIndex].MinAimTime;
      Soldier.Gun.ShotTime-=Weapons[WeaponIndex].ShotTime;
      Soldier.Gun.BurstDelay-=Weapons[WeaponIndex].BurstDelay;
      Soldier.Gun.BurstCount+=Weapons[WeaponIndex].BurstCount;
      Soldier.Gun.MaxAmmo+=Weapons[WeaponIndex].MaxAmmo;
      // Refilled after MaxAmmo grows, so the gun starts full.
      Soldier.Gun.CurrentAmmo=Soldier.Gun.MaxAmmo;
      Soldier.Gun.Weight*=(1.0f+Weapons[WeaponIndex].Weight);
      Soldier.Gun.BulletLength*=(1.0f+Weapons[WeaponIndex].BulletLength);
      if (Soldier.Gun.MinAimTime<100) Soldier.Gun.MinAimTime=100;
      if (Soldier.Gun.ShotTime<50) Soldier.Gun.ShotTime=50;
      if (Soldier.Gun.BurstDelay<300) Soldier.Gun.BurstDelay=300;
      // Colors shift by adding the modifier's components.
      Soldier.Gun.Color.r+=Weapons[WeaponIndex].WeaponColor.r;
      Soldier.Gun.Color.g+=Weapons[WeaponIndex].WeaponColor.g;
      Soldier.Gun.Color.b+=Weapons[WeaponIndex].WeaponColor.b;
      Soldier.Gun.BulletColor.r+=Weapons[WeaponIndex].BulletColor.r;
      Soldier.Gun.BulletColor.g+=Weapons[WeaponIndex].BulletColor.g;
      Soldier.Gun.BulletColor.b+=Weapons[WeaponIndex].BulletColor.b;
      Soldier.Gun.FlashColor.r+=Weapons[WeaponIndex].FlashColor.r;
      Soldier.Gun.FlashColor.g+=Weapons[WeaponIndex].FlashColor.g;
      Soldier.Gun.FlashColor.b+=Weapons[WeaponIndex].FlashColor.b;
     } else
     if (Items[SelectedItems[i]].Type==4)
     {
      // Item 12 raises health by a quarter, e.g. 80 to 100. Other type-4 items add to the armor
      // and need Soldier.Armor to be set.
      if (SelectedItems[i]==12)
      {
       Soldier.Health*=1.25f;
       Soldier.MaxHealth*=1.25f;
      }
      else
      {
       int ArmorIndex=Items[SelectedItems[i]].ArmorID;
       Soldier.Armor.PenetrationReduction+=Armors[ArmorIndex].PenetrationReduction;
       Soldier.Armor.ShockReduction+=Armors[ArmorIndex].ShockReduction;
       Soldier.Armor.HeatReduction+=Armors[ArmorIndex].HeatReduction;
       Soldier.Armor.PenetrationDivisor*=(1.0f+Armors[ArmorIndex].PenetrationDivisor);
       Soldier.Armor.ShockDivisor*=(1.0f+Armors[ArmorIndex].ShockDivisor);
       Soldier.Armor.HeatDivisor*=(1.0f+Armors[ArmorIndex].HeatDivisor);
       Soldier.Armor.SideMultiplier*=(1.0f+Armors[ArmorIndex].SideMultiplier);
       Soldier.Armor.Weight+=Armors[ArmorIndex].Weight;
      }
     } else
     if (Items[SelectedItems[i]].Type==5)
     {
      Soldier.HasTeleporter=true;
     }
    }

    // Keep this after every gear and item change for this member.
    Soldier.UpdateBuffers();
   } else
    CIWSoldier.Soldiers[i]=null;
  }

//Create Enemies
  for (int i=0; i<Levels[x][y].NumEnemies; i++)
  {
   CIWSoldier Sold;
   // Enemies start at slot 3, right after the squad.
   int SoldierID=i+3;
   CIWVector3D OffsetPos=new CIWVector3D();
   OffsetPos.Set(0.0f, 0.0f, 0.5f);

   // NumEnemies must not exceed the number of enemy positions the world loaded.
   CIWVector3D Pos=CIWWorld.EnemyPositions[i];
   float Angle=CIWWorld.EnemyAngles[i];
   EnemyPositions[i]=Pos.clone();
   EnemyAngles[i]=Angle;

   int Type=Enemies[Levels[x][y].EnemyIndices[i]].Type;
   // Types 0, 1 and 7 become soldiers, 5 a turret and 6 a mine. Any other type, including 2 to 4,
   // becomes a zombie. Turrets, mines and zombies start Created.
   switch (Type)
   {
    case 0:
     Sold=new CIWSoldier(Pos, Angle);
    break;
    case 1:
     Sold=new CIWSoldier(Pos, Angle);
     Sold.Type=1;
    break;
    case 5:
     Sold=new CIWTurret(Pos, Angle);
     Sold.Created=true;
    break;
    case 6:
     Sold=new CIWMine(Pos, Angle);
     Sold.Created=true;
    break;
    case 7:
     // Type 7 becomes a soldier of Type 5 with its own mesh.
     Sold=new CIWSoldier(Pos, Angle);
     Sold.Type=5;
     Sold.Mesh=null;
     CIWMesh MyMeshes[]=new CIWMesh[1];
     CIWMesh.Load(151, MyMeshes);
     Sold.Mesh=MyMeshes[0];
     Sold.Mesh.LoadUnoptimizedTexCoords(152);
    break;
    default:
     Sold=new CIWZombie(Pos, Angle);
     Sold.Created=true;
    break;
   }

   Sold.Bravery=Enemies[Levels[x][y].EnemyIndices[i]].Bravery;
   Sold.Strength=Enemies[Levels[x][y].EnemyIndices[i]].Strength;
   Sold.RunSpeed=Enemies[Levels[x][y].EnemyIndices[i]].RunSpeed;
   Sold.Accuracy=Enemies[Levels[x][y].EnemyIndices[i]].Accuracy;
   Sold.Intelligence=Enemies[Levels[x][y].EnemyIndices[i]].Intelligence;
   Sold.MaxHealth=Enemies[Levels[x][y].EnemyIndices[i]].MaxHealth;
   Sold.Weight=Enemies[Levels[x][y].EnemyIndices[i]].Weight;
   Sold.Health=Enemies[Levels[x][y].EnemyIndices[i]].MaxHealth;
   Sold.Enemy=true;
   Sold.Visible=false;
   Sold.Controlable=false;
   Pos=Sold.UnfilteredPos.Add(OffsetPos);
   Sold.SetGoToOrder(Pos);


   Sold.DeathSound=CIWSoundSystem.LoadSound(Enemies[Levels[x][y].EnemyIndices[i]].DeathSound);
   Sold.PainSound=CIWSoundSystem.LoadSound(Enemies[Levels[x][y].EnemyIndices[i]].PainSound);
   Sold.PanicSound=CIWSoundSystem.LoadSound(Enemies[Levels[x][y].EnemyIndices[i]].PanicSound);

   // Each level above 0 adds a LevelUp and 0.05 bravery, so level 3 adds 0.15. Each level below 0
   // cuts health by a quarter: level -2 leaves 0.5625 of it, e.g. 100 becomes 56.25. Level 0
   // changes nothing.
   if (Levels[x][y].EnemyLevel[i]>0)
   {
    int LevelUps=Levels[x][y].EnemyLevel[i];
    for (int j=0; j<LevelUps; j++)
    {
     Sold.LevelUp();
     Sold.Bravery+=0.05f;
    }
   } else
   {
    for (int j=0; j<(-Levels[x][y].EnemyLevel[i]); j++)
    {
     Sold.Health*=0.75f;
     Sold.MaxHealth*=0.75f;
    }
   }

   CIWSoldier.Soldiers[SoldierID]=Sold;

   int Ind=Levels[x][y].EnemyArmorIndices[i];
   if (Ind>=0)
   {
    // A soldier whose Type is 3 gets no armor, even when the level lists one.
    if (Sold.Type!=3)
    {
     CIWArmor Armor=new CIWArmor();
     CIWMesh Meshes[]=new CIWMesh[1];
     //Armor without a mesh still gets its stats
     if (Ind>=0&&Armors[Ind].MeshResID>0)
     {
      CIWMesh.Load(Armors[Ind].MeshResID, Meshes);
      Armor.Mesh=Meshes[0];
      if (Armors[Ind].UnoptimizedMeshResID>=0)
       Meshes[0].LoadUnoptimizedTexCoords(Armors[Ind].UnoptimizedMeshResID);
     }
     Armor.TextureInd=Armors[Ind].TextureResID;
     Armor.PenetrationReduction=Armors[Ind].PenetrationReduction;
     Armor.ShockReduction=Armors[Ind].ShockReduction;
     Armor.HeatReduction=Armors[Ind].HeatReduction;
     Armor.PenetrationDivisor=Armors[Ind].PenetrationDivisor;
     Armor.ShockDivisor=Armors[Ind].ShockDivisor;
     Armor.HeatDivisor=Armors[Ind].HeatDivisor;
     Armor.SideMultiplier=Armors[Ind].SideMultiplier;
     Armor.Weight=Armors[Ind].Weight;
     Sold.EquipArmor(Armor);
    }
   }

   Ind=Levels[x][y].EnemyWeaponIndices[i];
   if (Ind>=0)
   {
    CIWWeapon Weapon=new CIWWeapon();
    CIWMesh Meshes[]=new CIWMesh[1];
    if (Weapons[Ind].MeshResID>=0) CIWMesh.Load(Weapons[Ind].MeshResID, Meshes);
    else Meshes[0]=null;
    Weapon.Mesh=Meshes[0];
    Weapon.GrenadeLauncher=Weapons[Ind].GrenadeLauncher;
    Weapon.Penetration=Weapons[Ind].Penetration;
    Weapon.Shock=Weapons[Ind].Shock;
    Weapon.Heat=Weapons[Ind].Heat;
    Weapon.CriticalMultiplier=Weapons[Ind].CriticalMultiplier;
    Weapon.AutoAccuracy=Weapons[Ind].AutoAccuracy;
    Weapon.FeedBack=Weapons[Ind].FeedBack;
    Weapon.BulletSpeed=Weapons[Ind].BulletSpeed;
    Weapon.HalfDamageRange=Weapons[Ind].HalfDamageRange;
    Weapon.MinAimTime=Weapons[Ind].MinAimTime;
    Weapon.ShotTime=Weapons[Ind].ShotTime;
    Weapon.BurstDelay=Weapons[Ind].BurstDelay;
    Weapon.BurstCount=Weapons[Ind].BurstCount;
    Weapon.MaxAmmo=Weapons[Ind].MaxAmmo;
    Weapon.CurrentAmmo=Weapons[Ind].MaxAmmo;
    Weapon.Weight=Weapons[Ind].Weight;
    Weapon.Color=Weapons[Ind].WeaponColor;
    Weapon.BulletColor=Weapons[Ind].BulletColor;
    Weapon.BulletLength=Weapons[Ind].BulletLength;
    Weapon.FlashColor=Weapons[Ind].FlashColor;
    Weapon.ShootSound=CIWSoundSystem.LoadSound(Weapons[Ind].ShootSound);
    Weapon.HitSound=CIWSoundSystem.LoadSound(Weapons[Ind].HitSound);
    Weapon.HitSoundProbab=Weapons[Ind].HitSoundProbab;
    Sold.EquipGun(Weapon);
   }

   // Only type-0 items (grenades) are given to enemies; other item types are ignored.
   Ind=Levels[x][y].EnemyItemIndices[i];
   if (Ind>=0)
   {
    if (Items[Ind].Type==0)
    {
     CIWWeapon Weapon=new CIWWeapon();
     int Ind2=Items[Ind].WeaponID;
     Weapon.GrenadeLauncher=true;
     Weapon.Penetration=Weapons[Ind2].Penetration;
     Weapon.Shock=Weapons[Ind2].Shock;
     Weapon.Heat=Weapons[Ind2].Heat;
     Weapon.CriticalMultiplier=Weapons[Ind2].CriticalMultiplier;
     Weapon.AutoAccuracy=Weapons[Ind2].AutoAccuracy;
     Weapon.FeedBack=Weapons[Ind2].FeedBack;
     Weapon.BulletSpeed=Weapons[Ind2].BulletSpeed;
     Weapon.HalfDamageRange=Weapons[Ind2].HalfDamageRange;
     Weapon.MinAimTime=Weapons[Ind2].MinAimTime;
     Weapon.ShotTime=Weapons[Ind2].ShotTime;
     Weapon.BurstDelay=Weapons[Ind2].BurstDelay;
     Weapon.BurstCount=Weapons[Ind2].BurstCount;
     Weapon.MaxAmmo=Weapons[Ind2].MaxAmmo;
     Weapon.CurrentAmmo=Weapons[Ind2].MaxAmmo;
     Weapon.Weight=Weapons[Ind2].Weight;
     Weapon.Color=Weapons[Ind2].WeaponColor;
     Weapon.BulletColor=Weapons[Ind2].BulletColor;
     Weapon.BulletLength=Weapons[Ind2].BulletLength;
     Weapon.FlashColor=Weapons[Ind2].FlashColor;
     Weapon.ShootSound=CIWSoundSystem.LoadSound(Weapons[Ind2].ShootSound);
     Weapon.HitSound=CIWSoundSystem.LoadSound(Weapons[Ind2].HitSound);
     Weapon.HitSoundProbab=Weapons[Ind2].HitSoundProbab;
     Sold.EquipGrenade(Weapon);
    }
   }

   Sold.UpdateBuffers();
  }
  levelIndX=x;
  levelIndY=y;
  // The AI is set up last, after every soldier slot is filled.
  CIW_AI.InitCommander(Levels[x][y].Difficulty);
  CIW_AI.ResetVisibility();
  return 0;
 }

}
