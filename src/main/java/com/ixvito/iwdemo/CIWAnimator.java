/*
 * Drives per-frame skeletal animation and motion for the units in CIWSoldier.Soldiers, and steps
 * bullets and fire. StartFrame samples the wall clock into CurrentTime, which changes nowhere
 * else, so the other methods see a new time only after it runs. AnimateSoldiers animates only once
 * at least 20 ms have passed, walks the 13 soldier slots and points guns at their targets. It then
 * hands turrets, mines and zombies to their own methods and handles the remaining types itself,
 * calling AnimateChickenBot for chicken bots. Each unit writes weighted frame blends over bone
 * ranges into the shared static Animation array, passes the filled count to its mesh, sets
 * per-bone matrices, transforms the mesh and refreshes its vertex buffer. Blend ramps, fall speeds
 * and path progress are per-millisecond constants multiplied by the shared TimeInterval.
 */
package com.ixvito.iwdemo;

import java.util.Date;

class CIWAnimator
{
	/**
	 * Wall-clock milliseconds from the latest StartFrame, cast to int so only the low 32 bits
	 * remain. Intervals are taken as differences of these values, and int subtraction wraps, so a
	 * small difference stays correct even when the raw value changes sign.
	 */
	static int CurrentTime;
	/**
	 * CurrentTime at the last AnimateSoldiers call that actually animated. Calls skipped by the 20
	 * ms threshold leave it unchanged, so elapsed time keeps accumulating until the threshold is
	 * met.
	 */
	static int LastTime;
	static int PreviousTime;
	/**
	 * Elapsed milliseconds that scale every rate here. StartFrame sets it to the frame delta
	 * clamped to 100, and AnimateSoldiers overwrites it with the time since LastTime, clamped to
	 * 150. For example, 0.002f*TimeInterval over a 50 ms step adds 0.1.
	 */
	static int TimeInterval;		
	static Date time=new Date();
	/**
	 * Fifteen shared scratch blend slots, each holding a frame, a weight and a bone range. Each
	 * unit rewrites them from index 0 and passes its own count to Mesh.SetAnimations. The slots
	 * start as null and are created in AnimateSoldiers, and the per-type methods reach them only
	 * through that method.
	 */
	static CIWAnimation[] Animation=new CIWAnimation[15];

	
	/**
	 * Steps bullets with CurrentTime only when TimeInterval is nonzero; two samples in the same
	 * millisecond skip the step. The result is 0 in every case.
	 */
	static int AnimateBullets()
	{
		if(TimeInterval!=0)
		{
			CIWBullet.ProcessBullets(CurrentTime);
		}
		return 0;
	}

	/**
	 * k = 0.008*TimeInterval*RunSpeed is the per-call ramp for WalkWeight, toward 1 when moving
	 * and toward 0 when standing. Scaled by 0.25/0.65, it is also the advance of WalkState. At 50
	 * ms and RunSpeed 1, k is 0.4, so WalkState gains about 0.154.
	 */
	static int AnimateChickenBot(CIWSoldier soldier)
	{
		float k = 0.001f * 8.0f * TimeInterval * soldier.RunSpeed;
		soldier.WalkState += (k/0.65f)*0.25f;
		// WalkState*8 splits into a frame index ik and a fraction fk. For example, 0.3 gives 2.4,
		// so ik is 2 and fk is 0.4. WalkState is not wrapped in this method; the %8 below keeps
		// indices inside the eight-entry table.
		float fk = soldier.WalkState*8.0f-(int)(soldier.WalkState*8.0f);
		int ik = (int)(soldier.WalkState*8.0f);

		if (soldier.Move == 0)
		{
			if (soldier.WalkWeight>0.0f) 
			{
				soldier.WalkWeight-=k;
				// When the walk blend reaches zero, WalkState also resets to 0, so the next walk
				// starts from the first frame.
				if (soldier.WalkWeight<0.0f) 
				{
				  soldier.WalkWeight=0.0f;
				  soldier.WalkState=0.0f;
				}
			}    
		}    
		else
		{  
			if (soldier.WalkWeight<1.0f) 
			{
				soldier.WalkWeight+=k;
				if (soldier.WalkWeight>1.0f) soldier.WalkWeight=1.0f;
			}  
		}    

		int AnimationsCount = 0;

		if (soldier.WalkWeight>0.0f)
		{
			// While the walk blend is active, the body heading follows the movement direction; the
			// aim block below may override it.
			soldier.UnfilteredAngle = soldier.UnfilteredMoveDirection;
			// Two neighbouring walk frames are crossfaded by fk and scaled by WalkWeight. With ik
			// 2, fk 0.4 and WalkWeight 1, frame [2] gets 0.6 and frame [3] gets 0.4. At ik 7 the
			// second frame wraps to [0].
			Animation[0].FrameID=soldier.ChickWalkFrames[ik%8];
			Animation[1].FrameID=soldier.ChickWalkFrames[(ik+1)%8];
			Animation[0].Weight=1.0f-fk;
			Animation[1].Weight=fk;

			Animation[0].Weight*=soldier.WalkWeight;
			Animation[1].Weight*=soldier.WalkWeight;

			Animation[0].MinBone=0;
			Animation[0].MaxBone=7;
			Animation[1].MinBone=0;
			Animation[1].MaxBone=7;

			AnimationsCount = 2;
		}
		else
		{
			// With the walk fully faded, a single full-weight entry on frame 0 covers bones 0–7.
			Animation[0].Weight=1.0f;
			Animation[0].FrameID=0;
			Animation[0].MinBone=0;
			Animation[0].MaxBone=7;
			AnimationsCount = 1;
		}    
		
		// The mesh is reset before this frame's list is applied, so only the 1 or 2 entries set
		// above take effect.
		soldier.FilterAnimations(CurrentTime);
		soldier.Mesh.ResetAnimations();
		soldier.Mesh.SetAnimations(Animation,AnimationsCount);

		if (soldier.AimWeight>0.0f)
		{
			// TargetAngle is the aim yaw relative to the body, shifted by whole turns until it
			// lies within π of Angle. MinDelta is the multiple of 2π nearest TargetAngle. Blending
			// from TargetAngle toward MinDelta as AimWeight falls ends, at AimWeight 0, on a
			// rotation equivalent to none, so the gun does not unwind through a large angle.
			float TargetAngle = soldier.AimYaw - soldier.Angle;
			while((soldier.Angle-TargetAngle)>3.1415927f){TargetAngle+=6.2831855f;}
			while((soldier.Angle-TargetAngle)<-3.1415927f){TargetAngle-=6.2831855f;}
			
			float MinDelta = 0.0f;
			while((TargetAngle-MinDelta)>3.1415927f){MinDelta+=6.2831855f;}
			while((TargetAngle-MinDelta)<-3.1415927f){MinDelta-=6.2831855f;}
			// A standing unit whose TargetAngle lies outside ±π/4 turns its body to face AimYaw.
			if((soldier.Move == 0)&&((TargetAngle < -0.7853982f)||(TargetAngle>0.7853982f))) soldier.UnfilteredAngle = soldier.AimYaw;
			
			CIWMatrix4x4 GunTransformation=new CIWMatrix4x4();
			CIWMatrix4x4 GunTransformation0=new CIWMatrix4x4();
			CIWMatrix4x4 GunTransformation1=new CIWMatrix4x4();
			CIWMatrix4x4 GunTransformation2=new CIWMatrix4x4();
			
			float YawAngle = TargetAngle*soldier.AimWeight + MinDelta*(1.0f-soldier.AimWeight);
			
			GunTransformation.RotationXY(YawAngle);
			
			// Bone 0 gets half the gun feedback as a y offset, then the yaw. Bones 1–2 get a pitch
			// of -AimPitch between the -1.2 and +1.2 z translations, so the pitch pivots about
			// that offset, with the full feedback and then the same yaw.
			GunTransformation1.Translation(0.0f,0.5f*soldier.Gun.GetCurrentFeedBack(CurrentTime),0.0f);
			GunTransformation2 = GunTransformation1.Multiply(GunTransformation);
			
			soldier.Mesh.SetTransformation(GunTransformation2,0,0);
			
			GunTransformation2.Translation(0.0f,soldier.Gun.GetCurrentFeedBack(CurrentTime),-1.2f);
			GunTransformation0.Translation(0.0f,0.0f,1.2f);
			GunTransformation1.RotationYZ(-soldier.AimPitch);
			CIWMatrix4x4 ArmTransformation = GunTransformation2.Multiply(GunTransformation1).Multiply(GunTransformation0);
			
			soldier.Mesh.SetTransformation(ArmTransformation.Multiply(GunTransformation),1,2);
		}

		// Transform applies the blend list and bone matrices, and UpdateVertexBuffer then uploads
		// the result. Both therefore come after every SetAnimations and SetTransformation call for
		// this unit.
		soldier.Mesh.Transform();
		soldier.UpdateVertexBuffer();
		return 0;
	}

	/**
	 * Steps fire effects under the same nonzero TimeInterval guard as AnimateBullets.
	 */
	static int AnimateEffects()
	{
		if(TimeInterval!=0)
		{
			CIWFire.ProcessFire(CurrentTime);
		}
		return 0;
	}

