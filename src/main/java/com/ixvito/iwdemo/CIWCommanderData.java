/*
 * Plain field record for one commander's state and initial position, with no behaviour of its own.
 */
package com.ixvito.iwdemo;

class CIWCommanderData {
    int State;
    boolean Controllable;
    int LastTimeSeen;
    boolean FeelGood;
    CIWVector3D InitialPos = new CIWVector3D();
    int WeaponDistance;
}
