/*
 * Models one unit of the demo: its equipment, path, aim and animation-blend state, its personality
 * values, and the unfiltered targets that per-frame filters smooth into the visible pose. A static
 * table of 13 slots holds all units. The visibility, friendly-fire, order-spacing and weapon-owner
 * code scans that table. AI and input code set goals through AimToPosition, AimToSoldier, GoTo,
 * SetGoToOrder or ShootGrenadeToPosition. UpdateAimYawPitch and the Filter methods then turn those
 * goals into Position, Angle, AimYaw, AimPitch and speeds, and UpdateVertexBuffer pushes changed
 * triangles and the world matrix to the renderer. Init must run before the filters are updated,
 * because it seeds each filter with the start pose and time.
 */
package com.ixvito.iwdemo;

class CIWSoldier extends CIWObject
{
	/**
	 * These constants form separate groups that reuse the same numbers; for example 0 is NEUTRAL,
	 * FOLLOW_ORDER, FORWARD, STAND and SOLDIER. A value only has meaning together with the field
	 * it is stored in (Type, Move, State1, State2 or a walk direction).
	 */
	static final int NEUTRAL           = 0;
	static final int FOLLOW_ORDER      = 0;
	static final int ZOMBIE            = 4;
	static final int CHICKEN_BOT       = 5;
	static final int ROBOT             = 1;
	static final int LEFT              = 3;
	static final int RIGHT             = 2;
	static final int FORWARD           = 0;
	static final int BACKWARD          = 1;
	static final int STAND             = 0;
	static final int WALK              = 1;
	static final int RUN               = 2;
	static final int SIT_DOWN          = -1;
	static final int STAND_UP          = 1;
	static final int MINE              = 3;
	static final int MOVE_OUT          = 2;
	static final int AIMED_SHOT        = 4;
	static final int SNAP_SHOT         = 3;
	static final int AVOID_BULLET      = 5;
	static final int RUN_TO_KILL       = 3;
	static final int PRE_AIM           = 2;
	static final int LOOK_AROUND       = 1;
	static final int HIDE              = -2;
	static final int RUN_AWAY          = -3;
	static final int NumWalkFrames     = 4;
	static final int ChickNumWalkFrames = 8;
	static final int NumRunFrames      = 6;
	static final int SOLDIER           = 0;
	static final int TURRET            = 2;
	
	/**
	 * Registry of units. Every loop here walks all 13 slots and skips null ones. A unit's slot
	 * index becomes its weapons' ownerIndex, and ChildIndex refers to a slot in this table.
	 */
	static CIWSoldier []Soldiers	   = new CIWSoldier[13];
	/**
	 * Frame sequences played in order for one movement cycle. Their lengths match NumRunFrames
	 * (6), NumWalkFrames (4) and ChickNumWalkFrames (8).
	 */
	static final int []RunFrames       = {2,1,3,5,4,6};
	static final int []WalkFrames      = {2,1,5,4};
	static final int []SideWalkFrames  = {12,13,14,15};
	static final int []ChickWalkFrames = {0,1,2,1,0,3,4,3};
	static CIWTexture []IconImage      = new CIWTexture[4];

	/**
	 * Loads the four shared icon textures into fixed slots. Each load should be paired with
	 * ReleaseIcons, which releases the same four slots.
	 */
	static void InitIcons()
	{
		IconImage[0] = CIWTextureManager.Load(12);
		IconImage[1] = CIWTextureManager.Load(13);
		IconImage[2] = CIWTextureManager.Load(11);
		IconImage[3] = CIWTextureManager.Load(499);
	};

	static void ReleaseIcons()
	{
		CIWTextureManager.Release(IconImage[0]);
		CIWTextureManager.Release(IconImage[1]);
		CIWTextureManager.Release(IconImage[2]);
		CIWTextureManager.Release(IconImage[3]);
	};

	/**
	 * Gun and Grenade start as blank weapons and are replaced by clones in EquipGun and
	 * EquipGrenade, so later edits to the weapon that was passed in do not reach this soldier.
	 */
	CIWWeapon Gun              = new CIWWeapon();
	CIWWeapon Grenade          = new CIWWeapon();
	CIWVector3D GrenadeAimPos  = new CIWVector3D();
	CIWArmor Armor             = new CIWArmor();
	float MoveDirection;
	CIWVector3D Acceleration   = new CIWVector3D();
	CIWVector3D RelativeSpeed  = new CIWVector3D();
	CIWVector3D RelativeAcceleration = new CIWVector3D();
	CIWPath Path               = new CIWPath();
	float DistanceFromPrevNode;
	int PrevPathNode;
	float HeadYaw;
	float HeadPitch;
	float AimYaw;
	float AimPitch;
	float WalkWeight;
	float AimWeight;
	float SitWeight;
	float ShootWeight;
	float VisibleWeight;
	float DeathWeight;
	float WalkState;
	/**
	 * The Unfiltered values are targets written by aiming, AI and path code. The Filter methods
	 * move the shown values toward them each frame, so jumps in a target appear as smooth motion.
	 */
	float UnfilteredAngle;
	float UnfilteredAimYaw;
	float UnfilteredAimPitch;
	float UnfilteredHeadYaw;
	float UnfilteredHeadPitch;
	CIWVector3D UnfilteredPos  = new CIWVector3D();
	float UnfilteredMoveDirection;
	CIWVector3D InterFrameSpeed= new CIWVector3D();
	CIWVector3D UnfilteredAccel= new CIWVector3D();
	boolean goToOrderInProgress;
	/**
	 * An x of -100 in orderPosition means no pending order. Init sets this, and so does GoToOrder
	 * when no path exists.
	 */
	CIWVector3D orderPosition  = new CIWVector3D();
	CIWVector3D hidePosition   = new CIWVector3D();
	CIWVector3D attackPosition = new CIWVector3D();
	int PrevMoveStyle;
	int PrevWalkDir;
	float PrevWalkAngle;
	int PrevAnimID;
	int NextMoveStyle;
	int NextWalkDir;
	float NextWalkAngle;
	int NextAnimID;
	/**
	 * These filters are seeded by Init with the start pose and then advanced by FilterPositions
	 * and FilterAnimations.
	 */
	CIWVector3DFilter PositionFilterBuffer = new CIWVector3DFilter();
	CIWFloatFilter MoveDirectionFilterBuffer    = new CIWFloatFilter();
	CIWFloatFilter AimPitchFilter               = new CIWFloatFilter();
	CIWFloatFilter AimYawFilter                 = new CIWFloatFilter();
	CIWFloatFilter AngleFilter                  = new CIWFloatFilter();
	CIWVector3DFilter AccelFilter               = new CIWVector3DFilter();
	int LastTimeFiltered;
	int FilterCurrent;
	int AccelFilterCurrent;
	boolean orderPositionNotReached;
	CIWSoldier aimToSoldier;
	CIWVector3D aimToPos;
	boolean GrenadeShooting;
	int GrenadeInitiatedTime;
	int ChildIndex;
	float Bravery;
	float Strength;
	float RunSpeed;
	float Accuracy;
	float Intelligence;
	float Fear;
	float Anger;
	float Stamina;
	float AimQuality;
	float MaxHealth;
	float Weight;
	int State1;
	int State2;
	int TimeTiredShown         = -1;
	boolean Panic;
	int LastTimePanic;
	int LastTimeMotivationProcessed;
	int LastTimeDecisionMade;
	int LastAITime;
	boolean Controlable;
	CIWVector3D GrenadeFallPos = new CIWVector3D();
	int LastTimeHit            = 1000;
	boolean Hit                = false;
	/**
	 * Reused as a scratch box for each ally tested in CanShootPosition; its contents only mean
	 * something during that call.
	 */
	CIWBox SoldierHitArea      = new CIWBox();
	float Motivation;
	float UnfilteredMotivation;
	int Type;
	int Move;
	boolean Sit;
	boolean Aim;
	boolean Fire;
	boolean Enemy;
	boolean Visible;
	boolean Selected;
	boolean HasTeleporter;
	boolean Created;
	int ItemType;
	CIWString Name;
	float PrevHealth;
	boolean PrevPanic;
	CIWSound PainSound;
	CIWSound PanicSound;
	CIWSound DeathSound;
	CIWSound YesSound;
	
