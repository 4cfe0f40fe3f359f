/*
 * Plans soldier movement on a grid of 16 by 16 one-metre cells covering world x and y from -8 to
 * 8, with up to three height layers per cell described in Collisions, and answers ray-hit,
 * reachability and position-search questions. CollideWorld casts a line against object collision
 * meshes in the cells it crosses. CanWalkShort uses CollideWorld to find the floor under a step,
 * then tests the step against layer floors, blocked cell sides and meshes, and CanWalk chains such
 * steps of at most 1 m. FindPath tries a straight walk first, then a node route through PathNodes
 * and DistMatrix. It drives PathForward, PathBackward and PathForwardBest through the shared
 * static Path, CurrentNode and VisitedNodes, so these calls share state. The position searches
 * sample cells at random, drop to the floor with CollideWorld and filter with CanGo and soldier
 * visibility; a position whose x is -100 means "none" throughout.
 */
package com.ixvito.iwdemo;

class CIWPhisics
{
	static float Connections[]=new float[200*200];
	/**
	 * Per-node flags for the path searches; FindPath clears all 202 entries before each search and
	 * the step helpers mark each node they enter, so no node is entered twice in one search.
	 */
	static boolean VisitedNodes[]=new boolean[200+2];

	static int EndIndex;
	static int CurrentPathNodes;
	/**
	 * Index in Path.Nodes of the last node appended by the step helpers; -1 means the path is
	 * still empty.
	 */
	static int CurrentNode;

	static float CurrentPathLength;

	/**
	 * Shared result buffer that FindPath and its step helpers write into; the direct-walk and
	 * table routes return this object itself, so its contents change on the next FindPath call.
	 */
	static CIWPath Path=new CIWPath();

	/**
	 * Node-to-node distances as a 200 by 200 table stored by rows, read at from*200+to; for
	 * example nodes 3 and 7 give index 607.
	 */
	static float DistMatrix[]=new float[200*200];

	static int ShortestPathNodes;
	static float ShortestPathLength;
	static int CurrentPath[]=new int[200];
	static int ShortestPath[]=new int[200];
	static int NumPathNodes;

	/**
	 * Graph nodes with positions and edge lists; FindPath overwrites slots 100 and 101 with the
	 * begin and end of the current request.
	 */
	static CIWPathNode PathNodes[]=new CIWPathNode[200+2];
	/**
	 * Per cell and per height layer walk data, indexed [x cell][y cell][layer]: walk and slope
	 * flags, floor height, four side records with their own Walk flags, and the nearest path
	 * nodes.
	 */
	static CIWLevelSide Collisions[][][]=new CIWLevelSide[16][16][3];

	/**
	 * Scratch marks for CollideWorld telling which cells the current line passes through; only
	 * cells in the line's clamped bounding range are reset.
	 */
	static boolean Colided[][]=new boolean[16][16];

	/**
	 * A position is refused if it lies within 0.6 m of any live, created soldier's current,
	 * ordered or hiding position. Mines are ignored. Only the first 13 slots are
	 * checked.
	 */
	static boolean CanGo(CIWVector3D Start_Pos)
	{
		boolean CanGo = true;
		CIWSoldier He;

		for(int i=0;i<13;i++)
		{
			He=CIWSoldier.Soldiers[i];

			// Empty slots, dead soldiers and soldiers not yet created never block.
			if(He != null && He.Health>0 && He.Created)
			{
				if(He.Type != CIWSoldier.MINE)
				{
					if(Start_Pos.Subtract(He.Position).LinearLength() < 0.6f ||
					   Start_Pos.Subtract(He.orderPosition).LinearLength() < 0.6f ||
					   Start_Pos.Subtract(He.hidePosition).LinearLength() < 0.6f)
					{
						CanGo = false;
						break;
					}
				}
			}
		}

		return CanGo;
	}


	//----------------------------------------------------------------
	//	CanWalk ---determines if position is reachable by the soldier
	//----------------------------------------------------------------
	static boolean CanWalk(CIWLine Line)
	{
		boolean att=false;
		CIWVector3D Pos2,Step;
		CIWLine Line2=new CIWLine();
		float Lin1;

		// Pos2 is the start of the current step; each passing step replaces it with the
		// floor-adjusted end from CanWalkShort, so later steps follow the terrain height.
		Pos2=Line.begin.clone();

		if(Line.begin.x!=-100 && Line.end.y!=-100)
			if(Math.abs(Line.end.x-Line.begin.x)<0.1f && Math.abs(Line.end.y-Line.begin.y)<0.1f)
				 att=false;
			else
				while(!att)
				{
					// Remaining distance in x and y only; height is ignored.
					Lin1=(float)Math.sqrt(Line.end.Subtract(Pos2).x*Line.end.Subtract(Pos2).x+
						Line.end.Subtract(Pos2).y*Line.end.Subtract(Pos2).y);
					if(Lin1<0.0001f)
					{
						att=true;
						break;
					}
					// The last step covers whatever is left (at most 1 m) and sets att beforehand,
					// so a passing final step ends the loop with true; longer gaps move a unit
					// step. Example: points 2.5 m apart take steps of 1, 1 and 0.5 m.
					if(Lin1<=1.0f)
					{
						Step=Line.end.Subtract(Pos2);
						att=true;
					}
					else Step=Line.end.Subtract(Pos2).Normalize();
					Line2.Create(Pos2, Pos2.Add(Step));
					Pos2=CanWalkShort(Line2);	//test can walk one step
					// A blocked step ends the walk as not walkable, undoing any att set for a
					// final step.
					if(Pos2.x==-100)
					{
						att=false;
						break;
					}
				}
		return att;
	}

