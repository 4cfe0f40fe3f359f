/*
 * Simulates projectiles in a shared pool of 15 slots. AddBullet places a bullet in a slot;
 * ProcessBullets then, each frame, applies gravity and range falloff, sweeps each bullet's
 * movement against world geometry and soldier hit boxes, and applies whichever hit is nearer. Dead
 * bullets are freed through RemoveBullet. Explosive rounds spawn fire effects and call Explode,
 * which damages soldiers in reach and breaks alpha-blended objects with texture resource 8 in
 * nearby grid cells. Init must run before processing so the shared mesh, texture and glass sound
 * exist, and Release clears the pool and frees them.
 */
package com.ixvito.iwdemo;

class CIWBullet
{
 /**
  * Front end of the streak, moved each frame by Speed scaled to the frame time in seconds.
  */
 CIWVector3D HeadPos;
 /**
  * Rear end of the streak, Length behind HeadPos along the travel direction, or BarrelPos while
  * less than Length has been flown.
  */
 CIWVector3D TailPos;
 boolean Hit;
 boolean Alive;
 CIWVector3D HitPos;
 /**
  * Index into CIWSoldier.Soldiers of the shooter, -1 from the constructor; that soldier is skipped
  * by the hit test, gains Anger on a soldier hit, and values below 3 play the hit sound at full
  * volume.
  */
 int OwnerIndex;
 /**
  * Origin for range falloff; PowerScaler and tail pinning both measure distance from here.
  */
 CIWVector3D BarrelPos;
 CIWVector3D Speed;
 float Length;
 CIWColor Color;
 boolean DrawMesh;
 /**
  * Subtracted from Speed.z each frame, scaled by frame seconds; zero leaves the flight straight.
  */
 float GAccel;
 /**
  * Above zero makes the round explosive: impacts spawn a fire of this size and may call Explode.
  */
 float ExplosionRadius;
 CIWSound HitSound;
 /**
  * Chance passed to CIWRandom.GetBoolean when a world impact stops the bullet and HitSound is set.
  */
 float HitSoundProbab;
 float Penetration;
 /**
  * Read by armor as shock damage and also passed to Explode as its blast radius.
  */
 float Shock;
 float Heat;
 /**
  * Damage multiplier, 1 at the barrel falling to 0 at twice HalfDamageRange, recomputed every
  * frame.
  */
 float PowerScaler;
 /**
  * Distance at which PowerScaler reaches 0.5; the constructor leaves it unset, so
  * SetDamageProperties must run before processing because PowerScaler divides by it.
  */
 float HalfDamageRange;

 /**
  * Highest slot the processing loop visits; it starts at 0 while FirstBulletIndex starts at 1, so
  * the first AddBullet fills slot 1.
  */
 static int LastBulletIndex = 0;
 static int FirstBulletIndex = 1;

 /**
  * Shared bullet pool; a null slot is free.
  */
 static CIWBullet[] Bullets = new CIWBullet[15];

 static int NumBullets;

 static CIWMesh GrenadeMesh;
 static CIWTexture GrenadeTexture;
 /**
  * Time of the previous ProcessBullets call, used to derive the frame length.
  */
 static int LastTimeProcessed;
 static CIWSound GlassSound;
 /**
  * Scratch box reused for every soldier hit test instead of allocating one per soldier.
  */
 static CIWBox SoldierSelectArea = new CIWBox();

 void SetDamageProperties(float Penetration,float Shock,float Heat,float HalfDamageRange)
 {
  this.Penetration=Penetration;
  this.Shock=Shock;
  this.Heat=Heat;
  this.HalfDamageRange=HalfDamageRange;
 }

 void SetGrenageProperties(boolean DrawMesh,float GAccel,float ExplosionRadius)
 {
  this.DrawMesh=DrawMesh;
  this.GAccel=GAccel;
  this.ExplosionRadius=ExplosionRadius;
 }

 CIWBullet()
 {
 }

