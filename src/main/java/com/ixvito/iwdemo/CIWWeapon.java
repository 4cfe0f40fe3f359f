/*
 * Weapon state and firing logic. The owner sets barrel and target positions and a shot count, then
 * calls ProcessShooting every frame with the current time in milliseconds. That call paces shots
 * into bursts, spawns scattered bullets through CIWBullet.AddBullet with a chance of critical
 * damage, adds muzzle fire and a short-lived light, and counts down ammo. An optional second
 * barrel fires alongside the first.
 */
package com.ixvito.iwdemo;

class CIWWeapon
{
    CIWMesh Mesh = new CIWMesh();
    CIWVector3D BarrelPos = new CIWVector3D();
    CIWVector3D SecondBarrelPos = new CIWVector3D();
    CIWVector3D TargetPos = new CIWVector3D();
    float Penetration = 0.5f;
    float Shock = 0.5f;
    float Heat = 0.0f;
    float CriticalMultiplier = 2.0f;
        float AutoAccuracy = 0.3f;
        float AimAccuracy = 0.9f;
        float SnapAccuracy = 0.5f;
    float FeedBack = 0.1f;
        float BulletSpeed = 30.0f;
        float HalfDamageRange = 30.0f;
        /**
         * Copied onto each bullet fired. A value below 3 makes the first barrel pass 1 to
         * ShootSound.Play, otherwise it passes 0.5.
         */
        int ownerIndex = - 1;

    int MinAimTime = 300;
    int ShotTime = 150;
    int BurstDelay = 800;
    int BurstCount = 3;
    int MaxAmmo = 60;
    float Weight = 5.0f;

    CIWColor Color;
    CIWColor BulletColor;
    float BulletLength;
    CIWColor FlashColor;
    int CurrentAmmo;
    int LastShotTime;
    int CurrentBurstShot;
    float OwnerAccuracy;

    /**
     * Shots still requested. A positive value counts down by one per accepted first-barrel shot
     * and zero stops firing. A negative value is never decremented, so firing continues until
     * Shoot(0).
     */
    int ShootCounter;

    CIWLight Light;

    boolean GrenadeLauncher;

    CIWSound ShootSound;
    CIWSound HitSound;
    float HitSoundProbab;

    CIWWeapon()
    {
        Mesh = null;
        Color = new CIWColor(136, 136, 136, 255);
        BulletColor = new CIWColor(255, 255, 32, 136);
        BulletLength = 1.0f;
        FlashColor = new CIWColor(34, 34, 5, 136);
        // Field initializers run before this body, so MaxAmmo is already 60 here.
        CurrentAmmo = MaxAmmo;
        LastShotTime = 0;
        CurrentBurstShot = 0;
        OwnerAccuracy = 0.5f;
        ShootCounter = 0;
        Light = null;
        GrenadeLauncher = false;
        ShootSound = null;
        HitSound = null;
        HitSoundProbab = 0.0f;
        // An x of -100 marks the second barrel as absent, and ProcessShooting checks for exactly
        // that value.
        SecondBarrelPos.Set( - 100.0f, 0, 0);
    }

    /**
     * Recoil for the time since the last shot. It rises linearly from 0 to FeedBack over the first
     * 50 ms, falls back to 0 by 100 ms and is 0 afterwards, so at 25 ms or 75 ms it is half of
     * FeedBack.
     */
    float GetCurrentFeedBack(int time)
    {
        float result;
        int delta = time - LastShotTime;
        if (Math.abs(delta) < 50)
        {
            result = FeedBack * ((float) delta / 50.0f);
        }
        else if (Math.abs(delta) < 100)
        {
             result = FeedBack * (1.0f - (float) (delta - 50) / 50.0f);
        }
        else result = 0.0f;
        return result;
    }

    boolean IsShooting()
    {
        return (ShootCounter != 0);
    }