	//----------------------------------------------------------------
	//	CanWalkShort ->determines if position is reachable by the soldier
	//					by only one step
	//----------------------------------------------------------------
	static CIWVector3D CanWalkShort(CIWLine Line)
	{
		int ix, ix3, iy, iy3, iii;
		CIWVector3D Position,Pos2;

		Pos2=new CIWVector3D();
		Position=new CIWVector3D();

		Position.Set(-100, 0, 0);

		// Cell range covered by the step, with x+8 giving the cell index; the tiny margins widen
		// the range by one cell when an end sits on a cell border. Example: x from -3.2 to -2.5
		// gives cells 4 to 5.
		ix=(int)(Math.min(Line.begin.x+16.0f, Line.end.x+16.0f)-8.0f - 0.0001f);
		ix3=(int)(Math.max(Line.begin.x+16.0f, Line.end.x+16.0f)-8.0f + 0.0001f);
		iy=(int)(Math.min(Line.begin.y+16.0f, Line.end.y+16.0f)-8.0f - 0.0001f);
		iy3=(int)(Math.max(Line.begin.y+16.0f, Line.end.y+16.0f)-8.0f + 0.0001f);

		// Clamping keeps indices inside the grid; ends outside it are tested against the edge
		// cells.
		if(ix<0) ix=0;
		if(ix>=16) ix=15;
		if(ix3<0) ix3=0;
		if(ix3>=16) ix3=15;
		if(iy<0) iy=0;
		if(iy>=16) iy=15;
		if(iy3<0) iy3=0;
		if(iy3>=16) iy3=15;

		int ix2,iy2;
		CIWBox Box;

		CIWLine Line3=new CIWLine();
		// A 2 m probe dropped from the step end finds the floor actually under it.
		Pos2.Set(0, 0, -2);
		Pos2=Line.end.Add(Pos2);		//2 m below the end of the step
		Line3.Create(Line.end,Pos2);

		for(iii=0; iii<1; iii++)
		{
			CIWVector3D p3[]=new CIWVector3D[1];
			// Nearest hit of any mesh, alpha blended included; without ClosestFloor the hit keeps
			// its exact x and y.
			CollideWorld(Line3, p3, null, null, null, null, false, 0.0f, true);
			Pos2 = p3[0];
		}
		Pos2.z+=0.5f;	//half a meter above the floor

		// The passed line object itself is changed to end at the raised floor point, and all tests
		// below use that segment.
		Line.Create(Line.begin, Pos2);
		for(iy2=iy;iy2<=iy3;iy2++)
			for(ix2=ix;ix2<=ix3;ix2++)
			{
				CIWVector3D p[]=new CIWVector3D[1];

				p[0] = new CIWVector3D();

				for(iii=0;iii<3;iii++)	//for elevations (layers)
				{
					// Crossing the flat floor plane of a walkable, non-slope layer means the step
					// goes through a floor, so it is blocked.
					if(Collisions[ix2][iy2][iii].Walk)
					{
						if(Collisions[ix2][iy2][iii].Slope == false)
						{
							Box=new CIWBox();
							Box.Create((ix2-8), (ix2-8)+1.0f,
									   (iy2-8), (iy2-8)+1.0f,
									   Collisions[ix2][iy2][iii].Height,
									   Collisions[ix2][iy2][iii].Height);
							p[0] = Box.Intersect(Line);
							if(p[0].x!=-100)
							{
								Position.Set(-100, 0, 0);
								return Position;
							}
						}
					}
					// Each side whose Walk flag is false becomes a 2 m high vertical wall on that
					// cell edge, standing on the layer height and reaching about 0.1 m past the
					// cell corners; any crossing blocks the step.
					if(!Collisions[ix2][iy2][iii].xMinus.Walk)
					{
						Box=new CIWBox();
						Box.Create((ix2-8), (ix2-8), (iy2-8)-0.1f,
								   (iy2-8)+1.1f,
								   Collisions[ix2][iy2][iii].Height,
								   Collisions[ix2][iy2][iii].Height+2.0f);
						p[0]=Box.Intersect(Line);
						if(p[0].x!=-100)
						{
							Position.Set(-100, 0, 0);
							return Position;
						}
					}
					if(!Collisions[ix2][iy2][iii].xPlus.Walk)
					{
						Box=new CIWBox();
						Box.Create((ix2-8)+1.0f, (ix2-8)+1.0f,
								   (iy2-8)-0.1f, (iy2-8)+1.0f,
								   Collisions[ix2][iy2][iii].Height,
								   Collisions[ix2][iy2][iii].Height+2.0f);
						p[0]=Box.Intersect(Line);
						if(p[0].x!=-100)
						{
							Position.Set(-100, 0, 0);
							return Position;
						}
					}
					if(!Collisions[ix2][iy2][iii].yMinus.Walk)
					{
						Box=new CIWBox();
						Box.Create((ix2-8)-0.1f, (ix2-8)+1.1f,
								   (iy2-8), (iy2-8),
								   Collisions[ix2][iy2][iii].Height,
								   Collisions[ix2][iy2][iii].Height+2.0f);
						p[0]=Box.Intersect(Line);
						if(p[0].x!=-100)
						{
							Position.Set(-100, 0, 0);
							return Position;
						}
					}
					if(!Collisions[ix2][iy2][iii].yPlus.Walk)
					{
						Box=new CIWBox();
						Box.Create((ix2-8)-0.1f, (ix2-8)+1.1f,
								   (iy2-8)+1.0f, (iy2-8)+1.0f,
								   Collisions[ix2][iy2][iii].Height,
								   Collisions[ix2][iy2][iii].Height+2.0f);
						p[0]=Box.Intersect(Line);
						if(p[0].x!=-100)
						{
							Position.Set(-100, 0, 0);
							return Position;
						}
					}
				}
				// Every object mesh stored in the cell, up to LastObjectInCell inclusive, is
				// tested, with no destroyed or alpha filter.
				for(iii=0;iii<=CIWWorld.LastObjectInCell[ix2][iy2];iii++)
				{
					if(CIWWorld.WorldMap[ix2][iy2][iii]!=null && CIWWorld.WorldMap[ix2][iy2][iii].CollisionMesh!=null)
					{
						p[0]=CIWWorld.WorldMap[ix2][iy2][iii].CollisionMesh.Intersect(Line);
						if(p[0].x!=-100)
						{
							Position.Set(-100, 0, 0);
							return Position;
						}
					}
				}
			}
		// Passing step: the floor point 0.5 m up, which CanWalk uses as the next start.
		return Pos2;
	}

