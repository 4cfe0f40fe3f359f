/*
 * Defines a zombie kind of soldier that reuses the soldier's state and filters but carries its own
 * mesh (124), texture (127) and no voice or name. The constructor calls Init, which resets every
 * movement, filter and behaviour value, so Init must run before FilterAnimations uses the filter
 * buffers. EquipArmor overwrites the zombie's own mesh vertices from the armor mesh, and EquipGun
 * keeps a weapon copy without a mesh. Jump solves a ballistic launch velocity toward a target, and
 * Strike starts an attack. Each of them refuses to start while a jump or strike is already
 * running.
 */
package com.ixvito.iwdemo;

class CIWZombie extends CIWSoldier {
	
	float      JumpWeight, JumpLength, StrikeWeight;
	CIWVector3D  JumpStart,JumpTarget, JumpSpeed;
	boolean jump,strike;

	/**
	 * JumpFrames and StrikeFrames start and end with frame 0.
	 */
	static final  int ArmFrames[] = {7,8,9,8,7,10,11,10};
	static final  int JumpFrames[] = {0,12,13,13,15,16,17,0};
	static final  int StrikeFrames[] = {0,14,15,16,17,0};
	
	CIWZombie(CIWVector3D pos, float angle){
		Type=ZOMBIE;
		//Animation
		Created=true;
		
		Init(pos,angle);
		
		CIWMesh meshs[] = new CIWMesh[1];
		CIWMesh.Load(124,meshs);
		Mesh=meshs[0];
		Mesh.UpdateBuffers();
		
		Texture = CIWTextureManager.Load(127);
		
		UpdateBuffers();
		PainSound=null;
		PanicSound=null;
		DeathSound=null;
		YesSound=null;
		Name=null;
	}
	
	
	/**
	 * Armor's texture index replaces the zombie texture even when the armor has no mesh.
	 */
	void EquipArmor(CIWArmor armor){
		CIWMesh mesh;
		
			Armor = armor.clone();
			
			Texture=CIWTextureManager.Load(armor.TextureInd);
			mesh=armor.Mesh;
			
			
			//Replacing mesh, texture does not matter
			if (armor.Mesh!=null) {
				// Assumes the armor mesh has no more vertices than this mesh's arrays, since
				// indices up to its NumVertices are written here.
				for(int v=0;v<mesh.NumVertices;v++){
					Mesh.Vertices[v].Position=mesh.Vertices[v].Position.clone();
					Mesh.TransformedVertices[v].Position=mesh.Vertices[v].Position.clone();
					Mesh.TransformedVertices[v].TexCoordinate=mesh.Vertices[v].TexCoordinate.clone();
				}
				// Surplus vertices are collapsed to the origin and then dropped by lowering
				// NumVertices below.
				for(int v=mesh.NumVertices;v<Mesh.NumVertices;v++){
					Mesh.Vertices[v].Position.Set(0,0,0);
				}
				Mesh.NumVertices=mesh.NumVertices;
				//changing few rest bones
				for(int i=0;i<Mesh.NumVertices;i++){
					// Vertices bound to bone 13 are rebound to bone 11 in both the rest and
					// transformed copies, so the two stay in step.
					if (Mesh.Vertices[i].BoneIndex==13) {
						Mesh.Vertices[i].BoneIndex=11;
						Mesh.TransformedVertices[i].BoneIndex=11;
					}
					
				}
				Mesh.UpdateBuffers();
			}
			UpdateBuffers();
	}
	
	void EquipGun(CIWWeapon weapon){		
		if(weapon!=null){
			// The copy's mesh is cleared, so the weapon keeps its stats but draws no model.
			Gun = weapon.clone();
			Gun.Mesh=null;
		}
	}
	
	void FilterAnimations(int time){
		// Shifts the unfiltered angles by whole turns so they lie within pi of the filtered value
		// and the filter turns the short way; e.g. Angle 3.0 and unfiltered -3.0 differ by 6.0, so
		// the unfiltered value becomes about 3.28.
		while (Angle-UnfilteredAngle>(float)Math.PI) {
			UnfilteredAngle+=2*(float)Math.PI;
		}
		while (Angle-UnfilteredAngle<-(float)Math.PI) {
			UnfilteredAngle-=2*(float)Math.PI;
		}
		while (MoveDirection-UnfilteredMoveDirection>(float)Math.PI) {
			UnfilteredMoveDirection+=2*(float)Math.PI;
		}
		while (MoveDirection-UnfilteredMoveDirection<-(float)Math.PI) {
			UnfilteredMoveDirection-=2*(float)Math.PI;
		}
		Position=PositionFilterBuffer.Update(CIWAnimator.CurrentTime, UnfilteredPos);
		MoveDirection=MoveDirectionFilterBuffer.Update(CIWAnimator.CurrentTime, UnfilteredMoveDirection);
		Angle=AngleFilter.Update(CIWAnimator.CurrentTime, UnfilteredMoveDirection);
		CIWMatrix4x4     m=new CIWMatrix4x4();
		// Rotating by -Angle turns world acceleration and speed into the body's own frame.
		m.RotationXY(-Angle);
		RelativeAcceleration = Acceleration.Multyply(m);
		RelativeSpeed = Speed.Multyply(m);
	}
	