	/**
	 * Leaves every field at its declared default without calling Init or loading a mesh, so Mesh
	 * stays null until it is set elsewhere.
	 */
	CIWSoldier()
	{
		
	}

	CIWSoldier(CIWVector3D v1, float a1)
	{
		Type = SOLDIER;
		Created = true;
		ItemType = -1;
		// Init does not touch Mesh, so it can run before the mesh load. CIWMesh.Load hands its
		// result back through the one-element array.
		Init(v1, a1);
		CIWMesh []m = new CIWMesh[1];
		CIWMesh.Load(52, m);
		Mesh = m[0];
		Mesh.UpdateBuffers();
		Name = null;
		PrevHealth = 0;
		PrevPanic = false;
		PainSound = null;
		PanicSound = null;
		DeathSound = null;
		YesSound = null;
	}

	/**
	 * A null pos clears the aim and drops WALK back to RUN; a non-null pos turns aiming on and
	 * slows RUN to WALK. Both are ignored while a grenade shot is in progress, so grenade aiming
	 * is not overwritten.
	 */
	void AimToPosition(CIWVector3D pos)
	{
		if (!GrenadeShooting)
		{
			aimToSoldier = null;
			if (pos != null)
			{
				// The position is cloned, so later changes to the caller's vector do not move the
				// aim point.
				aimToPos = pos.clone();
				if (Move == RUN)
					Move = WALK;
				Aim = true;
			}
			else
			{
				aimToPos = null;
				if (Move == WALK)
					Move = RUN;
				Aim = false;
			}
		}
	}

	/**
	 * Stores the target soldier itself rather than a copy of its position, so UpdateAimYawPitch
	 * keeps tracking the target as it moves.
	 */
	void AimToSoldier(CIWSoldier s)
	{
		if (!GrenadeShooting)
		{
			aimToSoldier = s;
			aimToPos = null;
			if (s != null)
			{
				if (Move == RUN)
					Move = WALK;
				Aim = true;
			}
			else
			{
				if (Move == WALK)
					Move = RUN;
				Aim = false;
			}
		}
	}

	/**
	 * True when v1 lies inside the soldier's view limits and the world line from its eye to v1
	 * hits nothing. The code treats an x of -100 from CollideWorld as no hit.
	 */
	boolean CanSeePosition(CIWVector3D v1)
	{
	    boolean res = false;
		CIWLine line;
		CIWVector3D point = new CIWVector3D(), p[] = new CIWVector3D[1];
		float ownangle, angle;
		// Eye height blends from 1.25 when standing to 0.55 (1.25-0.7) when fully sitting; at
		// SitWeight 0.5 it is 0.9.
		point.Set(Position.x, Position.y, Position.z+(1.25f-0.7f *SitWeight));
		line = new CIWLine();
		line.Create(point,v1.clone());
		// While any aim blend is active, the view follows the aim yaw instead of the body angle.
		if (AimWeight == 0)
			ownangle = Angle;
		else
			ownangle = AimYaw;
		// Within 2 units of the eye, non-zombie units skip the yaw and pitch limits and need only
		// a clear line.
		if ((v1.Subtract(point).LinearLength()<2.0f) && !(Type == ZOMBIE )) {
			CIWPhisics.CollideWorld(line,p,null,null,null,null,false,10,false);
			if(p[0].x==-100)
				res = true;
			return res;
		}
		angle = v1.Subtract(point).GetYaw();
		// Brings the target yaw within pi of the facing yaw. For example, with ownangle 3.0 and
		// angle -3.0 the difference is 6.0, so angle becomes about 3.283 and the real gap is
		// -0.283.
		while (ownangle-angle>3.1415927f)
			angle+=6.2831855f;
		while (ownangle-angle<-3.1415927f)
			angle -=6.2831855f;
		// Targets more than 1.036728 radians to either side of the facing yaw are not seen.
		if (Math.abs(ownangle-angle)>1.036728f ) {
			return res;
		}
		if (Math.abs(v1.Subtract(point).GetPitch())>2.3562f) {

			return res;
		}
		CIWPhisics.CollideWorld(line,p,null,null,null,null,false,10,false);
		if(p[0].x==-100)
			res = true;
		return res;
	}