	/**
	 * The first branch runs for an activated mine, or whenever TimeInterval is not positive. Only
	 * the else branch moves a mine that has not been activated yet.
	 */
	static int AnimateMine(CIWMine mine)
	{
		if(mine.Activated || TimeInterval<=0)
		{
			// Nothing moves until JumpDelay ms have passed since ActivationTime.
			if(CurrentTime-mine.ActivationTime>mine.JumpDelay)
			{
				// The sound reference is cleared after playing, so the panic sound plays once per
				// mine.
				if(mine.PanicSound!=null)
				{
					mine.PanicSound.Play(1);
					mine.PanicSound=null;
				}
				// The hop integrates Speed.z over the step, and Speed.z then drops by 0.01 per ms.
				// For example, Speed.z 2 over 50 ms raises z by 0.1 and leaves a speed of 1.5.
				// UnfilteredPos.z acts as the floor.
				mine.Position.z+=mine.Speed.z*0.001f*TimeInterval;
				mine.Speed.z-=0.01f*TimeInterval;
				if(mine.Position.z<mine.UnfilteredPos.z)
				{
					mine.Position.z=mine.UnfilteredPos.z;
					mine.Speed.z=0.0f;
				}
				if(Math.abs(CurrentTime-mine.ActivationTime)>mine.JumpDelay+mine.ExplosionDelay)
				{
					// DeathWeight is 0 only on the first frame past the deadline, because it is
					// raised just below. The fire, the blast and the death sound therefore fire
					// once.
					if(mine.DeathWeight==0)
					{
						CIWVector3D BulletSpeed=new CIWVector3D();
						BulletSpeed.Set(0.0f,0.0f,1.5f);
						// Shock sets the flame size: Shock 40 gives Scale 2, and 4 for the second
						// size argument.
						float Scale = mine.Gun.Shock/20.0f;
						CIWFire Fire = CIWFire.AddFire(CurrentTime,mine.Position, BulletSpeed,mine.Gun.BulletColor,400,0,3,Scale,2.0f*Scale);
						if(Fire!=null)
						{
							Fire.SetLightProperties(mine.Gun.BulletColor,200);
						}
						CIWBullet.Explode(mine.Position,mine.Gun.Shock*1.5f ,CurrentTime);
						mine.Visible=false;
						if(mine.DeathSound!=null)
						{
							mine.DeathSound.Play(1);
						}
					}
					// DeathWeight grows 0.001 per ms, reaching its clamp of 1 one second after the
					// explosion.
					mine.DeathWeight+=0.001f*TimeInterval;
					if(mine.DeathWeight>1.0f)
					{
						mine.DeathWeight=1.0f;
					}
				}
			}    
			mine.UpdateBuffers();
		}
		else
		{
			// falling to the ground before activation
			mine.Position.z-=mine.Speed.z*TimeInterval*0.001f;
			// Here a positive Speed.z lowers the mine, and it grows 0.01 per ms. Landing below
			// UnfilteredPos.z clamps the height and zeroes the speed.
			mine.Speed.z+=0.01f*TimeInterval;
			if(mine.Position.z<mine.UnfilteredPos.z)
			{
				mine.Position.z=mine.UnfilteredPos.z;
				mine.Speed.z=0.0f;
			}
			mine.UpdateBuffers();
		}
		return 0;
	}    