	//--------------------------------------------------------------------------
	//	CollideWorld --- finds the closest object hit by the line.
	//	With ClosestFloor only floors not higher than MaxFloorZ are tested and
	//	the hit is moved to the centre of its cell. Alpha blended objects are
	//	tested only when WithAlpha is set.
	//--------------------------------------------------------------------------
	static boolean CollideWorld(CIWLine L, CIWVector3D Position[], CIWObject Object[], int IX[], int IY[],int LayerIt[], boolean ClosestFloor, float MaxFloorZ, boolean WithAlpha)
	{
		CIWVector3D Pos,Pos2;
		CIWObject Obj;
		Pos=new CIWVector3D();
		int ix,iy,iii,IXC,IYC,LayerC=0;
		boolean hit=false;
		float Dist, MinDist=1000.0f, C;

		// Defaults reported when nothing is hit: position x -100, no object, cell 0,0 and layer 0.
		Pos.Set(-100, 0, 0);
		Obj=null;
		IXC=0;
		IYC=0;
		LayerC=0;

		// Bounding cell range of the line, widened by half a cell on each side and then clamped to
		// the grid.
		int ix3=(int)(Math.min(L.begin.x+16.0f, L.end.x+16.0f)-8.0f-0.5f - 0.0001f);
		int ix4=(int)(Math.max(L.begin.x+16.0f, L.end.x+16.0f)-8.0f+0.5f + 0.0001f);
		int iy3=(int)(Math.min(L.begin.y+16.0f, L.end.y+16.0f)-8.0f-0.5f - 0.0001f);
		int iy4=(int)(Math.max(L.begin.y+16.0f, L.end.y+16.0f)-8.0f+0.5f + 0.0001f);

		if(ix3<0) ix3=0;
		if(ix3>15) ix3=15;
		if(ix4<0) ix4=0;
		if(ix4>15) ix4=15;
		if(iy3<0) iy3=0;
		if(iy3>15) iy3=15;
		if(iy4<0) iy4=0;
		if(iy4>15) iy4=15;

		for(int i = iy3 ;i<=iy4;i++)
			for(int i7 = ix3;i7<=ix4;i7++)
				Colided[i7][i]=false;

		boolean Colision1=false, Colision2=false;

		// For each vertical grid line x = i7-8, the cell row where the line crosses it is marked
		// together with the cell on its left, since both share that boundary. Example: a line from
		// (-3.5,0) to (-1.5,1) crosses x = -3 at y 0.25, giving (int)16.25-8 = 8, so row 8 of
		// columns 5 and 4 is marked.
		if(Math.abs(L.end.x-L.begin.x)>0.0001f)
		{
			for(int i7 = ix3;i7<=ix4;i7++)
			{
				C=(int)(((float)i7-8.0f-L.begin.x)/(L.end.x-L.begin.x)*
						(L.end.y-L.begin.y)+L.begin.y + 16.0f);
				int i=(int)C-8;
				if(i>15 || i<0) continue;
				Colided[i7][i]=true;
				Colision1=true;

				if(i7>0)
				Colided[i7-1][i]=true;
			}
		}

		// Same for horizontal grid lines y = i-8, marking the crossed cell and the one below it.
		if(Math.abs(L.end.y-L.begin.y)>0.0001f)
		{
			for(int i = iy3;i<=iy4;i++)
			{
				C=(int)(((float)i-8.0f-L.begin.y)/(L.end.y-L.begin.y)*
						(L.end.x-L.begin.x)+L.begin.x + 16.0f);
				int i7=(int)C-8;
				if(i7>15 || i7<0) continue;
				Colided[i7][i]=true;
				Colision2=true;

				if(i>0)
				Colided[i7][i-1]=true;
			}
		}
		
		// A line that crosses no grid line in range still needs its own cell marked, or a short
		// probe inside one cell would test nothing.
		if(!Colision1 && !Colision2)
		{
			int xx = (int)(L.begin.x + 16.0f) - 8;
			int yy = (int)(L.begin.y + 16.0f) - 8;
			if(xx >=0 && xx <16 && yy >=0 && yy <16)
				Colided[xx][yy]=true;
		}

		for(iy=iy3 ;iy<=iy4;iy++)
			for(ix=ix3;ix<=ix4;ix++)
			{

				for(iii=0;iii<=CIWWorld.LastObjectInCell[ix][iy];iii++)
				{
					if(Colided[ix][iy] && CIWWorld.WorldMap[ix][iy][iii]!=null &&
							CIWWorld.WorldMap[ix][iy][iii].Destroyed==false &&
							CIWWorld.WorldMap[ix][iy][iii].CollisionMesh!=null)
					{
						// Floor mode keeps only floor meshes whose object origin z is at most
						// MaxFloorZ.
						if(ClosestFloor)
						{
							if(IsFloor(CIWWorld.WorldMap[ix][iy][iii])==false)
								continue;
							if(CIWWorld.WorldMap[ix][iy][iii].Position.z>MaxFloorZ)
								continue;
						}

						if(WithAlpha || !CIWWorld.WorldMap[ix][iy][iii].AlphaBlending)
						{
							Pos2=CIWWorld.WorldMap[ix][iy][iii].CollisionMesh.Intersect(L);
							if(Pos2.x!=-100)
							{
								// The nearest hit measured from the line start wins; later hits at
								// equal distance do not replace it.
								Dist=Pos2.Subtract(L.begin).LinearLength();
								if(Dist<MinDist)
								{
									Obj=CIWWorld.WorldMap[ix][iy][iii];
									IYC=iy;IXC=ix;
									Pos=Pos2;
									LayerC=iii;
									MinDist=Dist;
									hit=true;
								}
							}
						}
					}
				}
			}
		if(Position!=null)
		{
			// Floor hits are moved to the centre of their cell: x -3.2 becomes (int)12.8 + 0.5 -
			// 16 = -3.5.
			if(ClosestFloor && Pos.x!=-100)
			{
				Pos.x=(int)(Pos.x+16.0f)+0.5f-16.0f;
				Pos.y=(int)(Pos.y+16.0f)+0.5f-16.0f;
			}

			// Each output is a one-element array filled only when not null, so callers can ask for
			// just the parts they need.
			Position[0]=Pos;
		}

		if(Object!=null) Object[0]=Obj;
		if(IX!=null) IX[0]=IXC;
		if(IY!=null) IY[0]=IYC;
		if(LayerIt!=null) LayerIt[0]=LayerC;

		return hit;
	}

