/*
 * Stores four 3D points read from a stream as twelve floats, x, y, z for Vertex1 through Vertex4,
 * and clones the bone by cloning each vector.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;

class CIWBone
{
	public CIWVector3D Vertex1;
	public CIWVector3D Vertex2;
	public CIWVector3D Vertex3;
	public CIWVector3D Vertex4;
	
	public CIWBone()
	{
		Vertex1 = new CIWVector3D();
		Vertex2 = new CIWVector3D();
		Vertex3 = new CIWVector3D();
		Vertex4 = new CIWVector3D();
	}
	
	void Load(DataInputStream iS)
	{
		// A read error is ignored, and coordinates not yet read keep whatever values they held
		// before the call.
		try 
		{
			Vertex1.x = iS.readFloat();
			Vertex1.y = iS.readFloat();
			Vertex1.z = iS.readFloat();
			Vertex2.x = iS.readFloat();
			Vertex2.y = iS.readFloat();
			Vertex2.z = iS.readFloat();
			Vertex3.x = iS.readFloat();
			Vertex3.y = iS.readFloat();
			Vertex3.z = iS.readFloat();
			Vertex4.x = iS.readFloat();
			Vertex4.y = iS.readFloat();
			Vertex4.z = iS.readFloat();
		} catch (IOException e) {}
	}
	
	@Override
	public CIWBone clone()
	{
		CIWBone l_bone = new CIWBone();
		l_bone.Vertex1 = Vertex1.clone();
		l_bone.Vertex2 = Vertex2.clone();
		l_bone.Vertex3 = Vertex3.clone();
		l_bone.Vertex4 = Vertex4.clone();
		return l_bone;
	}
}