	void Init(CIWVector3D pos, float angle){
		Position=pos.clone();
		UnfilteredPos=pos.clone();
		Angle=angle;
		UnfilteredMoveDirection=angle;		
		Visible=true;
		Selected=false;	
		JumpWeight=0;
		jump=false;
		StrikeWeight=0;
		strike=false;
		JumpSpeed=new CIWVector3D(0,0,0);
		JumpStart=new CIWVector3D(0,0,0);
		JumpTarget=new CIWVector3D(0,0,0);
		
		Acceleration.Set(0,0,0);
		Move=STAND;
		Sit=false;
		Aim=false;
		Fire=false;
		PrevPathNode=-1;
		DistanceFromPrevNode=0;
		WalkWeight=0;
		AimWeight=0;
		SitWeight=0;
		ShootWeight=0;
		VisibleWeight=0;
		DeathWeight=0;
		UnfilteredAimPitch=0;
		UnfilteredHeadYaw=angle;
		UnfilteredHeadPitch=0;				
		UnfilteredAngle = angle;
		AimYaw=angle;
		UnfilteredAimYaw=angle;
		MoveDirection=angle;
		UnfilteredMoveDirection=angle;
		HeadYaw=angle;
		UnfilteredHeadYaw=angle;
		InterFrameSpeed.Set(0,0,0);
		Weight=80;
		WalkState=0;
		PrevWalkAngle=0;
		PrevWalkDir=FORWARD;
		PrevAnimID=STAND;		
		PrevMoveStyle=NEUTRAL;
		
		NextWalkAngle=0;
		NextWalkDir=FORWARD;
		NextAnimID=STAND;
		NextMoveStyle=NEUTRAL;
		
		// Seeds each filter with the spawn value at the current time so the first Update does not
		// blend from zero.
		PositionFilterBuffer.Init(CIWAnimator.CurrentTime, pos.clone(), 0.1f);
		MoveDirectionFilterBuffer.Init(CIWAnimator.CurrentTime, angle, 0.1f);
		AngleFilter.Init(CIWAnimator.CurrentTime, angle, 0.1f);

		AccelFilter.Init(CIWAnimator.CurrentTime, new CIWVector3D(), 0.15f);
		
		orderPositionNotReached=false;
		aimToSoldier=null;
		aimToPos=null;
		goToOrderInProgress=false;
		GrenadeShooting=false;
		Grenade.CurrentAmmo=0;
		ChildIndex=-1;
		Panic=false;
		
		Bravery=0.5f;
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
	
	void Jump(CIWVector3D target){
		float l,xy,as,vz,t1,t2;
		CIWVector3D Wind = new CIWVector3D(),v;
		
		if (!jump&&!strike) {
			if (PanicSound!=null) PanicSound.Play(0.5f);
			jump=true;
			JumpWeight=0;
			JumpTarget.Set(target);
			JumpStart.Set(Position);
			// JumpLength is the start-to-target distance.
			JumpLength=JumpStart.Subtract(JumpTarget).LinearLength();
			Wind.Set(-100,0,0);
			//finding distance needed to make jump and speed
			xy=(float) Math.sqrt((Position.x-target.x)*(Position.x-target.x)+(Position.y-target.y)*(Position.y-target.y));
			vz=target.z-Position.z;
			// With T the squared flight time, the lines below solve as*T*T + l*T + (xy*xy+vz*vz) =
			// 0; t1 is the smaller root, so a positive t1 gives the shorter, flatter flight.
			as=9.8f*9.8f*0.25f;
			l=vz*9.8f+Wind.x;
			
			//finding t1 and t2 for if t*t==Distance(curve parameter)
			t1=(-l-(float) Math.sqrt(l*l-4*as*(xy*xy+vz*vz)))/(2*as);
			t2=(-l+(float) Math.sqrt(l*l-4*as*(xy*xy+vz*vz)))/(2*as);
			if (t1>0){
				// Horizontal speed is distance over time and vertical speed adds half of g*t to
				// vz/t; e.g. level target at 5: l=-100, t1≈0.267, t≈0.517, horizontal ≈9.67,
				// vertical ≈2.53.
				t2=(float) Math.sqrt(t1);
				//now we know how much going first with XY plane			
				//and finaly we calculate Speed vector usnig it's speed brfore it
				//first find XY plane speed
				xy/=t2;
				v=target.Subtract(Position);
				v.z=0;
				v=v.Normalize();
				v.x=xy*v.x;
				v.y=xy*v.y;
				v.z=vz/t2+t2*9.8f*0.5f;
				
				UnfilteredAngle=v.GetYaw();
				goToOrderInProgress=false;
				// The walk path is ended at the current position and the path node cleared, so
				// path following stops for the jump.
				Path.End.Set(UnfilteredPos);
				PrevPathNode=-1;
				JumpSpeed=v;
			}else if (t2>0){				
				t2=(float) Math.sqrt(t2);
				//now we know how much going first with XY plane			
				//and finaly we calculate Speed vector usnig it's speed brfore it
				//first find XY plane speed
				xy/=t2;
				v=target.Subtract(Position);
				v.z=0;
				v=v.Normalize();
				v.x=xy*v.x;
				v.y=xy*v.y;
				v.z=vz/t2+t2*9.8f*0.5f;
				
				UnfilteredAngle=v.GetYaw();
				goToOrderInProgress=false;
				Path.End.Set(UnfilteredPos);
				PrevPathNode=-1;
				JumpSpeed=v;
			}else
				jump=false;

		}
	}
	
	void Strike(){
		// A strike starts with zero weight and, like Jump, cannot overlap a jump or strike.
		if (!jump&&!strike) {
			if (PanicSound!=null) PanicSound.Play(0.5f);
			strike=true;
			StrikeWeight=0;
		}
	}
}