	//--------------------------------------------------------------------------
	//	FindAttackPos --- finds position for the soldier to attack from
	//--------------------------------------------------------------------------
	static CIWVector3D FindAttackPos(CIWSoldier S, int cell_range)
	{
		int ix,iy;
		int ix2,iy2;
		int layer = 0;
		CIWVector3D Position=new CIWVector3D();
		CIWVector3D Test_Pos, Test_Pos2;
		Test_Pos = S.Position.clone();

		// Soldier's cell; the +20 offset makes truncation round down for negatives, so x -8.3
		// gives (int)19.7 = 19, minus 20 = -1, then clamped to 0.
		ix=(int)(Test_Pos.x + 8.0f + 20.0f) - 20;
		iy=(int)(Test_Pos.y + 8.0f + 20.0f) - 20;
		// Layer from height: above 1.8 is layer 1, above 3.8 is layer 2.
		if(Test_Pos.z>1.8f) layer=1;
		if(Test_Pos.z>3.8f) layer=2;

		ix2 = Math.min(15, Math.max(0, ix));
		iy2 = Math.min(15, Math.max(0, iy));

		int x1,x2,y1,y2;
		// Square search window of cell_range cells around the soldier's cell, cut at the grid
		// edges; CIWRandom.GetInt picks cells in it.
		x1 = ix2 - cell_range;
		x2 = ix2 + cell_range;
		y1 = iy2 - cell_range;
		y2 = iy2 + cell_range;
		if (x1 < 0)		x1 = 0;
		if (y1 < 0)		y1 = 0;
		if (x2 >= 16)	x2 = 15;
		if (y2 >= 16)	y2 = 15;

		Position.Set(-100, 0, 0);

		int test_times = 0;
		int aix, aiy;

		Test_Pos2 = new CIWVector3D();

		// Up to 100 random draws; the first candidate passing every test is returned.
		while (test_times < 100)
		{
			test_times++;

			aix = CIWRandom.GetInt(x1, x2);
			aiy = CIWRandom.GetInt(y1, y2);

			// The cell must be walkable and open on at least one side.
			if (Collisions[aix][aiy][layer].Walk
				&& (Collisions[aix][aiy][layer].xPlus.Walk ||
					Collisions[aix][aiy][layer].xMinus.Walk ||
					Collisions[aix][aiy][layer].yPlus.Walk ||
					Collisions[aix][aiy][layer].yMinus.Walk))
			{
				aix = aix - 8;
				aiy = aiy - 8;
				Test_Pos2.Set((float)aix+0.5f, (float)aiy+0.5f, Test_Pos.z);
				CIWLine l2 = new CIWLine();
				CIWVector3D Test_Pos3, Test_Pos4;
				Test_Pos3 = Test_Pos2.clone();
				Test_Pos4 = Test_Pos2.clone();
				// A probe from 1.51 m above to 0.51 m below the sampled height, in floor mode,
				// lands on the cell-centre floor; 0.5 m is then added for standing height.
				Test_Pos3.z -= 0.51f;
				Test_Pos4.z += 1.51f;
				l2.Create(Test_Pos4, Test_Pos3);
				CIWVector3D np[] = new CIWVector3D[1];
				CIWPhisics.CollideWorld(l2, np, null, null, null, null, true, 10.0f, true);
				Test_Pos2 = np[0];
				Test_Pos2.z += 0.5f;

				// Candidates within 0.6 m of where the soldier already stands are skipped.
				if (Test_Pos2.Subtract(Test_Pos).LinearLength() < 0.6f)
				{
					continue;
				}

				if(CIWPhisics.CanGo(Test_Pos2))
				{
					CIWVector3D Cch;

					// The soldier is moved to the candidate at floor level for the visibility test
					// and put back on both outcomes; the test asks whether his present spot, 1 m
					// up, is visible from there.
					Cch = S.Position.clone();
					S.Position = Test_Pos2.clone();
					S.Position.z -= 0.5f;
					CIWVector3D PT = Test_Pos.clone();
					PT.z += 1.0f;
					if (S.CouldSeePosition(PT))
					{
						S.Position = Cch;
						return Test_Pos2.clone();
					}
					S.Position = Cch;
				}
			}
		}
		// No candidate found: x -100.
		return Position;
	}

