/*
 * Plain data holder for one armor type with no behaviour: text, weight, per-damage divisor and
 * reduction values, resource ids and availability state.
 */
package com.ixvito.iwdemo;

class CIWGameArmor {
    String Name;
    String Description;
    float Weight;
    float PenetrationDivisor;
    float ShockDivisor;
    float HeatDivisor;
    float SideMultiplier;
    float PenetrationReduction;
    float ShockReduction;
    float HeatReduction;
    int MeshResID;
    int UnoptimizedMeshResID;
    int TextureResID;
    boolean New;
    int Available;
    int Locked;
}