 /**
  * Creates a live, non-explosive bullet with no owner and PowerScaler 1; HitPos and BarrelPos keep
  * the passed Position reference itself, while head and tail get clone results.
  */
 CIWBullet(CIWVector3D Position,CIWVector3D Speed,CIWColor Color,float Length)
 {
  HeadPos=Position.clone();
  TailPos=Position.clone();
  Hit=false;
  Alive=true;
  HitPos=Position;
  OwnerIndex=-1;
  BarrelPos=Position;
  this.Speed=Speed;
  this.Length=Length;
  this.Color=Color;
  DrawMesh=false;
  GAccel=0;
  ExplosionRadius=0;
  HitSound=null;
  HitSoundProbab=0;
  PowerScaler=1;
 }

 /**
  * Builds a fresh CIWLine from HeadPos to TailPos on every call.
  */
 CIWLine GetTrace()
 {
  CIWLine Result=new CIWLine();
  Result.Create(HeadPos,TailPos);
  return Result;
 }

 CIWColor  GetColor()
 {
  return Color;
 }

 /**
  * Tries the slot above LastBulletIndex while it is below 14, otherwise the slot below
  * FirstBulletIndex; the bound moves even if that slot is taken, and then First..Last is scanned
  * for a null slot. Returns false when nothing is free. Example: on a fresh pool, Last goes 0 to 1
  * and the bullet lands in slot 1.
  */
 static boolean AddBullet(CIWBullet Bullet)
 {
  boolean Result=false;

  if(LastBulletIndex<14)
  {
   LastBulletIndex++;
   if(Bullets[LastBulletIndex]==null)
   {
    Bullets[LastBulletIndex]=Bullet;
    Result=true;
    NumBullets++;
   }
  }
  else if(FirstBulletIndex>0)
  {
   FirstBulletIndex--;
   if(Bullets[FirstBulletIndex]==null)
   {
    Bullets[FirstBulletIndex]=Bullet;
    Result=true;
    NumBullets++;
   }
  }

  if(!Result)
  {
   for(int i=FirstBulletIndex;i<=LastBulletIndex;i++)
   {
    if(Bullets[i]==null)
    {
     Bullets[i]=Bullet;
     Result=true;
	 NumBullets++;
     break;
	}
   }
  }

  return Result;
 }

 /**
  * Clears slot Index, which must be 0 to 14, and returns false if it was already empty. A removed
  * bound steps inward past further empty slots so loops skip the gap. Example: slots 1 to 4 filled
  * with slot 3 empty, removing 4 leaves LastBulletIndex at 2.
  */
 static boolean RemoveBullet(int Index)
 {
  boolean Result=true;

  if(Bullets[Index]==null)
   Result=false;
  else
  {
   Bullets[Index]=null;
   if(Index==LastBulletIndex)
   {
    // Slot 0 cannot go lower, so only the count changes and the FirstBulletIndex adjustment is
    // skipped.
    if(LastBulletIndex==0)
    {
     NumBullets--;
     return Result;
	}
    LastBulletIndex--;
    for(int i=LastBulletIndex;i>=0;i--)
    {
     if(Bullets[i]==null)
      LastBulletIndex=i-1;
     else
      break;
    }
   }
   if(Index==FirstBulletIndex)
   {
    if(FirstBulletIndex==14)
    {
     NumBullets--;
     return Result;
    }
    FirstBulletIndex++;
    for(int i=FirstBulletIndex;i<15;i++)
    {
     if(Bullets[i]==null)
      FirstBulletIndex=i+1;
     else
      break;
    }
   }
   NumBullets--;
  }

  return Result;
 }

 /**
  * Builds the one-sprite mesh for drawing grenades: a grey vertex at the origin with a 0.2 sprite
  * mapped to the texture region from (0, 0.5) to (0.5, 1), then loads the glass-break sound.
  */
 static void Init()
 {
  GrenadeTexture=CIWTextureManager.Load(7);
  GrenadeMesh=new CIWMesh();
  GrenadeMesh.Vertices=new CIWVertex3D[1];
  GrenadeMesh.Sprites=new CIWSprite[1];
  GrenadeMesh.NumSprites=1;
  GrenadeMesh.NumVertices=1;
  GrenadeMesh.Vertices[0]=new CIWVertex3D();
  GrenadeMesh.Vertices[0].Color=new CIWColor(100,100,100,255);
  GrenadeMesh.Vertices[0].Position.Set(0,0,0);
  GrenadeMesh.Vertices[0].Color=new CIWColor(100,100,100,255);
  GrenadeMesh.Sprites[0]=new CIWSprite();
  GrenadeMesh.Sprites[0].Vertex=0;
  GrenadeMesh.Sprites[0].Size=0.2f;
  GrenadeMesh.Sprites[0].TexCoordinate1.x=0;
  GrenadeMesh.Sprites[0].TexCoordinate1.y=0.5f;
  GrenadeMesh.Sprites[0].TexCoordinate2.x=0+0.5f;
  GrenadeMesh.Sprites[0].TexCoordinate2.y=0.5f+0.5f;
  GlassSound=CIWSoundSystem.LoadSound(162);
 }