	/**
	 * A normal unit is seen if either its torso height (0.8-0.5*SitWeight) or its eye height is
	 * visible. A MINE type is tested at 0.1 above its position only.
	 */
	boolean CanSeeSoldier(CIWSoldier s1)
	{
		boolean res;
		if (s1.Type!=MINE)
		{
			CIWVector3D v1 = new CIWVector3D(), v2 = new CIWVector3D();
			v1.Set(s1.Position.x,s1.Position.y,s1.Position.z+(0.8f-0.5f*s1.SitWeight));
			v2.Set(s1.Position.x,s1.Position.y,s1.Position.z+(1.25f-0.7f*s1.SitWeight));
			res = (this.CanSeePosition(v1) || this.CanSeePosition(v2));
		}
		else
		{
			CIWVector3D v1 = new CIWVector3D();
			v1.Set(s1.Position.x,s1.Position.y,s1.Position.z+0.1f);
			res = (this.CanSeePosition(v1));
		}
		
		return res;
	}

	boolean CanShootPosition(CIWVector3D v1)
	{
		CIWLine line;
		CIWVector3D [] p = new CIWVector3D[1];
		CIWVector3D offset;
		// The ray starts 0.3 units behind the barrel, away from the target, so geometry right at
		// the muzzle still counts.
		offset = v1.Subtract(Gun.BarrelPos).Normalize().Multyply(0.3f);
		line = new CIWLine();
		line.Create(Gun.BarrelPos.Subtract(offset),v1);
		CIWPhisics.CollideWorld(line,p,null,null,null,null,false,10,false);
		if(p[0].x!=-100)
			return false;
	    else {
	        // Friendly-fire check: a living, non-mine unit on the same side whose box the ray
	        // crosses blocks the shot.
	        for (int i = 0; i < 13; i++)
			{
	            if ((Soldiers[i]!=null) && (Soldiers[i]!=this) && Soldiers[i].Created)
	                if ((Soldiers[i].Enemy==Enemy) && (Soldiers[i].Health>0) && (Soldiers[i].Type!=MINE))
	                {
	                    CIWSoldier s1 = Soldiers[i];
	                    // The box is 0.8 by 0.8 units around the unit's position and 1.8 units
	                    // tall from its feet.
	                    SoldierHitArea.Create(s1.Position.x-0.4f,s1.Position.x+0.4f,s1.Position.y-0.4f,s1.Position.y+0.4f,s1.Position.z,s1.Position.z+1.8f);
	                    if (SoldierHitArea.Intersect(line).x!=-100)
	                        return false;
	                }
			}
	        return true;
	    }
	}

	/**
	 * Returns the first shootable aim point, trying torso before eye height. It returns (-100,0,0)
	 * when s1 is null or no point is clear, so callers must test x against -100.
	 */
	CIWVector3D CanShootSoldier(CIWSoldier s1)
	{
		CIWVector3D res = new CIWVector3D();
		res.Set(-100,0,0);
		if (s1 != null)
		{
			if(s1.Type!=MINE)
			{
				CIWVector3D v1 = new CIWVector3D(), v2 = new CIWVector3D();
				v1.Set(s1.Position.x,s1.Position.y,s1.Position.z+(0.8f-0.5f*s1.SitWeight));
				v2.Set(s1.Position.x,s1.Position.y,s1.Position.z+(1.25f-0.7f*s1.SitWeight));
				
				if (this.CanShootPosition(v1))
					res = v1;
				else if (this.CanShootPosition(v2))
					res = v2;
			}
			else
			{
				CIWVector3D v1 = new CIWVector3D();
				v1.Set(s1.Position.x,s1.Position.y,s1.Position.z+0.1f);
				
				if (this.CanShootPosition(v1))
					res = v1;
			}
		}
		return res;
	}

	/**
	 * Line-of-sight test from a fixed 1.4 eye height with no facing or pitch limits and no sit
	 * adjustment.
	 */
	boolean CouldSeePosition(CIWVector3D v1)
	{
		CIWLine line;
		CIWVector3D point = new CIWVector3D(), p[] = new CIWVector3D[1];
		point.Set(Position.x, Position.y, Position.z + 1.4f);
		line = new CIWLine();
		line.Create(point,v1);
		CIWPhisics.CollideWorld(line,p,null,null,null,null,false,10,false);
		if(p[0].x==-100)
			return true;
		else
			return false;
	}

	/**
	 * With null, only the current skin texture is released; the Armor field keeps its old value.
	 * Otherwise the soldier's mesh takes the armor's vertex positions and texture coordinates, and
	 * its texture coordinates are remapped into the armor texture's region.
	 */
	void EquipArmor(CIWArmor a)
	{
		if(a == null)
        {
            if(Texture != null)
            {
			    CIWTextureManager.Release(Texture);
			    Texture = null;
            }
        }
		else
        {
		    int i;

		    // A clone is stored, so the armor object that was passed in can be reused by the
		    // caller.
		    Armor = a.clone();
		    if(Texture != null)
			    CIWTextureManager.Release(Texture);
		    Texture = CIWTextureManager.Load(a.TextureInd);
		    CIWMesh m1;
		    // Copies m1.NumVertices vertices by index, so the armor mesh must not have more
		    // vertices than the soldier mesh.
		    if(a.Mesh != null && Type != CHICKEN_BOT)
		    {
			    m1 = a.Mesh;
			    for (i = 0; i<m1.NumVertices;i++)
			    {
				    Mesh.Vertices[i].Position.Set(m1.Vertices[i].Position);
				    Mesh.TransformedVertices[i].TexCoordinate.Set(m1.Vertices[i].TexCoordinate);
			    }
			    UpdateBuffers();
			    if(m1.UnoptimizedTexCoords != null)
			    {
				    // Each triangle corner writes two floats, scaled into the texture's
				    // sub-rectangle. For example, u 0.5 with Size.x 0.25 and BeginCoord.x 0.5
				    // gives 0.625.
				    TexCoordBuffer.position(0);
				    for(i = 0; i < m1.NumTriangles*3; i++)
				    {
					    TexCoordBuffer.put(m1.UnoptimizedTexCoords[i*2]*Texture.Size.x + Texture.BeginCoord.x);
					    TexCoordBuffer.put(m1.UnoptimizedTexCoords[i*2+1]*Texture.Size.y + Texture.BeginCoord.y);
				    }
			    }
		    }
		    else if (Type == CHICKEN_BOT)
		    {
			    UpdateBuffers();
			    TexCoordBuffer.position(0);
			    for(i = 0; i < Mesh.NumTriangles*3; i++)
			    {
				    TexCoordBuffer.put(Mesh.UnoptimizedTexCoords[i*2]*Texture.Size.x + Texture.BeginCoord.x);
				    TexCoordBuffer.put(Mesh.UnoptimizedTexCoords[i*2+1]*Texture.Size.y + Texture.BeginCoord.y);
			    }
		    }
		    Mesh.UpdateBuffers();
        }
	}

