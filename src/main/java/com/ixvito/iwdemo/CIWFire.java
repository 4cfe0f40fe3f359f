/*
 * Keeps a pool of 2 * MAX_FIRE = 30 animated sprite particles, each a mesh with one vertex and one
 * sprite. Init loads two textures and fills the pool with dead particles. AddFire revives a dead
 * slot, first trying to grow the range past LastFireIndex, then below FirstFireIndex, and only
 * then scanning inside the range. ProcessFire moves each live particle along its Speed in
 * proportion to elapsed time over Length, resizes it and steps its frame in a 2x2 texture grid,
 * and removes it once that fraction exceeds 1. An optional light is attached by SetLightProperties
 * and removed after LightDuration or when the particle is removed.
 */
package com.ixvito.iwdemo;

class CIWFire {
    static final int MAX_FIRE = 15;
    static CIWFire[] Fire = new CIWFire[MAX_FIRE * 2];
    /**
     * Ends of the slot range that AddFire grows and RemoveFire shrinks; ProcessFire scans from 0
     * up to LastFireIndex.
     */
    static int LastFireIndex;
    static int FirstFireIndex = 1;
    static CIWTexture Texture, TextureGlass;
    static int NumFire;
    boolean Alive;
    int Type;
    CIWVector3D SourcePos, Speed;
    int CreateTime, Length;
    int StartFrame, EndFrame;
    float StartSize, EndSize;
    CIWVector3D Position;

    CIWMesh Mesh;
    CIWLight Light;
    CIWColor LightColor;
    int LightDuration;

    /**
     * Builds a dead particle with a zeroed sprite. Init fills the pool with these so AddFire can
     * reuse each slot's mesh without allocating.
     */
    CIWFire() {
        Alive = false;
        Mesh = new CIWMesh();
        Mesh.Vertices = new CIWVertex3D[1];
        Mesh.Vertices[0] = new CIWVertex3D();

        Mesh.Sprites = new CIWSprite[1];
        Mesh.Sprites[0] = new CIWSprite();

        Mesh.NumSprites = 1;
        Mesh.NumVertices = 1;

        Mesh.Vertices[0].Position.Set(0, 0, 0);
        Mesh.Vertices[0].Color = new CIWColor(0, 0, 0, 0);
        Mesh.Sprites[0].Vertex = 0;
        Mesh.Sprites[0].Size = 0;

        Mesh.Sprites[0].Size = 0;

        Mesh.Sprites[0].TexCoordinate1.x = 0;
        Mesh.Sprites[0].TexCoordinate1.y = 0;
        Mesh.Sprites[0].TexCoordinate2.x = 0;
        Mesh.Sprites[0].TexCoordinate2.y = 0;

        Type = 0;
    }

    /**
     * Builds a live particle directly; it is not placed in the pool, and NumFire and the indices
     * are left unchanged.
     */
    CIWFire(int aCreateTime, CIWVector3D aSourcePos, CIWVector3D aSpeed, CIWColor aColor,
            int aLength, int aStartFrame, int aEndFrame, float aStartSize, float aEndSize) {
        Alive = true;
        CreateTime = aCreateTime;
        SourcePos = aSourcePos;
        Speed = aSpeed;
        Length = aLength;
        StartFrame = aStartFrame;
        EndFrame = aEndFrame;
        StartSize = aStartSize;
        EndSize = aEndSize;

        Position = aSourcePos;

        Mesh = new CIWMesh();
        Mesh.Vertices = new CIWVertex3D[1];
        Mesh.Vertices[0] = new CIWVertex3D();

        Mesh.Sprites = new CIWSprite[1];
        Mesh.Sprites[0] = new CIWSprite();

        Mesh.NumSprites = 1;
        Mesh.NumVertices = 1;

        Mesh.Vertices[0].Position.Set(0, 0, 0);
        Mesh.Vertices[0].Color = aColor;
        Mesh.Sprites[0].Vertex = 0;
        Mesh.Sprites[0].Size = aStartSize;

        // The texture is a 2x2 grid of animation frames
        float u = (float) (StartFrame % 2) * 0.5f;
        // Example: StartFrame 3 gives u = 0.5 and v = 0.5, so the sprite shows the quarter from
        // (0.5, 0.5) to (1, 1).
        float v = (float) (StartFrame / 2) * 0.5f;

        Mesh.Sprites[0].Size = aStartSize;

        Mesh.Sprites[0].TexCoordinate1.x = u;
        Mesh.Sprites[0].TexCoordinate1.y = v;
        Mesh.Sprites[0].TexCoordinate2.x = u + 0.5f;
        Mesh.Sprites[0].TexCoordinate2.y = v + 0.5f;
        Type = 0;
    }