 /**
  * Empties every slot, resets both bounds and the count to 0 and frees the texture and sound; Init
  * must run again before bullets are processed.
  */
 static void Release()
 {
  int i;

  for(i=0;i<15;i++)
   Bullets[i]=null;
  LastBulletIndex=0;
  FirstBulletIndex=0;
  NumBullets=0;
  CIWTextureManager.Release(GrenadeTexture);
  CIWSoundSystem.ReleaseSound(GlassSound);
  GrenadeMesh=null;
 }

 /**
  * Applies blast damage from Position to each created, living soldier and breaks glass in nearby
  * cells. Radius is both peak damage and reach: damage is Radius minus five times the distance, so
  * Radius 10 at distance 1 gives 5 and reaches 0 at distance 2.
  */
 static void Explode(CIWVector3D Position,float Radius,int CurrentTime)
 {
  int i;
  CIWSoldier Soldier;
  float Damage,DamageTaken;
  CIWLine Trace=new CIWLine();
  CIWVector3D TracePos[]=new CIWVector3D[1];
  CIWVector3D Head=new CIWVector3D();
  CIWVector3D Origin=new CIWVector3D();

  CIWSoundSystem.Vibrate(100);
  for(i=0;i<13;i++)
   if(CIWSoldier.Soldiers[i]!=null)
	if(CIWSoldier.Soldiers[i].Created&&(CIWSoldier.Soldiers[i].Health>0))
	{
     Soldier=CIWSoldier.Soldiers[i];
     // Aim point sits 0.5 above the soldier's position.
     Head.Set(0,0,0.5f);
     Head=Head.Add(Soldier.Position);
     Damage=Radius*(1.0f-Head.Subtract(Position).Length()/Radius*5.0f);

     if(Damage>0)
     {
      Trace.Create(Position,Head);
      // Line-of-sight test; an x of -100 in TracePos[0] is treated as nothing in the way.
      CIWPhisics.CollideWorld(Trace,TracePos,null,null,null,null,false,0,false);
      if(TracePos[0].x!=-100.0f)
      {
       // A blocked path gets a second try from 0.2 above the blast to a point 1.5 minus SitWeight
       // higher; damage still applies if this raised path is clear.
       Origin.Set(Position);
       Origin.z+=0.2f;
       Head.z+=1.5f-CIWSoldier.Soldiers[i].SitWeight;
       Trace.Create(Origin,Head);
       CIWPhisics.CollideWorld(Trace,TracePos,null,null,null,null,false,0,false);
      }
      if(TracePos[0].x==-100.0f)
      {
	       float Angle;

	       // Yaw difference is wrapped into (-2π, 2π); within π/4 the damage is also divided by
	       // the armor SideMultiplier.
	       Angle=Trace.end.Subtract(Trace.begin).GetYaw()-Soldier.Angle;
	       while(Angle>6.2831855f) Angle-=6.2831855f;
	       while(Angle<-6.2831855f) Angle+=6.2831855f;
	       if(Math.abs(Angle)<0.7853982f)
	       {
            DamageTaken=(Damage-Soldier.Armor.ShockReduction)/(Soldier.Armor.ShockDivisor*Soldier.Armor.SideMultiplier);
            if(DamageTaken<=0)
             continue;

            // Damage counted toward score and fear is capped at the remaining health.
            if(DamageTaken>Soldier.Health)
            {
             DamageTaken=Soldier.Health;
             Soldier.Health=0;
            }
            Soldier.Health-=DamageTaken;
            Soldier.LastTimeHit=CIWAnimator.CurrentTime;
            Soldier.Hit=true;
            // Damage to enemies adds to the score, damage to friendly SOLDIER-type units
            // subtracts, and other friendly types leave it unchanged.
            if(Soldier.Enemy)
             CIWGame.currentScore+=DamageTaken;
            else
             if(Soldier.Type==CIWSoldier.SOLDIER)
              CIWGame.currentScore-=DamageTaken;
            // Fear rises by ten times the fraction of MaxHealth taken.
            Soldier.Fear+=10*DamageTaken/Soldier.MaxHealth;
	       }
	       else
	       {
            DamageTaken=(Damage-Soldier.Armor.ShockReduction)/Soldier.Armor.ShockDivisor;
            if(DamageTaken<=0)
             continue;
            if(DamageTaken>Soldier.Health)
            {
             DamageTaken=Soldier.Health;
             Soldier.Health=0;
            }
            Soldier.Health-=DamageTaken;
            Soldier.LastTimeHit=CIWAnimator.CurrentTime;
            Soldier.Hit=true;
            if(Soldier.Enemy)
             CIWGame.currentScore+=DamageTaken;
            else
             if(Soldier.Type==CIWSoldier.SOLDIER)
              CIWGame.currentScore-=DamageTaken;
            Soldier.Fear+=10*DamageTaken/Soldier.MaxHealth;
		   }
		  }
		 }
		}

  int cx,cy;
  int MinX,MaxX,MinY,MaxY;
  float Area=Radius/5.0f;
  CIWObject Object;

  // map the explosion position to world grid cells
  cx=((int)(Position.x+20.0f))-12;
  cy=((int)(Position.y+20.0f))-12;
  // Area is Radius/5, the distance at which blast damage reaches zero. Example: Position.x 0.5
  // gives cx 8, and Radius 10 gives Area 2, so columns 6 to 9 are scanned because MaxX is
  // exclusive.
  MaxX=cx+(int)Area;
  MinX=cx-(int)Area;
  MaxY=cy+(int)Area;
  MinY=cy-(int)Area;
  MaxX=MaxX>16?16:MaxX;
  MaxY=MaxY>16?16:MaxY;
  MinY=MinY<0?0:MinY;
  MinX=MinX<0?0:MinX;

  for(int x=MinX;x<MaxX;x++)
   for(int y=MinY;y<MaxY;y++)
    for(int z=0;z<=CIWWorld.LastObjectInCell[x][y];z++)
    {
     if(CIWWorld.WorldMap[x][y][z]==null)
      continue;
     Object=CIWWorld.WorldMap[x][y][z];
     // Only intact alpha-blended objects with texture resource 8 break, using the same falloff
     // measured from 1 above the object.
     if((Object.AlphaBlending)&&(8==CIWTextureManager.GetResourceInd(Object.Texture)))
      if(!Object.Destroyed)
      {
       Origin.Set(0,0,1);
       Origin=Origin.Add(Object.Position);
       Damage=Radius*(1.0f-Origin.Subtract(Position).Length()/Radius*5.0f);
       if(Damage>0)
       {
        CIWVector3D Speed=new CIWVector3D();
        Speed.Set(0,0,-2);
        CIWWorld.WorldMap[x][y][z].Destroyed=true;
        // Glass-type effect starting 2 above the object and falling at speed 2.
        CIWFire Fire=CIWFire.AddFire(CurrentTime,Object.Position.Subtract(Speed),Speed,new CIWColor(255,255,255,255),1000,0,3,0.5f,1.8f);
        if(Fire!=null)
         Fire.Type=IWDef.IW_FIRE_TYPE_GLASS;
        GlassSound.Play(0.7f);
       }
      }
    }
 }

