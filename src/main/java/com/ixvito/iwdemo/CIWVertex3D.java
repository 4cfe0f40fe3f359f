/*
 * Mesh vertex holding a position, normal, texture coordinate, colour and bone index, read from a
 * binary stream or copied.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;

class CIWVertex3D
{
    public CIWVector3D Position = new CIWVector3D();
    public CIWVector3D Normal = new CIWVector3D();
    public CIWVector2D TexCoordinate = new CIWVector2D();
    public CIWColor Color = new CIWColor();
    public int BoneIndex;

    public CIWVertex3D()
    {
    }

    /**
     * Reads eight floats (position, normal, texture coordinate), then the bone index and four
     * colour ints, in that order and in DataInputStream's big-endian format. An IOException is
     * swallowed, so fields read before the failure keep their new values and the rest keep their
     * old ones.
     */
    public void Load(DataInputStream is)
    {
        try
        {
            Position.x = is.readFloat();
            Position.y = is.readFloat();
            Position.z = is.readFloat();
            Normal.x = is.readFloat();
            Normal.y = is.readFloat();
            Normal.z = is.readFloat();
            TexCoordinate.x = is.readFloat();
            TexCoordinate.y = is.readFloat();
            BoneIndex = is.readInt();
            Color.r = is.readInt();
            Color.g = is.readInt();
            Color.b = is.readInt();
            Color.a = is.readInt();
        }
        catch (IOException e)
        {
        }

    }

    public CIWVertex3D clone()
    {
        CIWVertex3D Other = new CIWVertex3D();

        Other.Position = Position.clone();
        Other.Normal = Normal.clone();
        Other.TexCoordinate = TexCoordinate.clone();
        Other.Color = Color.clone();
        Other.BoneIndex = BoneIndex;

        return Other;
    }
}
