/*
 * A 4×4 float matrix stored in m. The builders for scaling, translation, rotation and shear each
 * reset to Identity first, so earlier contents are lost. Combine them with Multiply, which returns
 * a new matrix and leaves both inputs unchanged. Blend, Invert and Set also overwrite m in place,
 * while clone returns an independent copy.
 */
package com.ixvito.iwdemo;

class CIWMatrix4x4 {
    public float[][] m = new float[4][4];

    public CIWMatrix4x4() {
    }

    /**
     * Interpolates element by element: time 0 gives a, time 1 gives b, 0.5 gives the average, and
     * values outside 0..1 extrapolate. Each element reads only the same index, so a or b may be
     * this matrix.
     */
    public void Blend(CIWMatrix4x4 a, CIWMatrix4x4 b, float time)
    {
        for (int x = 0; x < 4; x++)
        for (int y = 0; y < 4; y++)
        {
            m[x][y] = a.m[x][y]*(1 - time) + b.m[x][y]*time;
        }

    }


    // Gauss-Jordan inversion performed on the transposed matrix.
    public void Invert()
    {
        // tempInv receives the transpose of m. src and dest hold row references, so a row swap
        // exchanges references instead of copying values.
        float[][] tempInv = new float[4][4];
        float[][] tempMul = new float[4][4];

        for (int x = 0; x < 4; x++)
        for (int y = 0; y < 4; y++)
            tempInv[y][x] = m[x][y];

        float[] src[] = {tempInv[0], tempInv[1], tempInv[2], tempInv[3]};
        float[] dest[] = {tempMul[0], tempMul[1], tempMul[2], tempMul[3]};
        float tmp;
        int i;
        int j;
        int k;

        (tempMul)[0][0] = 1.0f;
        (tempMul)[0][1] = 0.0f;
        (tempMul)[0][2] = 0.0f;
        (tempMul)[0][3] = 0.0f;
        (tempMul)[1][0] = 0.0f;
        (tempMul)[1][1] = 1.0f;
        (tempMul)[1][2] = 0.0f;
        (tempMul)[1][3] = 0.0f;
        (tempMul)[2][0] = 0.0f;
        (tempMul)[2][1] = 0.0f;
        (tempMul)[2][2] = 1.0f;
        (tempMul)[2][3] = 0.0f;
        (tempMul)[3][0] = 0.0f;
        (tempMul)[3][1] = 0.0f;
        (tempMul)[3][2] = 0.0f;
        (tempMul)[3][3] = 1.0f;

        // Forward pass: for each column i, pick a pivot, scale row i so its diagonal is 1, then
        // zero column i in the rows below.
        for (i = 0; i < 4; i++)
        {
            tmp = (src)[i][i];

            // The pivot is replaced only when it is nearly zero (|tmp| < 0.0001). For example,
            // with tmp 0.00005 and a candidate of -3 below it, row i swaps with that row. A usable
            // pivot is kept even if a larger one exists below it.
            if ((tmp < 0.0001f) && (tmp > -0.0001f))
            {
                float temporary = Math.abs((src)[i][i]);
                int idx = i;

                for (j = i + 1; j < 4; j++)
                {
                    float candidate = (src)[j][i];

                    // Compares magnitudes against the best candidate so far, so only a larger
                    // value can replace an earlier pick.
                    if (candidate > temporary || -candidate > temporary)
                    {
                        tmp = candidate;
                        temporary = Math.abs(candidate);
                        idx = j;
                    }
                }

                // The swap is applied to both sides, so dest receives the same row operations as
                // src.
                if (idx != i)
                {
                    float[] temp = (src)[i];
                    (src)[i] = (src)[idx];
                    (src)[idx] = temp;
                    temp = (dest)[i];
                    (dest)[i] = (dest)[idx];
                    (dest)[idx] = temp;
                }
            }

            // Columns left of i are already zero, so only entries past the diagonal need dividing;
            // the diagonal is set to exactly 1 rather than computed as tmp/tmp.
            for (j = i + 1; j < 4; j++)
            {
                (src)[i][j] = (src)[i][j] / tmp;
            }

            (src)[i][i] = 1.0f;

            // Every column of dest is divided, because the identity side can have nonzero entries
            // in any column.
            for (j = 0; j < 4; j++)
            {
                (dest)[i][j] = (dest)[i][j] / tmp;
            }

            // Normalize row i.
            // Now, mul out the other rows.
            for (j = i + 1; j < 4; j++)
            {
                // Subtracting tmp times row i clears column i in row j. The k loop starts at i+1
                // because src[i][k] is already zero for k < i, and the entry at i is set to 0
                // directly.
                tmp = (src)[j][i];

                if (tmp != 0.0f)
                {
                    for (k = i + 1; k < 4; k++)
                    {
                        (src)[j][k] -= tmp * (src)[i][k];
                    }

                    for (k = 0; k < 4; k++)
                    {
                        (dest)[j][k] -= tmp * (dest)[i][k];
                    }

                    (src)[j][i] = 0.0f;
                }
            }
        }

        // Back-substitute to clear the entries above the diagonal.
        for (i = 3; i >= 0; --i)
        {
            for (j = i - 1; j >= 0; j--)
            {
                // src above the diagonal is only read as multipliers here. Going from the last
                // column back means dest row i is already final before it is subtracted from the
                // rows above it.
                tmp = (src)[j][i];

                if (tmp != 0.0f)
                {
                    // Only dest needs updating here.
                    for (k = 0; k < 4; k++)
                    {
                        (dest)[j][k] -= tmp * (dest)[i][k];
                    }
                }
            }
        }

        // Writes the transpose of tempMul back into m, undoing the transpose made at the start.
        for (int x = 0; x < 4; x++)
        {
            for (int y = 0; y < 4; y++)
            {
                m[y][x] = tempMul[x][y];
            }
        }
    }