    void ProcessShooting(int time)
    {
        // With no ammo left, the only work done is clearing the muzzle light once more than 50 ms
        // have passed since the last shot.
        if (CurrentAmmo == 0)
        {
            int cTime = Math.abs(time - LastShotTime);
            if (Light != null && Math.abs(cTime) > 50)
            {
                CIWGraphicsSystem.RemoveLight(Light);
                Light = null;
            }
            return;
        }
        if (ShootCounter != 0)
        {
            int cTime = Math.abs(time - LastShotTime);
            // Shots within a burst need more than ShotTime ms between them, and after BurstCount
            // shots the next one waits more than BurstDelay. With the defaults this gives three
            // shots about 150 ms apart, then an 800 ms pause, after which CurrentBurstShot
            // restarts from 0.
            if ((CurrentBurstShot < BurstCount && Math.abs(cTime) > ShotTime)
                || (CurrentBurstShot == BurstCount && Math.abs(cTime) > BurstDelay))
            {
                if (CurrentBurstShot == BurstCount)
                {
                    CurrentBurstShot = 0;
                }
                CurrentBurstShot++;
                CIWVector3D vecTarget;
                CIWVector3D vecOrient;
                CIWVector3D vecTemp;

                    // Scatter radius grows with distance and shrinks with accuracy: 10% of the
                    // barrel-to-target distance times (1 - AutoAccuracy*OwnerAccuracy). With the
                    // defaults 0.3 and 0.5 and a distance of 20 units, Disp = 20 * 0.85 * 0.1 =
                    // 1.7.
                    float Disp = (TargetPos.Subtract(BarrelPos).Length() *
                                (1.0f - AutoAccuracy * OwnerAccuracy)) * 0.1f;

                    if (Disp < 0.0f) Disp = 0.0f;
                    vecTarget = CIWRandom.GetVector3DbyDisp(
                            TargetPos, Disp);

                    // Offset of 0.2 units along the aim line, so the bullet starts that far behind
                    // the barrel, on the side away from the target.
                    vecTemp = TargetPos.Subtract(BarrelPos).Normalize().
                            Multyply(0.2f);

                    // Critical chance is 20% of owner accuracy, 10% by default. A critical shot
                    // multiplies penetration, shock and heat by CriticalMultiplier.
                    boolean isCrit = CIWRandom.GetBoolean(0.2f * OwnerAccuracy);
                    // Velocity points at the scattered target with magnitude BulletSpeed.
                    vecOrient = vecTarget.Subtract(BarrelPos).
                            Normalize().
                            Multyply(BulletSpeed);
                    CIWBullet Bullet = new CIWBullet(BarrelPos.Subtract(vecTemp),
                                                         vecOrient, BulletColor, BulletLength);

                    Bullet.SetDamageProperties(isCrit ? Penetration * CriticalMultiplier :
                                               Penetration, isCrit ? Shock * CriticalMultiplier :
                                               Shock, isCrit ? Heat * CriticalMultiplier :
                                               Heat, HalfDamageRange);
                    Bullet.OwnerIndex = ownerIndex;

                    if (GrenadeLauncher) Bullet.SetGrenageProperties(true, 9.8f, Shock / 20);

                    // Ammo, shot count, light, fire, timing and sound change only when AddBullet
                    // accepts the bullet.
                    if (CIWBullet.AddBullet(Bullet))
                    {
                        Bullet.OwnerIndex = ownerIndex;
                        Bullet.HitSound = HitSound;
                        Bullet.HitSoundProbab = HitSoundProbab;
                        
                        CurrentAmmo--;

                        if (ShootCounter > 0) ShootCounter--;

                        // At most one flash light exists at a time, and none is added for grenade
                        // launchers.
                        if (Light == null && !GrenadeLauncher)
                        {
                            Light = CIWGraphicsSystem.AddLight(BarrelPos, FlashColor);
                        }
                        CIWFire.AddFire(time, BarrelPos,
                                         vecOrient.Multyply(0.03f),
                                         BulletColor,
                                         200,
                                         0,
                                         3,
                                         0.2f, 0.4f);
                        LastShotTime = time;
                        if (ShootSound != null) ShootSound.Play(Bullet.OwnerIndex < 3 ? 1 : 0.5f);
                    }
                    // The second barrel repeats the aim and damage steps from its own position,
                    // but spends no ammo, leaves ShootCounter and Light unchanged and plays no
                    // sound.
                    if (SecondBarrelPos.x != - 100)
                    {
                        {
                            Disp = (TargetPos.Subtract(SecondBarrelPos).Length() *
                                        (1.0f - AutoAccuracy * OwnerAccuracy)) * 0.1f;
                            if (Disp < 0.0f) Disp = 0.0f;
                            vecTarget = CIWRandom.GetVector3DbyDisp(
                                    TargetPos, Disp);

                            vecTemp = TargetPos.Subtract(SecondBarrelPos).Normalize().
                                    Multyply(0.2f);

                            isCrit = CIWRandom.GetBoolean(0.2f * OwnerAccuracy);
                            CIWVector3D vecOrient2 = vecTarget.Subtract(SecondBarrelPos).
                                    Normalize().
                                    Multyply(BulletSpeed);
                            Bullet = new CIWBullet(SecondBarrelPos.Subtract(vecTemp),
                                                 vecOrient2, BulletColor, BulletLength);

                            Bullet.SetDamageProperties(isCrit ? Penetration * CriticalMultiplier :
                                                       Penetration, isCrit ? Shock * CriticalMultiplier :
                                                       Shock, isCrit ? Heat * CriticalMultiplier :
                                                       Heat, HalfDamageRange);
                            Bullet.OwnerIndex = ownerIndex;
                            if (GrenadeLauncher) Bullet.SetGrenageProperties(true, 9.8f, Shock / 20);

                            if (CIWBullet.AddBullet(Bullet))
                            {
                                Bullet.OwnerIndex = ownerIndex;
                                Bullet.HitSound = HitSound;
                                Bullet.HitSoundProbab = HitSoundProbab;

                                // muzzle fire uses the first barrel's direction
                                CIWFire.AddFire(time, SecondBarrelPos,
                                                 vecOrient.Multyply(0.03f),
                                                 BulletColor,
                                                 200,
                                                 0,
                                                 3,
                                                 0.2f, 0.4f);
                                LastShotTime = time;
                            }
                        }
                    }
            }
        }
        else CurrentBurstShot = 0;

        // Checked on every call, even when not shooting, so the flash light is cleared a little
        // over 50 ms after the last shot even once firing stops.
        if (Math.abs(time - LastShotTime) > 50 && Light != null)
        {
            CIWGraphicsSystem.RemoveLight(Light);
            Light = null;
        }

    }

