/*
 * Pairs a plane with a Negative flag and a transparency. Load reads the plane data, then an int
 * flag where any nonzero value is true, then a float. A read error is swallowed, and
 * CIWCollisionMesh.Intersect skips Negative planes.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;

class CIWCollisionPlane {
    public boolean Negative;
    public float Transparency;
    public CIWPlane Plane = new CIWPlane();

    public CIWCollisionPlane() {
    }

    public void Load(DataInputStream dis) {

        Plane.Load(dis);

        try {
            Negative = dis.readInt() != 0;

            Transparency = dis.readFloat();
        } catch (IOException e) {
        }
    }
}
