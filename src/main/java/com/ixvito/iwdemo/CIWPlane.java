/*
 * Represents a plane given by three points, keeping the original points, a transformed copy of
 * them, one point on the plane and a normal. Create or Load fills this state. Transform rebuilds
 * the transformed points, the point and the normal from the untouched originals through a matrix.
 * Intersect then tests a line's transformed segment against that point and normal. Save writes the
 * same 24 floats in the same order Load reads them, so the two round-trip.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//-----------------------------------------------------------------------
//    Плоскость
//----------------------------------------------------------------------- 
class CIWPlane
{   
    /**
     * Allocates every vector up front because Create and Load write into them in place through Set
     * and field assignment rather than replacing them.
     */
    public CIWPlane(){
        p1 = new CIWVector3D();
        p2 = new CIWVector3D();
        p3 = new CIWVector3D();
        transformedP1 = new CIWVector3D();
        transformedP2 = new CIWVector3D();
        transformedP3 = new CIWVector3D();
        point = new CIWVector3D();
        normal = new CIWVector3D();
    }

    public CIWVector3D p1,p2,p3;             // 3 точки определяющие плоскость
    public CIWVector3D transformedP1,transformedP2,transformedP3;   // Трасформированные точки
    public CIWVector3D point;          // 1 произвольная точка, лежащая на плоскости
    public CIWVector3D normal;        // нормаль
    
    //------------------------------------------------------------------------------------------
//
//  	Создать плоскость по 3 точкам
//
//
//------------------------------------------------------------------------------------------
    public void Create(CIWVector3D Point1, CIWVector3D Point2,CIWVector3D Point3){
	p1.Set(Point1);p2.Set(Point2);p3.Set(Point3);
	transformedP1.Set(Point1);transformedP2.Set(Point2);transformedP3.Set(Point3);
	point.Set(Point1);
	// The normal is the cross product of (Point1-Point2) and (Point1-Point3) and is not
	// normalized; its length does not change Intersect's t, because it scales nominator and
	// denominator alike. Example: points (0,0,0), (1,0,0), (0,1,0) give a = (-1,0,0), b = (0,-1,0)
	// and a normal of (0,0,1).
	normal.Set((Point1.y-Point2.y)*(Point1.z-Point3.z)-(Point1.z-Point2.z)*(Point1.y-Point3.y),
	(Point1.z-Point2.z)*(Point1.x-Point3.x)-(Point1.x-Point2.x)*(Point1.z-Point3.z),
	(Point1.x-Point2.x)*(Point1.y-Point3.y)-(Point1.y-Point2.y)*(Point1.x-Point3.x));
    }

//------------------------------------------------------------------------------------------
//
//  	Пересечение с отрезком
//
//  Находится ли точка внутри точек определяющих плоскость не учитывается
//  возращает вектор если их нет - кордината x такого вектора < -10
//------------------------------------------------------------------------------------------
    public CIWVector3D Intersect(CIWLine l){
	float t;
	float nominator,denominator;
	CIWVector3D q = new CIWVector3D();

	// Solves for t where begin + t*(end-begin) lies on the plane: the denominator is
	// normal·(end-begin) and the nominator is normal·(point-begin), both taken from the line's
	// transformed endpoints.
	denominator = normal.x * (l.transformedEnd.x-l.transformedBegin.x) + normal.y*(l.transformedEnd.y-l.transformedBegin.y)+ normal.z*(l.transformedEnd.z-l.transformedBegin.z);
	nominator = -normal.x*(l.transformedBegin.x-point.x) - normal.y*(l.transformedBegin.y-point.y) - normal.z*(l.transformedBegin.z-point.z);
	// A near-zero denominator means the segment runs parallel to the plane, so the miss is
	// reported with the sentinel x = -100.
	if (Math.abs(denominator) < 0.0001f) {	//Если точка пересечения бесконечно далко в этом направлении - нет пересечения
		q.x = -100;q.y=0;q.z=0;
		return q;
	}       
        t = nominator / denominator;
	// A t outside 0..1 means the crossing lies beyond the segment's ends. Example: plane z=0 with
	// normal (0,0,1) and a segment (0,0,2) to (0,0,-2) gives denominator -4, nominator -2, t = 0.5
	// and the hit (0,0,0).
	if ((t < 0) || (t > 1))
	{
            q.x = -100;q.y=0;q.z=0;
            return q;
	}
        
	// Builds the hit point in two steps: first the direction scaled by t, then that offset by the
	// segment's begin.
	q.Set((l.transformedEnd.x-l.transformedBegin.x)*t, (l.transformedEnd.y-l.transformedBegin.y)*t, t * (l.transformedEnd.z-l.transformedBegin.z));
	q.Set(l.transformedBegin.x+q.x, l.transformedBegin.y+q.y, l.transformedBegin.z+q.z);
	return q;
    };
    