	//--------------------------------------------------------------------------
	//	FindCover -- finds a position the soldier cannot see,
	//	otherwise the farthest tested one
	//--------------------------------------------------------------------------
	static CIWVector3D FindCover(CIWVector3D Target_Pos, CIWSoldier Soldier, int cell_range)
	{
		int ix,iy;
		int ix2,iy2;
		int layer = 0;
		CIWVector3D Position=new CIWVector3D();
		CIWVector3D Test_Pos2;
		// Starts below any distance, so the first visible candidate is always recorded.
		float far_dist = -1000.0f, Dist;

		// The window is centred on Target_Pos rather than on the soldier.
		ix=(int)(Target_Pos.x + 8.0f + 20.0f) - 20;
		iy=(int)(Target_Pos.y + 8.0f + 20.0f) - 20;
		if(Target_Pos.z>1.8f) layer=1;
		if(Target_Pos.z>3.8f) layer=2;

		ix2 = Math.min(15, Math.max(0, ix));
		iy2 = Math.min(15, Math.max(0, iy));

		int x1,x2,y1,y2;
		x1 = ix2 - cell_range;
		x2 = ix2 + cell_range;
		y1 = iy2 - cell_range;
		y2 = iy2 + cell_range;
		if (x1 < 0)		x1 = 0;
		if (y1 < 0)		y1 = 0;
		if (x2 >= 16)	x2 = 15;
		if (y2 >= 16)	y2 = 15;

		Position.Set(-100, 0, 0);

		int i = 0, times = 0;
		int aix, aiy;

		Test_Pos2 = new CIWVector3D();

		// i counts usable candidates, up to 10, within 100 draws; every rejected draw decrements i
		// before the shared increment, so it does not count.
		while ((i < 10) && (times < 100))
		{
			times++;

			aix = CIWRandom.GetInt(x1, x2);
			aiy = CIWRandom.GetInt(y1, y2);

			if (Collisions[aix][aiy][layer].Slope)
			{
				i--;
			}
			else if (Collisions[aix][aiy][layer].Walk
				&& (Collisions[aix][aiy][layer].xPlus.Walk ||
					Collisions[aix][aiy][layer].xMinus.Walk ||
					Collisions[aix][aiy][layer].yPlus.Walk ||
					Collisions[aix][aiy][layer].yMinus.Walk))
			{
				aix = aix - 8;
				aiy = aiy - 8;
				Test_Pos2.Set((float)aix+0.5f, (float)aiy+0.5f, Target_Pos.z);
				CIWLine l2 = new CIWLine();
				CIWVector3D Test_Pos3, Test_Pos4;
				Test_Pos3 = Test_Pos2.clone();
				Test_Pos4 = Test_Pos2.clone();
				Test_Pos3.z -= 0.51f;
				Test_Pos4.z += 1.51f;
				l2.Create(Test_Pos4, Test_Pos3);
				CIWVector3D np[] = new CIWVector3D[1];
				CIWPhisics.CollideWorld(l2, np, null, null, null, null, true, 10.0f, true);
				Test_Pos2 = np[0];
				Test_Pos2.z += 0.5f;

				if(CIWPhisics.CanGo(Test_Pos2))
				{
					// A candidate hidden from the soldier ends the search at once; otherwise the
					// visible candidate farthest from the soldier is kept as a fallback.
					if (Soldier.CanSeePosition(Test_Pos2) == false)
					{
						Position.Set(Test_Pos2);
						break;
					}
					else
					{
						CIWVector3D PT = Soldier.Position.Subtract(Test_Pos2);
						Dist = PT.Length();
						if (Dist > far_dist)
						{
							Position.Set(Test_Pos2);
							far_dist = Dist;
						}
					}
				}
				else
				{
					i--;
				}
			}
			else
			{
				i--;
			}

			i++;
		}
		// x is -100 only when no candidate passed CanGo.
		return Position;
	}

	//---------------------------------------------------------------------------
	//	FindFirePos --- finds a nearby path node from which the soldier
	//	can see a shooting enemy
	//---------------------------------------------------------------------------
	static CIWVector3D FindFirePos(CIWSoldier S, float max_dist)
	{
		int ix,iy;
		int ix2,iy2;
		int layer = 0;
		CIWVector3D Position=new CIWVector3D();
		CIWVector3D Initial_Pos, Test_Pos;
		Initial_Pos=S.Position.clone();
		Test_Pos = Initial_Pos.clone();

		ix=(int)(Test_Pos.x + 8.0f + 20.0f) - 20;
		iy=(int)(Test_Pos.y + 8.0f + 20.0f) - 20;
		if(Test_Pos.z>1.8f) layer=1;
		if(Test_Pos.z>3.8f) layer=2;

		ix2 = Math.min(15, Math.max(0, ix));
		iy2 = Math.min(15, Math.max(0, iy));

		Test_Pos = S.Position.clone();
		Position.Set(-100, 0, 0);
		int i;
		CIWVector3D Pos, Pos2;

		// Candidates are the nearest path nodes stored for the soldier's cell and layer, tried in
		// stored order.
		for (i = 0; i < Collisions[ix2][iy2][layer].NumNearesrNodes; i++)
		{
			Pos2 = PathNodes[Collisions[ix2][iy2][layer].NearesrNodes[i]].Position.clone();

			// The soldier is placed at the node at floor level so the sight test below is made
			// with him standing there; Test_Pos keeps the real position.
			S.Position = Pos2.clone();
			S.Position.z -= 0.5f;
			Pos = Pos2.Subtract(Initial_Pos);
			// Nodes farther than max_dist from the start are skipped.
			if (Pos.LinearLength() > max_dist)
				continue;

			CIWSoldier Sl = null;

			for (int ii = 0; ii < 13; ii++)
			{
				Sl = CIWSoldier.Soldiers[ii];
				// Only enemies in slots 0 to 12 whose gun is shooting are considered.
				if ((Sl != null) && Sl.Enemy && (Sl.Gun.IsShooting()))
				{
					if (S.CanSeeSoldier(Sl))
					{
						// The real position is restored before CanGo so the check is not made
						// against the soldier's own temporary spot; if CanGo fails, the soldier
						// goes back to the node for the next enemy.
						S.Position = Test_Pos.clone();
						if (CanGo(Pos2))
						{
							Position = Pos2;
							break;
						}
						else
						{
							S.Position = Pos2.clone();
							S.Position.z -= 0.5f;
						}
					}
				}
			}
			// Sl still holds the seen enemy here because the inner loop stopped on it.
			if (Position.x != -100)
			{
				S.AimToSoldier(Sl);
				break;
			}
		}
		// The original position is restored whether or not a node was found.
		S.Position = Test_Pos;
		return Position;
	}

