/*
 * Represents an axis-aligned box for line hit tests, keeping its local bounds and a copy moved by
 * Transform, which turns them about the z axis by quarter turns and then adds an offset. Create
 * sets the bounds, marks which faces take part and builds a plane for each active face. Intersect
 * crosses a line with the active faces at the transformed bounds, keeps points inside the box and
 * returns the one nearest the line's transformed start; an x of -100 means no hit. Load and Save
 * move planes, both bound sets and flags in the same order.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class CIWBox 
{
	/**
	 * Faces are indexed 0/1 for x min/max, 2/3 for y min/max and 4/5 for z min/max, matching
	 * Create and IntersectPlane.
	 */
	public CIWPlane[] planes;
	/**
	 * Active[i] tells whether face i takes part in Intersect; Transform permutes these flags along
	 * with the faces.
	 */
	public boolean[] Active;
	
	//original coords
	public float xMin,xMax,yMin,yMax,zMin,zMax;
	
	//coords of box after the rotation
	public float transformedXMin,transformedXMax,
	transformedYMin,transformedYMax,
	transformedZMin,transformedZMax;
	
	/**
	 * All six planes are allocated up front so Create, Load and clone can fill them in place;
	 * Active starts all false.
	 */
	public CIWBox()
	{
		planes = new CIWPlane[6];
		for (int i = 0; i < 6; i++)
		{
			planes[i] = new CIWPlane();
		}
		Active = new boolean[6];
	}
	
	public boolean Contained(CIWVector3D vec)
    {
        // Bounds are widened by 0.0001 so that a point computed on a face still counts as inside
        // when rounding puts it slightly outside. Only the transformed bounds are checked.
        if ((vec.x >= transformedXMin-.0001f) && (vec.x <= transformedXMax+.0001f))
            if ((vec.y >= transformedYMin-.0001f) && (vec.y <= transformedYMax+.0001f))
                if ((vec.z >= transformedZMin-.0001f) && (vec.z <= transformedZMax+.0001f))
                    return true;
                else return false;
            else return false;
        else return false;
    }

    //creates box with dimensions (xMin,yMin,zMin), (xMax,yMax,zMax)
    public void Create(float xMin,float xMax,
                float yMin,float yMax,
                float zMin,float zMax)
    {
    	int i;
        CIWVector3D a = new CIWVector3D();
        CIWVector3D b = new CIWVector3D();
        CIWVector3D c = new CIWVector3D();

        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.zMin = zMin;
        this.zMax = zMax;
        // Transformed bounds start equal to the local ones, so Contained and Intersect work before
        // any Transform call.
        transformedXMin = xMin;
        transformedXMax = xMax;
        transformedYMin = yMin;
        transformedYMax = yMax;
        transformedZMin = zMin;
        transformedZMax = zMax;

        // All faces start active. A flat axis resets the flags to a single face, and a later flat
        // axis overrides an earlier one: xMin == xMax together with zMin == zMax leaves only face
        // 4 active.
        for(i=0; i < 6; i++)
        {
        	Active[i] = true;
        }
        if (xMin == xMax)
        {
        	for (i = 0; i < 6; i++)
        	{
        		Active[i] = false;
        	}
        	Active[0] = true;
        }
        if (yMin == yMax)
        {
        	for (i = 0; i < 6; i++)
        	{
        		Active[i] = false;
        	}
            Active[2] = true;
        }
        if (zMin == zMax)
        {
        	for (i = 0; i < 6; i++)
        	{
        		Active[i] = false;
        	}
            Active[4] = true;
        }

        // Each plane is built from three points on its face; for face 0 with xMin = 2, the points
        // (2,0,0), (2,0,1) and (2,1,1) span the plane x = 2.
        if (Active[0]!=false)
        {
            a.Set(xMin,0,0);
            b.Set(xMin,0,1);
            c.Set(xMin,1,1);
            planes[0].Create(a, b, c);
        }
        if (Active[1]!=false)
        {
            a.Set(xMax,0,0);
            b.Set(xMax,0,1);
            c.Set(xMax,1,1);
            planes[1].Create(a, b, c);
        }
        if (Active[2]!=false)
        {
            a.Set(0,yMin,0);
            b.Set(0,yMin,1);
            c.Set(1,yMin,1);
            planes[2].Create(a, b, c);
        }
        if (Active[3]!=false)
        {
            a.Set(0,yMax,0);
            b.Set(0,yMax,1);
            c.Set(1,yMax,1);
            planes[3].Create(a, b, c);
        }
        if (Active[4]!=false)
        {
            a.Set(0,0,zMin);
            b.Set(0,1,zMin);
            c.Set(1,1,zMin);
            planes[4].Create(a, b, c);
        }
        if (Active[5]!=false)
        {
            a.Set(0,0,zMax);
            b.Set(0,1,zMax);
            c.Set(1,1,zMax);
            planes[5].Create(a, b, c);
        }
    }

    public CIWVector3D Intersect(CIWLine line)
    {
        int i;
        CIWVector3D result = new CIWVector3D();
        // The point (-100,0,0) is the no-hit result, matching the sentinel that IntersectPlane
        // writes for a skipped face.
        result.Set(-100.0f,0.0f,0.0f);
        
        //line completely above or below
        if (((line.begin.z > transformedZMax) && (line.end.z > transformedZMax)) ||
                ((line.begin.z < transformedZMin) && (line.end.z < transformedZMin))) return result;
        
        // rez is refilled by each IntersectPlane call, so the best hit is cloned rather than kept
        // by reference.
        CIWVector3D rez = new CIWVector3D();
        // A hit is never chosen if its LinearLength from transformedBegin is 1000 or more.
        float MinDistance = 1000.0f;
        for(i = 0; i < 6; i++)
        {
            if (Active[i]!=false)
            {
                IntersectPlane(i, rez, line);

                // A face crossing counts only if it also lies within the bounds on the other two
                // axes; for example, a line crossing x = xMin outside the y range is rejected.
                if ((rez.x != -100f))
                    if (Contained(rez)==true)
                    {
                    	float l_length;
                    	// Distance is measured from line.transformedBegin, whereas IntersectPlane
                    	// computes the crossing from line.begin and line.end.
                    	l_length = rez.Subtract(line.transformedBegin).LinearLength();
                        if (l_length < MinDistance)
                        {
                            MinDistance = l_length; //find nearest point of intersection
                            result = rez.clone();
                        }
                    }
            }
        }
        return result;
    }

    //check if line intersects the plane with index ind
    //return intersection point in rez
    public void IntersectPlane(int ind,CIWVector3D rez,CIWLine line)
    {
        // Resetting rez first means a skipped face reports no hit instead of the previous face's
        // point.
        rez.Set(-100.0f,0.0f,0.0f);
        switch(ind)
        {
                case 0:
                        {
                            // The face is skipped when both ends lie strictly on the same side; an
                            // end exactly on the plane still counts.
                            if (((line.begin.x<transformedXMin) && (line.end.x<transformedXMin)) ||
                                ((line.begin.x>transformedXMin) && (line.end.x>transformedXMin))) break;
                            // Equal x values reaching this line mean the segment lies in the plane
                            // itself; skipping it also avoids dividing by zero below.
                            if (line.end.x==line.begin.x) break;
                            // t = (xMin - begin.x)/(end.x - begin.x); with begin (0,0,0), end
                            // (4,8,2) and xMin 1, t = 0.25, which gives the point (1,2,0.5).
                            rez.Set(transformedXMin,
                                    ((transformedXMin-line.begin.x)/(line.end.x-line.begin.x))*(line.end.y-line.begin.y)+line.begin.y,
                                    ((transformedXMin-line.begin.x)/(line.end.x-line.begin.x))*(line.end.z-line.begin.z)+line.begin.z);
                        }break;
                // The remaining faces repeat the same side test, parallel check and interpolation
                // along their own axis and bound.
                case 1:
                        {
                            if (((line.begin.x<transformedXMax) && (line.end.x<transformedXMax)) ||
                                ((line.begin.x>transformedXMax) && (line.end.x>transformedXMax))) break;
                            if (line.end.x==line.begin.x) break;
                            rez.Set(transformedXMax,
                                    ((transformedXMax-line.begin.x)/(line.end.x-line.begin.x))*(line.end.y-line.begin.y)+line.begin.y,
                                    ((transformedXMax-line.begin.x)/(line.end.x-line.begin.x))*(line.end.z-line.begin.z)+line.begin.z);
                        }break;
                case 2:
                        {
                            if (((line.begin.y<transformedYMin) && (line.end.y<transformedYMin)) ||
                                ((line.begin.y>transformedYMin) && (line.end.y>transformedYMin))) break;
                            if (line.end.y==line.begin.y) break;
                            rez.Set(((transformedYMin-line.begin.y)/(line.end.y-line.begin.y))*(line.end.x-line.begin.x)+line.begin.x,
                                    transformedYMin,
                                    ((transformedYMin-line.begin.y)/(line.end.y-line.begin.y))*(line.end.z-line.begin.z)+line.begin.z);
                        }break;
                case 3:
                        {
                        	if (((line.begin.y<transformedYMax) && (line.end.y<transformedYMax)) ||
                                ((line.begin.y>transformedYMax) && (line.end.y>transformedYMax))) break;
                            if (line.end.y==line.begin.y) break;
                            rez.Set(((transformedYMax-line.begin.y)/(line.end.y-line.begin.y))*(line.end.x-line.begin.x)+line.begin.x,
                                    transformedYMax,
                                    ((transformedYMax-line.begin.y)/(line.end.y-line.begin.y))*(line.end.z-line.begin.z)+line.begin.z);
                        }break;
                case 4:
                        {
                            if (((line.begin.z<transformedZMin) && (line.end.z<transformedZMin)) ||
                                ((line.begin.z>transformedZMin) && (line.end.z>transformedZMin))) break;
                            if (line.end.z==line.begin.z) break;
                            rez.Set(((transformedZMin-line.begin.z)/(line.end.z-line.begin.z))*(line.end.x-line.begin.x)+line.begin.x,
                                    ((transformedZMin-line.begin.z)/(line.end.z-line.begin.z))*(line.end.y-line.begin.y)+line.begin.y,
                                    transformedZMin);
                        }break;
                case 5:
                        {
                            if (((line.begin.z<transformedZMax) && (line.end.z<transformedZMax)) ||
                                ((line.begin.z>transformedZMax) && (line.end.z>transformedZMax))) break;
                            if (line.end.z==line.begin.z) break;
                            rez.Set(((transformedZMax-line.begin.z)/(line.end.z-line.begin.z))*(line.end.x-line.begin.x)+line.begin.x,
                                    ((transformedZMax-line.begin.z)/(line.end.z-line.begin.z))*(line.end.y-line.begin.y)+line.begin.y,
                                    transformedZMax);
                        }break;
        }
    }

    /**
     * Reads in exactly Save's order: six planes, local bounds, transformed bounds, then six ints
     * where nonzero means active.
     */
    public void Load(DataInputStream iS)
    {
    	int i;
        for (i = 0; i < 6; i++)
        {
            planes[i].Load(iS);
        }
        // A read error stops reading silently, and the remaining fields keep their previous
        // values.
        try {
        	xMin = iS.readFloat();
        	xMax = iS.readFloat();
        	yMin = iS.readFloat();
        	yMax = iS.readFloat();
        	zMin = iS.readFloat();
        	zMax = iS.readFloat();
        	transformedXMin = iS.readFloat();
        	transformedXMax = iS.readFloat();
        	transformedYMin = iS.readFloat();
        	transformedYMax = iS.readFloat();
        	transformedZMin = iS.readFloat();
        	transformedZMax = iS.readFloat();
        	for(i = 0; i < 6; i++)
        	{
        		Active[i] = (iS.readInt() != 0);
        	}
        } catch (IOException e) {}
    }

    public void Save(DataOutputStream oS)
    {
        for(int i = 0; i < 6; i++)
        {
            planes[i].Save(oS);
        }
        try {
        	oS.writeFloat(xMin);
        	oS.writeFloat(xMax);
        	oS.writeFloat(yMin);
        	oS.writeFloat(yMax);
        	oS.writeFloat(zMin);
        	oS.writeFloat(zMax);
        	oS.writeFloat(transformedXMin);
        	oS.writeFloat(transformedXMax);
        	oS.writeFloat(transformedYMin);
        	oS.writeFloat(transformedYMax);
        	oS.writeFloat(transformedZMin);
        	oS.writeFloat(transformedZMax);
        	for(int i = 0; i < 6; i++)
        	{
        		// Flags are written as 1 or 0 so that Load's nonzero test reads them back.
        		oS.writeInt(Active[i]?1:0);
        	}
        } catch (IOException e) {}
    }

    //rotate box coordinates by a multiple of 90 degrees, then move by offset
    public void Transform(float angle,CIWVector3D offset,CIWMatrix4x4 mat)
    {
        // Z bounds are only offset, never rotated, since every turn here is about the z axis.
        transformedZMin = zMin;
        transformedZMax = zMax;
        
        boolean[] current;
        current = new boolean[6];
        int i;

        // The old flags are copied first because the swaps below must read pre-rotation values
        // while Active is being overwritten. Active is permuted in place, so it carries the effect
        // of earlier Transform calls.
        for (i= 0; i< 6; i++)
        {
        	current[i] = Active[i];
        }

        // Only 0, pi/2, pi, 3pi/2 and 2pi are matched, within 0.0001 radians. Any other angle
        // leaves the x and y transformed bounds and the flags as they were before the offset is
        // added.
        if ((Math.abs(angle)<=0.0001f) || (Math.abs(angle-(float)(Math.PI*2.0f))<=0.0001f))
        {
            transformedXMin = xMin;
            transformedXMax = xMax;
            transformedYMin = yMin;
            transformedYMax = yMax;
        }
        else
        if (Math.abs(angle-(float)(Math.PI/2.0f))<=0.0001f)
        {
            // A quarter turn maps (x,y) to (-y,x): a y range of [1,3] becomes an x range of
            // [-3,-1], and the old yMax face becomes the new x-min face.
            transformedXMin = -yMax;
            transformedXMax = -yMin;
            Active[0] = current[3];
            Active[1] = current[2];

            transformedYMin = xMin;
            transformedYMax = xMax;
            Active[2] = current[0];
            Active[3] = current[1];
        }
        else
        if (Math.abs(angle-(float)Math.PI)<=0.0001f)
        {
        	// A half turn negates both ranges and swaps each min face with its max face.
        	transformedXMin = -xMax;
            transformedXMax = -xMin;
            Active[0] = current[1];
            Active[1] = current[0];

            transformedYMin = -yMax;
            transformedYMax = -yMin;
            Active[2] = current[3];
            Active[3] = current[2];
        }
        else
        if (Math.abs(angle-(float)(Math.PI*1.5f))<=0.0001f)
        {
            // Three quarter turns map (x,y) to (y,-x): an x range of [1,3] becomes a y range of
            // [-3,-1], and old face 1 becomes face 2.
            transformedXMin = yMin;
            transformedXMax = yMax;
            Active[0] = current[2];
            Active[1] = current[3];

            transformedYMin = -xMax;
            transformedYMax = -xMin;
            Active[2] = current[1];
            Active[3] = current[0];
        }

        // The offset is added after the rotation, so it moves the box along world axes.
        transformedXMin += offset.x;
        transformedXMax += offset.x;
        transformedYMin += offset.y;
        transformedYMax += offset.y;
        transformedZMin += offset.z;
        transformedZMax += offset.z;
    }
    
    /**
     * Copies the bounds and flags, and replaces each freshly allocated plane with a clone of this
     * box's plane.
     */
    @Override
    public CIWBox clone()
    {
    	int i;
    	CIWBox l_box = new CIWBox();
    	l_box.xMin = xMin;
    	l_box.xMax = xMax;
    	l_box.yMin = yMin;
    	l_box.yMax = yMax;
    	l_box.zMin = zMin;
    	l_box.zMax = zMax;
    	l_box.transformedXMin = transformedXMin;
    	l_box.transformedXMax = transformedXMax;
    	l_box.transformedYMin = transformedYMin;
    	l_box.transformedYMax = transformedYMax;
    	l_box.transformedZMin = transformedZMin;
    	l_box.transformedZMax = transformedZMax;
    	for (i = 0; i < 6; i++)
    	{
    		l_box.planes[i] = planes[i].clone();
    		l_box.Active[i] = Active[i];
    	}
    	return l_box;
    }
}
