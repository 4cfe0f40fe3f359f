package com.ixvito.iwdemo;

/**
 * One slot of the mesh table, where Index is -1 while the slot is empty.
 */
class CIWMeshManagerItem
{
  int Index;    ///< Index of loaded from resource mesh (resource index).
  CIWMesh Mesh; ///< Pointer to the CIWMesh object.
  int RefCounter;  ///< Reference counter of mesh (1 when loaded, increases every time same mesh is loaded one more time).  
}