    /**
     * Returns the revived pooled particle, or null when no dead slot is found.
     */
    static CIWFire AddFire(int aCreateTime, CIWVector3D aSourcePos, CIWVector3D aSpeed, CIWColor aColor,
                           int aLength, int aStartFrame, int aEndFrame, float aStartSize, float aEndSize) {
        int i;
        boolean Found = false;
        CIWFire Object = null;

        // LastFireIndex advances even when the slot it lands on is alive; the scan below then
        // handles that case.
        if (LastFireIndex < (MAX_FIRE * 2) - 1) {
            LastFireIndex = LastFireIndex + 1;
            if (!Fire[LastFireIndex].Alive) {
                Object = Fire[LastFireIndex];
                NumFire = NumFire + 1;
                Found = true;
            }
        } else if (FirstFireIndex > 0) {
            FirstFireIndex = FirstFireIndex - 1;
            if (!Fire[FirstFireIndex].Alive) {
                Object = Fire[FirstFireIndex];
                NumFire = NumFire + 1;
                Found = true;
            }
        }


        // Fallback: take the first dead slot between the two indices.
        if (!Found)
            for (i = FirstFireIndex; i <= LastFireIndex; i++)
                if (!Fire[i].Alive) {
                    Object = Fire[i];
                    NumFire = NumFire + 1;
                    Found = true;
                    break;
                }

        if (Found) {
            Object.Alive = true;
            Object.CreateTime = aCreateTime;
            Object.SourcePos = aSourcePos;
            Object.Speed = aSpeed;
            Object.Length = aLength;
            Object.StartFrame = aStartFrame;
            Object.EndFrame = aEndFrame;
            Object.StartSize = aStartSize;
            Object.EndSize = aEndSize;

            // Position is set to the same vector object as SourcePos; ProcessFire later assigns it
            // the result of Add.
            Object.Position = aSourcePos;

            Object.Mesh.Vertices[0].Color = aColor;
            Object.Mesh.Sprites[0].Size = aStartSize;

            float u = (float) (aStartFrame % 2) * 0.5f;
            float v = (float) (aStartFrame / 2) * 0.5f;

            Object.Mesh.Sprites[0].Size = aStartSize;

            Object.Mesh.Sprites[0].TexCoordinate1.x = u;
            Object.Mesh.Sprites[0].TexCoordinate1.y = v;
            Object.Mesh.Sprites[0].TexCoordinate2.x = u + 0.5f;
            Object.Mesh.Sprites[0].TexCoordinate2.y = v + 0.5f;
            Object.Type = 0;
        } else
            Object = null;

        return Object;

    }

    static void Init() {
        int i;

        Texture = CIWTextureManager.Load(7);
        TextureGlass = CIWTextureManager.Load(2);

        for (i = 0; i < MAX_FIRE * 2; i++)
            Fire[i] = new CIWFire();
    }

