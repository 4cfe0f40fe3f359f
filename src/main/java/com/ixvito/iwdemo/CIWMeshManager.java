/*
 * Keeps a fixed table of 100 slots that share loaded meshes by resource id with reference counts.
 * Init must run first, since it creates the slot objects. Load reuses a matching entry or fills
 * the first free slot at or below MaxIndex, growing MaxIndex only when none is free. Release
 * counts down, clears a slot at zero and pulls MaxIndex back to the last used slot.
 */
package com.ixvito.iwdemo;

class CIWMeshManager
{
  static int MaxIndex;      ///< Maximal currently used array item index.
  static CIWMeshManagerItem[] Items = new CIWMeshManagerItem[100];  ///< Every possible resource index is checked.	

  //*****************************************************************************
  static int GetResourceInd(CIWMesh pointer)
  {
    int res_ind = 0;

    // Returns the resource id of the slot holding this exact object, or 0 when none does.
    for (int i = 0; i <= MaxIndex; i++)
    {
      if (Items[i].Mesh == pointer)
      {
        res_ind = Items[i].Index;
        break;
      }
    }

    return res_ind;
  }
  //*****************************************************************************
  static void Init()
  {
    for (int i = 0; i < 100; i++)
    {
      Items[i] = new CIWMeshManagerItem();
      Items[i].Index = -1;
      Items[i].RefCounter = 0;
      Items[i].Mesh = null;
    }
  }
  //*****************************************************************************
  static CIWMesh Load(int resource_id)
  {
    CIWMesh new_mesh = null;
    CIWMesh[] new_mesh2 = new CIWMesh[1];
    int i;
    boolean found_empty = false;
    int empty_ind = 0;

    // One pass both returns a slot already holding resource_id, with its count raised, and
    // remembers the first empty slot; with slots 0 and 2 used and 1 empty, a new id goes into slot
    // 1.
    for (i = 0; i <= MaxIndex; i++)
    {
      if (Items[i].Mesh == null)
      {
        if (!found_empty)
        {
          found_empty = true;
          empty_ind = i;
        }
      }
      if (resource_id == Items[i].Index) //resource already loaded
      {
        Items[i].RefCounter++;
        new_mesh = Items[i].Mesh;
        return new_mesh;
      }
    }
    // With no hole the table grows by one; MaxIndex starts at 0, so the first load lands in slot
    // 0.
    if (!found_empty)
    {
      MaxIndex++;
      empty_ind = MaxIndex;
    }

    if (CIWMesh.Load(resource_id, new_mesh2) == 0)
    {
      Items[empty_ind].Mesh = new_mesh2[0];
      Items[empty_ind].RefCounter = 1;
      Items[empty_ind].Index = resource_id;
      new_mesh = Items[empty_ind].Mesh;
    }
    return new_mesh;
  }
  //*****************************************************************************
  static int Release(CIWMesh mesh_pointer)
  {
    int i, j;
    int ret = 0;
    boolean mesh_found = false;

    for (i = 0; i <= MaxIndex; i++)
    {
      if (Items[i].Mesh == mesh_pointer)
      {
        mesh_found = true;

        Items[i].RefCounter--;
        if (Items[i].RefCounter == 0)
        {
          Items[i].Index = -1;
          Items[i].RefCounter = 0;
          Items[i].Mesh = null;
        }

        // When the top slot empties, MaxIndex drops to the highest slot still in use; if none
        // below is used it stays.
        if (Items[i].Mesh == null && i == MaxIndex && i != 0)
        {
          for (j = MaxIndex - 1; j >= 0; j--)
          {
            if (Items[j].Mesh != null)
            {
              MaxIndex = j;
              break;
            }
          }

        }
      }
    }

    if (!mesh_found) ret = -1;

    return ret;
  }
  //*****************************************************************************
  static void ReleaseAll()
  {
    int i;

    // Every slot is cleared but MaxIndex keeps its value.
    for (i = 0; i < 100; i++)
    {
      Items[i].Index = -1;
      Items[i].RefCounter = 0;
      Items[i].Mesh = null;
    }
  }  
  //*****************************************************************************
}
