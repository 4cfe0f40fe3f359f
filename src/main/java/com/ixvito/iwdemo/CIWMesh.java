/*
 * Holds a skinned triangle mesh read from a binary resource and turns it into render-ready float
 * buffers. Load reads a five-count header, then the vertex, triangle, sprite, bone and
 * animation-frame sections in that order, and sets up per-bone matrices. Each frame, SetAnimations
 * blends animation-frame bone matrices into FinalTransformations and PrevFinalTransformations.
 * SetTransformation and AddTransformation then apply extra matrices to bone ranges, Transform
 * moves each vertex by its bone's matrix into TransformedVertices, and UpdateBuffers flattens
 * these per triangle into the GL buffers. The per-bone Updated flags are shared by all these steps
 * and decide which bones are rebuilt and which vertices move.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class CIWMesh
{
    public int NumVertices = 0;       ///< Total number of vertices.
    public int NumTriangles = 0;      ///< Total number of simple 3D triangles.
    public int NumSprites = 0;        ///< Total number of 2D screen sprites.
    public int NumBones = 0;          ///< Total number of mesh bones (i.e. matrices to affect vertices' transformations).
    public int NumAnimationFrames = 0; ///< Total number of animation frames this mesh has.

  // Here it is the part where drawing and physics related data are stored.
  public CIWVertex3D[] Vertices = null;        ///< Pointer to the array of vertices.
  public CIWTriangle[] Triangles = null;	///< Pointer to the array of triangles.
  public CIWSprite[] Sprites = null;		///< Pointer to the array of sprites.
  public CIWBone[] Bones = null;			///< Pointer to the array of bones.
  public CIWAnimationFrame[] AnimationFrames = null;   ///< Pointer to the array of animation frames.

  public CIWVertex3D[] TransformedVertices;    ///< Array of transformed vertices to be passed to the renderer.
  public CIWMatrix4x4[] FinalTransformations;  ///< Array of final bones transformation matrices for current frame.
  
  /**
   * Blended animation pose per bone as last built by SetAnimations; SetTransformation, and
   * AddTransformation on a bone not yet flagged, start from it so extra matrices apply to the pose
   * rather than to an earlier result.
   */
  public CIWMatrix4x4[] PrevFinalTransformations;
  /**
   * One flag per bone, set true on load and by every change path; SetAnimations only rebuilds
   * flagged bones and Transform only moves vertices of flagged bones, so the rest keep their
   * previous output.
   */
  public boolean[] Updated;
  
  /**
   * Copies of the animations last applied by SetAnimations, plus their count, compared on the next
   * call to skip the blend when nothing changed.
   */
  CIWAnimation[] prevAnimation;
  int prevNumAnimations;

  FloatBuffer VertexBuffer = null;                  ///< OpenGL Vertex buffer.
  FloatBuffer ColorBuffer = null;                   ///< OpenGL Color buffer.
  FloatBuffer NormalBuffer = null;                  ///< OpenGL Normal buffer.

  float[] UnoptimizedTexCoords = null;   ///< Unoptimized texture coordinates for position calculations.
  //*****************************************************************************
  static public int Load(int resource_id, CIWMesh[] new_mesh)
  {
    // Reads a mesh from the resource stream and hands it back through new_mesh[0]; the return
    // value is 0 in every path shown. The stream is read strictly in order: five int counts, then
    // each section whose count is positive, so later sections rely on earlier counts (frames are
    // read with NumBones).
    DataInputStream in = CIWResourceManager.GetDataInpurStream(resource_id);
    CIWMesh mesh = new CIWMesh();

    // Counts not yet read when an IOException occurs stay 0, so their sections are skipped below.
    try
    {
      mesh.NumVertices = in.readInt();
      mesh.NumTriangles = in.readInt();
      mesh.NumSprites = in.readInt();
      mesh.NumBones = in.readInt();		
      mesh.NumAnimationFrames = in.readInt();
    }
    catch (IOException ex)
    {
      
    }

    if (mesh.NumVertices > 0)
    {
      mesh.Vertices = new CIWVertex3D[mesh.NumVertices];
      for (int i = 0; i < mesh.NumVertices; i++)
      {
        mesh.Vertices[i] = new CIWVertex3D();
        mesh.Vertices[i].Load(in);
      }
    }

    if (mesh.NumTriangles > 0)
    {
      mesh.Triangles = new CIWTriangle[mesh.NumTriangles];
      for (int i = 0; i < mesh.NumTriangles; i++)
      {
        mesh.Triangles[i] = new CIWTriangle();
        mesh.Triangles[i].Load(in);
      }
    }

    if (mesh.NumSprites > 0)
    {
      mesh.Sprites = new CIWSprite[mesh.NumSprites];
      for (int i = 0; i < mesh.NumSprites; i++)
      {
        mesh.Sprites[i] = new CIWSprite();
        mesh.Sprites[i].Load(in);
      }
    }

    if (mesh.NumBones > 0)
    {
      mesh.Bones = new CIWBone[mesh.NumBones];
      // Every bone starts flagged so the first SetAnimations and Transform process all bones.
      mesh.Updated = new boolean[mesh.NumBones];
      for (int i = 0; i < mesh.NumBones; i++)
      {
        mesh.Updated[i] = true;
        mesh.Bones[i] = new CIWBone();
        mesh.Bones[i].Load(in);
      }
    }

    if (mesh.NumAnimationFrames > 0)
    {
      mesh.AnimationFrames = new CIWAnimationFrame[mesh.NumAnimationFrames];
      for (int i = 0; i < mesh.NumAnimationFrames; i++)
      {
        mesh.AnimationFrames[i] = new CIWAnimationFrame();
        mesh.AnimationFrames[i].Load(in, mesh.NumBones);
      }
    }
  
    // TransformedVertices start as separate copies of the rest vertices, so data such as colors is
    // ready and Transform only overwrites positions and normals.
    mesh.TransformedVertices = new CIWVertex3D[mesh.NumVertices];
    for (int i = 0; i < mesh.NumVertices; i++)
    {
      mesh.TransformedVertices[i] = mesh.Vertices[i].clone();    
    }

    if (mesh.NumBones > 0)
    {
      // Both arrays get fresh matrix objects because SetAnimations writes into their m fields in
      // place.
      mesh.FinalTransformations = new CIWMatrix4x4[mesh.NumBones];
      mesh.PrevFinalTransformations = new CIWMatrix4x4[mesh.NumBones];
      for (int i = 0; i < mesh.NumBones; i++)
      {    
        mesh.FinalTransformations[i] = new CIWMatrix4x4();
        mesh.PrevFinalTransformations[i] = new CIWMatrix4x4();
      }
    }

    new_mesh[0] = mesh;
    return 0;

  }
  //*****************************************************************************
  void AddTransformation(CIWMatrix4x4 transformation_matrix, int min_bone, int max_bone)
  {
    // Multiplies bones min_bone..max_bone inclusive by transformation_matrix. A bone already
    // flagged composes onto its current FinalTransformations, so several calls in a row stack; an
    // unflagged bone starts from its blended pose in PrevFinalTransformations. Indices must lie
    // within 0..NumBones-1.
    int bone_ind;

    for (bone_ind = min_bone; bone_ind <= max_bone; bone_ind++)
    {
      if (Updated[bone_ind]) FinalTransformations[bone_ind] = FinalTransformations[bone_ind].Multiply(transformation_matrix);
      else FinalTransformations[bone_ind] = PrevFinalTransformations[bone_ind].Multiply(transformation_matrix);
      // Flagging makes the next call on this bone compose and makes Transform move its vertices.
      Updated[bone_ind] = true;
    }
  }  
  //*****************************************************************************
  CIWMesh Clone()
  {
    // Builds a separate copy for another instance of the same model: geometry and animation frames
    // are copied element by element, while pose state is reset to fresh matrices with every bone
    // flagged. The GL buffers, prevAnimation and UnoptimizedTexCoords stay null, so the clone
    // allocates its own buffers on its first UpdateBuffers and treats its first SetAnimations as a
    // change.
    CIWMesh cloned_mesh = new CIWMesh();
    cloned_mesh.NumVertices = NumVertices;
    cloned_mesh.NumTriangles = NumTriangles;
    cloned_mesh.NumAnimationFrames = NumAnimationFrames;
    cloned_mesh.NumBones = NumBones;
    cloned_mesh.NumSprites = NumSprites;

    cloned_mesh.Vertices = new CIWVertex3D[NumVertices];
    for (int i = 0; i < NumVertices; i++)
    {
      cloned_mesh.Vertices[i] = Vertices[i].clone();
    }
  
    if (NumTriangles != 0)
    {
      cloned_mesh.Triangles = new CIWTriangle[NumTriangles];
      for (int i = 0; i < NumTriangles; i++)
      {
        cloned_mesh.Triangles[i] = Triangles[i].clone();
      }
    }
    
    if (NumSprites != 0)
    {
      cloned_mesh.Sprites = new CIWSprite[NumSprites];
      for (int i = 0; i < NumSprites; i++)
      {
        cloned_mesh.Sprites[i] = Sprites[i].clone();
      }
    }

    if (NumAnimationFrames != 0)
    {
      cloned_mesh.AnimationFrames = new CIWAnimationFrame[NumAnimationFrames];
      for (int i = 0; i < NumAnimationFrames; i++)
      {
        cloned_mesh.AnimationFrames[i] = AnimationFrames[i].clone();
        // The frame's Bones array is replaced by a new one holding per-matrix copies, so the
        // clone's frames never share matrices with this mesh.
        cloned_mesh.AnimationFrames[i].Bones = new CIWMatrix4x4[NumBones];
        for (int j = 0; j < NumBones; j++)
        {        
          cloned_mesh.AnimationFrames[i].Bones[j] = AnimationFrames[i].Bones[j].clone();
        }
      }
    }

    cloned_mesh.TransformedVertices = new CIWVertex3D[NumVertices];
    for (int i = 0; i < NumVertices; i++) cloned_mesh.TransformedVertices[i] = TransformedVertices[i].clone();

    if (NumBones > 0)
    {
      cloned_mesh.Updated = new boolean[NumBones];
      cloned_mesh.FinalTransformations = new CIWMatrix4x4[NumBones];
      cloned_mesh.PrevFinalTransformations = new CIWMatrix4x4[NumBones];
      for (int i = 0; i < NumBones; i++)
      {
        cloned_mesh.Updated[i] = true;
        cloned_mesh.FinalTransformations[i] = new CIWMatrix4x4();
        cloned_mesh.PrevFinalTransformations[i] = new CIWMatrix4x4();
      }
    }

    return cloned_mesh;
  }
  //*****************************************************************************
  void LoadUnoptimizedTexCoords(int resource_id)
  {
    // Loads a second, temporary copy of the resource directly, not through CIWMeshManager, only to
    // read per-triangle texture coordinates, then drops it. The result holds six floats per
    // triangle, u and v for Vertex1, Vertex2 and Vertex3; triangle 2, for example, fills entries
    // 12 to 17.
    CIWMesh[] new_mesh = new CIWMesh[1];

    Load(resource_id, new_mesh);

    if (new_mesh[0] != null)
    {
      UnoptimizedTexCoords = new float[new_mesh[0].NumTriangles * 6];

      for (int tri_ind = 0; tri_ind < new_mesh[0].NumTriangles; tri_ind++)
      {
        UnoptimizedTexCoords[tri_ind * 6]     = new_mesh[0].Vertices[new_mesh[0].Triangles[tri_ind].Vertex1].TexCoordinate.x;
        UnoptimizedTexCoords[tri_ind * 6 + 1] = new_mesh[0].Vertices[new_mesh[0].Triangles[tri_ind].Vertex1].TexCoordinate.y;
        UnoptimizedTexCoords[tri_ind * 6 + 2] = new_mesh[0].Vertices[new_mesh[0].Triangles[tri_ind].Vertex2].TexCoordinate.x;
        UnoptimizedTexCoords[tri_ind * 6 + 3] = new_mesh[0].Vertices[new_mesh[0].Triangles[tri_ind].Vertex2].TexCoordinate.y;
        UnoptimizedTexCoords[tri_ind * 6 + 4] = new_mesh[0].Vertices[new_mesh[0].Triangles[tri_ind].Vertex3].TexCoordinate.x;
        UnoptimizedTexCoords[tri_ind * 6 + 5] = new_mesh[0].Vertices[new_mesh[0].Triangles[tri_ind].Vertex3].TexCoordinate.y;
      }

      new_mesh[0] = null;
    }
  }  //*****************************************************************************
  public void ResetAnimations()
  {
  }
  //*****************************************************************************
  public void SetAnimations(CIWAnimation[] new_animations, int num_active_animations)
  {
    // Blends the active animations into per-bone matrices, but only when something differs from
    // the previous call. An animation counts as changed when the count differs, there is no
    // previous set, or its frame, weight or bone range differs; its bones are then flagged. The
    // count and null tests come first so prevAnimation[a] is only read when it has the same
    // length. With zero active animations nothing is compared and the matrices keep their last
    // values.
    int bone_ind;
    int anim_ind;
    int frame_id;
    boolean changed = false;


    for (int a = 0; a < num_active_animations; a++)
    { 
      if (num_active_animations != prevNumAnimations ||
          prevAnimation == null ||
          new_animations[a].FrameID != prevAnimation[a].FrameID ||
          new_animations[a].Weight != prevAnimation[a].Weight ||
          new_animations[a].MinBone != prevAnimation[a].MinBone ||
          new_animations[a].MaxBone != prevAnimation[a].MaxBone
        )
      {
        for (int b = new_animations[a].MinBone; b <= new_animations[a].MaxBone; b++)
        {
          Updated[b] = true;
        }        
        changed = true;
      }
    }

    if (changed)
    {
      prevNumAnimations = num_active_animations;
      
      // Clones are stored so later edits to the caller's objects cannot hide a change on the next
      // call.
      prevAnimation = new CIWAnimation[num_active_animations];
      for (int a = 0; a < num_active_animations; a++)
      {
        prevAnimation[a] = new_animations[a].clone();
      }


      // Flagged bones are zeroed so the loop below can sum weighted frame matrices into them;
      // weights 0.7 and 0.3 on the same bone give 0.7*A + 0.3*B. Weights are summed as given, not
      // normalized.
      for (bone_ind = 0; bone_ind < NumBones; bone_ind++)
      {
        if (Updated[bone_ind])
        {
          for (int i = 0; i < 4; i++)
            for (int ii = 0; ii < 4; ii++)
              FinalTransformations[bone_ind].m[i][ii] = 0.0f;
        }
      }
      
      for (anim_ind = 0; anim_ind < num_active_animations; anim_ind++)
      {
        frame_id = new_animations[anim_ind].FrameID;
        for (bone_ind = new_animations[anim_ind].MinBone; bone_ind <= new_animations[anim_ind].MaxBone; bone_ind++)
        {
          if (Updated[bone_ind])
          {
            for (int i = 0; i < 4; i++)
            {
              for (int ii = 0; ii < 4; ii++)
              {
                FinalTransformations[bone_ind].m[i][ii] += new_animations[anim_ind].Weight * AnimationFrames[frame_id].Bones[bone_ind].m[i][ii];
                // Prev is copied after each add, so once all animations are summed it holds the
                // full blend for later SetTransformation and AddTransformation calls.
                PrevFinalTransformations[bone_ind].m[i][ii] = FinalTransformations[bone_ind].m[i][ii];
              }
            }
          }
        }
      }
    }
  }    
  //*****************************************************************************
  void SetTransformation(CIWMatrix4x4 transformation_matrix, int min_bone, int max_bone)
  {
    // Like AddTransformation, but always starts from the blended pose in PrevFinalTransformations,
    // so a second call on the same bone replaces the first instead of stacking.
    int bone_ind;

    for (bone_ind = min_bone; bone_ind <= max_bone; bone_ind++)
    {
      Updated[bone_ind] = true;
      FinalTransformations[bone_ind] = PrevFinalTransformations[bone_ind].Multiply(transformation_matrix);
    }
  }
  //*****************************************************************************
  public void Transform()
  {
    int i;
    // One scratch matrix serves every vertex; Set overwrites it each time.
    CIWMatrix4x4 transformed_matrix = new CIWMatrix4x4();

    for (i = 0; i < NumVertices; i++)
    {
      // Vertices with BoneIndex 1000 are not skinned: the position is copied as is, Updated is
      // never indexed with that value, and the normal is left unchanged.
      if (Vertices[i].BoneIndex == 1000)
      {
        TransformedVertices[i].Position = Vertices[i].Position.clone();
      }
      else
      {
        // Vertices of unflagged bones keep their last transformed position and normal.
        if (Updated[Vertices[i].BoneIndex])
        {
          TransformedVertices[i].Position.VectorByMatrix(Vertices[i].Position, FinalTransformations[Vertices[i].BoneIndex]);
          transformed_matrix.Set(FinalTransformations[Vertices[i].BoneIndex]);
          // Zeroing m[0][3], m[1][3] and m[2][3] keeps those entries from affecting the normal,
          // which goes through the rest of the bone matrix and is not renormalized.
          transformed_matrix.m[0][3] = 0;
          transformed_matrix.m[1][3] = 0;
          transformed_matrix.m[2][3] = 0;

          TransformedVertices[i].Normal.VectorByMatrix(Vertices[i].Normal, transformed_matrix);
        }
      }
    }
  }
  //****************************************************************************
  void UpdateBuffers()
  {
    // Writes triangles out unindexed: each triangle's three corners are copied, so shared vertices
    // repeat. Triangle c occupies floats 9c to 9c+8 in the position and normal buffers and 12c to
    // 12c+11 in the color buffer. With no triangles nothing is allocated and the buffers stay
    // null.
    if (NumTriangles != 0)
    {
      if (VertexBuffer == null)
      {
        // Buffers are sized once, on first use: 3 corners × 3 floats × 4 bytes = 36 bytes per
        // triangle, so NumTriangles must not grow after the first call. Direct buffers use native
        // byte order as OpenGL expects.
        ByteBuffer vbb = ByteBuffer.allocateDirect(3 * NumTriangles * 4 * 3); // (# of coordinate values * 4 bytes per float)
        vbb.order(ByteOrder.nativeOrder());
        VertexBuffer = vbb.asFloatBuffer();
      }

      if (NormalBuffer == null)
      {
        ByteBuffer vbb = ByteBuffer.allocateDirect(3 * NumTriangles * 4 * 3); // (# of coordinate values * 4 bytes per float)
        vbb.order(ByteOrder.nativeOrder());
        NormalBuffer = vbb.asFloatBuffer();
      }

      if (ColorBuffer == null)
      {
        // Colors take 4 floats per corner, so 48 bytes per triangle.
        ByteBuffer vbb = ByteBuffer.allocateDirect(4 * NumTriangles * 4 * 3); // (# of coordinate values * 4 bytes per float)
        vbb.order(ByteOrder.nativeOrder());
        ColorBuffer = vbb.asFloatBuffer();
      }    

      // Rewinding makes each call overwrite the previous data; after the loop each position is
      // left at the end of what was written.
      VertexBuffer.position(0);
      NormalBuffer.position(0);
      ColorBuffer.position(0);

      for (int c = 0; c < NumTriangles; c++)
      {
        //Vertex coords
        VertexBuffer.put(TransformedVertices[Triangles[c].Vertex1].Position.x);
        VertexBuffer.put(TransformedVertices[Triangles[c].Vertex1].Position.y);
        VertexBuffer.put(TransformedVertices[Triangles[c].Vertex1].Position.z);
        VertexBuffer.put(TransformedVertices[Triangles[c].Vertex2].Position.x);
        VertexBuffer.put(TransformedVertices[Triangles[c].Vertex2].Position.y);
        VertexBuffer.put(TransformedVertices[Triangles[c].Vertex2].Position.z);
        VertexBuffer.put(TransformedVertices[Triangles[c].Vertex3].Position.x);
        VertexBuffer.put(TransformedVertices[Triangles[c].Vertex3].Position.y);
        VertexBuffer.put(TransformedVertices[Triangles[c].Vertex3].Position.z);

        //Normal coords
        NormalBuffer.put(TransformedVertices[Triangles[c].Vertex1].Normal.x);
        NormalBuffer.put(TransformedVertices[Triangles[c].Vertex1].Normal.y);
        NormalBuffer.put(TransformedVertices[Triangles[c].Vertex1].Normal.z);
        NormalBuffer.put(TransformedVertices[Triangles[c].Vertex2].Normal.x);
        NormalBuffer.put(TransformedVertices[Triangles[c].Vertex2].Normal.y);
        NormalBuffer.put(TransformedVertices[Triangles[c].Vertex2].Normal.z);
        NormalBuffer.put(TransformedVertices[Triangles[c].Vertex3].Normal.x);
        NormalBuffer.put(TransformedVertices[Triangles[c].Vertex3].Normal.y);
        NormalBuffer.put(TransformedVertices[Triangles[c].Vertex3].Normal.z);

        //Vertex color
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex1].Color.r);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex1].Color.g);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex1].Color.b);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex1].Color.a);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex2].Color.r);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex2].Color.g);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex2].Color.b);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex2].Color.a);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex3].Color.r);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex3].Color.g);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex3].Color.b);
        ColorBuffer.put(TransformedVertices[Triangles[c].Vertex3].Color.a);
      }
    }
  }
   
}