	/**
	 * Clones the grenade and marks it as launcher-fired. Even with null, it refreshes the current
	 * grenade's ownerIndex from this unit's registry slot; if the unit is not registered, the
	 * index is left unchanged.
	 */
	void EquipGrenade(CIWWeapon w)
	{
		if(w != null)
        {
		    Grenade = w.clone();
		    Grenade.GrenadeLauncher = true;
		    ItemType = NEUTRAL;
        }
		for(int i=0;i<13;i++)
		{
			if(Soldiers[i] == this)
			{
				Grenade.ownerIndex = i;
				break;
			}
		}
	}

	/**
	 * Gun vertices occupy the tail of the soldier mesh. For example, with a 500-vertex soldier
	 * mesh and a 40-vertex gun, slots 460 to 499 receive the gun's positions and color. A
	 * CHICKEN_BOT gets the gun's stats without its mesh.
	 */
	void EquipGun(CIWWeapon w)
	{
		if(w != null)
        {
            Gun = w.clone();
		    if(Type == CHICKEN_BOT)
			    Gun.Mesh = null;
		    CIWMesh m1;
		    if(w.Mesh != null && Type != CHICKEN_BOT)
		    {
			    m1 = w.Mesh;
			    for (int i = 0; i<m1.NumVertices;i++)
			    {
				    Mesh.Vertices[Mesh.NumVertices-m1.NumVertices+i].Position = m1.Vertices[i].Position.clone();
				    Mesh.TransformedVertices[Mesh.NumVertices-m1.NumVertices+i].Color = w.Color.clone();
			    }
		    }
        }
		for(int i=0;i<13;i++)
		{
			if(Soldiers[i] == this)
			{
				Gun.ownerIndex = i;
				break;
			}
		}
		// Runs even when w is null, so the mesh buffers are always refreshed.
		Mesh.UpdateBuffers();
	}

	/**
	 * First shifts each unfiltered yaw by whole turns so that it is within pi of the current
	 * value; otherwise the filter would sweep the long way around. The method then advances the
	 * three filters on the animator clock and expresses acceleration and speed in the body frame.
	 */
	void FilterAnimations(int CurrentTime)
    {
        while (AimYaw-UnfilteredAimYaw>3.1415927f) UnfilteredAimYaw += 6.2831855f;
        while (AimYaw-UnfilteredAimYaw<-3.1415927f) UnfilteredAimYaw -= 6.2831855f;
        while (HeadYaw-UnfilteredHeadYaw>3.1415927f) UnfilteredHeadYaw += 6.2831855f;
        while (HeadYaw-UnfilteredHeadYaw<-3.1415927f) UnfilteredHeadYaw -= 6.2831855f;
        while (Angle-UnfilteredAngle>3.1415927f) UnfilteredAngle += 6.2831855f;
        while (Angle-UnfilteredAngle<-3.1415927f) UnfilteredAngle -= 6.2831855f;
        AimPitch =  AimPitchFilter.Update(CIWAnimator.CurrentTime,UnfilteredAimPitch);
        AimYaw =  AimYawFilter.Update(CIWAnimator.CurrentTime,UnfilteredAimYaw);
        Angle  =  AngleFilter.Update(CIWAnimator.CurrentTime,UnfilteredAngle);
        // Rotating by -Angle turns world vectors into the soldier's local axes, where
        // RelativeSpeed reads as forward and sideways motion.
        CIWMatrix4x4 m = new CIWMatrix4x4();
        m.RotationXY(-Angle);

        RelativeAcceleration = Acceleration.Multyply(m);
        RelativeSpeed = Speed.Multyply(m);
    }

	/**
	 * Clamps the motivation to [-1.3000001, 1.2], so the ladder in ProcessMotivation can still
	 * reach RUN_AWAY (below -1.2) and RUN_TO_KILL (1.1 and above).
	 */
	void FilterMotivation(int CurrentTime)
    {
        if (UnfilteredMotivation>=1.2f) UnfilteredMotivation = 1.2f;
        if (UnfilteredMotivation<=-1.3000001f) UnfilteredMotivation = -1.3000001f;
		Motivation = UnfilteredMotivation;
    }

	void FilterPositions(int CurrentTime)
	{
		// The previous speed and position are kept to derive speed and acceleration after
		// filtering. The loops below unwrap the move direction; for example, MoveDirection 3.1
		// with a target of -3.1 becomes a target of about 3.183.
		CIWVector3D prevspeed = InterFrameSpeed.clone();
		CIWVector3D prevpos = Position.clone();
        while (MoveDirection-UnfilteredMoveDirection>3.1415927f) UnfilteredMoveDirection += 6.2831855f;
        while (MoveDirection-UnfilteredMoveDirection<-3.1415927f) UnfilteredMoveDirection -= 6.2831855f;
		Position = PositionFilterBuffer.Update(CIWAnimator.CurrentTime,UnfilteredPos);
		MoveDirection = MoveDirectionFilterBuffer.Update(CIWAnimator.CurrentTime,UnfilteredMoveDirection);
		InterFrameSpeed = Position.Subtract(prevpos);
		// Converts the per-frame step into units per second. For example, a step of 0.05 over 20
		// ms gives 2.5.
		Speed = InterFrameSpeed.Multyply(1000.0f/(CurrentTime-LastTimeFiltered));
		UnfilteredAccel = InterFrameSpeed.Subtract(prevspeed);
		LastTimeFiltered = CurrentTime;
		// A positive ChildIndex makes that registry unit ride 0.8 units above this one's
		// unfiltered position with the same angle.
		if(ChildIndex > 0)
        {
		    Soldiers[ChildIndex].Position = UnfilteredPos.clone();
		    Soldiers[ChildIndex].UnfilteredPos = UnfilteredPos.clone();
		    Soldiers[ChildIndex].Position.z+=0.8f;
		    Soldiers[ChildIndex].Angle = Angle;
        }

		Acceleration = AccelFilter.Update(CIWAnimator.CurrentTime,UnfilteredAccel);
	}

	/**
	 * Takes the transformed vertex 11 from the end of the mesh, which lies inside the tail block
	 * that EquipGun fills. It rotates that vertex by the body angle and moves it to the soldier's
	 * position, giving world coordinates.
	 */
	CIWVector3D GetBarrelPosition()
	{
		CIWVector3D v1;
		CIWMatrix4x4 m, m2;
		v1 = Mesh.TransformedVertices[Mesh.NumVertices-11].Position;
		m = new CIWMatrix4x4();
		m2 = new CIWMatrix4x4();
		m.RotationXY(Angle);
		m2.Translation(Position.x,Position.y,Position.z);
		return (v1.Multyply(m.Multiply(m2)));
	}

