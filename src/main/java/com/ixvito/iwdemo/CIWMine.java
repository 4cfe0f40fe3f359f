/*
 * Builds a mine as a special soldier. The constructor resets soldier state, loads its own mesh
 * copy and texture, and clears name and sounds. EquipGun attaches a copy of a gun without a mesh,
 * and Activate arms the mine once, at least 1000 time units after CreateTime.
 */
package com.ixvito.iwdemo;

class CIWMine extends CIWSoldier
{
  boolean Activated;
  int OwnerIndex;           ///< Index of the owner.
  int CreateTime;
  int JumpDelay;
  int ExplosionDelay;
  int ActivationTime;
 //*****************************************************************************     
  CIWMine (CIWVector3D position, float angle)
  {
    CIWMesh[] new_mesh = new CIWMesh[1];
    
    Type = MINE;
    Created = false;
    
    Init(position, angle);
    
    // The mesh is loaded directly, not through CIWMeshManager, so each mine owns a separate mesh
    // with its own buffers; UpdateBuffers then fills them from the fresh transformed vertices.
    CIWMesh.Load(121, new_mesh);
    Mesh = new_mesh[0];
    Mesh.TransformedVertices = new CIWVertex3D[Mesh.NumVertices];
    for (int c = 0; c < Mesh.NumVertices; c++)
    {
      Mesh.TransformedVertices[c] = Mesh.Vertices[c].clone();
    }
    
    Mesh.UpdateBuffers();
    
    Texture = CIWTextureManager.Load(118);
    
    Name = null;

    PainSound = null;
    PanicSound = null;
    DeathSound = null;
    YesSound = null;
  }
  //*****************************************************************************
  @Override
  void EquipGun(CIWWeapon gun)
  {    
    // With a null gun the previous Gun is kept; the owner index becomes the mine's slot among the
    // first 13 entries of Soldiers and stays unchanged if the mine is not found there.
    if (gun != null)
    {
      Gun = gun.clone();
      Gun.Mesh = null;
    }
    for (int i = 0; i < 13; i++)
    {
      if (Soldiers[i] == this)
      {
        Gun.ownerIndex = i;
        break;
      }
    }
    
    Mesh.UpdateBuffers();
    UpdateBuffers();
  }
  //*****************************************************************************
  @Override
  void Init(CIWVector3D position, float startangle)
  {
    Position = position.clone();
    UnfilteredPos = position.clone();
    Angle = startangle;
    UnfilteredMoveDirection = startangle;
    Visible = true;
    Selected = false;
    Activated = false;
    Acceleration.Set(0,0,0);
    Move = STAND;
    Sit = false;
    Aim = false;
    Fire = false;
    PrevPathNode = -1;
    DistanceFromPrevNode = 0;
    WalkWeight = 0;
    AimWeight = 0;
    SitWeight = 0;
    ShootWeight = 0;
    VisibleWeight = 0;
    DeathWeight = 0;
    UnfilteredAimPitch = 0;
    UnfilteredHeadYaw = startangle;
    UnfilteredHeadPitch = 0;
    UnfilteredAngle = startangle;
    AimYaw = startangle;
    UnfilteredAimYaw = startangle;
    MoveDirection = startangle;
    UnfilteredMoveDirection = startangle;
    HeadYaw = startangle;
    UnfilteredHeadYaw = startangle;
    InterFrameSpeed.Set(0,0,0);
    
    Weight = 80;
    
    GrenadeShooting = false;
    Grenade.CurrentAmmo = 0;
    
    // Default parameters
    Panic = false;
    Bravery = 10; //default=10
    Strength = 0.5f;
    RunSpeed = 0.8f; //default=0.8     
    Accuracy = 0.5f;
    Intelligence = 0.5f;
    Fear = 0;
    Anger = 0;
    Stamina = Strength;
    AimQuality = 0;    
  }
  //*****************************************************************************
  void Activate()
  {
    // Arming happens only once, and only when the absolute difference from CreateTime is at least
    // 1000. Both delays scale with RunSpeed: with the default 0.8 from Init, each is 400.
    if (!Activated && Math.abs(CIWAnimator.CurrentTime - CreateTime) >= 1000)
    {
      Activated = true;
      ActivationTime = CIWAnimator.CurrentTime;
      JumpDelay = (int)(RunSpeed * 500.0f);
      ExplosionDelay = (int)(RunSpeed * 500.0f);
      Speed.Set(0, 0, 5);
    }	
  }
  //*****************************************************************************
}
