/*
 * A stationary soldier variant that loads a fixed mesh and a texture through the reference-counted
 * manager, and has no sounds or name. Init resets the shared soldier state with fixed stats and
 * starts the turret retracted. Aiming uses yaw only, smoothed by AimYawFilter in FilterAnimations.
 * The barrel point is taken from the mesh's second-to-last transformed vertex and placed in the
 * world by Angle and Position.
 */
package com.ixvito.iwdemo;

class CIWTurret extends CIWSoldier
{
	boolean Retracted;
	float RetractWeight;
	int CreateTime, OwnerIndex;
	CIWTurret(CIWVector3D Pos, float Ang)
	{
		Type=TURRET;
		Created=false;
		Init(Pos,Ang);
		CIWMesh[] Mesh1=new CIWMesh[1];
		CIWMesh.Load(120, Mesh1);
		Mesh=Mesh1[0];
		Mesh.UpdateBuffers();
		// Acquired through CIWTextureManager, so it must be handed back with
		// CIWTextureManager.Release, as EquipArmor(null) does.
		Texture=CIWTextureManager.Load(116);
		UpdateBuffers();
		PainSound=null;
		PanicSound=null;
		DeathSound=null;
		YesSound=null;
		Name=null;
	}
	/**
	 * Null releases the current texture reference but keeps the field. Armor with TextureInd 115
	 * switches the texture, and any other armor is only copied.
	 */
	@Override void EquipArmor(CIWArmor NewArmor)
	{
		if (NewArmor==null)
		{
			if (Texture!=null)
				CIWTextureManager.Release(Texture);
		}
		else
		{
			Armor=NewArmor.clone();
			if (NewArmor.TextureInd==115)
			{
				TexCoordBuffer=null;
				Texture=CIWTextureManager.Load(115);
				UpdateBuffers();
			}
		}
	}
	/**
	 * When NewGun is null the current gun is kept. The gun then records the first of 13 Soldiers
	 * slots holding this turret, and is unchanged if none does.
	 */
	@Override void EquipGun(CIWWeapon NewGun)
	{
		if (NewGun!=null)
		{
			Gun=NewGun.clone();
			Gun.Mesh=null;
		}
		for (int i=0;i<13;i++)
			if (Soldiers[i]==this)
			{
				Gun.ownerIndex=i;
				break;
			}
	}
    @Override void LookToPosition(CIWVector3D Pos)
    {
	    UnfilteredAimYaw=Pos.Subtract(Position).GetYaw();
	    // Pitch stays 0, so the turret only turns.
	    UnfilteredAimPitch=0;
    }
	@Override CIWVector3D GetBarrelPosition()
    {
	    // Combines rotation by Angle with translation to Position and applies the result to the
	    // mesh point.
	    CIWVector3D Result=Mesh.TransformedVertices[Mesh.NumVertices-2].Position.clone();
	    CIWMatrix4x4 TempMatrix=new CIWMatrix4x4(),TempMatrix1=new CIWMatrix4x4();
	    TempMatrix.RotationXY(Angle);
	    TempMatrix1.Translation(Position.x, Position.y, Position.z);
	    TempMatrix=TempMatrix.Multiply(TempMatrix1);                         
	    Result=Result.Multyply(TempMatrix);
        return Result;
    }
	@Override void Init(CIWVector3D Pos, float Ang)
	{
		Position=Pos.clone();
		UnfilteredPos=Pos.clone();
		Angle=Ang;
		UnfilteredMoveDirection=Ang;
		Visible=true;
		Selected=false;
		FilterCurrent=0;
		// Starts fully retracted. No creation time or owner index is set yet.
		RetractWeight=1;
		Created=true;
		Retracted=true;
		CreateTime=0;
		OwnerIndex=-1;
		
		Acceleration.Set(0,0,0);
		Move=STAND;
		Sit=false;
		Aim=false;
		Fire=false;
		WalkWeight=0;
		AimWeight=1;
		SitWeight=0;
		ShootWeight=0;
		VisibleWeight=0;
		DeathWeight=0;
		
		UnfilteredAimPitch=0;
		UnfilteredHeadYaw=Ang;
		UnfilteredHeadPitch=0;
		UnfilteredAngle=Ang;
		
		AimYaw=Ang;
		UnfilteredAimYaw=Ang;
		MoveDirection=Ang;
		UnfilteredMoveDirection=Ang;
		HeadYaw=Ang;
		UnfilteredHeadYaw=Ang;
		
		InterFrameSpeed.Set(0,0,0);
		
		Weight=80;
		aimToSoldier=null;
		aimToPos=null;
	    
		// Both filters start at the current time, pitch at 0 and yaw at the facing, with 0.1 as
		// the half-time.
		AimPitchFilter.Init(CIWAnimator.CurrentTime,0,0.1f);
	    AimYawFilter.Init(CIWAnimator.CurrentTime,Ang,0.1f);
	    
		GrenadeShooting=false;
		Grenade.CurrentAmmo=0;
		
		Panic=false;
		Bravery=10;
		
		Strength=0.5f;
		RunSpeed=0.8f;
		Accuracy=0.5f;
		Intelligence=0.5f;
		Fear=0;
		Anger=0;
		Stamina=Strength;
		AimQuality=0;
		
		State1=NEUTRAL;
		State2=LOOK_AROUND;
		Motivation=0;
		UnfilteredMotivation=0;
		LastTimeMotivationProcessed=0;
	}
	@Override void FilterAnimations(int Time)
	{
	   // keep the target yaw within half a turn of the filtered yaw
	   while (AimYaw-UnfilteredAimYaw>3.1415927f) UnfilteredAimYaw+=6.2831855f;
	   while (AimYaw-UnfilteredAimYaw<-3.1415927f) UnfilteredAimYaw-=6.2831855f;
	   AimPitch=AimPitchFilter.Update(CIWAnimator.CurrentTime, UnfilteredAimPitch);
	   AimYaw=AimYawFilter.Update(CIWAnimator.CurrentTime, UnfilteredAimYaw);	   
	}
}
