/*
 * Plain record of an enemy type's tuning values and its panic, pain and death sound ids.
 */
package com.ixvito.iwdemo;

class CIWEnemy {
    int Type;

    float Strength;
    float Intelligence;
    float Accuracy;
    float Bravery;
    float RunSpeed;
    float MaxHealth;
    float Weight;

    int PanicSound,
            PainSound,
            DeathSound;
}