	static int AnimateSoldiers()
	{
		int i;
		// For example, 200 ms since LastTime is clamped to 150, while 15 ms skips the whole update
		// and keeps LastTime. Math.abs also accepts a clock that moved backward.
		TimeInterval=Math.abs(CurrentTime-LastTime);
		if(TimeInterval>=20)
		{
			if(TimeInterval>150)
			{
				TimeInterval=150;
			}
			LastTime=CurrentTime;
			
			// Missing blend slots are created here, before any unit's code indexes the array.
			for(i=0;i<15;i++)
			{
				if(Animation[i]==null) Animation[i] = new CIWAnimation();
			}
			
			for(i=0;i<13;i++)
			{
				if(CIWSoldier.Soldiers[i]!=null)
				{
					if(CIWSoldier.Soldiers[i].Created==true)
					{
						// Aim angles are refreshed only for living units.
						if(CIWSoldier.Soldiers[i].Health>0) CIWSoldier.Soldiers[i].UpdateAimYawPitch();

						CIWSoldier Shooter = CIWSoldier.Soldiers[i];

						// Gun target and barrel position are updated for a SOLDIER type that is
						// shooting with a target. Turrets and robots get the update every frame,
						// whether shooting or not.
						if(((Shooter.Gun.IsShooting())&&(Shooter.aimToSoldier!=null)&&(Shooter.Type==CIWSoldier.SOLDIER))||(Shooter.Type==CIWSoldier.TURRET)||(Shooter.Type==CIWSoldier.ROBOT))
						{
							CIWVector3D Target = Shooter.CanShootSoldier(Shooter.aimToSoldier);
							// An x of -100 from CanShootSoldier is treated as no result, and the
							// gun keeps its previous target.
							if(Target.x!=-100)
							{
								// The barrel origin is the transformed vertex at NumVertices-11.
								// It is rotated by the unit's Angle and translated by its Position
								// to give world coordinates.
								CIWVector3D ga = Shooter.Mesh.TransformedVertices[Shooter.Mesh.NumVertices-11].Position;
								CIWMatrix4x4 BarrelRotation = new CIWMatrix4x4();
								CIWMatrix4x4 BarrelTransformation = new CIWMatrix4x4();
								BarrelRotation.RotationXY(Shooter.Angle);
								BarrelTransformation.Translation(Shooter.Position.x,Shooter.Position.y,Shooter.Position.z);
								ga=ga.Multyply(BarrelRotation.Multiply(BarrelTransformation));
								if(Shooter.Gun.GrenadeLauncher==true)
								{
									// A grenade launcher's aim point is raised by 5% of the
									// barrel-to-target distance; at a distance of 20 it rises by
									// 1.
									Target.z+=ga.Subtract(Target).Length()*0.05f;
								}
								Shooter.Gun.SetTargetAndBarrelPos(ga, Target);
							}
						}    

						if(CIWSoldier.Soldiers[i].Type==CIWSoldier.TURRET)
						{
							AnimateTurret((CIWTurret)CIWSoldier.Soldiers[i]);
						}
						else if (CIWSoldier.Soldiers[i].Type==CIWSoldier.MINE)
						{
							AnimateMine((CIWMine)CIWSoldier.Soldiers[i]);
						}
						else if (CIWSoldier.Soldiers[i].Type==CIWSoldier.ZOMBIE)
						{
							AnimateZombie((CIWZombie)CIWSoldier.Soldiers[i]);
						}
						else
						{    
							// Robots and chicken bots are limited to walking; a RUN order is
							// turned into WALK.
							if ((CIWSoldier.Soldiers[i].Type==CIWSoldier.ROBOT)||(CIWSoldier.Soldiers[i].Type==CIWSoldier.CHICKEN_BOT))
							{
								if (CIWSoldier.Soldiers[i].Move==CIWSoldier.RUN) CIWSoldier.Soldiers[i].Move=CIWSoldier.WALK;
							}
							CIWSoldier sp = Shooter;

							// The pain sound plays on the frame Health crosses below a quarter of
							// MaxHealth. For example, with MaxHealth 100, PrevHealth 30 and Health
							// 20 it plays. Slots 0–2 play at full volume and the rest at half.
							if((sp.Health<sp.MaxHealth*0.25f)&&(sp.PrevHealth>sp.MaxHealth*0.25f))	 
							{
								if(sp.PainSound!=null)
								{
									sp.PainSound.Play(i<3?1:0.5f);
								}
							}
							// The panic sound plays only on the frame a non-enemy unit's Panic
							// turns true.
							if((sp.Enemy==false)&&(sp.Panic==true)&&(sp.PrevPanic==false))
							{
								if(sp.PanicSound!=null)
								{
									sp.PanicSound.Play(i<3?1:0.5f);
								}
							}
							// DeathWeight 0 with no health marks the first frame of death.
							// Friendly deaths vibrate for 200 ms, and a selected unit's menu
							// elements 6–8 are hidden and click element 3 is disabled.
							if((sp.Health<=0)&&(sp.DeathWeight==0) ) 
							{
								if(sp.DeathSound!=null)
								{
									sp.DeathSound.Play(i<3?1:0.5f);
								}
								if(sp.Enemy==false)
								{
									CIWSoundSystem.Vibrate(200);
								}
								if(sp.Selected==true)
								{
									CIWGame.GameMenu.GraphicsElement[6].RectVisible=false;
									CIWGame.GameMenu.GraphicsElement[7].RectVisible=false;
									CIWGame.GameMenu.GraphicsElement[8].TextVisible=false;
									CIWGame.GameMenu.ClickElement[3].Active=false;
								}
							}    
							// Previous values are stored after the checks above, so each edge is
							// detected on only one frame.
							sp.PrevHealth = sp.Health;
							sp.PrevPanic = sp.Panic;
							// Once DeathWeight is clamped at 1, the unit holds sit_frame+1 on
							// every bone while its gun still processes shooting.
							if(sp.DeathWeight == 1.0f)
							{
								int sit_frame;
								if(sp.Type==CIWSoldier.CHICKEN_BOT)
								{
									sit_frame=5;
								}
								else
								{
									sit_frame=16;
								}
								Animation[0].FrameID=sit_frame+1;
								Animation[0].Weight=1.0f;
								Animation[0].MinBone=0;
								Animation[0].MaxBone=sp.Mesh.NumBones-1;
								sp.Mesh.ResetAnimations();
								sp.Mesh.SetAnimations(Animation,1);
								sp.Mesh.Transform();
								sp.UpdateVertexBuffer();
								sp.Gun.ProcessShooting(CurrentTime);
							}
							else if(sp.Health<=0&&sp.Visible==true)
							{
								int sit_frame;
								if(sp.Type==CIWSoldier.CHICKEN_BOT)
								{
									sit_frame=5;
								}
								else
								{
									sit_frame=16;
								}
								// A visible dying unit stops moving, and DeathWeight climbs 0.002
								// per ms, finishing in 500 ms. The two-stage blend keeps the two
								// weights summing to 1.
								sp.Move = 0;
								sp.DeathWeight+=0.002f*TimeInterval;
								if(sp.DeathWeight>1.0f) sp.DeathWeight = 1.0f;
								Animation[0].MinBone=0;
								Animation[0].MaxBone=sp.Mesh.NumBones-1;
								Animation[1].MinBone=0;
								Animation[1].MaxBone=sp.Mesh.NumBones-1;
								// Example: DeathWeight 0.3 gives frame 0 a weight of 0.4 and
								// sit_frame 0.6. DeathWeight 0.75 gives sit_frame and sit_frame+1
								// 0.5 each.
								if(sp.DeathWeight<0.5f)
								{
									Animation[0].FrameID=0;
									Animation[0].Weight=(0.5f-sp.DeathWeight)*2;
									Animation[1].FrameID=sit_frame;
									Animation[1].Weight=sp.DeathWeight*2;
								}
								else
								{
									Animation[0].FrameID=sit_frame;
									Animation[0].Weight=(1.0f-sp.DeathWeight)*2.0f;
									Animation[1].FrameID=sit_frame+1;
									Animation[1].Weight=(sp.DeathWeight-0.5f)*2.0f;
								}
								sp.Mesh.ResetAnimations();
								sp.Mesh.SetAnimations(Animation,2);
								sp.Mesh.Transform();
								sp.UpdateVertexBuffer();
							}    
							else if(sp.Health<=0&&sp.Visible==false)
							{
								// An invisible dying unit skips all mesh work and finishes its
								// death twice as fast, at 0.004 per ms.
								sp.DeathWeight+=8*0.0005f*TimeInterval;
								if(sp.DeathWeight>1.0f) sp.DeathWeight = 1.0f;
							}    
							else
							{
								float TimeFactor = 1.0f;
								// Path following runs only while moving and not sitting at all;
								// TimeFactor stays 1 otherwise.
								if ((sp.Move != 0)&&(sp.SitWeight==0)) 
								{
									CIWVector3D p1, p2;
									// p1 is the start of the current segment. PrevPathNode -1, or
									// a node value of 100, means Path.Begin, 101 means Path.End,
									// and any other value indexes CIWPhisics.PathNodes.
									if (sp.PrevPathNode==-1)
									{
										p1 = sp.Path.Begin.clone();
									}	
									else	
									{
										if (sp.Path.Nodes[sp.PrevPathNode] == 100)
										{
											p1 = sp.Path.Begin.clone();
										}
										else    
										if (sp.Path.Nodes[sp.PrevPathNode] == 101)
										{
											p1 = sp.Path.End.clone();
										}
										else
										{
											p1 = CIWPhisics.PathNodes[sp.Path.Nodes[sp.PrevPathNode]].Position.clone();
										}    
									}    
									// p2 is the next entry after PrevPathNode that is not -100. It
									// is Path.End when that entry is 101, when the search reaches
									// NumNodes, or when PrevPathNode is already on the last node.
									if (sp.PrevPathNode<sp.Path.NumNodes-1) 
									{
										int ind=sp.PrevPathNode+1;
										while(true)
										{
											if((ind>sp.Path.NumNodes) ||(sp.Path.Nodes[ind]!=-100))
											{
												break;
											}
											ind++;
										}	  

										if(sp.Path.Nodes[ind] == 101 || ind==sp.Path.NumNodes)
										{
											p2 = sp.Path.End.clone();
										}
										else    
										if(sp.Path.Nodes[ind] == 100)
										{
											p2 = sp.Path.Begin.clone();
										}
										else    
										{
											p2 = CIWPhisics.PathNodes[sp.Path.Nodes[ind]].Position.clone();
											// A non-enemy unit heading for an ordinary path node
											// re-plans with GoToOrderBest while its path is not
											// marked Best.
											if((!sp.Enemy)&&(!sp.Path.Best)) sp.GoToOrderBest();
										}    
									}
									else
									{
										p2 = sp.Path.End.clone();
									}    

									
									// Heading is updated only for segments with horizontal
									// displacement; a purely vertical segment keeps the previous
									// direction.
									if(p2.x!=p1.x || p2.y!=p1.y)
									{
										sp.UnfilteredMoveDirection = p2.Subtract(p1).GetYaw();
									}    
									float Len = p2.Subtract(p1).Length();
									if (Len > 0.0001f)
									{
										// TimeFactor slows steep segments and heavy loads. A flat
										// segment with Weight 80, gun 10 and armor 10 gives 0.8; a
										// slope with n.z 0.5 halves it to 0.4.
										CIWVector3D n = p2.Subtract(p1).Normalize();
										TimeFactor = 1.0f - Math.abs(n.z);
										TimeFactor *= sp.Weight/(sp.Weight+sp.Gun.Weight+sp.Armor.Weight);
									}

									float StaminaFactor;
									if(sp.Move==CIWSoldier.WALK)  // ichodi
									{   
										// Walking uses a fixed factor of 3. At TimeFactor 1, 50 ms
										// and RunSpeed 1, the unit covers 0.15 of the segment.
										StaminaFactor = 3;                                     
										sp.DistanceFromPrevNode+= StaminaFactor * TimeFactor * 0.001f *TimeInterval*sp.RunSpeed;
									}
									else
									{    
										// Running scales with stamina: 3 at no stamina, 8 when
										// Stamina equals Strength. Stamina then drains faster with
										// upward speed and is floored at 10% of Strength.
										StaminaFactor = (3.0f+ sp.Stamina/sp.Strength*5.0f);                                     
										sp.DistanceFromPrevNode+= StaminaFactor * TimeFactor * 0.001f *TimeInterval*sp.RunSpeed;
										sp.Stamina-=(1.0f+Math.max(0.0f,sp.Speed.z))*0.00015f*TimeInterval;   // zatisekavane za stamina
										if (sp.Stamina<sp.Strength*0.1f) sp.Stamina=sp.Strength*0.1f;
									}    

									// Reaching the segment end moves PrevPathNode past any -100
									// entries and restarts the distance from 0.
									if ( sp.DistanceFromPrevNode>=Len)    
									{
										sp.PrevPathNode++;
										while((sp.PrevPathNode<=sp.Path.NumNodes)&&(sp.Path.Nodes[sp.PrevPathNode]==-100))
										{
											sp.PrevPathNode++;
										}	
										sp.DistanceFromPrevNode=0;
										// Reaching NumNodes, or arriving within 0.6 (by
										// LinearLength) of Path.End, ends the move: the path
										// resets, the unit snaps to End and the go-to order is
										// cleared.
										if((sp.PrevPathNode>=sp.Path.NumNodes) || (p2.Subtract(sp.Path.End).LinearLength()<0.6f))   
										{   
											sp.PrevPathNode=-1;
											sp.Move=0;
											sp.UnfilteredPos=sp.Path.End.clone();
											sp.goToOrderInProgress = false;
										}                 
									}
									else
									{
									  // Mid-segment, the position advances DistanceFromPrevNode
									  // along the segment and keeps its height for the ground
									  // probe below.
									  CIWVector3D np = p1.Add(p2.Subtract(p1).Normalize().Multyply(sp.DistanceFromPrevNode));
									  
									  sp.UnfilteredPos.Set(np.x,np.y,sp.UnfilteredPos.z);
									  
									  if (sp.Move!=0)
									  {  
										  for(int k=0;k<13;k++)
										  {
											  if(CIWSoldier.Soldiers[k]!=null)
											  {
												  if(CIWSoldier.Soldiers[k].Created==true)
												  {
													  if((CIWSoldier.Soldiers[k]!=sp)&&(CIWSoldier.Soldiers[k].Health>0))
													  {
														  CIWVector3D de = p2.Subtract(p1);
														  CIWVector3D a = CIWSoldier.Soldiers[k].Position.Subtract(sp.Position);
														  float l = a.Length();
														  // Any other created, living unit closer than 0.5
														  // pushes this one sideways along (de.y, -de.x), the
														  // same perpendicular of the segment whatever side
														  // the other unit is on. For example, a distance of
														  // 0.3 gives a push of 0.2.
														  if(l<0.5f)
														  {
															  CIWVector3D side = new CIWVector3D();
															  side.Set(de.y,-de.x,0);
															  sp.UnfilteredPos = sp.UnfilteredPos.Add( side.Normalize().Multyply(0.5f-l));
														  }    
													  }
												  }
											  }
										  }
									  }
									}

									
									// A vertical probe from 0.49 above to 1.99 below the new
									// position finds the ground. A hit x of -100 counts as no hit
									// and leaves the height unchanged.
									CIWLine Line = new CIWLine();
									CIWVector3D tpos = sp.UnfilteredPos.clone();
									CIWVector3D bpos = tpos.clone();
									tpos.z+=0.49f;
									bpos.z-=1.99f;
									Line.Create(tpos,bpos);
									
									CIWVector3D[] Prt=new CIWVector3D[1];
									CIWPhisics.CollideWorld(Line, Prt, null,null,null,null,false,0, true);
									if(Prt[0].x!=-100)
									{
										sp.UnfilteredPos.z = Prt[0].z;
									}    
								}
								// FilterPositions runs after UnfilteredPos is final for this
								// frame.
								sp.FilterPositions(CurrentTime);
								
								// Blend step for aim, sit and walk weights: at 50 ms and RunSpeed
								// 1 it is 0.15, so aiming fully takes about 333 ms.
								float CurrentSpeed = 0.003f*TimeInterval*sp.RunSpeed;
								
								if(sp.Aim)
								{
									if(sp.AimWeight<1.0f)
									{
										sp.AimWeight+=CurrentSpeed;                        
									}
									if(sp.AimWeight>1.0f)
									{
										sp.AimWeight = 1.0f;
									}                    
								}
								else
								{
									if(sp.AimWeight>0.0f)
									{
										sp.AimWeight-=CurrentSpeed;
									}
									if(sp.AimWeight<0.0f)
									{
										sp.AimWeight = 0.0f;
									}
								}    

								// Mesh work is skipped only when the unit is hidden, fully faded
								// and not aiming. A hidden unit fades VisibleWeight over 1000 ms.
								if(sp.Visible==true || sp.VisibleWeight!=0 || sp.AimWeight!=0) 
								{
									if(sp.Visible==true)
									{
										sp.VisibleWeight = 1.0f;
									}
									else
									{
										sp.VisibleWeight -= 1.0f*0.001f*TimeInterval;
										if(sp.VisibleWeight<0)
										{
											sp.VisibleWeight = 0.0f;
										}
									}
									
									// A chicken bot uses its own rig; continue skips the rest of this
									// soldier's frame.
									if(sp.Type==CIWSoldier.CHICKEN_BOT)
									{
										AnimateChickenBot(sp);
										continue;
									}

									switch(sp.Move)
									{
										case CIWSoldier.STAND:
											if(sp.WalkWeight>0.0f) 
											{
												sp.WalkWeight-=CurrentSpeed;
												if(sp.WalkWeight<0.0f) 
												{
													sp.WalkWeight=0.0f;
												}
											}    
											break;
										case CIWSoldier.WALK:
											if (sp.WalkWeight<1.0f)
											{
												if(sp.SitWeight==0)
												{
													sp.WalkWeight += 3*CurrentSpeed;	// tuk se promenq stoinitata na scorosta
													if(sp.WalkWeight>1.0f)
													{
														sp.WalkWeight=1.0f;
													}
												}
											}  
											if ((sp.PrevWalkDir == CIWSoldier.FORWARD)||(sp.PrevWalkDir == CIWSoldier.RIGHT))
											{
												// Forward and right walks advance WalkState while
												// the other directions run it backward, wrapping
												// between 0 and 1 so the cycle loops.
												sp.WalkState += TimeFactor * CurrentSpeed/0.65f;
												if(sp.WalkState>1.0f) sp.WalkState = 0.0f;
											}
											else
											{
												sp.WalkState -= TimeFactor * CurrentSpeed/0.65f;	// tuk se promenq stoinitata na scorosta
												if(sp.WalkState<0.0f)
												{
													sp.WalkState = 1.0f;
												}
											}    
											break;
										case CIWSoldier.RUN:
											if (sp.WalkWeight<1.0f)
											{
												if (sp.SitWeight==0)
												{
													sp.WalkWeight += CurrentSpeed*TimeFactor*2.0f;
													if(sp.WalkWeight>1.0f)
													{
														sp.WalkWeight = 1.0f;
													}
													if(sp.WalkState>1.0f)
													{
														sp.WalkState = 1.0f;
													}
												}    
											}    
											// CurrentSpeed already contains RunSpeed, so dividing
											// by it leaves the cycle rate independent of RunSpeed.
											// The rate then grows with stamina: Stamina 0.5
											// doubles it compared with Stamina 0.
											sp.WalkState += CurrentSpeed *TimeFactor /sp.RunSpeed/0.65f*0.5f* (0.5f+sp.Stamina);	// tuk se promenq stoinitata na scorosta
											if(sp.WalkState<0.0f)
											{
												sp.WalkState = 1.0f;
											}
										   break;
									}
									// SitWeight rises only when sitting is ordered and the unit is
									// standing still; otherwise it falls back to 0.
									if(sp.Sit && (sp.Move==0))
									{
										if(sp.SitWeight<1.0f) sp.SitWeight+=CurrentSpeed;
										if(sp.SitWeight>1.0f) sp.SitWeight=1.0f;
									}
									else
									{
										if(sp.SitWeight>0.0f) sp.SitWeight-=CurrentSpeed;
										if(sp.SitWeight<0.0f) sp.SitWeight=0.0f;
									}	
									
									float fk;
									int ik;
									
									// The run cycle has six frames and the walk cycle four. For
									// example, WalkState 0.6 running gives 3.6, so ik is 3 and fk
									// is 0.6.
									if(sp.Move==CIWSoldier.RUN)//run
									{
										fk = sp.WalkState*6.0f-(int)(sp.WalkState*6.0f);
										ik = (int)(sp.WalkState*6.0f);
									}
									else
									{
										fk = sp.WalkState*4.0f-(int)(sp.WalkState*4.0f);
										ik = (int)(sp.WalkState*4.0f);
									}
									int Ind=0;
									if(sp.WalkWeight>0&&sp.SitWeight==0)
									{
										// A new walk direction is chosen only when the integer
										// frame changes, and the old Next values become Prev, so
										// the two crossfaded frames can belong to different
										// directions.
										if(ik!=sp.NextAnimID)
										{
											sp.PrevWalkAngle = sp.NextWalkAngle;
											sp.PrevAnimID = sp.NextAnimID;
											sp.PrevWalkDir=sp.NextWalkDir;
											sp.PrevMoveStyle=sp.NextMoveStyle;	
											sp.NextAnimID=ik;
											sp.NextMoveStyle=sp.Move;
											
											// AngleDelta, the aim relative to movement wrapped to
											// ±π, picks the direction: within ±π/4 forward, [π/4,
											// 3π/4) left, [-3π/4, -π/4) right, anything else
											// backward. The heading offset is 0, +π/2, -π/2 or π
											// respectively.
											float AngleDelta = sp.UnfilteredAimYaw-sp.MoveDirection;
											while(AngleDelta>3.1415927f){AngleDelta-=6.2831855f;}
											while(AngleDelta<-3.1415927f){AngleDelta+=6.2831855f;}
											if((AngleDelta<0.7853982f)&&(AngleDelta >= -0.7853982f))     
											{   
												sp.NextWalkAngle=(sp.MoveDirection);  
												sp.NextWalkDir = CIWSoldier.FORWARD;
											}   
											else
											if((AngleDelta<2.3561945f)&&(AngleDelta >= 0.7853982f))      
											{   
												sp.NextWalkAngle=(sp.MoveDirection+1.5707964f);  
												sp.NextWalkDir = CIWSoldier.LEFT;
											}   
											else
											if((AngleDelta<-2.3561945f)||(AngleDelta>=2.3561945f))      
											{   
												sp.NextWalkAngle=(sp.MoveDirection+3.1415927f);  
												sp.NextWalkDir = CIWSoldier.BACKWARD;
											}   
											else
											if((AngleDelta<-0.7853982f)&&(AngleDelta >= -2.3561945f))      
											{   
												sp.NextWalkAngle=(sp.MoveDirection -1.5707964f);  
												sp.NextWalkDir = CIWSoldier.RIGHT;
											}   
										}    
										
										// With full aim the heading blends the two walk angles by
										// fk; with no aim it follows MoveDirection.
										sp.UnfilteredAngle = (sp.PrevWalkAngle*fk+ sp.NextWalkAngle*(1.0f-fk))*sp.AimWeight + (1.0f-sp.AimWeight)*sp.MoveDirection;
										
										
										if (((sp.PrevWalkDir==CIWSoldier.BACKWARD)||(sp.PrevWalkDir==CIWSoldier.LEFT))    &&(sp.Move==CIWSoldier.WALK))
										{    
											// Backward and left walks run WalkState downward, so
											// fk is mirrored to keep the crossfade moving toward
											// the next frame.
											fk=1.0f-fk;
										}    
																				
										// Forward and backward walks use WalkFrames, sideways
										// walks SideWalkFrames, and runs RunFrames; any other move
										// style falls back to frame 0.
										if(sp.PrevMoveStyle==CIWSoldier.WALK)
										{    
											if ((sp.PrevWalkDir==CIWSoldier.FORWARD)||(sp.PrevWalkDir==CIWSoldier.BACKWARD))
											{
												Animation[0].FrameID= sp.WalkFrames[sp.PrevAnimID%4]; 	
											}
											else
											{
												Animation[0].FrameID= sp.SideWalkFrames[sp.PrevAnimID%4]; 	
											}
										}	
										else
										if(sp.PrevMoveStyle==CIWSoldier.RUN)
										{
											Animation[0].FrameID= sp.RunFrames[sp.PrevAnimID%6]; 	
										}
										else
										{
											Animation[0].FrameID=0;
										}
											
										if(sp.NextMoveStyle==CIWSoldier.WALK)
										{
											if ((sp.NextWalkDir==CIWSoldier.FORWARD)||(sp.NextWalkDir==CIWSoldier.BACKWARD))
											{
												Animation[1].FrameID=sp.WalkFrames[sp.NextAnimID%4];	 
											}
											else
											{
												Animation[1].FrameID=sp.SideWalkFrames[sp.NextAnimID%4];	 
											}
										}	
										else	
										if(sp.NextMoveStyle==CIWSoldier.RUN)
										{
											Animation[1].FrameID=sp.RunFrames[sp.NextAnimID%6];	 
										}    
										else
										{
											Animation[1].FrameID=0;
										}
										
										Animation[0].Weight=(1.0f-fk)*sp.WalkWeight;
										Animation[1].Weight=sp.WalkWeight*fk;
										Animation[0].MinBone=3;
										Animation[0].MaxBone=8;
										Animation[1].MinBone=3;
										Animation[1].MaxBone=8;
										
										Ind+=2;
									}
									if (sp.WalkWeight<1.0f)
									{
										// Entries for standing and sitting share the remaining
										// (1-WalkWeight) on bones 3–8, split by SitWeight.
										if (sp.SitWeight<1.0f)
										{
											Animation[Ind].MinBone=3;
											Animation[Ind].MaxBone=8;
											Animation[Ind].FrameID=0;
											Animation[Ind].Weight=(1.0f-sp.WalkWeight)*(1.0f-sp.SitWeight);
											Ind++;
										}
										if (sp.SitWeight>0.0f)
										{
											Animation[Ind].MinBone=3;
											Animation[Ind].MaxBone=8;
											Animation[Ind].FrameID=9;
											Animation[Ind].Weight=(1.0f-sp.WalkWeight)*sp.SitWeight;
											Ind++;
										}
									}
									
									// upper body
									if (sp.WalkWeight>0)
									{  
										// The upper-body walk frames on bones 9–13 give way to
										// aiming through the (1-AimWeight) factor.
										if(sp.Move==CIWSoldier.WALK)
										{
											Animation[Ind].FrameID=sp.WalkFrames[ik%4];
											Animation[Ind+1].FrameID=sp.WalkFrames[(ik+1)%4];
										}    
										else
										{
											Animation[Ind].FrameID=sp.RunFrames[ik%6];
											Animation[Ind+1].FrameID=sp.RunFrames[(ik+1)%6];
										}    
										Animation[Ind].Weight=(1.0f-fk)*sp.WalkWeight*(1.0f-sp.AimWeight);
										Animation[Ind+1].Weight=fk*sp.WalkWeight*(1.0f-sp.AimWeight);
										Animation[Ind].MinBone=9;
										Animation[Ind].MaxBone=13;
										Animation[Ind+1].MinBone=9;
										Animation[Ind+1].MaxBone=13;
										
										Ind+=2;    
										
										// Clones give bones 0–2 the same frame and weight as bones
										// 9–13 without sharing objects, so setting their bone
										// range leaves the originals unchanged.
										Animation[Ind]=Animation[Ind-2].clone();
										Animation[Ind+1]=Animation[Ind-1].clone();
										Animation[Ind].MinBone=0;
										Animation[Ind].MaxBone=2;
										Animation[Ind+1].MinBone=0;
										Animation[Ind+1].MaxBone=2;
										
										Ind+=2;
									}
										
									// Aim poses use frame 7 weighted by the standing share and
									// frame 10 by SitWeight, each mirrored onto bones 0–2.
									if (sp.AimWeight>0.0f)
									{
										if (sp.SitWeight<1.0f)
										{
											
											Animation[Ind].FrameID=7;
											Animation[Ind].Weight=(sp.AimWeight)* (1.0f-sp.SitWeight);
											Animation[Ind+1].Weight= sp.AimWeight;
											Animation[Ind].MinBone=9;
											Animation[Ind].MaxBone=13;
											Animation[Ind+1]= Animation[Ind].clone();
											Animation[Ind+1].MinBone=0;
											Animation[Ind+1].MaxBone=2;
											Ind+=2;
										}
										if (sp.SitWeight>0.0f)
										{
											Animation[Ind].FrameID=10;
											Animation[Ind].Weight=(sp.AimWeight)* (sp.SitWeight);
											Animation[Ind+1].Weight= sp.AimWeight;
											Animation[Ind].MinBone=9;
											Animation[Ind].MaxBone=13;
											Animation[Ind+1]= Animation[Ind].clone();
											Animation[Ind+1].MinBone=0;
											Animation[Ind+1].MaxBone=2;
											Ind+=2;
										}
									}
									
									if ((sp.WalkWeight <1.0f))
									{
										if (sp.SitWeight<1.0f)
										{
											Animation[Ind].MinBone=9;
											Animation[Ind].MaxBone=13;
											Animation[Ind].FrameID=0;
											Animation[Ind].Weight=(1.0f-sp.AimWeight)*(1.0f-sp.WalkWeight)*(1.0f-sp.SitWeight);
											Animation[Ind+1]=Animation[Ind].clone();
											Animation[Ind+1].MinBone=0;
											Animation[Ind+1].MaxBone=2;
											Ind+=2;
										}
										if (sp.SitWeight>0.0f)
										{
											Animation[Ind].MinBone=9;
											Animation[Ind].MaxBone=13;
											Animation[Ind].FrameID=9;
											Animation[Ind].Weight=(1.0f-sp.AimWeight)*(1.0f-sp.WalkWeight)*sp.SitWeight;
											Animation[Ind+1]=Animation[Ind].clone();
											Animation[Ind+1].MinBone=0;
											Animation[Ind+1].MaxBone=2;
											Ind+=2;
										}
									}
									
									// In the worst case here (SitWeight strictly between 0 and 1,
									// WalkWeight between 0 and 1, aiming) 14 of the 15 slots are
									// used.
									sp.FilterAnimations(CurrentTime);
									sp.Mesh.ResetAnimations();
									sp.Mesh.SetAnimations(Animation,Ind);
									
									boolean GunTransformed = false;
									if(sp.AimWeight>0)
									{
										// Same relative-yaw and MinDelta scheme as in
										// AnimateChickenBot, spread over bones 0, 2 and 9–13.
										float TargetAngle = sp.AimYaw - sp.Angle;
										while((sp.Angle-TargetAngle)>3.1415927f){TargetAngle+=6.2831855f;}
										while((sp.Angle-TargetAngle)<-3.1415927f){TargetAngle-=6.2831855f;}
										
										float MinDelta = 0.0f;
										while((TargetAngle-MinDelta)>3.1415927f){MinDelta+=6.2831855f;}
										while((TargetAngle-MinDelta)<-3.1415927f){MinDelta-=6.2831855f;}
										if((sp.Move == 0)&&((TargetAngle < -0.7853982f)||(TargetAngle>0.7853982f))) sp.UnfilteredAngle = sp.AimYaw;
										
										CIWMatrix4x4 GunTransformation=new CIWMatrix4x4();
										CIWMatrix4x4 GunTransformation0=new CIWMatrix4x4();
										CIWMatrix4x4 GunTransformation1=new CIWMatrix4x4();
										CIWMatrix4x4 GunTransformation2=new CIWMatrix4x4();
										float YawAngle = TargetAngle*sp.AimWeight + MinDelta*(1.0f-sp.AimWeight);
										
										GunTransformation.RotationXY(YawAngle);
										
										GunTransformation1.Translation(0.0f,0.5f*sp.Gun.GetCurrentFeedBack(CurrentTime),0.0f);
										GunTransformation2 = GunTransformation1.Multiply(GunTransformation);
										
										sp.Mesh.SetTransformation(GunTransformation2,0,0);
										
										// Pivot heights are 1.35 for bone 2 and 1.2 for bones
										// 9–13, each lowered by 0.4 at full SitWeight. Only bones
										// 9–13 get the full gun feedback.
										GunTransformation2.Translation(0.0f,0.5f*sp.Gun.GetCurrentFeedBack(CurrentTime),-1.35f+sp.SitWeight*0.4f);
										GunTransformation0.Translation(0.0f,0.0f,1.35f-sp.SitWeight*0.4f);
										GunTransformation1.RotationYZ(-sp.AimPitch);
										CIWMatrix4x4 ArmTransformation = GunTransformation2.Multiply(GunTransformation1).Multiply(GunTransformation0);
										
										sp.Mesh.SetTransformation(ArmTransformation.Multiply(GunTransformation),2,2);
										
										GunTransformation2.Translation(0.0f,sp.Gun.GetCurrentFeedBack(CurrentTime),-1.2f+sp.SitWeight*0.4f);
										GunTransformation0.Translation(0.0f,0.0f,1.2f-sp.SitWeight*0.4f);
										ArmTransformation.RotationYZ(-sp.AimPitch);
										CIWMatrix4x4 UpperTransformation = GunTransformation2.Multiply(ArmTransformation).Multiply(GunTransformation0);
										
										sp.Mesh.SetTransformation(UpperTransformation.Multiply(GunTransformation),9,13);
										
										GunTransformed = true;
									}
																		
									// Motion lean: v mixes RelativeSpeed*0.04 with
									// RelativeAcceleration*10, and each axis is clamped to ±0.2.
									// The shear tilts the body and z shrinks by a quarter of |v|,
									// so at most about 7% at |v| 0.28.
									if((sp.RelativeSpeed.LinearLength()>0.0001f)||(sp.RelativeAcceleration.LinearLength()>0.0001f)) 
									{ 
										if (sp.Visible || sp.VisibleWeight>0) 
										{
		  
											CIWMatrix4x4 SheerMatrix=new CIWMatrix4x4();
											CIWVector3D  v=new CIWVector3D();
										 	v.Set(sp.RelativeSpeed.x*0.04f + sp.RelativeAcceleration.x*10.0f, sp.RelativeSpeed.y*0.04f+  sp.RelativeAcceleration.y*10.0f,0.0f);									   
		   
										  	if (v.x>0.2f) v.x=0.2f;
										  	if (v.y>0.2f) v.y=0.2f;
										  	if (v.x<-0.2f) v.x=-0.2f;
										  	if (v.y<-0.2f) v.y=-0.2f;

										  	SheerMatrix.SheerXY(v.x,v.y);
	  
	  										CIWMatrix4x4 SqueezeMatrix=new CIWMatrix4x4();
	  										SqueezeMatrix.Scaling(1.0f, 1.0f,1.0f-v.Length()*0.25f);
	 
								 			// When gun matrices were already set this frame, the
								 			// lean is added on top of them instead of replacing
								 			// them.
								 			if (!GunTransformed)
								 			{ 
												sp.Mesh.SetTransformation(SheerMatrix.Multiply(SqueezeMatrix),0,13);
								 			} 
								 			else	 
								 			{ 
												sp.Mesh.AddTransformation(SheerMatrix.Multiply(SqueezeMatrix),0,13);
								 			}

	  								  	}	
									} 
									
									sp.Mesh.Transform();
									sp.UpdateVertexBuffer();
									
								}
							}
						}
					}
				}
			} 
		}

		return 0;
	}

