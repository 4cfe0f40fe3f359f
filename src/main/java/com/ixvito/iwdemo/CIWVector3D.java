/*
 * Mutable 3D float vector with arithmetic, dot and cross products, lengths, angles and 4x4 matrix
 * transforms. Most operations return a new vector and leave this one unchanged, while Set and
 * VectorByMatrix write into the receiver.
 */
package com.ixvito.iwdemo;

class CIWVector3D
{
    public float x;
    public float y;
    public float z;

    public CIWVector3D()
    {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;
    }

    CIWVector3D(float _x, float _y, float _z)
    {
        x = _x;
        y = _y;
        z = _z;
    }

    public CIWVector3D Add(CIWVector3D v2)
    {
        CIWVector3D ResV = new CIWVector3D();

        ResV.Set(x + v2.x, y + v2.y, z + v2.z);

        return ResV;
    }

    public float Dot(CIWVector3D v2)

    {
        return (x * v2.x + y * v2.y + z * v2.z);
    }

    /**
     * Elevation in radians from the xy plane, between -π/2 and π/2. With x and y both zero, a
     * nonzero z gives ±π/2 and a zero vector gives NaN.
     */
    public float GetPitch()
    {
        return (float) Math.atan(z / (float) Math.sqrt(x * x + y * y));
    }

    /**
     * Heading in radians from the xy direction, chosen by quadrant so results run from just above
     * π up to 3π: (0,1) gives 3π, (1,0) gives 2.5π, (0,-1) gives 2π, (-1,0) gives 1.5π and (-1,1)
     * gives 1.25π. When x and y are both zero no branch matches and 0 is returned.
     */
    public float GetYaw()
    {
        float ResValue = 0.0f;

        if (x >= 0.0f && y > 0.0f)
            ResValue = 3.0f * ((float) Math.PI) - (float) Math.atan(x / y);
        else if (y <= 0.0f && x > 0.0f)
            ResValue = ((float) Math.PI) * 2.5f - (float) Math.atan( - y / x);
        else if (x <= 0.0f && y < 0.0f)
            ResValue = 2.0f * ((float) Math.PI) - (float) Math.atan(x / y);
        else if (y >= 0.0f && x < 0.0f)
            ResValue = ((float) Math.PI) * 1.5f - (float) Math.atan(y / - x);

        return ResValue;
    }

    public float Length()
    {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Sum of the absolute components, e.g. (1,-2,3) gives 6.
     */
    public float LinearLength()

    {
        return Math.abs(x) + Math.abs(y) + Math.abs(z);
    }

    public CIWVector3D Multyply(float value)
    {
        CIWVector3D Result = new CIWVector3D();

        Result.Set(x * value, y * value, z * value);

        return Result;
    }

    /**
     * Treats this as a point with w = 1 and multiplies it by Matrix as a column vector
     * (m[row][col]), then divides by the w taken from row 3. A zero w yields infinite or NaN
     * components.
     */
    public CIWVector3D Multyply(CIWMatrix4x4 Matrix)
    {
        CIWVector3D Result = new CIWVector3D();
        float norm = x * Matrix.m[3][0] + y *
                Matrix.m[3][1] + z * Matrix.m[3][2] + Matrix.m[3][3];

        Result.Set(x * Matrix.m[0][0] + y * Matrix.m[0][1] + z *
                   Matrix.m[0][2] + Matrix.m[0][3],
                   x * Matrix.m[1][0] + y * Matrix.m[1][1] + z *
                   Matrix.m[1][2] + Matrix.m[1][3],
                   x * Matrix.m[2][0] + y * Matrix.m[2][1] + z *
                   Matrix.m[2][2] + Matrix.m[2][3]);
        Result.x /= norm;
        Result.y /= norm;
        Result.z /= norm;

        return Result;
    }

    /**
     * Cross product this × v2, e.g. (1,0,0) × (0,1,0) = (0,0,1).
     */
    public CIWVector3D Multyply(CIWVector3D v2)
    {
        CIWVector3D ResV = new CIWVector3D();

        ResV.Set(y * v2.z - z * v2.y, z * v2.x - x * v2.z, x * v2.y - y * v2.x);

        return ResV;
    }

    public CIWVector3D Negative()
    {
        CIWVector3D v = new CIWVector3D();

        v.Set( - x, - y, - z);
        return v;
    }

    /**
     * Returns a unit-length copy. A zero vector gives NaN components, because the scale 1/0 is
     * infinite.
     */
    public CIWVector3D Normalize()

    {
        CIWVector3D v;

        v = this.clone();
        float rln = 1 / (float) Math.sqrt(x * x + y * y + z * z);
        v.Set(this.x * rln, this.y * rln, this.z * rln);

        return v;
    }

    public void Set(float _x, float _y, float _z)
    {
        x = _x;
        y = _y;
        z = _z;
    }

    void Set(CIWVector3D v)
    {
        x = v.x;
        y = v.y;
        z = v.z;
    }

    public CIWVector3D Subtract(CIWVector3D v2)
    {
        CIWVector3D reV = new CIWVector3D();

        reV.Set(x - v2.x, y - v2.y, z - v2.z);
        return reV;
    }

    /**
     * Same transform as Multyply(CIWMatrix4x4), but the result is written into this from v. x and
     * y go through temporaries and z is computed from v before they are stored, so v may be this
     * itself.
     */
    void VectorByMatrix(CIWVector3D v, CIWMatrix4x4 Matrix)
    {

        float norm = v.x * Matrix.m[3][0] + v.y *
                Matrix.m[3][1] + v.z * Matrix.m[3][2] + Matrix.m[3][3];

        float nx = v.x * Matrix.m[0][0] + v.y * Matrix.m[0][1] + v.z *
            Matrix.m[0][2] + Matrix.m[0][3];

        float ny = v.x * Matrix.m[1][0] + v.y * Matrix.m[1][1] + v.z *
            Matrix.m[1][2] + Matrix.m[1][3];

        z = v.x * Matrix.m[2][0] + v.y * Matrix.m[2][1] + v.z *
            Matrix.m[2][2] + Matrix.m[2][3];

        x = nx;
        y = ny;

        x /= norm;
        y /= norm;
        z /= norm;
    }

    public CIWVector3D clone()
    {
        CIWVector3D nv = new CIWVector3D();

        nv.Set(x, y, z);

        return nv;
    }
}