    void SetOwnerAccuracy(float acc)
    {
        OwnerAccuracy = acc;
    }

    void SetSecondBarrelPos(CIWVector3D pos)
    {
        SecondBarrelPos = pos.clone();
    }

    /**
     * Both positions are copied, so later changes to the caller's vectors do not move the weapon's
     * aim.
     */
    void SetTargetAndBarrelPos(CIWVector3D _BarrelPos, CIWVector3D _TargetPos)
    {
        BarrelPos = _BarrelPos.clone();
        TargetPos = _TargetPos.clone();
    }

    /**
     * A count of zero also resets the burst, so the next request starts a fresh burst.
     */
    void Shoot(int count)
    {
        ShootCounter = count;
        if (ShootCounter == 0) CurrentBurstShot = 0;
    }

    /**
     * Copies the configuration and CurrentAmmo, while mesh, colours and sounds are shared
     * references. Positions, second barrel, owner fields, CriticalMultiplier, counters and light
     * take the constructor's defaults.
     */
    public CIWWeapon clone()
    {
        CIWWeapon NewWeapon = new CIWWeapon();

        NewWeapon.Penetration = Penetration;
        NewWeapon.Shock = Shock;
        NewWeapon.Heat = Heat;
        NewWeapon.HalfDamageRange = HalfDamageRange;
        NewWeapon.Weight = Weight;
        NewWeapon.AutoAccuracy = AutoAccuracy;
        NewWeapon.AimAccuracy = AimAccuracy;
        NewWeapon.SnapAccuracy = SnapAccuracy;
        NewWeapon.FeedBack = FeedBack;
        NewWeapon.BulletSpeed = BulletSpeed;
        NewWeapon.GrenadeLauncher = GrenadeLauncher;
        NewWeapon.MinAimTime = MinAimTime;
        NewWeapon.ShotTime = ShotTime;
        NewWeapon.BurstDelay = BurstDelay;
        NewWeapon.BurstCount = BurstCount;
        NewWeapon.MaxAmmo = MaxAmmo;
        NewWeapon.CurrentAmmo = CurrentAmmo;
        NewWeapon.Mesh = Mesh;
        NewWeapon.Color = Color;
        NewWeapon.BulletColor = BulletColor;
        NewWeapon.BulletLength = BulletLength;
        NewWeapon.FlashColor = FlashColor;
        NewWeapon.ShootSound = ShootSound;
        NewWeapon.HitSound = HitSound;
        NewWeapon.HitSoundProbab = HitSoundProbab;

        return NewWeapon;
    }

}