    /**
     * Time must come from the same clock as CreateTime.
     */
    static void ProcessFire(int Time) {
        int i;
        CIWFire Object;
        float SpeedMultiplier, u, v;
        for (i = 0; i <= LastFireIndex; i++)
            if (Fire[i] != null) {
                if (Fire[i].Alive) {
                    Object = Fire[i];

                    // Fraction of the particle's lifetime used so far. Example: CreateTime 1000,
                    // Length 500 and Time 1250 give 0.5.
                    SpeedMultiplier = (float) (Time - Object.CreateTime) / (float) Object.Length;

                    if (SpeedMultiplier > 1) {
                        RemoveFire(i);
                    } else {
                        if (Object.Light != null)
                            if (Math.abs(Time - Object.CreateTime) > Object.LightDuration) {
                                CIWGraphicsSystem.RemoveLight(Object.Light);
                                Object.Light = null;
                            }

                        Object.Position = Object.SourcePos.Add(Object.Speed.Multyply(SpeedMultiplier));

                        // Maps the fraction to a frame index in 0..3. Example: StartFrame 0,
                        // EndFrame 3 and a fraction of 0.5 give 0.5 + 3.5 * 0.5 = 2.25, which
                        // truncates to frame 2, so u = 0 and v = 0.5. A fraction of 1 gives 4,
                        // which is clamped to 3.
                        int rz = (int) (Object.StartFrame + 0.5F + (Object.EndFrame - Object.StartFrame + 0.5F) * SpeedMultiplier);
                        if (rz > 3) rz = 3;
                        u = (float) (rz % 2) * 0.5f;
                        v = (float) (rz / 2) * 0.5f;

                        Object.Mesh.Sprites[0].TexCoordinate1.x = u;
                        Object.Mesh.Sprites[0].TexCoordinate1.y = v;
                        Object.Mesh.Sprites[0].TexCoordinate2.x = u + 0.5f;
                        Object.Mesh.Sprites[0].TexCoordinate2.y = v + 0.5f;

                        // Size is interpolated linearly from StartSize to EndSize.
                        Object.Mesh.Sprites[0].Size = Object.StartSize + (Object.EndSize - Object.StartSize) * SpeedMultiplier;
                    }
                }
            }
    }

    /**
     * Marks every pooled particle dead but keeps the objects, resets both indices and the count to
     * 0, and releases the two textures.
     */
    static void Release() {
        int i;
        for (i = 0; i < MAX_FIRE * 2; i++) {
            Fire[i].Alive = false;

        }
        LastFireIndex = 0;
        FirstFireIndex = 0;
        NumFire = 0;
        CIWTextureManager.Release(Texture);
        CIWTextureManager.Release(TextureGlass);
    }

    /**
     * Removes any light, marks the slot dead and shrinks the range. Returns false only when the
     * slot is null.
     */
    static boolean RemoveFire(int Ind) {
        int i;
        boolean Result = false;

        if (Fire[Ind] != null) {
            if (Fire[Ind].Light != null) {
                CIWGraphicsSystem.RemoveLight(Fire[Ind].Light);
                Fire[Ind].Light = null;
            }

            Fire[Ind].Alive = false;

            if (Ind == LastFireIndex) {
                // At index 0 the method returns early, so FirstFireIndex is not updated.
                if (LastFireIndex == 0) {
                    NumFire = (NumFire - 1);
                    return true;
                }

                // The loop body is empty: i ends at the nearest live slot below Ind, or at -1 when
                // there is none. Example: with slots 0 and 2 alive, removing slot 4 leaves
                // LastFireIndex at 2.
                for (i = Ind - 1; i >= 0 && !Fire[i].Alive; i--)
                    ;
                LastFireIndex = i;
            }
            if (Ind == FirstFireIndex) {
                if (FirstFireIndex == (MAX_FIRE * 2) - 1) {
                    NumFire = NumFire - 1;
                    return true;
                }
                // Moves FirstFireIndex up past the dead slots that follow Ind, stopping at
                // MAX_FIRE.
                for (i = Ind + 1; i < MAX_FIRE && !Fire[i].Alive; i++)
                    ;
                FirstFireIndex = i;
            }
            NumFire = NumFire - 1;
            Result = true;
        }
        return Result;
    }

    CIWVector3D GetPosition() {
        return Position;
    }

    /**
     * A light is added, at the current Position, only when the particle has none. Later calls
     * update LightColor and LightDuration without adding the light again.
     */
    void SetLightProperties(CIWColor LC, int LD) {
        LightColor = LC;
        LightDuration = LD;

        if (Light == null) {
            Light = CIWGraphicsSystem.AddLight(Position, LightColor);
        }
    }
}