    public void Identity()
    {
        for (int x = 0; x < 4; x++)
        for (int y = 0; y < 4; y++)
            if (x == y)
                m[x][y] = 1.0f;
            else
                m[x][y] = 0.0f;
    }


    /**
     * Puts the three factors on the diagonal; m[3][3] stays 1 from Identity.
     */
    public void Scaling(float x, float y, float z)
    {
        Identity();
        m[0][0] = x;
        m[1][1] = y;
        m[2][2] = z;
    }


    /**
     * The offsets go into index 3 of the second subscript in rows 0 to 2, so Translation(1, 2, 3)
     * sets m[0][3]=1, m[1][3]=2 and m[2][3]=3.
     */
    public void Translation(float x, float y, float z)
    {
        Identity();
        m[0][3] = x;
        m[1][3] = y;
        m[2][3] = z;
    }

    /**
     * Rotates within the plane of indices 0 and 1. At angle π/2 this gives m[1][0]=1 and
     * m[0][1]=-1, with the cosine entries near 0.
     */
    public void RotationXY(float angle)
    {
        float fCosine = (float)Math.cos(angle);
        float fSine = (float)Math.sin(angle);
        Identity();
        m[0][0] = fCosine;
        m[1][0] = fSine;
        m[0][1] = -fSine;
        m[1][1] = fCosine;
    }

    /**
     * Same pattern as RotationXY, applied to indices 1 and 2.
     */
    public void RotationYZ(float angle)
    {
        float fCosine = (float)Math.cos(angle);
        float fSine = (float)Math.sin(angle);
        Identity();
        m[1][1] = fCosine;
        m[2][1] = fSine;
        m[1][2] = -fSine;
        m[2][2] = fCosine;
    }


    /**
     * Puts sx and sy in m[0][2] and m[1][2], so the third coordinate feeds the first two.
     */
    public void SheerXY(float sx, float sy)
    {
        Identity();
        m[0][2] = sx;
        m[1][2] = sy;
    }


    /**
     * result.m[x][y] sums a.m[x][k] times m[k][y], so reading m as [row][col] the result is a
     * times this, not this times a. Because a fresh matrix is returned, a may be this.
     */
    public CIWMatrix4x4 Multiply(CIWMatrix4x4 a)
    {
        CIWMatrix4x4 result = new CIWMatrix4x4();
        for (int x = 0; x < 4; x++)
        for (int y = 0; y < 4; y++)
        {
            result.m[x][y] = 0.0f;

            for (int k = 0; k < 4; k++)
            {
                result.m[x][y] += m[k][y] * a.m[x][k];
            }
        }
        return result;
    }

    /**
     * Copies all 16 values in place, so any references held to this matrix see the new contents.
     */
    void Set(CIWMatrix4x4 a) {
        for (int x = 0; x < 4; x++)
        for (int y = 0; y < 4; y++)
        {
            m[y][x] = a.m[y][x];
        }
    }


    public CIWMatrix4x4 clone() {
        CIWMatrix4x4 nObject = new CIWMatrix4x4();
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++)
            {
                nObject.m[y][x] = this.m[y][x];
            }
        }

        return nObject;
    }
}
