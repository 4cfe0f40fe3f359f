/*
 * Homogeneous four-component vector, with w defaulting to 1, that can be transformed by a
 * CIWMatrix4x4 or copied.
 */
package com.ixvito.iwdemo;

class CIWVector4D
{
    public float x = 0.0f;
    public float y = 0.0f;
    public float z = 0.0f;
    public float w = 1.0f;

    public CIWVector4D()
    {

    }

    /**
     * Full 4x4 product that treats this as a column vector, with row i of m giving component i.
     * Unlike the CIWVector3D version, w is kept rather than divided out.
     */
    public CIWVector4D Multyply(CIWMatrix4x4 Matrix)
    {
        CIWVector4D Result = new CIWVector4D();

        Result.x = x * Matrix.m[0][0] + y * Matrix.m[0][1] + z *
                Matrix.m[0][2] + w * Matrix.m[0][3];

        Result.y = x * Matrix.m[1][0] + y * Matrix.m[1][1] + z *
                Matrix.m[1][2] + w * Matrix.m[1][3];

        Result.z = x * Matrix.m[2][0] + y * Matrix.m[2][1] + z *
                Matrix.m[2][2] + w * Matrix.m[2][3];

        Result.w = x * Matrix.m[3][0] + y * Matrix.m[3][1] + z *
                Matrix.m[3][2] + w * Matrix.m[3][3];

        return Result;
    }

    public void Set(float _x, float _y, float _z, float _w)
    {
        x = _x;
        y = _y;
        z = _z;
        w = _w;
    }

    public CIWVector4D clone()
    {
        CIWVector4D nv = new CIWVector4D();

        nv.Set(x, y, z, w);
        return nv;
    }
}