//------------------------------------------------------------------------------------------
    //
    //  	Загрузка из файла
    //
    //------------------------------------------------------------------------------------------
    public void Load(DataInputStream file){
        // Reads 24 floats in a fixed order: p1, p2, p3, the three transformed points, point, then
        // normal. On an IOException the fields already read keep their new values and the rest
        // keep their old ones.
        try{
            p1.x = file.readFloat();p1.y = file.readFloat();p1.z = file.readFloat();
            p2.x = file.readFloat();p2.y = file.readFloat();p2.z = file.readFloat();
            p3.x = file.readFloat();p3.y = file.readFloat();p3.z = file.readFloat();
            transformedP1.x = file.readFloat();transformedP1.y = file.readFloat();transformedP1.z = file.readFloat();
            transformedP2.x = file.readFloat();transformedP2.y = file.readFloat();transformedP2.z = file.readFloat();
            transformedP3.x = file.readFloat();transformedP3.y = file.readFloat();transformedP3.z = file.readFloat();
            point.x = file.readFloat();point.y = file.readFloat();point.z = file.readFloat();
            normal.x = file.readFloat();normal.y = file.readFloat();normal.z = file.readFloat();
        }catch(IOException io){}
    };
    
//------------------------------------------------------------------------------------------
    //
    //  	Сохранение в файл
    //
    //------------------------------------------------------------------------------------------
    public void Save(DataOutputStream file)
    {
        // Writes in exactly the order Load reads. An IOException stops writing silently, leaving a
        // partial record.
        try{
            file.writeFloat(p1.x);file.writeFloat(p1.y);file.writeFloat(p1.z);
            file.writeFloat(p2.x);file.writeFloat(p2.y);file.writeFloat(p2.z);
            file.writeFloat(p3.x);file.writeFloat(p3.y);file.writeFloat(p3.z);
            file.writeFloat(transformedP1.x);file.writeFloat(transformedP1.y);file.writeFloat(transformedP1.z);
            file.writeFloat(transformedP2.x);file.writeFloat(transformedP2.y);file.writeFloat(transformedP2.z);
            file.writeFloat(transformedP3.x);file.writeFloat(transformedP3.y);file.writeFloat(transformedP3.z);
            file.writeFloat(point.x);file.writeFloat(point.y);file.writeFloat(point.z);
            file.writeFloat(normal.x);file.writeFloat(normal.y);file.writeFloat(normal.z);
        }catch(IOException io){}
    };

//------------------------------------------------------------------------------------------
//
//  	Трансформирование плоскости
//
//  Нормаль вычисляется заново из трансформированных точек
//------------------------------------------------------------------------------------------
    public void Transform(CIWMatrix4x4 m){

       // Only the transformed copies are replaced, by new vectors from Multyply, so p1..p3 stay
       // the originals and repeated calls do not stack transforms. After this, point gets a clone
       // of transformedP1 rather than the same reference. The normal is rebuilt from the two
       // transformed edge vectors and passed through Normalize, unlike the unnormalized normal
       // from Create.
       transformedP1 = p1.Multyply(m);
       transformedP2 = p2.Multyply(m);
       transformedP3 = p3.Multyply(m);
       //Создадим новую точку лежащую на плоскости
       point = transformedP1.clone();
       //и новую нормаль
        normal = (transformedP1.Subtract(transformedP2)).Multyply(transformedP1.Subtract(transformedP3)).Normalize();
    };
    
//-----------------------------------------------------------------------
//
//	Копирование
//
//-----------------------------------------------------------------------
    public CIWPlane clone() {
        // Each vector is copied through its own clone() call, so the new plane holds none of this
        // plane's vector references. The vectors that the constructor allocated for tmp are
        // discarded.
        CIWPlane tmp = new CIWPlane();
        tmp.p1 = p1.clone();
        tmp.p2 = p2.clone();
        tmp.p3 = p3.clone();
        tmp.transformedP1 = transformedP1.clone();
        tmp.transformedP2 = transformedP2.clone();
        tmp.transformedP3 = transformedP3.clone();
        tmp.point = point.clone();
        tmp.normal = normal.clone();
        return tmp;
    };    
};