	/**
	 * Returns false without touching Path when the found route is longer than distance or no route
	 * exists. On success it restarts path following at node -1 and marks the move as the pending
	 * order only if v matches orderPosition to within 0.0001 on each axis.
	 */
	boolean GoTo(CIWVector3D v, float distance)
	{
		CIWVector3D v1 = new CIWVector3D();
		// The search starts 0.5 above the feet, the same start height GoToOrder uses.
		v1.Set(Position.x,Position.y,Position.z+0.5f);
		CIWPath p = CIWPhisics.FindPath(v1,v);
		boolean res = true;
		if(p.Length > distance )
			res = false;
		else if(p.Found)
		{
			Path = p.clone();
			PrevPathNode = -1;
			DistanceFromPrevNode = 0;
			Move = (Aim?WALK:RUN);
			if (orderPositionNotReached && ((Math.abs(v.x-orderPosition.x)<0.0001) && (Math.abs(v.y-orderPosition.y)<0.0001) && (Math.abs(v.z-orderPosition.z)<0.0001)))
				goToOrderInProgress = true;
			else
				goToOrderInProgress = false;
		}
		else
		{
			res = false;

		}
		return res;
	}

	/**
	 * Does nothing without an order, when already within 0.6 of the order (by LinearLength), or
	 * once the order is marked reached. An unreachable order is dropped by resetting it to the
	 * -100 sentinel.
	 */
	void GoToOrder()
	{
		CIWVector3D v1 = new CIWVector3D();
	    if ((orderPosition.x!=-100) && !(orderPosition.Subtract(UnfilteredPos).LinearLength()<0.6f) && orderPositionNotReached)
		{
	        v1.Set(Position.x,Position.y,Position.z+0.5f);
		    CIWPath p = CIWPhisics.FindPath(v1,orderPosition);
	        if (p.Found)
	        {
	            Path = p.clone();
	            PrevPathNode = -1;
		        DistanceFromPrevNode = 0;
				Move = (Aim?WALK:RUN);
		        goToOrderInProgress = true;
	        }
	        else
	        {
	            orderPosition.Set(-100,0,0);

	        }

	    }
	}

	/**
	 * Like GoToOrder, but it only accepts a path flagged Best and keeps the order when none is
	 * found, so the order can be retried later.
	 */
	void GoToOrderBest()
	{
		CIWVector3D v1 = new CIWVector3D();
	    if ((orderPosition.x!=-100) && !(orderPosition.Subtract(UnfilteredPos).LinearLength()<0.6f) && orderPositionNotReached)
	    {
	        v1.Set(Position.x,Position.y,Position.z+0.5f);
		    CIWPath p  = CIWPhisics.FindPath(v1,orderPosition);
	        if (p.Found && p.Best)
	        {
	            Path = p.clone();
	            PrevPathNode = -1;
		        DistanceFromPrevNode = 0;
				Move = (Aim?WALK:RUN);
		        goToOrderInProgress = true;
	        }
	    }
	}

	/**
	 * Resets pose, blends, filters, orders and personality for a fresh spawn at v1 facing a1.
	 * Every yaw target starts at a1, so the filters begin settled with nothing to turn.
	 */
	void Init(CIWVector3D v1, float a1)
	{
		TimeTiredShown = -1;
		Position = v1.clone();
		UnfilteredPos = v1.clone();
		Angle = a1;
		UnfilteredMoveDirection = a1;
		Visible = true;
		Selected = false;
		HasTeleporter = false;
		Acceleration.Set(0,0,0);
		LastTimeHit = 1000;
		Hit = false;
		Move = STAND;
		Sit = false;
		Aim = false;
		Fire = false;
		PrevPathNode = -1;
		DistanceFromPrevNode = 0;
		WalkWeight = 0.0f;
		AimWeight = 0.0f;
		SitWeight = 0.0f;
		ShootWeight = 0.0f;
		VisibleWeight = 0.0f;
		DeathWeight = 0.0f;
		UnfilteredAimPitch = 0.0f;
		UnfilteredHeadYaw = a1;
		UnfilteredHeadPitch = 0.0f;
		UnfilteredAngle = a1;
		AimYaw = a1;
		UnfilteredAimYaw = a1;
		MoveDirection = a1;
		UnfilteredMoveDirection = a1;
		HeadYaw = a1;
		UnfilteredHeadYaw = a1;
		InterFrameSpeed.Set(0,0,0);
		WalkState = 0;
		PrevWalkAngle = 0.0f;
		PrevWalkDir = FORWARD;
		PrevAnimID = STAND;
		PrevMoveStyle = NEUTRAL;
		NextWalkAngle = 0.0f;
		NextWalkDir = FORWARD;
		NextAnimID = STAND;
		NextMoveStyle = NEUTRAL;
		// A new vector is allocated, so objects holding the old orderPosition are not changed by
		// the reset.
		orderPosition = new CIWVector3D();
		orderPosition.Set(-100,0,0);
		// Each filter is seeded at the current animator time with the start value. The third
		// argument is 0.1, or 0.15 for acceleration.
		PositionFilterBuffer.Init(CIWAnimator.CurrentTime,v1.clone(),0.1f);
		MoveDirectionFilterBuffer.Init(CIWAnimator.CurrentTime,a1,0.1f);
		AimPitchFilter.Init(CIWAnimator.CurrentTime,0,0.1f);
		AimYawFilter.Init(CIWAnimator.CurrentTime,a1,0.1f);
		AngleFilter.Init(CIWAnimator.CurrentTime,a1,0.1f);
		AccelFilter.Init(CIWAnimator.CurrentTime,new CIWVector3D(),0.15f);
		orderPositionNotReached = false;
		aimToSoldier = null;
		aimToPos = null;
		goToOrderInProgress = false;
		GrenadeShooting = false;
		Grenade.CurrentAmmo = 0;
		ChildIndex = -1;
		Panic = false;
		Bravery = 0.5f;
		Strength = 0.5f;
		RunSpeed = 0.8f;
		Accuracy = 0.5f;
		Intelligence = 0.5f;
		Fear = 0;
		Anger = 0;
		Stamina = Strength;
		AimQuality = 0;
		Weight = 80;
		State1 = NEUTRAL;
		State2 = LOOK_AROUND;
		Motivation = 0;
		UnfilteredMotivation = 0;
		GrenadeFallPos.Set(-100,0,0);
	}