 /**
  * For each occupied slot up to LastBulletIndex, moves the bullet, then sweeps the segment from
  * new head to previous head. World and soldier hits are compared by distance from TailPos and
  * only the nearer applies; with neither, both stay 1000 and nothing happens. Dead or
  * out-of-bounds bullets are removed inside the loop.
  */
 static void ProcessBullets(int CurrentTime)
 {
  int i;
  CIWBullet Bullet;
  CIWLine Trace1;
  CIWVector3D PrevHeadPos;
  CIWVector3D TracePos[];
  CIWVector3D HitPos1;
  CIWVector3D HitPos2;
  float HitDist;
  float WorldDist;
  CIWSoldier HitSoldier;
  float HitAngle;
  boolean GlassHit;
  int GlassCoords[];
  int GlassCoords2[];
  int GlassCoords3[];
  CIWObject GlassObj[];
  CIWVector3D Speed;

  // Frame length in milliseconds, capped at 150 so a long pause moves bullets at most 0.15 s
  // worth.
  int FrameTime=CurrentTime-LastTimeProcessed;
  if(FrameTime>150)
   FrameTime=150;

  for(i=0;i<=LastBulletIndex;i++)
  {
   if(Bullets[i]==null)
    continue;
   Bullet=Bullets[i];
   if(Bullet.GAccel!=0)
	Bullet.Speed.z-=FrameTime*0.001f*Bullet.GAccel;
   PrevHeadPos=Bullet.HeadPos.clone();
   Bullet.HeadPos=Bullet.HeadPos.Add(Bullet.Speed.Multyply(FrameTime*0.001f));
   float HeadDist=Bullet.HeadPos.Subtract(Bullet.BarrelPos).Length();
   // Example: HalfDamageRange 20 and 20 flown gives 0.5; 40 or more gives 0 after the clamp.
   Bullet.PowerScaler=1-0.5f*(HeadDist/Bullet.HalfDamageRange);
   if(Bullet.PowerScaler<0)
	Bullet.PowerScaler=0;
   // Tail sits Length behind the head along the unit velocity, pinned to BarrelPos while the head
   // is nearer the barrel than Length.
   Bullet.TailPos=Bullet.Speed.Normalize().Multyply(Bullet.Length);
   Bullet.TailPos=Bullet.HeadPos.Subtract(Bullet.TailPos);
   if(HeadDist<Bullet.Length)
    Bullet.TailPos=Bullet.BarrelPos;
   TracePos=new CIWVector3D[1];
   Trace1=new CIWLine();
   Trace1.Create(Bullet.HeadPos,PrevHeadPos);
   GlassObj=new CIWObject[1];
   GlassCoords=new int[1];
   GlassCoords2=new int[1];
   GlassCoords3=new int[1];
   CIWPhisics.CollideWorld(Trace1,TracePos,GlassObj,GlassCoords,GlassCoords2,GlassCoords3,false,0,true);
   // A struck object counts as glass when alpha-blended with texture resource 8, matching the test
   // in Explode.
   if((GlassObj[0]!=null)&&(GlassObj[0].AlphaBlending)&&(8==CIWTextureManager.GetResourceInd(GlassObj[0].Texture)))
    GlassHit=true;
   else
	GlassHit=false;
   HitSoldier=null;
   HitDist=1000;
   HitPos1=null;
   HitAngle=0;
   // Picks the soldier whose hit box the segment crosses nearest to TailPos, skipping the owner
   // and uncreated or dead soldiers.
   for(int a=0;a<13;a++)
   {
    if(CIWSoldier.Soldiers[a]!=null)
     if(CIWSoldier.Soldiers[a].Created&&(CIWSoldier.Soldiers[a].Health>0))
     {
      if(Bullet.OwnerIndex!=a)
      {
       CIWSoldier Soldier=CIWSoldier.Soldiers[a];
       // Soldiers get a 0.5-wide box 1.8 minus SitWeight tall; MINE-type units get a 0.6-wide box
       // 0.2 tall.
       if(CIWSoldier.Soldiers[a].Type!=CIWSoldier.MINE)
        SoldierSelectArea.Create(Soldier.Position.x-0.25f,Soldier.Position.x+0.25f,Soldier.Position.y-0.25f,Soldier.Position.y+0.25f,Soldier.Position.z,Soldier.Position.z+1.8f-Soldier.SitWeight*1.0f);
       else
       {
        float Width=0.3f;
		SoldierSelectArea.Create(Soldier.Position.x-Width,Soldier.Position.x+Width,Soldier.Position.y-Width,Soldier.Position.y+Width,Soldier.Position.z,Soldier.Position.z+0.2f);
	   }
	   HitPos2=SoldierSelectArea.Intersect(Trace1);
	   if(HitPos2.x!=-100)
	   {
		// Travel yaw relative to the soldier's facing, later passed to armor TakeHit.
		HitAngle=Trace1.end.Subtract(Trace1.begin).GetYaw()-Soldier.Angle;
	    while(HitAngle>6.2831855f) HitAngle-=6.2831855f;
	    while(HitAngle<-6.2831855f) HitAngle+=6.2831855f;
		float Dist=HitPos2.Subtract(Bullet.TailPos).Length();
		if(Dist<HitDist)
		{
		 HitDist=Dist;
		 HitPos1=HitPos2;
		 HitSoldier=Soldier;
		}
	   }
	  }
	 }
   }
   WorldDist=1000;
   if(TracePos[0].x!=-100)
     WorldDist=TracePos[0].Subtract(Bullet.TailPos).Length();
   Speed=new CIWVector3D();
   Speed.Set(0,0,0);
   if(WorldDist<HitDist) //hit the environment
   {
    if(Bullet.ExplosionRadius>0) //hit the environment, boom
    {
     CIWVector3D FireSpeed=new CIWVector3D();
     FireSpeed.Set(0,0,1.5f);
     // Fire is placed half the explosion radius above the impact, while Explode is centred on
     // TailPos.
     Bullet.HeadPos=TracePos[0];
     Bullet.HeadPos.z+=Bullet.ExplosionRadius*0.5f;
     Bullet.Alive=false;
     CIWFire Fire=CIWFire.AddFire(CurrentTime,Bullet.HeadPos,FireSpeed,Bullet.Color,400,0,3,Bullet.ExplosionRadius,Bullet.ExplosionRadius*2);
     if(Fire!=null)
      Fire.SetLightProperties(Bullet.Color,200);
     // Struck glass shatters instead of Explode being called, so this round damages no soldiers.
     if(GlassHit)
     {
      CIWVector3D GlassSpeed=new CIWVector3D();
      GlassSpeed.Set(0,0,-2);
      CIWFire Fire2=CIWFire.AddFire(CurrentTime,GlassObj[0].Position.Subtract(GlassSpeed),GlassSpeed,new CIWColor(255,255,255,255),1000,0,3,0.5f,1.8f);
      if(Fire2!=null)
       Fire2.Type=IWDef.IW_FIRE_TYPE_GLASS;
      CIWWorld.WorldMap[GlassCoords[0]][GlassCoords2[0]][GlassCoords3[0]].Destroyed=true;
      GlassSound.Play(0.7f);
     }
     else
      Explode(Bullet.TailPos,Bullet.Shock,CurrentTime);
    }
    else //hit the environment
    {
     // A non-explosive round breaks glass but stays alive and keeps flying.
     if(!GlassHit)
     {
      Bullet.HeadPos=TracePos[0];
      Bullet.Alive=false;
      CIWFire.AddFire(CurrentTime,Bullet.HeadPos,Speed,Bullet.Color,300,2,3,0.2f,0.6f);
	 }
     else
     {
      CIWVector3D GlassSpeed=new CIWVector3D();
      GlassSpeed.Set(0,0,-2);
      CIWFire Fire2=CIWFire.AddFire(CurrentTime,GlassObj[0].Position.Subtract(GlassSpeed),GlassSpeed,new CIWColor(255,255,255,255),1000,0,3,0.5f,1.8f);
      if(Fire2!=null)
       Fire2.Type=IWDef.IW_FIRE_TYPE_GLASS;
      CIWWorld.WorldMap[GlassCoords[0]][GlassCoords2[0]][GlassCoords3[0]].Destroyed=true;
      GlassSound.Play(0.7f);
     }
    }
    // Hit sound plays only for bullets stopped here; shooters below index 3 get full volume.
    if(!Bullet.Alive)
    {
     if(Bullet.HitSound!=null)
      if(CIWRandom.GetBoolean(Bullet.HitSoundProbab))
       Bullet.HitSound.Play(Bullet.OwnerIndex<3?1.0f:0.5f);
    }
   }
   else if(HitDist<WorldDist)
   {
    // Explosive soldier hit: armor reads the unscaled bullet values, then Explode adds blast
    // damage around TailPos.
    if(Bullet.ExplosionRadius>0)
    {
     CIWVector3D FireSpeed=new CIWVector3D();
     FireSpeed.Set(0.0f,0.0f,1.5f);
     Bullet.HeadPos=HitPos1;
     Bullet.HeadPos.z+=Bullet.ExplosionRadius*0.5f;
     Bullet.Alive=false;
     CIWFire Fire=CIWFire.AddFire(CurrentTime,Bullet.HeadPos,FireSpeed,Bullet.Color,400,0,3,Bullet.ExplosionRadius,Bullet.ExplosionRadius*2);
     if(Fire!=null)
      Fire.SetLightProperties(Bullet.Color,200);
     // Damage counted is capped at remaining health before scoring.
     float TakenDamage=HitSoldier.Armor.TakeHit(Bullet,HitAngle);
     if(TakenDamage>HitSoldier.Health)
     {
      TakenDamage=HitSoldier.Health;
      HitSoldier.Health=0;
     }
     if(HitSoldier.Enemy)
      CIWGame.currentScore+=(TakenDamage);
     else
      if(HitSoldier.Type==CIWSoldier.SOLDIER)
       CIWGame.currentScore-=(TakenDamage);
     HitSoldier.Health-=TakenDamage;
     HitSoldier.LastTimeHit=CIWAnimator.CurrentTime;
     HitSoldier.Hit=true;
     // Friendly units struck by an explosive round trigger a vibration of 100.
     if(!HitSoldier.Enemy)
      CIWSoundSystem.Vibrate(100);
     HitSoldier.Fear+=(TakenDamage*10/HitSoldier.MaxHealth);
     Explode(Bullet.TailPos,Bullet.Shock,CurrentTime);
    }
    else
    {
     Bullet.HeadPos=HitPos1;
     Bullet.Alive=false;
     CIWFire.AddFire(CurrentTime,Bullet.HeadPos,Speed,Bullet.Color,300,2,3,0.2f,0.6f);
     // Range falloff is applied to the damage values before armor reads them.
     Bullet.Penetration*=Bullet.PowerScaler;
     Bullet.Shock*=Bullet.PowerScaler;
     Bullet.Heat*=Bullet.PowerScaler;
     float TakenDamage=HitSoldier.Armor.TakeHit(Bullet,HitAngle);
     if(TakenDamage>HitSoldier.Health)
     {
      TakenDamage=HitSoldier.Health;
      HitSoldier.Health=0;
     }
     if(HitSoldier.Enemy)
      CIWGame.currentScore+=(TakenDamage);
     else
      if(HitSoldier.Type==CIWSoldier.SOLDIER)
       CIWGame.currentScore-=(TakenDamage);
	 HitSoldier.Health-=TakenDamage;
     HitSoldier.LastTimeHit=CIWAnimator.CurrentTime;
     HitSoldier.Hit=true;
     HitSoldier.Fear+=(TakenDamage*10/HitSoldier.MaxHealth);
     // Only friendly SOLDIER-type units trigger the short vibration.
     if(!HitSoldier.Enemy)
      if(HitSoldier.Type==CIWSoldier.SOLDIER)
       CIWSoundSystem.Vibrate(20);
	}
    // Any soldier hit raises the shooter's Anger by 0.3.
    CIWSoldier.Soldiers[Bullet.OwnerIndex].Anger+=0.3f;
   }
   // Play volume is |x| and |y| at most 8 and z from -5 to 20; outside it the bullet dies, and
   // explosive ones detonate where they are.
   if(Bullet.HeadPos.x>8.0f || Bullet.HeadPos.x<-8.0f || Bullet.HeadPos.y>8.0f || Bullet.HeadPos.y<-8.0f || Bullet.HeadPos.z<-5 || Bullet.HeadPos.z>20)
   {
    if(Bullet.ExplosionRadius>0)
    {
     CIWVector3D FireSpeed=new CIWVector3D();
     FireSpeed.Set(0,0,1.5f);
     CIWFire Fire=CIWFire.AddFire(CurrentTime,Bullet.HeadPos,FireSpeed,Bullet.Color,400,0,3,Bullet.ExplosionRadius,Bullet.ExplosionRadius*2);
	 if(Fire!=null)
      Fire.SetLightProperties(Bullet.Color,200);
     Explode(Bullet.TailPos,Bullet.Shock,CurrentTime);
     if(Bullet.HitSound!=null)
      Bullet.HitSound.Play(Bullet.OwnerIndex<3?1.0f:0.5f);
	}
    Bullet.Alive=false;
   }
   // RemoveBullet may lower LastBulletIndex, which the loop condition rereads.
   if(!Bullet.Alive)
	RemoveBullet(i);
  }

  // Next frame's length is measured from this call.
  LastTimeProcessed=CurrentTime;
 }
}
