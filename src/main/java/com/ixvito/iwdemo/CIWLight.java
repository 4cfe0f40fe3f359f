/*
 * Pairs a position with a color; both are allocated up front, so neither is null on a new light.
 */
package com.ixvito.iwdemo;

class CIWLight {
    CIWVector3D Position = new CIWVector3D();
    CIWColor Color = new CIWColor();
}
