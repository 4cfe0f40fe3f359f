/*
 * Collision sphere with a Negative flag and a transparency. Load reads the radius, the centre and
 * the transformed centre as floats, then an int flag where any nonzero value is true, then a
 * float. An IOException is swallowed and leaves the fields after the failing read at their earlier
 * values.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;

class CIWCollisionSphere {
    public CIWSphere Sphere = new CIWSphere();
    public boolean Negative;
    public float Transparency;

    CIWCollisionSphere() {
    }

    void Load(DataInputStream dis) {
        try {
            Sphere.r = dis.readFloat();

            Sphere.p.x = dis.readFloat();
            Sphere.p.y = dis.readFloat();
            Sphere.p.z = dis.readFloat();

            Sphere.transformedP.x = dis.readFloat();
            Sphere.transformedP.y = dis.readFloat();
            Sphere.transformedP.z = dis.readFloat();

            Negative = dis.readInt() != 0;
            Transparency = dis.readFloat();
        } catch (IOException e) {
        }
    }
}
