/*
 * Plain data holder for one level: per-enemy settings in fixed arrays, map id, difficulty, start
 * angle, three background colors, scoring and bonus values, and completion state.
 */
package com.ixvito.iwdemo;

class CIWLevel {
    /**
     * All five enemy arrays have 20 slots and are allocated along with the object.
     */
    int[] EnemyLevel = new int[20];
    int[] EnemyIndices = new int[20];
    int[] EnemyWeaponIndices = new int[20];
    int[] EnemyArmorIndices = new int[20];
    int[] EnemyItemIndices = new int[20];
    int MapResID;
    int NumEnemies;
    float Difficulty;
    float InitialAngle;
    CIWColor backGroundColor1 = new CIWColor();
    CIWColor backGroundColor2 = new CIWColor();
    CIWColor backGroundColor3 = new CIWColor();
    int numThumbs;
    int maxScore;
    int BonusType;
    int BonusIndex;
    int Completed;
    int Available;
}
