/*
 * Keeps the level's static world state: a 16 by 16 grid of cells, each with up to 100 object
 * slots, plus player and enemy spawn points and batched render buffers. Load reads a level stream
 * in a fixed order (header, objects, collision grid, path nodes and distances), fills the grid
 * through AddObject, then rebuilds the buffers and regroups player spawns. UpdateBuffers bakes
 * every opaque, textured object into one of five shared buffers by world transform. Init is meant
 * to run before Load, because Load writes into the spawn vectors that Init allocates.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class CIWWorld 
{
	
	/**
	 * Indexed [x][y][slot]; a null slot is free, and slots in a cell may have gaps after removals.
	 */
	public static CIWObject[][][] WorldMap = new CIWObject[16][16][100];
	/**
	 * Highest filled slot index per cell, used as the scan bound by UpdateBuffers; it becomes -1
	 * when a cell's last remaining object at slot 0 is not the one removed.
	 */
	public static int[][] LastObjectInCell = new int[16][16];
	public static int NumObjects;
	
	/**
	 * When set, Load places every object in the grid instead of turning collision-less objects
	 * into spawn points.
	 */
	static boolean EditorMode;
	
	static int NumPlayerPositions;
	/**
	 * Holds 12 entries, regrouped after loading into four groups of three, one group per map edge.
	 */
	static CIWVector3D[] PlayerPositions = new CIWVector3D[12];
	static int NumEnemyPositions;
	static CIWVector3D[] EnemyPositions = new CIWVector3D[20];
	
	static float[] PlayerAngles = new float [12];
	static float[] EnemyAngles = new float [20];

	
	/**
	 * Five buckets: 0 to 2 are ordinary meshes split by height, and 3 and 4 are meshes with
	 * resource index 514, split at z 1.8.
	 */
	static FloatBuffer VertexBuffer[] = new FloatBuffer [5];
	static FloatBuffer NormalBuffer[] = new FloatBuffer [5];
	static FloatBuffer TexCoordBuffer[] = new FloatBuffer [5];

	
	/**
	 * Despite the name, each entry counts triangles in its bucket, and UpdateBuffers sizes the
	 * buffers from these counts.
	 */
	static int VertexCount[] = new int [5];
	
	
	
	
	
	public static int AddObject(CIWObject obj)
	{		
		int x, y;
		int h;
		int err;
		
		// The +20 offset makes the int cast round down for positions above -28, not toward zero: x
		// 3.2 gives (int)31.2 - 20 = 11, and x -7.5 gives (int)20.5 - 20 = 0.
		x = (int) (obj.Position.x + 8.0f + 20.0f) - 20;
		y = (int) (obj.Position.y + 8.0f + 20.0f) - 20;
		x = Math.min(15, Math.max(0, x));
		y = Math.min(15, Math.max(0, y));
		
		err = -1;
		
		// Takes the first free slot, so slots freed by RemoveObject are reused before higher ones;
		// returns -1 if all 100 slots in the cell are taken.
		for(h = 0; h < 100; h ++)
		{					
			if(WorldMap[x][y][h] == null)
			{
				WorldMap[x][y][h] = obj;
				if(h >= LastObjectInCell [x][y]) LastObjectInCell [x][y] = h;
				err = 0;
				break;
			}
							
		}
		
		if(err == 0)
		{
			NumObjects ++;
		}
		
		return err;
		
	}
	
	
	
	/**
	 * Uses truncation to find the cell the object's position belongs to, and moves the object
	 * there if it is elsewhere. If the remove succeeds but the target cell is full, the object
	 * stays out of the grid and -1 is returned.
	 */
	public static int AlignObject(int x, int y, int h)
	{
		int err;
		CIWObject obj;
		int xx, yy;
		
		err = -1;
		
		obj = WorldMap[x][y][h];
		
		if(obj != null)
		{
			xx = (int) obj.Position.x + 8;
			yy = (int) obj.Position.y + 8;
		
			xx= Math.min(15, Math.max(0, xx));
			yy= Math.min(15, Math.max(0, yy));
		
			if( (xx == x && yy == y) || (RemoveObject(x, y, h) == 0 && AddObject(obj) == 0))
				err = 0;
		
		}
		
		return err;
		
	}
	
	public static int GetLastObject(int x, int y)
	{		
		return LastObjectInCell[x][y];		
	}
	
	public static CIWObject GetObject(int x, int y, int h)
	{		
		return WorldMap[x][y][h];		
	}
	
	public static void Init()
	{		
		int x, y, i;
		
		// Clears the grid and the spawn tables; it allocates fresh spawn vectors set to x -100,
		// which later code treats as unused slots.
		for(x = 0; x < 16; x ++ )
			for(y = 0; y < 16; y ++)
			{				
				LastObjectInCell[x][y] = 0;
				
				for(i = 0; i < 100; i ++)
					WorldMap[x][y][i] = null;
				
			}
		
		NumObjects = 0;
		NumPlayerPositions = 0;
		NumEnemyPositions = 0;
		
		for(i = 0; i < 12; i ++)
		{
			PlayerPositions[i] = new CIWVector3D();
			PlayerPositions[i].Set(-100.0f, 0.0f, 0.0f);
			PlayerAngles[i] = 0.0f;
		}
		
		for(i = 0; i < 20; i ++)
		{
			EnemyPositions[i] = new CIWVector3D();
			EnemyPositions[i].Set(-100.0f, 0.0f, 0.0f);
			EnemyAngles[i] = 0.0f;
		}
		
	}
	
	
	
	
	public static int Load(int index)
	{
		
		int h;
		int x, y;
		int i;
		boolean collisionsRead;
		
		DataInputStream stream;
		
		stream = CIWResourceManager.GetDataInpurStream(index);
		
		h = 0;
		
		try 
		{
			// Header of five ints: object count, path node count, then three values that are read
			// and ignored.
			h = stream.readInt();
			CIWPhisics.NumPathNodes = stream.readInt();
			stream.readInt();
			stream.readInt();
			stream.readInt();
			
		} 
		catch (IOException e1) 
		{
			// a truncated header keeps whatever counts were read so far
		}
		
		for(i = 0; i < h; i ++)
		{
			CIWObject objArray[] = new CIWObject[1];
			
			CIWObject.Load(stream, objArray);
			
			// Objects with a collision mesh become world geometry, and other objects only supply a
			// spawn position and angle, up to 20 enemies and 12 players.
			if(EditorMode || objArray[0].CollisionMesh != null )
			{
				if(AddObject(objArray[0]) != 0)
				{
					// Returns before UpdateBuffers runs, so the grid keeps the objects added so
					// far.
					return -1;
				}
			}
			else
			{
				if(objArray[0].Enemy)
				{
					EnemyPositions[NumEnemyPositions].Set(objArray[0].Position);
					EnemyAngles[NumEnemyPositions] = objArray[0].Angle;			
					NumEnemyPositions ++;
				}
				else
				{
					PlayerPositions[NumPlayerPositions].Set(objArray[0].Position);
					PlayerAngles[NumPlayerPositions] = objArray[0].Angle;
					NumPlayerPositions ++;
				}
			}
				
			
			
		}
		
		collisionsRead = true;
		
		// Cells are stored level by level, row by row, with x varying fastest; each cell record is
		// 34 four-byte values (four sides of walk and cover, walk, slope, two floats, path node,
		// 20 nearest nodes, count).
		collisionLoop:
		for(h = 0; h < 3; h ++)
			for(y = 0; y < 16; y ++)
				for(x = 0; x < 16; x ++ )
				{		
					try 
					{
						CIWPhisics.Collisions[x][y][h] = new CIWLevelSide();
						CIWPhisics.Collisions[x][y][h].xPlus.Walk = stream.readInt() != 0 ? true : false;
						CIWPhisics.Collisions[x][y][h].xPlus.Cover = stream.readInt();
						CIWPhisics.Collisions[x][y][h].xMinus.Walk = stream.readInt() != 0 ? true : false;
						CIWPhisics.Collisions[x][y][h].xMinus.Cover = stream.readInt();
						CIWPhisics.Collisions[x][y][h].yPlus.Walk = stream.readInt() != 0 ? true : false;
						CIWPhisics.Collisions[x][y][h].yPlus.Cover = stream.readInt();
						CIWPhisics.Collisions[x][y][h].yMinus.Walk = stream.readInt() != 0 ? true : false;
						CIWPhisics.Collisions[x][y][h].yMinus.Cover = stream.readInt();
						CIWPhisics.Collisions[x][y][h].Walk = stream.readInt() != 0 ? true : false;
						CIWPhisics.Collisions[x][y][h].Slope = stream.readInt() != 0 ? true : false;
						CIWPhisics.Collisions[x][y][h].SlopeAngle = stream.readFloat();
						CIWPhisics.Collisions[x][y][h].Height = stream.readFloat();
						CIWPhisics.Collisions[x][y][h].PathNode = stream.readInt();
						
						for(i = 0; i < 20; i ++)
						{
							CIWPhisics.Collisions[x][y][h].NearesrNodes[i] = stream.readInt();
						}
						
						CIWPhisics.Collisions[x][y][h].NumNearesrNodes = stream.readInt();
						
					} 
					catch (IOException e) 
					{						
						// The cell that failed already holds a new, partly filled record, and
						// later cells keep their previous contents.
						collisionsRead = false;
						break collisionLoop;
					}
				}
		
		// path data follows the collision data and is skipped when the latter is incomplete
		if(collisionsRead)
		{
			try 
			{
				for(h = 0; h < CIWPhisics.NumPathNodes; h ++ )
				{
					CIWPhisics.PathNodes[h] = new CIWPathNode();
					CIWPhisics.PathNodes[h].Position.x = stream.readFloat();
					CIWPhisics.PathNodes[h].Position.y = stream.readFloat();
					CIWPhisics.PathNodes[h].Position.z = stream.readFloat();
					CIWPhisics.PathNodes[h].Level = stream.readInt();
					CIWPhisics.PathNodes[h].NumEdges = stream.readInt();
					
					for(i = 0; i < 100; i ++)
						CIWPhisics.PathNodes[h].Edge[i] = stream.readInt();
					
				}
				
				// DistMatrix is a flat 200 by 200 row-major table indexed x + y * 200; unknown
				// pairs default to 1000 and each node's distance to itself is 0.
				for(y = 0; y < 200; y ++)
				{
					for(x = 0; x < 200; x ++ )
						CIWPhisics.DistMatrix[x + y * 200] = 1000.0f;
				}

				for(h = 0; h < 200; h ++)
					CIWPhisics.DistMatrix[h + h * 200] = 0.0f;
				
				// Only the upper triangle is stored, and each value is mirrored: with 4 nodes, 6
				// floats are read.
				for(y = 0; y < CIWPhisics.NumPathNodes; y ++)
					for(x = y + 1; x < CIWPhisics.NumPathNodes; x ++ )
					{
						CIWPhisics.DistMatrix[x + y * 200] = stream.readFloat();
						CIWPhisics.DistMatrix[y + x * 200] = CIWPhisics.DistMatrix[x + y * 200];
					}
			}
			catch (IOException e) 
			{						
				// incomplete path data is left as read
			}
		}
		
		
		
		
		
		
		// Buffers are rebuilt even if collision or path data was incomplete.
		UpdateBuffers();
		
		CIWVector3D[] newPlayer = new CIWVector3D[12];
		float[] newAngles = new float[12];
		
		int Index0 = 0;
		int Index1 = 3;
		int Index2 = 6;
		int Index3 = 9;
		
		for(h = 0; h < 12; h ++)
		{
			newPlayer[h] = new CIWVector3D(-100.0f, 0.0f, 0.0f);
			newAngles[h] = 0.0f;
		}
		
		// Sorts player spawns by map edge: x < -7 fills slots 0 to 2, x > 7 fills slots 3 to 5, y
		// < -7 fills slots 6 to 8, and y > 7 fills slots 9 to 11. A corner spawn lands in two
		// groups, spawns inside all four bounds are dropped, and unfilled slots keep x -100.
		// Entries share the vector objects of the old table.
		for(i = 0; i < NumPlayerPositions; i ++)
		{			
			if(PlayerPositions[i].x < -7.0f)
			{
				newPlayer[Index0] = PlayerPositions[i];
				newAngles[Index0] = PlayerAngles[i];
				Index0 ++;
			}
			
			if(PlayerPositions[i].x > 7.0f)
			{
				newPlayer[Index1] = PlayerPositions[i];
				newAngles[Index1] = PlayerAngles[i];
				Index1 ++;
			}
			
			if(PlayerPositions[i].y < -7.0f)
			{
				newPlayer[Index2] = PlayerPositions[i];
				newAngles[Index2] = PlayerAngles[i];
				Index2 ++;
			}
			
			if(PlayerPositions[i].y > 7.0f)
			{
				newPlayer[Index3] = PlayerPositions[i];
				newAngles[Index3] = PlayerAngles[i];
				Index3 ++;
			}

		}
		
		for(i = 0; i < 12; i ++)
		{
			PlayerPositions[i] = newPlayer[i];
			PlayerAngles[i] = newAngles[i];
		}
		
		
		
		return 0;
	}
	
	/**
	 * Releases each object and clears the grid, but leaves spawn points and render buffers as they
	 * are; it always returns 0.
	 */
	public static int ReleaseAll()
	{		
		int x, y, i;
		int err;
		
		err = 0;
		
		for(x = 0; x < 16; x ++ )
			for(y = 0; y < 16; y ++)
			{				
				LastObjectInCell[x][y] = 0;
				
				for(i = 0; i < 100; i ++)
				{
					if(WorldMap[x][y][i] != null)
					{
						WorldMap[x][y][i].Release();						
						WorldMap[x][y][i] = null;	
						NumObjects --;
					}
				}
				
			}
		
		return err;
		
	}
	
	
	
	
	public static int RemoveObject(int x, int y, int h)
	{		
		int i;
		
		if(WorldMap[x][y][h] == null) return -1;
		
		WorldMap[x][y][h] = null;
		
		if(h == LastObjectInCell [x][y])
		{
			if(LastObjectInCell [x][y] == 0)
			{
				NumObjects --;
				return 0;
			}
			
			for(i = h - 1; i >= 0; i --)
				if(WorldMap[x][y][i] != null) break;
			
			LastObjectInCell [x][y] = i;
				
		}
		
		NumObjects --;
		
		return 0;
		
	}
	
	/**
	 * Runs two passes that must apply the same filters and bucket rule: the first counts triangles
	 * per bucket and the second writes exactly that many vertices. If the two passes disagree, the
	 * puts overrun the direct buffers.
	 */
	static void UpdateBuffers()
	{
		int i;
		int x, y, h, v;
		CIWObject Obj;
		CIWVector3D v0;
		
		// All five entries are reset here before recounting.
		VertexCount[0] = 0;
		VertexCount[1] = 0;
		VertexCount[2] = 0;
		VertexCount[3] = 0;
		VertexCount[4] = 0;
		
		for(y = 0; y < 16; y ++)
			for(x = 0; x < 16; x ++ )
			{
				for(h = 0; h <= LastObjectInCell [x][y]; h ++)
				{					
					if(WorldMap[x][y][h] == null) continue;				
					if(WorldMap[x][y][h].Mesh == null) continue;				
					if(WorldMap[x][y][h].Mesh.NumTriangles <= 0) continue;				
					if(WorldMap[x][y][h].AlphaBlending) continue;				
					if(WorldMap[x][y][h].Texture == null) continue;
					
					Obj = WorldMap[x][y][h];
					
					
					// Height bands: an ordinary mesh at z 2.0 goes to bucket 1, and one at exactly
					// 1.8 goes to bucket 0, while a mesh with index 514 at 1.8 goes to bucket 4.
					if(CIWMeshManager.GetResourceInd(Obj.Mesh) == 514)
					{
						if(Obj.Position.z < 1.8f)
							VertexCount[3] += Obj.Mesh.NumTriangles;
						else
							VertexCount[4] += Obj.Mesh.NumTriangles;
					}
					else
					{					
        				if(Obj.Position.z > 3.8f)
        					VertexCount[2] += Obj.Mesh.NumTriangles;
        				else if(Obj.Position.z > 1.8f)
        					VertexCount[1] += Obj.Mesh.NumTriangles;
						else 
        					VertexCount[0] += Obj.Mesh.NumTriangles;
					
					}
					
				}
		
			}
		
		for(h = 0; h < 5; h ++)
		{
			VertexBuffer[h] = null;
			// Each triangle needs 3 vertices of 3 floats at 4 bytes each, so 10 triangles take 360
			// bytes; texture coordinates take 2 floats per vertex, or 240 bytes.
			ByteBuffer vbb = ByteBuffer.allocateDirect(VertexCount[h] * 4 * 3 * 3);
			vbb.order(ByteOrder.nativeOrder());
			VertexBuffer[h] = vbb.asFloatBuffer();
			
			NormalBuffer[h] = null;
			ByteBuffer nbb = ByteBuffer.allocateDirect(VertexCount[h] * 4 * 3 * 3);
			nbb.order(ByteOrder.nativeOrder());
			NormalBuffer[h] = nbb.asFloatBuffer();
			
			TexCoordBuffer[h] = null;
			ByteBuffer tbb = ByteBuffer.allocateDirect(VertexCount[h] * 4 * 2 * 3);
			tbb.order(ByteOrder.nativeOrder());
			TexCoordBuffer[h] = tbb.asFloatBuffer();			
			
		}
		
		for(y = 0; y < 16; y ++)
			for(x = 0; x < 16; x ++ )
			{				
				for(h = 0; h <= LastObjectInCell [x][y]; h ++)
				{					
					if(WorldMap[x][y][h] == null) continue;				
					if(WorldMap[x][y][h].Mesh == null) continue;				
					if(WorldMap[x][y][h].Mesh.NumTriangles <= 0) continue;				
					if(WorldMap[x][y][h].AlphaBlending) continue;					
					if(WorldMap[x][y][h].Texture == null) continue;
					
					Obj = WorldMap[x][y][h];
					
					// The mesh's buffers are rewound so that each object reads from its first
					// vertex; the target buffers are not rewound and keep appending.
					i = Obj.Mesh.NumTriangles;
					int vIndex;

					
					if(CIWMeshManager.GetResourceInd(Obj.Mesh) == 514)
					{
						if(Obj.Position.z < 1.8f)
							vIndex = 3;
						else
							vIndex = 4;
					}
					else
					{					
        				if(Obj.Position.z > 3.8f)
        					vIndex = 2;
        				else if(Obj.Position.z > 1.8f)
        					vIndex = 1;
						else 
							vIndex = 0;
					}
        				
						
					// m1 holds the object's position and m0 its rotation about the vertical axis.
					CIWMatrix4x4 m0 = new CIWMatrix4x4();
					CIWMatrix4x4 m1 = new CIWMatrix4x4();
					
					m1.Translation(Obj.Position.x, Obj.Position.y, Obj.Position.z);
					m0.RotationXY(Obj.Angle);
					
					// combine matrices into a single one for vertex transformation
					CIWMatrix4x4 m2 = m0.Multiply(m1);
					
					Obj.Mesh.VertexBuffer.position(0);
					Obj.Mesh.NormalBuffer.position(0);
					
					CIWVector3D vec = new CIWVector3D();
					
					for(v = 0; v < (i * 3); v ++)	
					{
						vec.x = Obj.Mesh.VertexBuffer.get();
						vec.y = Obj.Mesh.VertexBuffer.get();
						vec.z = Obj.Mesh.VertexBuffer.get();
						
						v0 = vec.Multyply(m2);
						VertexBuffer[vIndex].put(v0.x);
						VertexBuffer[vIndex].put(v0.y);
						VertexBuffer[vIndex].put(v0.z);
						
						vec.x = Obj.Mesh.NormalBuffer.get();
						vec.y = Obj.Mesh.NormalBuffer.get();
						vec.z = Obj.Mesh.NormalBuffer.get();
						
						// normals are only rotated
						v0 = vec.Multyply(m0);
						NormalBuffer[vIndex].put(v0.x);
						NormalBuffer[vIndex].put(v0.y);
						NormalBuffer[vIndex].put(v0.z);
						
					}
					
					// Texture coordinates come from the object, not its mesh: 6 floats per
					// triangle, copied unchanged.
					float[] TmpTexCoordBuffer = new float[i * 6];
					
					Obj.TexCoordBuffer.position(0);
					Obj.TexCoordBuffer.get(TmpTexCoordBuffer, 0, i * 6);
					
					TexCoordBuffer[vIndex].put(TmpTexCoordBuffer);
					
				}
				
			}

	}
	
	
		
}
