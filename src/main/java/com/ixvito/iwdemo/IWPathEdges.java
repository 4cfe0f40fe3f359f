/*
 * Holds one path node's fixed-size edge array; clone copies every entry into a new instance.
 */
package com.ixvito.iwdemo;

class IWPathEdges
{
	int Edges[] = new int[IWDef.IW_MAX_PATH_EDGES_PER_NODE];
	@Override
	public IWPathEdges clone()
	{
		IWPathEdges Res = new IWPathEdges();
		for (int i = 0; i < IWDef.IW_MAX_PATH_EDGES_PER_NODE; i++)
			Res.Edges[i] = Edges[i];
		return Res;
	}
}