	//--------------------------------------------------------------------------
	//	FindPath --> finds shortest path (from the soldier position to vector)
	//--------------------------------------------------------------------------
	static CIWPath FindPath(CIWVector3D Begin, CIWVector3D End)
	{
		int i,i2,i3,i4;
		CIWPath Ret_Path;
		CIWLine Lin;

		Path.NumNodes = 0;
		Path.Begin = Begin.clone();
		Path.End = End.clone();

		CIWLevelSide CollBegin = new CIWLevelSide();
		CIWLevelSide CollEnd = new CIWLevelSide();

		Path.Found = false;
		Path.Best = true;

		CIWPathNode NodeBegin = new CIWPathNode();
		CIWPathNode NodeEnd = new CIWPathNode();

		Lin = new CIWLine();
		Lin.Create(Begin, End);

		// Direct route: differing x or y plus a walkable straight line give a found path with no
		// nodes and zero length.
		if (!((Path.Begin.x == Path.End.x) && (Path.Begin.y == Path.End.y)) && CanWalk(Lin))
		{
			Path.Found = true;
			Path.Length = 0;
			return Path;
		}

		int BeginX, BeginY, BeginLayer, EndX, EndY, EndLayer, NodeB, NodeE;

		// Cell and layer of each end; here layers split at heights 2.3 and 4.3.
		BeginX = (int)(Begin.x + 8.0f);
		BeginY = (int)(Begin.y + 8.0f);
		BeginLayer = Begin.z < 2.3f ? 0 : (Begin.z < 4.3f ? 1 : 2);
		CollBegin = Collisions[BeginX][BeginY][BeginLayer].clone();

		EndX = (int)(End.x + 8.0f);
		EndY = (int)(End.y + 8.0f);
		EndLayer = End.z < 2.3f ? 0 : (End.z < 4.3f ? 1 : 2);
		CollEnd = Collisions[EndX][EndY][EndLayer].clone();

		NodeBegin.Position = Begin.clone();
		NodeBegin.NumEdges = CollBegin.NumNearesrNodes;

		NodeEnd.Position = End.clone();
		NodeEnd.NumEdges = CollEnd.NumNearesrNodes; 

		int ShortPathBegin = 0,ShortPathEnd = 0;
		float Length5, ShortestLength = 1000; 

		// Picks the node pair minimizing begin-to-node distance, table distance and node-to-end
		// distance; totals of 1000 or more never count, so 1000 left over means no usable pair.
		for(i2=0; i2<CollBegin.NumNearesrNodes; i2++)
			for(i3=0;i3<CollEnd.NumNearesrNodes;i3++)
			{
				NodeB = CollBegin.NearesrNodes[i2]; NodeE = CollEnd.NearesrNodes[i3];

				Length5 = DistMatrix[(NodeB * 200) + NodeE] +
					PathNodes[NodeB].Position.Subtract(Begin).Length() +
					PathNodes[NodeE].Position.Subtract(End).Length();
				if (Length5 < ShortestLength)
				{
					ShortestLength = Length5;
					ShortPathBegin = NodeB;
					ShortPathEnd = NodeE;
				}
			}
		if (ShortestLength!=1000)
		{
			// Table route: slot 101 holds the end, and PathForwardBest walks greedily over
			// DistMatrix from the chosen first node until it reaches the chosen last node.
			PathNodes[101] = NodeEnd.clone();
			for(i2=0; i2<202; i2++)
				VisitedNodes[i2] = false;
			VisitedNodes[ShortPathBegin] = true;
			Path.Length = PathNodes[ShortPathBegin].Position.Subtract(Begin).Length();
			Path.Nodes[0] = ShortPathBegin;
			CurrentNode = 0; 
			Path.NumNodes = 1;
			while(Path.Nodes[CurrentNode]!=ShortPathEnd)
			{
				PathForwardBest(ShortPathEnd);
			}
			CurrentNode++; 
			Path.NumNodes = CurrentNode + 1;
			// The route closes with pseudo-node 101, and Length adds the final leg to End.
			Path.Nodes[CurrentNode] = 101; 
			Path.Length += PathNodes[ShortPathEnd].Position.Subtract(End).Length();
			Path.Found = true;
			return Path;
		}

		// Fallback route: begin and end join the graph as nodes 100 and 101 by appending an edge
		// to each of their nearest nodes; these edges are removed again at the end.
		Path.Best = false;
		for (i2 = 0; i2 < NodeBegin.NumEdges; i2++)
		{
			NodeBegin.Edge[i2] = CollBegin.NearesrNodes[i2];
			PathNodes[CollBegin.NearesrNodes[i2]].Edge[PathNodes[CollBegin.NearesrNodes[i2]].NumEdges] = 100;
			PathNodes[CollBegin.NearesrNodes[i2]].NumEdges++;
		}
		for (i2 = 0; i2 < NodeEnd.NumEdges; i2++)
		{
			NodeEnd.Edge[i2] = CollEnd.NearesrNodes[i2];
			PathNodes[CollEnd.NearesrNodes[i2]].Edge[PathNodes[CollEnd.NearesrNodes[i2]].NumEdges] = 101;
			PathNodes[CollEnd.NearesrNodes[i2]].NumEdges++;
		}

		PathNodes[100] = NodeBegin.clone();
		PathNodes[101] = NodeEnd.clone();

		for (i2 = 0; i2 < 202; i2++)
			VisitedNodes[i2] = false;

		VisitedNodes[100] = true;
		Path.Found = true;
		Path.Length = 0;
		CurrentNode = -1;
		// Depth-first search from node 100: step forward when possible, otherwise back up; backing
		// up past the start means no route.
		while((CurrentNode == -1) || (Path.Nodes[CurrentNode] != 101))
		{
			if (PathForward(101) == false)
				if (PathBackward(100) == false)
				{
					Path.Found = false;
					break;
				}
		}
		// The forward result is kept as a copy because the second search reuses Path.
		Ret_Path = Path.clone();

		// search again from the end towards the begin
		for (i2 = 0; i2 < 202; i2++)
			VisitedNodes[i2] = false;
		VisitedNodes[101] = true;
		Path.Found = true;
		Path.Length = 0;
		Path.Begin = End.clone();
		Path.End = Begin.clone();
		CurrentNode = -1;
		while((CurrentNode == -1) || (Path.Nodes[CurrentNode] != 100))
		{
			if (PathForward(100) == false)
				if (PathBackward(101) == false)
				{
					Path.Found = false;
					break;
				}
		}
		boolean Best = false;
		// The reverse search is used only if it found a route and is shorter; its nodes are copied
		// in reverse order, and Best records that choice.
		if (Path.Found && Path.Length < Ret_Path.Length)
		{
			Ret_Path.NumNodes = Path.NumNodes;
			Ret_Path.Length = Path.Length;
			Ret_Path.Begin = Path.End.clone();
			Ret_Path.End = Path.Begin.clone();
			for (i = 0; i < Ret_Path.NumNodes; i++)
				Ret_Path.Nodes[i] = Path.Nodes[Ret_Path.NumNodes - i - 1];
			Best = true;
		}

		// drop nodes that can be skipped by a direct edge (-100 marks a dropped node)
		for (i = 0; i < Ret_Path.NumNodes; i++)
		{
			if (Ret_Path.Nodes[i] != -100)
			{
				// If a node at least two places later is a direct neighbour of node i, every node
				// between them is dropped. Example: for nodes A B C D with D a neighbour of A,
				// only A and D remain.
				for (i2 = 0; i2 < PathNodes[Ret_Path.Nodes[i]].NumEdges; i2++)
					for (i3 = i + 2; i3 < Ret_Path.NumNodes; i3++)
						if (Ret_Path.Nodes[i3] != -100 && Ret_Path.Nodes[i3] == PathNodes[Ret_Path.Nodes[i]].Edge[i2])
							for (i4 = i + 1; i4 < i3; i4++)
								Ret_Path.Nodes[i4] = -100;
			}
		}
		// Forward results lose every node before the last one linked directly to node 100;
		// reversed results lose every node after the first one linked directly to node 101.
		if (!Best)
		{
			for (i2 = 0; i2 < PathNodes[100].NumEdges; i2++)
				for (i3 = 0; i3 < Ret_Path.NumNodes; i3++)
					if (Ret_Path.Nodes[i3] != -100 && Ret_Path.Nodes[i3] == PathNodes[100].Edge[i2])
						for (i4 = 0; i4 < i3; i4++)
							Ret_Path.Nodes[i4] = -100;
		}
		else
		{
			for (i2 = 0; i2 < PathNodes[101].NumEdges; i2++)
				for (i3 = Ret_Path.NumNodes - 1; i3 >= 0; i3--)
					if (Ret_Path.Nodes[i3] != -100 && Ret_Path.Nodes[i3] == PathNodes[101].Edge[i2])
						for (i4 = i3 + 1; i4 < Ret_Path.NumNodes; i4++)
							Ret_Path.Nodes[i4] = -100;
		}
		// Undoes the temporary edges; each count drops by exactly what was added above, so the
		// graph is the same across calls apart from slots 100 and 101.
		for (i2 = 0; i2 < NodeBegin.NumEdges; i2++)
			PathNodes[CollBegin.NearesrNodes[i2]].NumEdges--;
		for (i2 = 0; i2 < NodeEnd.NumEdges; i2++)
			PathNodes[CollEnd.NearesrNodes[i2]].NumEdges--;

		// Dropped entries stay in Nodes as -100, and NumNodes is not reduced.
		return Ret_Path;
	}
    	


