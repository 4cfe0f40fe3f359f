package com.ixvito.iwdemo;

class CIWSphere
{
	public CIWVector3D p,transformedP;
	public float r;

	public CIWSphere()
	{
		p=new CIWVector3D();
		transformedP=new CIWVector3D();
	}
	
	public void Create(CIWVector3D p,float r)
	{
		this.r=r;
		// p is stored by reference, not copied. Only transformedP is a separate copy.
		this.p=p;
		transformedP=p.clone();
	}
	
	// CHECK IF LINE SEGMENT INTERSECTS THE SPHERE - returns the center on hit, (-100,0,0) otherwise
	public CIWVector3D Intersect(CIWLine Line) 
	{ 
		// Compute vector along the line segment
		CIWVector3D res=new CIWVector3D();
		res.Set(-100,0,0);
		
		// This is a closest-point test. t is the projection of the centre onto d, scaled by |d|².
		CIWVector3D d = Line.transformedEnd.Subtract(Line.transformedBegin);

		// Test if sphere center is behind segment start
		float t = transformedP.Subtract(Line.transformedBegin).Dot(d);
		// When t<=0 the closest point is the segment start. For a zero-length segment it is always
		// the start.
		if (t <= 0.0f) 
		{ 
			if (transformedP.Subtract(Line.transformedBegin).Length() <= r) res=transformedP.clone();
		}
		else
		{
			// Test if sphere center is beyond segment end
			float dd = d.Dot(d);
			// When t>=|d|², the projection falls past the end point.
			if (dd <= t) 
			{ 
				if (transformedP.Subtract(Line.transformedEnd).Length() <= r) res=transformedP.clone();
			}
			else
			{
				// Test if sphere center is inside line segment
				CIWVector3D Point=Line.transformedBegin.Add(d.Multyply(t/dd)); 
				if (transformedP.Subtract(Point).Length() <= r) res=transformedP.clone();
			}
		}
	
		return res;
	}

	public void Transform(CIWMatrix4x4 Matrix)
	{
		transformedP=p.Multyply(Matrix);
	}
        
	public CIWSphere clone()
	{
		CIWSphere Sphere=new CIWSphere();
		
		Sphere.r=r;
		Sphere.p=p.clone();
		Sphere.transformedP=transformedP.clone();
		
		return Sphere;
	}
}