	/**
	 * A turret fully retracted or fully deployed holds frame 0 or frame 1. In between, it first
	 * drops for 1500 ms after CreateTime and then crossfades the two frames by RetractWeight.
	 */
	static int AnimateTurret(CIWTurret turret)
	{
		if(turret.Created)
		{
			int startFrame=0;
			turret.Mesh.ResetAnimations();
			
			if(turret.Retracted==true&&turret.RetractWeight>=1.0f)
			{
				Animation[0].MinBone=0;
				Animation[0].MaxBone=6;
				Animation[0].FrameID=startFrame + 0;
				Animation[0].Weight=1;
				turret.Mesh.SetAnimations(Animation,1);
			}
			else if(turret.Retracted==false&&turret.RetractWeight<=0.0f)
			{
				Animation[0].MinBone=0;
				Animation[0].MaxBone=6;
				Animation[0].FrameID=startFrame + 1;
				Animation[0].Weight=1;
				turret.Mesh.SetAnimations(Animation,1);
			}    
			else
			{ 

				// During a transition the aim is forced to the body angle.
				turret.UnfilteredAimYaw = turret.Angle;
				turret.AimYaw = turret.Angle;

				if(Math.abs(CurrentTime-turret.CreateTime)>1500 )
				{
					turret.Position.z=turret.UnfilteredPos.z;
					Animation[0].MinBone=0;
					Animation[0].MaxBone=6;
					Animation[0].FrameID=startFrame + 0;
					Animation[0].Weight=turret.RetractWeight;
					Animation[1].MinBone=0;
					Animation[1].MaxBone=6;
					Animation[1].FrameID=startFrame + 1;
					Animation[1].Weight=1.0f-turret.RetractWeight;
					turret.Mesh.SetAnimations(Animation,2);
					// These sounds fire only on the first transition frame, because RetractWeight
					// moves off exactly 1 or 0 in the same call.
					if((turret.Retracted==false)&&(turret.RetractWeight==1.0f)) 
					{
						if(turret.DeathSound!=null)
						{
							turret.DeathSound.Play(0.5f);
						}
					}    
					if((turret.Retracted==true)&&(turret.RetractWeight==0.0f)) 
					{	
						if(turret.PanicSound!=null)
						{
							turret.PanicSound.Play(0.5f);
						}
					}
					// k moves RetractWeight 0.004 per ms, so a full transition takes 250 ms. While
					// deploying, DeathWeight mirrors 1-RetractWeight.
					float k = 0.0005f * 8.0f * TimeInterval;
					if(turret.RetractWeight<1.0f&&turret.Retracted==true)
					{
						turret.RetractWeight+=k;
						if(turret.RetractWeight>1.0f)
						{
							turret.RetractWeight=1.0f;
						}
					}	
					if(turret.RetractWeight>0.0f&&turret.Retracted==false)
					{
						turret.RetractWeight-=k;
						turret.DeathWeight = 1.0f - turret.RetractWeight;
						if(turret.RetractWeight<0.0f)
						{
							turret.RetractWeight=0.0f;
							turret.DeathWeight = 1.0f;
						}
					}
				}	
				else
				{
					// During the first 1500 ms the turret drops under increasing speed, clamped at
					// UnfilteredPos.z, and holds frame 1.
					turret.Position.z-=turret.Speed.z * TimeInterval * 0.001f;
					turret.Speed.z+=0.01f*TimeInterval;
					if(turret.Position.z<turret.UnfilteredPos.z)
					{
						turret.Position.z=turret.UnfilteredPos.z;
					}
					Animation[0].MinBone=0;
					Animation[0].MaxBone=6;
					Animation[0].FrameID=startFrame + 1;
					Animation[0].Weight=1.0f;
					turret.Mesh.SetAnimations(Animation,1);
				}
			} 
			
			turret.FilterAnimations(CurrentTime);

			// Gun bone 6 is aimed only once RetractWeight has reached 1. It uses the pitch between
			// the ±0.9 z translations, then the aim yaw relative to the body.
			if(turret.RetractWeight>=1)
			{
				CIWMatrix4x4 GunTransformation=new CIWMatrix4x4();
				CIWMatrix4x4 GunTransformation0=new CIWMatrix4x4();
				CIWMatrix4x4 GunTransformation1=new CIWMatrix4x4();
				CIWMatrix4x4 GunTransformation2=new CIWMatrix4x4();
				
				GunTransformation.RotationXY(turret.AimYaw - turret.Angle);
				
				GunTransformation1.Translation(0.0f,turret.Gun.GetCurrentFeedBack(CurrentTime),-0.9f);
				GunTransformation2.Translation(0.0f,0.0f,0.9f);
				GunTransformation0.RotationYZ(-turret.AimPitch);
				GunTransformation0 = GunTransformation1.Multiply(GunTransformation0).Multiply(GunTransformation2).Multiply(GunTransformation);
				
				turret.Mesh.SetTransformation(GunTransformation0,6,6);
			}  

			turret.Mesh.Transform();
			turret.UpdateVertexBuffer();
		}
		return 0;
	}    