	boolean IsAimedBy(CIWSoldier s1)
	{
		return true;
	}

	/**
	 * XOR of the side flags: true only when the two units are on different sides, whatever those
	 * sides are.
	 */
	boolean IsEnemy(CIWSoldier s1)
	{
		return s1.Enemy^this.Enemy;
	}

	boolean IsSeenBy(CIWSoldier s1)
	{
		return true;
	}

	boolean IsShotBy(CIWSoldier s1)
	{
		return true;
	}

	/**
	 * Each stat grows by 5% up to its cap. For example, Health 10 becomes 10.5, and Accuracy 1.18
	 * would become 1.239 and be clamped to 1.2. When Health passes 15, both Health and MaxHealth
	 * are set to 15.
	 */
	void LevelUp()
	{
		Health = Health*1.05f;
		MaxHealth = MaxHealth*1.05f;
		if(Health>15 ) { Health = 15; MaxHealth = 15; }
		Strength = Strength*1.05f;
		if(Strength>1.5 ) { Strength = 1.5f;}
		Accuracy = Accuracy*1.05f;
		if(Accuracy>1.2f ) { Accuracy = 1.2f;}
		RunSpeed = RunSpeed*1.05f;
		if(RunSpeed>1.5 ) { RunSpeed = 1.5f;}
	}

	/**
	 * Turns body and move direction toward v1 only while neither walk nor aim blend is active, so
	 * it never fights movement or aiming.
	 */
	void LookToPosition(CIWVector3D v1)
	{
		if ((WalkWeight == 0.0f) && (AimWeight == 0.0f))
		{
			UnfilteredAngle = v1.Subtract(Position).GetYaw();
	        UnfilteredMoveDirection = UnfilteredAngle;
		}
	}

	/**
	 * Advances anger, fear, stamina and motivation by the elapsed time, then maps the clamped
	 * motivation to State1. Returns true only when State1 changes, so callers can react once per
	 * change.
	 */
	boolean ProcessMotivation (int CurrentTime)
    {
        // Gaps longer than a second count as one second, so a long pause cannot swing the values
        // far.
        float tdiff = (float)(CurrentTime-LastTimeMotivationProcessed)/1000.0f;
        if (tdiff>1) tdiff = 1;
        LastTimeMotivationProcessed = CurrentTime;
		if (Anger>1) Anger = 1;
		if (Fear>1) Fear = 1;
		// Anger decays at Intelligence per second and fear at Bravery per second. For example,
		// anger 0.5 with Intelligence 0.5 and tdiff 0.1 drops to 0.45.
		if (Anger>0) Anger = Anger - Intelligence*tdiff;
        if (Anger<0) Anger = 0;
        if (Fear>0) Fear = Fear - Bravery*tdiff;
        if (Fear<0) Fear = 0;
        UnfilteredMotivation = UnfilteredMotivation + Anger*tdiff*Stamina;
        UnfilteredMotivation = UnfilteredMotivation - Fear*tdiff;
		// Below 0.6, bravery pulls motivation back up, faster when stamina and health are higher;
		// a quarter is added so a badly hurt unit still recovers.
		if(UnfilteredMotivation<0.6)
			UnfilteredMotivation = UnfilteredMotivation + Bravery*tdiff*2*Stamina*(Health/MaxHealth + 0.25f);
	
		Stamina = Stamina + 0.05f*tdiff*Strength*2;
		// The stamina cap scales from half of Strength at zero health to all of Strength at full
		// health. For example, Strength 0.5 at half health gives a cap of 0.375.
		float stamMax = Strength;
		stamMax *= (Health/MaxHealth)*0.5f + 0.5f;
		if(Stamina > stamMax)
			Stamina = stamMax;

		boolean res = false;

        FilterMotivation(CurrentTime);
		// Each later test overrides the earlier ones, so the lowest threshold passed wins. For
		// example, 0.5 ends as LOOK_AROUND and -0.5 as HIDE.
		int state = RUN_TO_KILL;
        if (Motivation<1.1f)
			state = MOVE_OUT;
		if (Motivation<0.6f)
			state = LOOK_AROUND;
		if (Motivation<0.2f)
			state = NEUTRAL;
		if (Motivation<(-0.01f))
			state = SIT_DOWN;
		if (Motivation<(-0.4f))
			state = HIDE;
		if (Motivation<(-1.2f))
			state = RUN_AWAY;		
		if(state != State1)
		{
			State1 = state;
			res = true;
		}

		return res;
            
    }

	/**
	 * Keeps a grenade shot in WALK, then after 1000 ms retries the launch toward the stored target
	 * if the grenade is not already flying. If the retry finds no clear arc, or 1500 ms pass
	 * without one, it cancels the shot and restores running.
	 */
	void ProcessShootGrenade(int CurrentTime)
	{
		if(GrenadeShooting && Move == RUN)
			Move = WALK;
		// The absolute value keeps the elapsed time positive even though the start time is moved
		// back below.
		int elapsedTime = Math.abs(CurrentTime - GrenadeInitiatedTime);
		
		if(GrenadeShooting && elapsedTime > 1000 && !Grenade.IsShooting())
		{
			if(ShootGrenadeToPosition(Grenade.TargetPos))
			{
				// ShootGrenadeToPosition has just reset the start time. Moving it back by 1000 ms
				// means the 1500 ms limit below is reached after about 500 ms more.
				GrenadeInitiatedTime -= 1000;
				CIWVector3D v1 = GetBarrelPosition();
				Grenade.SetTargetAndBarrelPos(v1, v1.Add(GrenadeAimPos));
				Grenade.Shoot(1);
			    // For player-side units the game menu is updated with the remaining ammo; at zero
			    // ammo those elements are hidden and click element 3 is disabled.
			    if((CIWGame.GameMenu != null) && !Enemy)
			    {
					CIWGame.GameMenu.GraphicsElement[13].TextVisible = false;
                    CIWGame.GameMenu.GraphicsElement[7].RectVisible = false;        
                    CIWGame.GameMenu.GraphicsElement[6].RectVisible = true;
			        CIWGame.GameMenu.GraphicsElement[8].TextVisible = true;
			        CIWGame.GameMenu.GraphicsElement[8].TextString = CIWGame.GameMenu.NumStrings[Grenade.CurrentAmmo];
					if(Grenade.CurrentAmmo == 0)
					{
						CIWGame.GameMenu.GraphicsElement[6].RectVisible = false;
						CIWGame.GameMenu.ClickElement[3].Active = false;
						CIWGame.GameMenu.GraphicsElement[8].TextVisible = false;
					}
                }
			}
			else
			{
				// Clears the predicted fall point with the -100 sentinel when the retry finds no
				// clear arc.
				GrenadeFallPos.Set(-100,0,0);
				Grenade.Shoot(0);
				GrenadeShooting = false;
				if(Move == WALK)
					Move = RUN;
				Aim = false;
			}
		}
		else if(GrenadeShooting && elapsedTime > 1500)
		{
			// Timeout path: stops the launcher and restores running and non-aiming.
			Grenade.Shoot(0);
			GrenadeShooting = false;
			if(Move == WALK)
				Move = RUN;
			Aim = false;

		}
	}