	//------------------------------------------------------------
	//	FindRandomPos ->	finds a random reachable position
	//						near the given one
	//------------------------------------------------------------
    static CIWVector3D FindRandomPos(CIWVector3D Initial_Pos, int cell_range)
	{
		int ix,iy;
		int ix2,iy2;
		int layer = 0;
		CIWVector3D Position=new CIWVector3D();
		CIWVector3D Test_Pos, Test_Pos2;
		Test_Pos = Initial_Pos.clone();

		ix=(int)(Initial_Pos.x + 8.0f + 20.0f) - 20;
		iy=(int)(Initial_Pos.y + 8.0f + 20.0f) - 20;
		if(Initial_Pos.z>1.8f) layer=1;
		if(Initial_Pos.z>3.8f) layer=2;

		ix2 = Math.min(15, Math.max(0, ix));
		iy2 = Math.min(15, Math.max(0, iy));

		int x1,x2,y1,y2;
		x1 = ix2 - cell_range;
		x2 = ix2 + cell_range;
		y1 = iy2 - cell_range;
		y2 = iy2 + cell_range;
		if (x1 < 0)		x1 = 0;
		if (y1 < 0)		y1 = 0;
		if (x2 >= 16)	x2 = 15;
		if (y2 >= 16)	y2 = 15;

		Position.Set(-100, 0, 0);

		int test_times = 0;
		int aix, aiy;

		Test_Pos2 = new CIWVector3D();

		while (test_times < 100)
		{
			test_times++;

			aix = CIWRandom.GetInt(x1, x2);
			aiy = CIWRandom.GetInt(y1, y2);

			// Stricter than the attack search: the cell must also not be a slope and must have at
			// least one nearest path node.
			if (!Collisions[aix][aiy][layer].Slope && Collisions[aix][aiy][layer].Walk
				&& Collisions[aix][aiy][layer].NumNearesrNodes != 0
				&& (Collisions[aix][aiy][layer].xPlus.Walk ||
					Collisions[aix][aiy][layer].xMinus.Walk ||
					Collisions[aix][aiy][layer].yPlus.Walk ||
					Collisions[aix][aiy][layer].yMinus.Walk))
			{
				aix = aix - 8;
				aiy = aiy - 8;
				Test_Pos2.Set((float)aix+0.5f, (float)aiy+0.5f, Initial_Pos.z);
				CIWLine l2 = new CIWLine();
				CIWVector3D Test_Pos3, Test_Pos4;
				Test_Pos3 = Test_Pos2.clone();
				Test_Pos4 = Test_Pos2.clone();
				Test_Pos3.z -= 0.51f;
				Test_Pos4.z += 1.51f;
				l2.Create(Test_Pos4, Test_Pos3);
				CIWVector3D np[] = new CIWVector3D[1];
				CIWPhisics.CollideWorld(l2, np, null, null, null, null, true, 10.0f, true);
				Test_Pos2 = np[0];
				Test_Pos2.z += 0.5f;

				// Too close to the start to count as a new position.
				if (Test_Pos2.Subtract(Initial_Pos).LinearLength() < 0.6f)
				{
					continue;
				}
				if(CIWPhisics.CanGo(Test_Pos2))
					return Test_Pos2;
			}
		}
		// x is -100 when all 100 draws fail.
		return Position;
	}

