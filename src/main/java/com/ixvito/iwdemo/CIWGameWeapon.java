/*
 * Plain data holder for one weapon with no logic: text and colors, ammo, burst and timing counts,
 * damage and ballistics values, scope and grenade flags, mesh and sound ids, and availability
 * state.
 */
package com.ixvito.iwdemo;

class CIWGameWeapon {
    String Name;
    String Description;
    CIWColor WeaponColor;
    CIWColor BulletColor;
    float BulletLength;
    CIWColor FlashColor;
    int MaxAmmo;
    int ShotTime;
    int BurstCount;
    int BurstDelay;
    float Shock;
    float Penetration;
    float Heat;
    float HalfDamageRange;
    float FeedBack;
    float BulletSpeed;
    float Weight;
    float AutoAccuracy;
    float CriticalMultiplier;
    boolean HasScope;
    boolean GrenadeLauncher;
    int MeshResID;
    int ShootSound;
    int HitSound;
    float HitSoundProbab;
    boolean New;
    int MinAimTime;
    int Available;
    int Locked;
}