	/**
	 * Also resets fear, anger, motivation and aim quality, sets Stamina to Strength and Health to
	 * full, so this works as a respawn with new stats.
	 */
	void SetCharacterProperties (float aBravery, float aStrength, float aRunSpeed, float aAccuracy, float aIntelligence, float aMaxHealth)
    {
        Bravery = aBravery;
	    Strength = aStrength;
	    RunSpeed = aRunSpeed;
		Accuracy = aAccuracy;
	    Intelligence = aIntelligence;
	    MaxHealth = aMaxHealth;
	    Fear = 0;
	    Anger = 0;
	    Stamina = Strength;
	    AimQuality = 0;
		Health = MaxHealth;
		UnfilteredMotivation = 0;
    }

	/**
	 * Refuses the target when another living, non-enemy unit stands within 0.6 of it or already
	 * has an order within 0.6, which keeps units from being sent to the same spot. The first test
	 * skips empty and dead slots.
	 */
	void SetGoToOrder(CIWVector3D where)
	{
		boolean goToOrderAllowed = true;
		for(int i=0;i<13;i++)
		{
			if(Soldiers[i]!=null ? Soldiers[i].Health <= 0 : true)
				continue;
			if(Soldiers[i]!=null && Soldiers[i]!=this && !Soldiers[i].Enemy && Soldiers[i].Health > 0 && (Soldiers[i].Position.Subtract(where).Length() < 0.6f || Soldiers[i].orderPosition.Subtract(where).Length() < 0.6f))
			{
				goToOrderAllowed = false;		
				break;
			}
		}
		// As written, the order is accepted when the unit is Controlable and x differs, or when y
		// or z differs from the current order by more than 0.0001.
		if(goToOrderAllowed)
			if((Controlable && (Math.abs(where.x-orderPosition.x)>0.0001f))||(Math.abs(where.y-orderPosition.y)>0.0001f)||(Math.abs(where.z-orderPosition.z)>0.0001f))
			{
	            orderPosition = where.clone();
	            orderPositionNotReached = true;
	        }
	    
	}

	void SetSit(boolean s)
	{
		Sit = s;
	}

	void Shoot()
    {
       
    }

	/**
	 * Solves a ballistic arc from the barrel to p at the launcher's fixed speed under 9.8 gravity,
	 * picks a launch direction whose first 3 units are clear, and starts the grenade aim. Targets
	 * closer than 3 units are refused. Returns whether the shot may be fired; when a solution
	 * exists, aiming starts even if it returns false.
	 */
	boolean ShootGrenadeToPosition(CIWVector3D p)
	{
	    CIWVector3D r1 =  new CIWVector3D(), r2 =  new CIWVector3D();
		r1.Set(-100,0,0);
		r2.Set(-100,0,0);
		float dxy, zp, v, g, p1, z3, b1, b2;
		boolean shoot;
		if (p.Subtract(Position).Length()<3)
		{
			return false;
		}
		Grenade.SetTargetAndBarrelPos(GetBarrelPosition(),p.clone());
		v = Grenade.BulletSpeed*Grenade.BulletSpeed;
		// Horizontal distance and height difference to the target
		dxy = (float)Math.sqrt((Grenade.BarrelPos.x-p.x)*(Grenade.BarrelPos.x-p.x)+(Grenade.BarrelPos.y-p.y)*(Grenade.BarrelPos.y-p.y));
	    zp  = p.z-Grenade.BarrelPos.z;
		// With T the squared flight time, the speed condition gives 24.01*T^2 + (9.8*zp -
		// speed^2)*T + dxy^2 + zp^2 = 0; g holds 24.01 and p1 holds the middle coefficient.
		g = 9.8f*9.8f*0.25f;
	    p1 = zp*9.8f-v;
	    // Discriminant of the quadratic in the squared flight time
	    z3 = p1*p1-(dxy*dxy+zp*zp)*g*4;
	    if(z3<0)
		{
			return false;
		}
		else
        {
			float t, vh;
			CIWVector3D dir;
			CIWLine line = new CIWLine();
			CIWVector3D []line1 = new CIWVector3D[1];
			// b1 is the shorter, flatter flight time and b2 the longer, lofted one. For example,
			// speed 20, dxy 10 and zp 0 give b1 of about 0.254 (t about 0.50) and b2 of about 16.4
			// (t about 4.05).
			b1 = (-p1-(float)Math.sqrt(z3))/(2*g);
			b2 = (-p1+(float)Math.sqrt(z3))/(g*2);
			if(b1>0)
			{
				t =  (float)Math.sqrt(b1);
				vh = dxy/t;
				dir = p.Subtract(Grenade.BarrelPos);
				dir.z = 0;
				dir = dir.Normalize();
				dir.x *= vh;
				dir.y = vh*dir.y;
				// The vertical launch speed is gravity's half-turn plus the rise per second, 4.9*t
				// + zp/t, so the arc ends at height zp after t seconds.
				dir.z = t*9.8f*0.5f+zp/t;
				r1 = dir.Normalize().Multyply(3.0f);
			}
			if(b2>0)
			{
				t =  (float)Math.sqrt(b2);
				vh = dxy/t;
				dir = p.Subtract(Grenade.BarrelPos);
				dir.z = 0;
				dir = dir.Normalize();
				dir.x *= vh;
				dir.y = vh*dir.y;
				dir.z = t*9.8f*0.5f+zp/t;
				r2 = dir.Normalize().Multyply(3.0f);
			}
		    shoot = false;
    
			// Checks the first 3 units of the flat arc, starting slightly behind the barrel. If
			// that path is blocked, the lofted arc is tried, but only when its pitch is under
			// 1.0367256 radians.
			line.Create(Grenade.BarrelPos.Subtract(r1.Multyply(0.2f)),Grenade.BarrelPos.Add(r1));
			CIWPhisics.CollideWorld(line,line1,null,null,null,null,false,0,true);
		    if(line1[0].x==-100)
			{
				shoot = true;
				GrenadeAimPos = r1;
			}
        
			if(!shoot)
			{
				line.Create(Grenade.BarrelPos,Grenade.BarrelPos.Add(r2));
				CIWPhisics.CollideWorld(line,line1,null,null,null,null,false,0,true);
				if((line1[0].x==-100) && (r2.GetPitch() < 1.0367256045341493))
				{
					shoot = true;
					GrenadeAimPos = r2;
				}
		        else
                    r2 = r1;
	        }
	        else
                r2 = r1;
	        // r2 now holds the chosen direction, or r1 when the lofted arc was not taken. Aim
	        // pitch and yaw, and the body yaw, follow r2.
	        if(r2.GetPitch()>1.0367256045341493)
                shoot = false;
	        UnfilteredAimPitch = r2.GetPitch();
	        UnfilteredAimYaw = r2.GetYaw();
	        UnfilteredAngle = UnfilteredAimYaw;
		    // The grenade state and timer start even when shoot is false; ProcessShootGrenade
		    // later ends the attempt.
		    GrenadeShooting = true;
			GrenadeInitiatedTime = CIWAnimator.CurrentTime;
			Aim = true;
			Sit = false;
			return shoot;
		}
	}

