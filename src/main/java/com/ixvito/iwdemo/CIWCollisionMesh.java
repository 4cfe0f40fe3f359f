/*
 * Holds one object's collision shape: a bounding box and sphere, arrays of boxes, planes and
 * spheres that are each flagged Negative or not, and four Walk/Cover side records for +x, -x, +y
 * and -y. Load fills every field from a resource stream in a fixed order. Transform places the
 * shapes with an XY rotation plus a translation and remaps the side records when the angle is a
 * quarter turn. Intersect then tests a line against the placed shapes and returns the nearest hit.
 * A miss is always reported as a point with x == -100, the same value the shape Intersect results
 * are compared against.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;

class CIWCollisionMesh {
    /**
     * Set only by Load and used as the loop bounds in Intersect and Transform; Load allocates each
     * array with exactly this length.
     */
    public int NumBoxes = 0;
    public int NumPlanes = 0;
    public int NumSpheres = 0;

    public CIWCollisionBox[] Boxes = null;
    public CIWCollisionPlane[] Planes = null;
    public CIWCollisionSphere[] Spheres = null;

    public CIWBox BoundaryBox = new CIWBox();
    public CIWSphere BoundarySphere = new CIWSphere();

    /**
     * Sides in the mesh's own frame; the constructor makes each one walkable with Cover 0 until
     * Load overwrites them.
     */
    public CIWCollisionSide xPlus = new CIWCollisionSide();
    public CIWCollisionSide xMinus = new CIWCollisionSide();
    public CIWCollisionSide yPlus = new CIWCollisionSide();
    public CIWCollisionSide yMinus = new CIWCollisionSide();
    /**
     * These hold references to the untransformed sides, not copies; Transform picks which side
     * each one points at.
     */
    public CIWCollisionSide xMinusTransformed;
    public CIWCollisionSide xPlusTransformed;
    public CIWCollisionSide yMinusTransformed;
    public CIWCollisionSide yPlusTransformed;

    CIWCollisionMesh() {
        xMinus.Cover = 0;
        xPlus.Cover = 0;
        yMinus.Cover = 0;
        yPlus.Cover = 0;

        xMinus.Walk = true;
        xPlus.Walk = true;
        yMinus.Walk = true;
        yPlus.Walk = true;

        // Transformed sides start as the untransformed sides so they are non-null and match them
        // before Transform is first called.
        xMinusTransformed = xMinus;
        xPlusTransformed = xPlus;
        yMinusTransformed = yMinus;
        yPlusTransformed = yPlus;
    }

    /**
     * Reads the stream in this order: sphere radius, centre and transformed centre (7 floats),
     * then the bounding box, three counts, four walk/cover int pairs, and finally the boxes,
     * planes and spheres. Each try block swallows IOException, so a short stream leaves the
     * remaining fields at their defaults; counts still at 0 give empty arrays. The mesh is handed
     * back through mesh[0], and the return value is always 0.
     */
    public static int Load(int ResID, CIWCollisionMesh[] mesh) {
        CIWCollisionMesh Mesh;
        DataInputStream dis;

        dis = CIWResourceManager.GetDataInpurStream(ResID);

        Mesh = new CIWCollisionMesh();

        try {
            Mesh.BoundarySphere.r = dis.readFloat();

            Mesh.BoundarySphere.p.x = dis.readFloat();
            Mesh.BoundarySphere.p.y = dis.readFloat();
            Mesh.BoundarySphere.p.z = dis.readFloat();

            Mesh.BoundarySphere.transformedP.x = dis.readFloat();
            Mesh.BoundarySphere.transformedP.y = dis.readFloat();
            Mesh.BoundarySphere.transformedP.z = dis.readFloat();
        } catch (IOException e) {
        }

        // Reads its own bytes from the same stream, so it must come between the sphere and the
        // counts to match the data layout.
        Mesh.BoundaryBox.Load(dis);

        try {
            Mesh.NumBoxes = dis.readInt();
            Mesh.NumPlanes = dis.readInt();
            Mesh.NumSpheres = dis.readInt();


            // Stream order is x+, x-, y+, y-; each side is an int walk flag, where any nonzero
            // value means true, followed by an int cover value.
            Mesh.xPlus.Walk = dis.readInt() != 0;
            Mesh.xPlus.Cover = dis.readInt();
            Mesh.xMinus.Walk = (dis.readInt() != 0 ? true : false);
            Mesh.xMinus.Cover = dis.readInt();
            Mesh.yPlus.Walk = (dis.readInt() != 0 ? true : false);
            Mesh.yPlus.Cover = dis.readInt();
            Mesh.yMinus.Walk = (dis.readInt() != 0 ? true : false);
            Mesh.yMinus.Cover = dis.readInt();

        } catch (IOException e) {
        }

        Mesh.Boxes = new CIWCollisionBox[Mesh.NumBoxes];
        for (int i = 0; i < Mesh.NumBoxes; i++) {
            Mesh.Boxes[i] = new CIWCollisionBox();
            Mesh.Boxes[i].Load(dis);
        }

        Mesh.Planes = new CIWCollisionPlane[Mesh.NumPlanes];
        for (int i = 0; i < Mesh.NumPlanes; i++) {
            Mesh.Planes[i] = new CIWCollisionPlane();
            Mesh.Planes[i].Load(dis);
        }

        Mesh.Spheres = new CIWCollisionSphere[Mesh.NumSpheres];
        for (int i = 0; i < Mesh.NumSpheres; i++) {
            Mesh.Spheres[i] = new CIWCollisionSphere();
            Mesh.Spheres[i].Load(dis);
        }
        // Out-parameter: the caller supplies a one-element array.
        mesh[0] = Mesh;

        return 0;
    }

    /**
     * A miss on the bounding box is returned at once as a miss. A hit on any Negative box or
     * sphere inside the bounding box also makes the whole result a miss, even if positive shapes
     * are hit; Negative planes are never tested. Otherwise the method returns the closest hit
     * among non-Negative boxes, planes and spheres.
     */
    CIWVector3D Intersect(CIWLine line) {
        float MinPTNorm;
        boolean First;
        int i;
        CIWVector3D ToReturn = new CIWVector3D();
        CIWVector3D PT = new CIWVector3D(),
                BoxPT;

        // A point with x == -100 means "no intersection"
        PT.Set(-100, 0, 0);

        BoxPT = BoundaryBox.Intersect(line);

        if (BoxPT.x == -100)
            return PT;

        for (i = 0; i < NumBoxes; i++)
            if (Boxes[i].Negative) {
                ToReturn = Boxes[i].Box.Intersect(line);

                // The Negative hit only counts when it lies inside the bounding box; a hit outside
                // it is ignored.
                if ((ToReturn.x != -100) && (BoundaryBox.Contained(ToReturn))) {
                    return PT;
                }
            }

        for (i = 0; i < NumSpheres; i++)
            if (Spheres[i].Negative) {
                ToReturn = Spheres[i].Sphere.Intersect(line);

                if ((ToReturn.x != -100) && (BoundaryBox.Contained(ToReturn))) {
                    return PT;
                }
            }

        // Starting distance: any hit whose LinearLength from line.begin is above 1000 is never
        // chosen.
        MinPTNorm = 1000f;
        First = false;

        for (i = 0; i < NumBoxes; i++)
            if (!Boxes[i].Negative) {
                ToReturn = Boxes[i].Box.Intersect(line);

                if ((ToReturn.x != -100) && (BoundaryBox.Contained(ToReturn))) {
                    float f = line.begin.Subtract(ToReturn).LinearLength();
                    // Because the test is <=, a later shape at the same distance replaces an
                    // earlier one.
                    if (f <= MinPTNorm) {
                        MinPTNorm = f;
                        PT = ToReturn;
                    }
                }
                // First is set for every non-Negative shape, hit or not, so it only records that
                // such a shape exists.
                if (!First)
                    First = true;
            }

        for (i = 0; i < NumPlanes; i++)
            if (!Planes[i].Negative) {
                ToReturn = Planes[i].Plane.Intersect(line);

                if ((ToReturn.x != -100) && (BoundaryBox.Contained(ToReturn))) {
                    float f = line.begin.Subtract(ToReturn).LinearLength();

                    if (f <= MinPTNorm) {
                        MinPTNorm = f;
                        PT = ToReturn;
                    }
                }
                if (!First)
                    First = true;
            }

        for (i = 0; i < NumSpheres; i++)
            if (!Spheres[i].Negative) {
                ToReturn = Spheres[i].Sphere.Intersect(line);

                if ((ToReturn.x != -100) && (BoundaryBox.Contained(ToReturn))) {
                    float f = line.begin.Subtract(ToReturn).LinearLength();
                    if (f <= MinPTNorm) {
                        MinPTNorm = f;
                        PT = ToReturn;
                    }

                }
                if (!First)
                    First = true;
            }

        // If the mesh has no non-Negative shapes, the bounding box itself acts as the collider and
        // its hit is returned. If such shapes exist but none of them is hit, PT is still the x ==
        // -100 miss.
        if (!First)
            PT = BoxPT;

        return PT;
    }

    /**
     * Every shape receives the same combined matrix mT, and boxes also receive angle and p. The
     * angle is compared with multiples of Math.PI, so it is in radians. An angle that is not
     * within 0.0001 of 0, π/2, π, 3π/2 or 2π still moves the shapes, but the side mapping keeps
     * whatever it held before.
     */
    void Transform(float angle, CIWVector3D p) {
        int i;
        CIWMatrix4x4 Translate = new CIWMatrix4x4(),
                Rotation = new CIWMatrix4x4(),
                mT;

        Translate.Translation(p.x, p.y, p.z);
        Rotation.RotationXY(angle);
        mT = Rotation.Multiply(Translate);
        BoundaryBox.Transform(angle, p, mT);

        for (i = 0; i < NumBoxes; i++)
            Boxes[i].Box.Transform(angle, p, mT);

        for (i = 0; i < NumPlanes; i++)
            Planes[i].Plane.Transform(mT);

        for (i = 0; i < NumSpheres; i++)
            Spheres[i].Sphere.Transform(mT);

        // 0 and 2π both restore the identity mapping. For π/2, for example, xMinusTransformed
        // takes yPlus and yMinusTransformed takes xMinus.
        if ((Math.abs(angle) <= (float) 0.0001) || (Math.abs(angle - (float) (2 * Math.PI)) <= (float) 0.0001)) {
            xMinusTransformed = xMinus;
            xPlusTransformed = xPlus;
            yMinusTransformed = yMinus;
            yPlusTransformed = yPlus;
        } else if (Math.abs(angle - (float) (Math.PI / 2)) <= (float) 0.0001) {
            xMinusTransformed = yPlus;
            xPlusTransformed = yMinus;
            yMinusTransformed = xMinus;
            yPlusTransformed = xPlus;

        } else if (Math.abs(angle - (float) Math.PI) <= (float) 0.0001) {
            xMinusTransformed = xPlus;
            xPlusTransformed = xMinus;
            yMinusTransformed = yPlus;
            yPlusTransformed = yMinus;

        } else if (Math.abs(angle - (float) (3 * (Math.PI / 2))) <= (float) 0.0001) {
            xMinusTransformed = yMinus;
            xPlusTransformed = yPlus;
            yMinusTransformed = xPlus;
            yPlusTransformed = xMinus;
        }
    }
}
