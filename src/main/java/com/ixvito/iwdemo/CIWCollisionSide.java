/*
 * Walk flag and integer Cover for one side of a collision mesh; clone returns an independent copy.
 */
package com.ixvito.iwdemo;

class CIWCollisionSide {
    public boolean Walk;
    public int Cover;

    @Override
    public CIWCollisionSide clone() {
        CIWCollisionSide ToReturn = new CIWCollisionSide();

        ToReturn.Walk = Walk;
        ToReturn.Cover = Cover;

        return ToReturn;
    }
}