	static boolean IsFloor(CIWObject Obj)
    {
		// True for objects with a collision mesh whose mesh resource index is one of the six
		// listed values.
		return    Obj!=null &&    
			   (Obj.CollisionMesh!=null) && 
			 ((46 == CIWMeshManager.GetResourceInd(Obj.Mesh)) || 
			  (40 == CIWMeshManager.GetResourceInd(Obj.Mesh)) || 
              (54 == CIWMeshManager.GetResourceInd(Obj.Mesh)) ||
              (48 == CIWMeshManager.GetResourceInd(Obj.Mesh)) ||
			  (50 == CIWMeshManager.GetResourceInd(Obj.Mesh)) ||
			  (42 == CIWMeshManager.GetResourceInd(Obj.Mesh)));
    }

    static boolean IsSlope(CIWObject Obj)
    {
		// A subset of IsFloor: only two of its resource indices.
		return (Obj!=null) && 
		(Obj.CollisionMesh!=null) && 
        ((46 == CIWMeshManager.GetResourceInd(Obj.Mesh)) ||
		 (54 == CIWMeshManager.GetResourceInd(Obj.Mesh)));
    }

	//--------------------------------------------------------------------------
	//	PathBackward	--> move backward one step
	//	Returns true on success
	//--------------------------------------------------------------------------
	static boolean PathBackward(int End_index)
	{
		boolean ret = false;

		// An empty path cannot back up; false tells FindPath that no route exists.
		if (CurrentNode == -1)
		{
			ret = false;
		}
		else
		{
			float len = 0;
			// The length removed is the distance from the previous path node, or, for the first
			// node, the distance from the End_index node.
			if (CurrentNode > 0)
				len = PathNodes[Path.Nodes[CurrentNode]].Position.Subtract(PathNodes[Path.Nodes[CurrentNode-1]].Position).Length();
			else if (CurrentNode == 0)
				len = PathNodes[Path.Nodes[CurrentNode]].Position.Subtract(PathNodes[End_index].Position).Length();

			Path.Length -= len;
			// VisitedNodes stays set for the popped node, so it is not tried again in this search.
			Path.NumNodes--;
			CurrentNode--;
			ret = true;
		}
		return ret;
	}
    	
	//--------------------------------------------------------------------------
	//	PathForward -->move forward one step
	//--------------------------------------------------------------------------
	static boolean PathForward(int End_Index)
	{
		int i, Path_BEST = 0;
		float BEST_Path = 1000, len;
		CIWPathNode EndNode;
		boolean ret = false;
		
		// EndNode is the pseudo-node the search started from: 100 when heading for 101, and 101
		// otherwise.
		if (End_Index == 101)
			EndNode = PathNodes[100].clone();
		else
			EndNode = PathNodes[101].clone();
		
		// First step: the candidates are the start node's own edges.
		if (CurrentNode == -1)
		{
			BEST_Path = 1000;
			for (i = 0; i < EndNode.NumEdges; i++)
			{
				if (!VisitedNodes[EndNode.Edge[i]])
				{
					// Score of a candidate: its straight distance to the target plus its distance
					// back to the start node.
					len = PathNodes[EndNode.Edge[i]].Position.Subtract(PathNodes[End_Index].Position).Length() + 
				    	  EndNode.Position.Subtract(PathNodes[EndNode.Edge[i]].Position).Length();
					if (len < BEST_Path)
					{
						Path_BEST = EndNode.Edge[i];
						BEST_Path = len;
						ret = true;
					}
				}
			}
		}
		else
		{
			BEST_Path = 1000;
			for(i=0; i<PathNodes[Path.Nodes[CurrentNode]].NumEdges; i++)
				if (VisitedNodes[PathNodes[Path.Nodes[CurrentNode]].Edge[i]] == false)
				{
					// Same score for later steps: distance to the target plus distance to the
					// start node.
					len = PathNodes[PathNodes[Path.Nodes[CurrentNode]].Edge[i]].Position.Subtract(PathNodes[End_Index].Position).Length() + 
						  PathNodes[PathNodes[Path.Nodes[CurrentNode]].Edge[i]].Position.Subtract(EndNode.Position).Length();
					
			 		if (len < BEST_Path)
					{
						Path_BEST = PathNodes[Path.Nodes[CurrentNode]].Edge[i];
						BEST_Path = len;
						ret = true;
					}
				}
		}
			
		if (ret)
		{
			// The winner is marked visited before the depth check, so even a refused step removes
			// it from later choices.
			VisitedNodes[Path_BEST] = true;
			CurrentNode++;
			// At depth 100 the node is not recorded and false is returned, which makes FindPath
			// back up; otherwise Length grows by the chosen score.
			if (CurrentNode == 100)
				return false;
			Path.Length+=BEST_Path;
			Path.Nodes[CurrentNode] = Path_BEST;
			Path.NumNodes = CurrentNode + 1;
		}
		return ret;
	}
    	
	//--------------------------------------------------------------------------
	//	PathForwardBest -->move forward one step
	//--------------------------------------------------------------------------
	static boolean PathForwardBest(int End_Index)
	{
		int i, Path_BEST;
		float BEST_Path = 1000, len1;

		BEST_Path = 1000;
		Path_BEST = CurrentNode;
		for(i=0; i<PathNodes[Path.Nodes[CurrentNode]].NumEdges; i++)
			if (!VisitedNodes[PathNodes[Path.Nodes[CurrentNode]].Edge[i]])
			{
				// Score: table distance from the current node to the neighbour plus the
				// neighbour's table distance to End_Index; the lowest unvisited score wins.
				len1 = DistMatrix[(PathNodes[Path.Nodes[CurrentNode]].Edge[i]) + ((Path.Nodes[CurrentNode]) * 200)] + 
				       DistMatrix[((PathNodes[Path.Nodes[CurrentNode]].Edge[i]) * 200) + End_Index];
	 			if (len1 < BEST_Path)
				{
					Path_BEST = PathNodes[Path.Nodes[CurrentNode]].Edge[i];
					BEST_Path = len1;
				}
			}
		// Only the edge's table length is added to Path.Length; the step always reports true.
		Path.Length += DistMatrix[((Path.Nodes[CurrentNode]) * 200) + Path_BEST];
		CurrentNode++;
		Path.Nodes[CurrentNode] = Path_BEST;
		VisitedNodes[Path_BEST] = true;
		Path.NumNodes = CurrentNode + 1;
		return true;
	}
}
