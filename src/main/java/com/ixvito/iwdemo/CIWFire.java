package com.ixvito.iwdemo;

/**
 * A pool of 30 sprite-based fire particles. The live range runs from FirstFireIndex to
 * LastFireIndex. Init must run before AddFire.
 */
class CIWFire {
    static final int MAX_FIRE = 15;
    static CIWFire[] Fire = new CIWFire[MAX_FIRE * 2];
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
     * Builds a standalone live particle outside the pool, using the same texture-frame setup as
     * AddFire.
     */
    CIWFire(int P1, CIWVector3D P2, CIWVector3D P3, CIWColor P4, int P5,
            int P6, int P7, float P8, float P9) {
        Alive = true;
        CreateTime = P1;
        SourcePos = P2;
        Speed = P3;
        Length = P5;
        StartFrame = P6;
        EndFrame = P7;
        StartSize = P8;
        EndSize = P9;

        Position = P2;

        Mesh = new CIWMesh();
        Mesh.Vertices = new CIWVertex3D[1];
        Mesh.Vertices[0] = new CIWVertex3D();

        Mesh.Sprites = new CIWSprite[1];
        Mesh.Sprites[0] = new CIWSprite();

        Mesh.NumSprites = 1;
        Mesh.NumVertices = 1;

        Mesh.Vertices[0].Position.Set(0, 0, 0);
        Mesh.Vertices[0].Color = P4;
        Mesh.Sprites[0].Vertex = 0;
        Mesh.Sprites[0].Size = P8;

        // The texture is a 2x2 grid of animation frames
        float u = (float) (StartFrame % 2) * ((float) 1 / (float) 2);
        float v = (float) (StartFrame / 2) * ((float) 1 / (float) 2);

        Mesh.Sprites[0].Size = P8;

        Mesh.Sprites[0].TexCoordinate1.x = u;
        Mesh.Sprites[0].TexCoordinate1.y = v;
        Mesh.Sprites[0].TexCoordinate2.x = u + ((float) 1 / (float) 2);
        Mesh.Sprites[0].TexCoordinate2.y = v + ((float) 1 / (float) 2);
        Type = 0;
    }

    /**
     * Reuses a dead slot. It first tries extending LastFireIndex up to 29, then lowering
     * FirstFireIndex, then scans the live range. Returns null when all slots are busy.
     */
    static CIWFire AddFire(int P1, CIWVector3D P2, CIWVector3D P3, CIWColor P4, int P5,
                           int P6, int P7, float P8, float P9) {
        int i;
        boolean Found = false;
        CIWFire Object = null;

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
            Object.CreateTime = P1;
            Object.SourcePos = P2;
            Object.Speed = P3;
            Object.Length = P5;
            Object.StartFrame = P6;
            Object.EndFrame = P7;
            Object.StartSize = P8;
            Object.EndSize = P9;

            Object.Position = P2;

            Object.Mesh.Vertices[0].Color = P4;
            Object.Mesh.Sprites[0].Size = P8;

            float u = (float) (P6 % 2) * ((float) 1 / (float) 2);
            float v = (float) (P6 / 2) * ((float) 1 / (float) 2);

            Object.Mesh.Sprites[0].Size = P8;

            Object.Mesh.Sprites[0].TexCoordinate1.x = u;
            Object.Mesh.Sprites[0].TexCoordinate1.y = v;
            Object.Mesh.Sprites[0].TexCoordinate2.x = u + ((float) 1 / (float) 2);
            Object.Mesh.Sprites[0].TexCoordinate2.y = v + ((float) 1 / (float) 2);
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

    static void ProcessFire(int Time) {
        int i;
        CIWFire Object;
        float SpeedMultiplier, u, v;
        for (i = 0; i <= LastFireIndex; i++)
            if (Fire[i] != null) {
                if (Fire[i].Alive) {
                    Object = Fire[i];

                    // Progress from 0 to 1 over Length ms. Length must be nonzero.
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

                        // The frame is interpolated with rounding and then clamped to 3. For
                        // example, start 0, end 3 and progress 0.5 give the int of 2.25, which is
                        // frame 2.
                        int rz = (int) (Object.StartFrame + 0.5F + (Object.EndFrame - Object.StartFrame + 0.5F) * SpeedMultiplier);
                        if (rz > 3) rz = 3;
                        u = (float) (rz % 2) * ((float) 1 / (float) 2);
                        v = (float) (rz / 2) * ((float) 1 / (float) 2);

                        Object.Mesh.Sprites[0].TexCoordinate1.x = u;
                        Object.Mesh.Sprites[0].TexCoordinate1.y = v;
                        Object.Mesh.Sprites[0].TexCoordinate2.x = u + ((float) 1 / (float) 2);
                        Object.Mesh.Sprites[0].TexCoordinate2.y = v + ((float) 1 / (float) 2);

                        Object.Mesh.Sprites[0].Size = Object.StartSize + (Object.EndSize - Object.StartSize) * SpeedMultiplier;
                    }
                }
            }
    }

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
     * Marks the slot dead, removes its light, and narrows the live range where the removed slot
     * was at its edge.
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
                if (LastFireIndex == 0) {
                    NumFire = (NumFire - 1);
                    return true;
                }

                // The loop ends at -1 when every lower slot is dead.
                for (i = Ind - 1; i >= 0 && !Fire[i].Alive; i--)
                    ;
                LastFireIndex = i;
            }
            if (Ind == FirstFireIndex) {
                if (FirstFireIndex == (MAX_FIRE * 2) - 1) {
                    NumFire = NumFire - 1;
                    return true;
                }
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
     * A light is created only on the first call. Later calls update the colour and duration but do
     * not recreate the light.
     */
    void SetLightProperties(CIWColor LC, int LD) {
        LightColor = LC;
        LightDuration = LD;

        if (Light == null) {
            Light = CIWGraphicsSystem.AddLight(Position, LightColor);
        }
    }
}
