/*
 * Plain data holder for one item: text, resource ids, type, stat values, armor and weapon ids, and
 * availability state.
 */
package com.ixvito.iwdemo;

class CIWGameItem {
    String Name;
    String Description;
    int MeshResID;
    int TextureResID;
    int Type;
    float Speed;
    float Intelligence;
    float Accuracy;
    float MaxHealth;
    int ArmorID;
    int WeaponID;
    boolean New;
    int Available;
    int Locked;
}