	/**
	 * While no grenade shot is active, turns the stored target into unfiltered aim yaw and pitch;
	 * the filters then smooth these.
	 */
	void UpdateAimYawPitch()
    {
		CIWVector3D s = new CIWVector3D();
		CIWVector3D p2 = new CIWVector3D();
        if(!GrenadeShooting)
        {
            if(aimToSoldier != null)
		    {
			    CIWMatrix4x4 m = new CIWMatrix4x4();
			    // The aim origin sits 0.25 units back, 0.1 to the side and 1.2 up (0.6 when
			    // sitting), rotated with the current aim yaw.
			    CIWVector3D rOff = new CIWVector3D(-0.25f, 0.1f, 1.2f - SitWeight*0.6f);
			    m.RotationXY(AimYaw);
				rOff = rOff.Multyply(m);
                s.Set(Position.x+rOff.x,Position.y+rOff.y,Position.z+rOff.z);
			    if (aimToSoldier.Type != MINE)
			    {
				    // Soldiers are aimed at 1.2 above their feet (0.6 when sitting) and mines at
				    // 0.1.
				    p2.Set(aimToSoldier.Position.x, aimToSoldier.Position.y, aimToSoldier.Position.z + 1.2f - aimToSoldier.SitWeight * 0.6f);
			    }
			    else
				    p2.Set(aimToSoldier.Position.x, aimToSoldier.Position.y, aimToSoldier.Position.z + 0.1f);
	            p2 = p2.Subtract(s);
		        UnfilteredAimYaw = p2.GetYaw();
	            UnfilteredAimPitch = p2.GetPitch();
            }
            else if(aimToPos != null)
		    {
			    s.Set(Position.x,Position.y,Position.z + 1.2f);
			    p2 = aimToPos.Subtract(s);
		        UnfilteredAimYaw = p2.GetYaw();
		        UnfilteredAimPitch = p2.GetPitch();
		    }
        }
    }

	/**
	 * Rewrites only the triangles touched by a bone marked Updated, then clears the flags, so the
	 * next call uploads only newly moved bones. Finally it builds the world transform from the
	 * body angle and position.
	 */
	void UpdateVertexBuffer()
	{
		int i, j;
		CIWVector3D v;
		// Rewrite the triangles whose bones were updated

	
		for(i = 0; i < Mesh.NumTriangles; i++)
		{
			// A vertex with BoneIndex 1000 is not bone driven; a triangle with any such vertex is
			// never rewritten here.
			if( (Mesh.TransformedVertices[Mesh.Triangles[i].Vertex1].BoneIndex != 1000) &&
			    (Mesh.TransformedVertices[Mesh.Triangles[i].Vertex2].BoneIndex != 1000) &&
			    (Mesh.TransformedVertices[Mesh.Triangles[i].Vertex3].BoneIndex != 1000) )
			{
				if( (Mesh.Updated[Mesh.TransformedVertices[Mesh.Triangles[i].Vertex1].BoneIndex] )		||
			            (Mesh.Updated[Mesh.TransformedVertices[Mesh.Triangles[i].Vertex2].BoneIndex]) 		||
			            (Mesh.Updated[Mesh.TransformedVertices[Mesh.Triangles[i].Vertex3].BoneIndex]))
				{
					// Each triangle owns 9 floats (3 corners times xyz), so triangle 5 starts at
					// float 45.
					Mesh.VertexBuffer.position(i*3*3);

					v = Mesh.TransformedVertices[Mesh.Triangles[i].Vertex1].Position;

					Mesh.VertexBuffer.put(v.x);
					Mesh.VertexBuffer.put(v.y);
					Mesh.VertexBuffer.put(v.z);
					
					v = Mesh.TransformedVertices[Mesh.Triangles[i].Vertex2].Position;
					
					Mesh.VertexBuffer.put(v.x);
					Mesh.VertexBuffer.put(v.y);
					Mesh.VertexBuffer.put(v.z);
					
					v = Mesh.TransformedVertices[Mesh.Triangles[i].Vertex3].Position;

					Mesh.VertexBuffer.put(v.x);
					Mesh.VertexBuffer.put(v.y);
					Mesh.VertexBuffer.put(v.z);
				}
			}
		}

		for(i = 0; i < Mesh.NumBones; i++)
			Mesh.Updated[i] = false;
		
		CIWMatrix4x4 m1, m2, m3;
		float []matbuf = new float[16];
		
		m1 = new CIWMatrix4x4();
		m2 = new CIWMatrix4x4();
		
		m1.Translation(Position.x, Position.y, Position.z);
	
		m2.RotationXY(Angle);

		m3 = m2.Multiply(m1);
		// The array is attached before it is filled; because it is the same object, the values
		// written below are still seen through TransformBuffer.
		TransformBuffer = matbuf;

		// Transposes m3 into the flat array: m[i][j] goes to index j*4+i, so m[0][3] lands at 12.
		for(i = 0; i < 4; i++)
			for(j = 0; j < 4; j++)
				matbuf[j*4+i] =  m3.m[i][j];
	}

}