	static int AnimateZombie(CIWZombie zombie)
	{
		int i;

		// Zombies only run; a walk order becomes RUN, and the switch below has no WALK case.
		if(zombie.Move==CIWSoldier.WALK) zombie.Move = CIWSoldier.RUN;

		if((zombie.Health<=0)&&(zombie.DeathWeight==0) ) 
		{
			if(zombie.DeathSound!=null)
			{
				zombie.DeathSound.Play(0.5f);
			}
		}    
	
		if(zombie.DeathWeight==1.0f)
		{
			Animation[0].FrameID=19;
			Animation[0].Weight=1.0f;
			Animation[0].MinBone=0;
			Animation[0].MaxBone=12;
			zombie.Mesh.ResetAnimations();
			zombie.Mesh.SetAnimations(Animation,1);
			zombie.Mesh.Transform();
			zombie.UpdateVertexBuffer();
		}
		else if(zombie.Health<=0&&zombie.Visible==true)
		{
			// Same two-stage death blend as soldiers, on frames 0, 18 and 19 over bones 0–12,
			// finishing in 500 ms.
			zombie.DeathWeight+=0.002f*TimeInterval;
			if(zombie.DeathWeight>1.0f)
			{
				zombie.DeathWeight=1.0f;
			}
			Animation[0].MinBone=0;
			Animation[0].MaxBone=12;
			Animation[1].MinBone=0;
			Animation[1].MaxBone=12;
 			
			if(zombie.DeathWeight<0.5f)
			{
				Animation[0].FrameID=0;
				Animation[0].Weight=(0.5f-zombie.DeathWeight)*2.0f;
				Animation[1].FrameID=18;
				Animation[1].Weight=zombie.DeathWeight*2.0f;
			}
			else
			{
				Animation[0].FrameID=18;
				Animation[0].Weight=(1.0f-zombie.DeathWeight)*2.0f;
				Animation[1].FrameID=19;
				Animation[1].Weight=(zombie.DeathWeight-0.5f)*2.0f;
			}
			zombie.Mesh.ResetAnimations();
			zombie.Mesh.SetAnimations(Animation,2);
			zombie.Mesh.Transform();
			zombie.UpdateVertexBuffer();
		}    
		else if(zombie.Health<=0&&zombie.Visible==false)
		{
			zombie.DeathWeight+=8.0f*0.0005f*TimeInterval;
			if(zombie.DeathWeight>1.0f) zombie.DeathWeight = 1.0f;
		}    
		else
		{
			float TimeFactor = 1.0f;
			if (zombie.Move != 0) 
			{
				CIWVector3D p1, p2;

				if (zombie.PrevPathNode==-1)
				{
					p1 = zombie.Path.Begin.clone();
				}	
				else	
				{
					if (zombie.Path.Nodes[zombie.PrevPathNode] == 100)
					{
						p1 = zombie.Path.Begin.clone();
					}
					else    
					if (zombie.Path.Nodes[zombie.PrevPathNode] == 101)
					{
						p1 = zombie.Path.End.clone();
					}
					else
					{
						p1 = CIWPhisics.PathNodes[zombie.Path.Nodes[zombie.PrevPathNode]].Position.clone();
					}    
				}    
				if (zombie.PrevPathNode<zombie.Path.NumNodes-1) 
				{
					int ind=zombie.PrevPathNode+1;
					while(true)
					{
						if((ind>zombie.Path.NumNodes) ||(zombie.Path.Nodes[ind]!=-100))
						{
							break;
						}
						ind++;
					}	 
					if(zombie.Path.Nodes[ind] == 101 || ind==zombie.Path.NumNodes)
					{
						p2 = zombie.Path.End.clone();
					}
					else    
					if(zombie.Path.Nodes[ind] == 100)
					{
						p2 = zombie.Path.Begin.clone();
					}
					else    
					{
						p2 = CIWPhisics.PathNodes[zombie.Path.Nodes[ind]].Position.clone();
						// When the next node is the path's first entry, p2 is pulled 0.1 toward
						// Path.End.
						if(ind==0)
						{
							p2 = p2.Add(zombie.Path.End.Subtract(p2).Normalize().Multyply(0.1f));
						}
					}    
				}
				else
				{
					p2 = zombie.Path.End.clone();
				}	  

				if(p2.x!=p1.x || p2.y!=p1.y)
				{
					zombie.UnfilteredMoveDirection = p2.Subtract(p1).GetYaw();
				}    
								
			    float Len = p2.Subtract(p1).Length();
			    if (Len > 0.0001f)
			    {
					CIWVector3D v = p2.Subtract(p1).Normalize();
					TimeFactor = 1.0f - Math.abs(v.z);
					TimeFactor *= zombie.Weight/(zombie.Weight+zombie.Gun.Weight+zombie.Armor.Weight);
				}

				float StaminaFactor;
				
				// Zombies always use the running formula. Stamina drops 0.003*TimeFactor per
				// animated frame, not per millisecond, and is floored at 0.1.
				StaminaFactor = (3.0f+ zombie.Stamina/zombie.Strength*5.0f);                                     
				zombie.DistanceFromPrevNode+= StaminaFactor * TimeFactor * 0.001f *TimeInterval*zombie.RunSpeed;
				zombie.Stamina-=0.003f*TimeFactor;  
				if (zombie.Stamina<0.1f) zombie.Stamina=0.1f;

				if ( zombie.DistanceFromPrevNode>=Len)    
				{
					zombie.PrevPathNode++;
					while((zombie.PrevPathNode<=zombie.Path.NumNodes)&&(zombie.Path.Nodes[zombie.PrevPathNode]==-100))
					{
						zombie.PrevPathNode++;
					}	 
					zombie.DistanceFromPrevNode=0;
					// Zombies stop only when the node index reaches NumNodes; there is no
					// proximity check to End.
					if((zombie.PrevPathNode>=zombie.Path.NumNodes))
					{   
						zombie.PrevPathNode=-1;
						zombie.Move=0;
						zombie.UnfilteredPos = zombie.Path.End.clone();
						if(zombie.goToOrderInProgress==true)
						{
							zombie.goToOrderInProgress = false;
						}
					}                 
				}
				else
				{
				  CIWVector3D np = p1.Add(p2.Subtract(p1).Normalize().Multyply(zombie.DistanceFromPrevNode));
				  zombie.UnfilteredPos.Set(np.x,np.y,zombie.UnfilteredPos.z);

				  if (zombie.Move!=0)
				  {  
					  for(i=0;i<13;i++)
					  {
						  if(CIWSoldier.Soldiers[i]!=null)
						  {
							  if(CIWSoldier.Soldiers[i].Created==true)
							  {
								  if((CIWSoldier.Soldiers[i]!=zombie)&&(CIWSoldier.Soldiers[i].Health>0))
								  {
									  CIWVector3D de = p2.Subtract(p1);
									  CIWVector3D a = CIWSoldier.Soldiers[i].Position.Subtract(zombie.Position);
									  float l = a.Length();
									  if(l<0.5f)
									  {
										  a.Set(de.y,-de.x,0);
										  zombie.UnfilteredPos = zombie.UnfilteredPos.Add( a.Normalize().Multyply(0.5f-l));
									  }    
								  }
							  }
						  }
					  }
				  }

				}
				// Same ground probe as for soldiers.
				CIWLine Line = new CIWLine();
				CIWVector3D tpos = zombie.UnfilteredPos.clone();
				CIWVector3D bpos = tpos.clone();
				tpos.z+=0.49f;
				bpos.z-=1.99f;
				Line.Create(tpos,bpos);
				CIWVector3D[] p=new CIWVector3D[1];
				CIWPhisics.CollideWorld(Line, p, null, null, null,null, false, 0.0f, true);
				if(p[0].x!=-100)
				{
					zombie.UnfilteredPos.z=p[0].z;
				}
			}
			
			zombie.FilterPositions(CurrentTime);
			// k drives the zombie's walk, strike and jump blends: 0.4 at 50 ms and RunSpeed 1.
			float k = 0.001f * 8.0f * TimeInterval * zombie.RunSpeed;

			// The hit lands the frame after StrikeWeight is clamped at exactly 1. It is checked
			// before the increment below, so the animation reaches its end pose first.
			if(zombie.strike&&zombie.StrikeWeight==1.0f)
			{
				zombie.StrikeWeight=0.0f;
				zombie.strike=false;
				for(i = 0;i<13;i++)
				{
					CIWSoldier S = CIWSoldier.Soldiers[i];
					if(S!=null)
					{
						if(S.Enemy!=zombie.Enemy) 
						{
							float d = zombie.Position.Subtract(S.Position).LinearLength();
							// Only units on the other side, visible to the zombie and within 2.2
							// by LinearLength are hit.
							if(zombie.CanSeeSoldier(S) && d<2.2f)
							{
								// a is the hit direction relative to the target's facing, reduced
								// into ±2π before armor evaluates it.
								float a = zombie.Position.Subtract(S.Position).GetYaw()- S.Angle;
								while(a>6.2831855f) a-=6.2831855f;
								while(a<-6.2831855f) a+=6.2831855f;
								
								CIWBullet B = new CIWBullet();
								B.SetDamageProperties(zombie.Gun.Penetration,zombie.Gun.Shock,zombie.Gun.Heat,0);
								float dmg = S.Armor.TakeHit(B,a);
								// Damage is capped at remaining health. For example, Health 15 and
								// an armor result of 20 give 15. It adds to the score for enemies,
								// subtracts for friendly soldiers, and raises Fear by
								// dmg*10/MaxHealth: 0.2 per point at MaxHealth 50.
								if(dmg>S.Health) dmg=S.Health;
								if(S.Enemy==true)
								{
									CIWGame.currentScore+=dmg;
								}
								else if(S.Type==CIWSoldier.SOLDIER)
								{
									CIWGame.currentScore-=dmg;
								}
								S.Health-=dmg;
								S.Fear+=dmg*10.0f/S.MaxHealth;
							}
						}    
					}    
				}    
			}
 
			if(zombie.strike&&zombie.WalkWeight==0.0f) 
			{
				if(zombie.StrikeWeight<1.0f)
				{
					// Strike progress advances only with the walk blend gone, at 0.3*k per call:
					// 0.12 at k 0.4.
					zombie.StrikeWeight+=0.3f*k;
				}
				else
				{
					zombie.StrikeWeight=1.0f;
				}	
			}    

			if(zombie.jump&&zombie.JumpWeight==1.0f)
			{
				zombie.JumpWeight=0.0f;
				zombie.jump=false;
				// Landing snaps to JumpTarget and applies double-strength damage within 2.0,
				// following the strike rules above.
				zombie.UnfilteredPos.Set(zombie.JumpTarget);
				for(i = 0;i<13;i++)
				{
					CIWSoldier S = CIWSoldier.Soldiers[i];
					if(S!=null)
					{
						if(S.Enemy!=zombie.Enemy) 
						{
							float d = zombie.Position.Subtract(S.Position).LinearLength();
							if(zombie.CanSeeSoldier(S) && d<2.0f)
							{
								float a = zombie.Position.Subtract(S.Position).GetYaw()- S.Angle;
								while(a>6.2831855f) a-=6.2831855f;
								while(a<-6.2831855f) a+=6.2831855f;
								
								CIWBullet B = new CIWBullet();
								B.SetDamageProperties(zombie.Gun.Penetration*2,zombie.Gun.Shock*2,zombie.Gun.Heat*2,0);
								float dmg = S.Armor.TakeHit(B,a);
								if(dmg>S.Health) dmg=S.Health;
								if(S.Enemy==true)
								{
									CIWGame.currentScore+=dmg;
								}
								else if(S.Type==CIWSoldier.SOLDIER)
								{
									CIWGame.currentScore-=dmg;
								}
								S.Health-=dmg;
								S.Fear+=dmg*10.0f/S.MaxHealth;
							}
						}    
					}    
				}    
			}

			if(zombie.jump&&zombie.WalkWeight==0.0f) 
			{
				if(zombie.JumpWeight<1.0f)
				{
					// Jump progress advances at 0.15*k, half the strike rate, again only once the
					// walk blend is gone.
					zombie.JumpWeight+=0.15f*k;
				}
				else
				{
					zombie.JumpWeight=1.0f;
				}	
			}    
            
			switch(zombie.Move)
			{
				case CIWSoldier.STAND:
					if(zombie.WalkWeight>0.0f) 
					{
						zombie.WalkWeight-=k;
						if(zombie.WalkWeight<0.0f) 
						{
							zombie.WalkWeight=0.0f;
						}
					}    
					break;
				case CIWSoldier.RUN:
					if (zombie.WalkWeight<1.0f)
					{
						 if(!zombie.strike&&!zombie.jump)
						 {
							 // The walk blend does not ramp up during a strike or jump.
							 zombie.WalkWeight += k*TimeFactor;
							 if(zombie.WalkWeight>1.0f)
							 {
								 zombie.WalkWeight = 1.0f;
							 }
							 if(zombie.WalkState>1.0f)
							 {
								 zombie.WalkState = 1.0f;
							 }
						 }    
					}  
					zombie.WalkState+=k*TimeFactor/0.65f*0.5f*(0.5f+zombie.Stamina);
					if(zombie.WalkState<0.0f)
					{
						zombie.WalkState=1.0f;
					}
					break;
			}			
			
			// Visibility fades over 1000 ms as for soldiers, but zombie mesh updates are not gated
			// on it.
			if(zombie.Visible==true ) 
			{
				zombie.VisibleWeight = 1.0f;
			}
			else
			{
				zombie.VisibleWeight -= 1.0f*0.001f*TimeInterval;
				if(zombie.VisibleWeight<0)
				{
					zombie.VisibleWeight = 0.0f;
				}
			}
			float fk;
			int ik;
			
			if(zombie.Move==CIWSoldier.RUN)//run
			{
				fk = zombie.WalkState*6.0f-(int)(zombie.WalkState*6.0f);
				ik = (int)(zombie.WalkState*6.0f);
			}
			else
			{
				fk = zombie.WalkState*4.0f-(int)(zombie.WalkState*4.0f);
				ik = (int)(zombie.WalkState*4.0f);
			}    
			
			int Ind=0;

			if (zombie.WalkWeight>0f)
			{
				// Same Prev/Next crossfade as soldiers, without direction selection, since zombies
				// only run.
				if(ik!=zombie.NextAnimID)
				{
					zombie.PrevAnimID = zombie.NextAnimID;
					zombie.PrevWalkDir=zombie.NextWalkDir;
					zombie.PrevMoveStyle=zombie.NextMoveStyle;	
					zombie.NextAnimID=ik;
					zombie.NextMoveStyle=zombie.Move;
				}
				
				if(zombie.PrevMoveStyle==CIWSoldier.RUN)
				{
					Animation[0].FrameID= zombie.RunFrames[zombie.PrevAnimID%6]; 	
				}
				else
				{
					Animation[0].FrameID=0;
				}
					
				if(zombie.NextMoveStyle==CIWSoldier.RUN)
				{
					Animation[1].FrameID=zombie.RunFrames[zombie.NextAnimID%6];	 
				}    
				else
				{
					Animation[1].FrameID=0;
				}
				
				Animation[0].Weight=(1.0f-fk)*zombie.WalkWeight;
				Animation[1].Weight=zombie.WalkWeight*fk;
				Animation[0].MinBone=3;
				Animation[0].MaxBone=8;
				Animation[1].MinBone=3;
				Animation[1].MaxBone=8;
				
				Ind+=2;
			}
			
			// Strike and jump override the idle lower body and drive all bones 0–12. The index is
			// clamped to 5 because StrikeWeight can exceed 1 for one frame before its clamp.
			if(zombie.strike&&zombie.StrikeWeight>0f) // udar
			{
				float AnimFactor = zombie.StrikeWeight * 6.0f-(int)(zombie.StrikeWeight * 6.0f);
				int ind = (int)(zombie.StrikeWeight * 6.0f);
				int ind2 = ind+1;
				if(ind2>5) ind2 = 5;
				if(ind>5) ind = 5;
				Animation[Ind].MinBone= 0;
				Animation[Ind].MaxBone=12;
				Animation[Ind].FrameID=zombie.StrikeFrames[ind];
				Animation[Ind].Weight=(1-AnimFactor);
				Ind++;
				Animation[Ind].MinBone=0;
				Animation[Ind].MaxBone=12;
				Animation[Ind].FrameID=zombie.StrikeFrames[ind2];
				Animation[Ind].Weight=AnimFactor;
				Ind++;
			}    
			else
			if(zombie.jump&&zombie.JumpWeight>0f) // skok
			{
				// The jump uses eight frames, clamped at 7 for the same reason.
				float AnimFactor = zombie.JumpWeight * 8.0f-(int)(zombie.JumpWeight * 8.0f);
				int ind = (int)(zombie.JumpWeight * 8.0f);
				int ind2 = ind+1;
				if(ind2>7) ind2 = 7;
				if(ind>7) ind = 7;
				Animation[Ind].MinBone= 0;
				Animation[Ind].MaxBone=12;
				Animation[Ind].FrameID=zombie.JumpFrames[ind];
				Animation[Ind].Weight=(1-AnimFactor);
				Ind++;
				Animation[Ind].MinBone=0;
				Animation[Ind].MaxBone=12;
				Animation[Ind].FrameID=zombie.JumpFrames[ind2];
				Animation[Ind].Weight=AnimFactor;
				Ind++;
				// During the jump the position integrates JumpSpeed and gravity lowers its z by
				// 9.8 per second. Moving farther than JumpLength from JumpStart, or finishing,
				// snaps to JumpTarget.
				zombie.UnfilteredPos.Set(zombie.JumpSpeed.Multyply(0.001f*TimeInterval).Add(zombie.UnfilteredPos));
				// gravity
				zombie.JumpSpeed.z-=0.001f*TimeInterval*9.8f; 
				if((zombie.Position.Subtract(zombie.JumpStart).LinearLength()>zombie.JumpLength)||(zombie.JumpWeight==1.0f))
				{
					zombie.UnfilteredPos.Set(zombie.JumpTarget);
				}    			
			}    
			else
			if(zombie.WalkWeight<1.0f)
			{
				Animation[Ind].MinBone=3;
				Animation[Ind].MaxBone=8;
				Animation[Ind].FrameID=0;
				Animation[Ind].Weight=1.0f-zombie.WalkWeight;
				Ind++;
			}	
			
			// upper body
			if (zombie.WalkWeight>0)
			{  
				// Arm frames cycle modulo 6 on bones 9–12 and are cloned onto bones 0–2, as for
				// soldiers.
				Animation[Ind].FrameID=zombie.ArmFrames[ik%6];
				Animation[Ind+1].FrameID=zombie.ArmFrames[(ik+1)%6];
				Animation[Ind].Weight=(1.0f-fk)*zombie.WalkWeight;
				Animation[Ind+1].Weight=fk*zombie.WalkWeight;
				Animation[Ind].MinBone=9;
				Animation[Ind].MaxBone=12;
				Animation[Ind+1].MinBone=9;
				Animation[Ind+1].MaxBone=12;
				
				Ind+=2;    
				
				Animation[Ind]=Animation[Ind-2].clone();
				Animation[Ind+1]=Animation[Ind-1].clone();
				Animation[Ind].MinBone=0;
				Animation[Ind].MaxBone=2;
				Animation[Ind+1].MinBone=0;
				Animation[Ind+1].MaxBone=2;
				
				Ind+=2;
			}
			// The idle upper body is skipped during a strike or jump, whose entries already cover
			// bones 0–12.
			if ((zombie.WalkWeight<1.0f)&&!(zombie.jump || zombie.strike))
			{
				Animation[Ind].MinBone=9;
				Animation[Ind].MaxBone=12;
				Animation[Ind].FrameID=0;
				Animation[Ind].Weight=1.0f-zombie.WalkWeight;
				Animation[Ind+1]=Animation[Ind].clone();
				Animation[Ind+1].MinBone=0;
				Animation[Ind+1].MaxBone=2;
				Ind+=2;
			}

			zombie.FilterAnimations(CurrentTime);
			zombie.Mesh.ResetAnimations();
			zombie.Mesh.SetAnimations(Animation,Ind);
			
			if((zombie.RelativeSpeed.LinearLength()>0.0001f)||(zombie.RelativeAcceleration.LinearLength()>0.0001f)) 
			{ 
				if (zombie.Visible || zombie.VisibleWeight>0) 
				{
					// The lean is skipped mid-jump; otherwise it is the same clamp and squash as
					// for soldiers, replacing any bone 0–12 matrices.
					if(!zombie.jump) 
					{
						CIWMatrix4x4 SheerMatrix=new CIWMatrix4x4();
						CIWVector3D  v=new CIWVector3D();
						v.Set(zombie.RelativeSpeed.x*0.04f + zombie.RelativeAcceleration.x*10.0f, zombie.RelativeSpeed.y*0.04f+  zombie.RelativeAcceleration.y*10.0f,0.0f);									   

						if (v.x>0.2f) v.x=0.2f;
						if (v.y>0.2f) v.y=0.2f;
						if (v.x<-0.2f) v.x=-0.2f;
						if (v.y<-0.2f) v.y=-0.2f;

						SheerMatrix.SheerXY(v.x,v.y);
	  
						CIWMatrix4x4 SqueezeMatrix=new CIWMatrix4x4();
						SqueezeMatrix.Scaling(1.0f, 1.0f,1.0f-v.Length()*0.25f);
	 						
						zombie.Mesh.SetTransformation(SheerMatrix.Multiply(SqueezeMatrix),0,12);
					}    
				}
			}
		   
			zombie.Mesh.Transform();
			zombie.UpdateVertexBuffer();
			
		}

		return 0;
	}    

	static void StartFrame()
	{       
		PreviousTime=CurrentTime;
		time=new Date();
		// getTime's long milliseconds are cut to int.
		CurrentTime = (int)time.getTime();
		TimeInterval=CurrentTime-PreviousTime;
		// A negative delta or one above 100 ms becomes 100, so a stalled or wrapped clock cannot
		// produce a huge or backward step.
		if(TimeInterval>100 || TimeInterval<0)
		{
			TimeInterval=100;
		}    
	}
}
