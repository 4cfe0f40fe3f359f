/*
 * Shares loaded collision meshes by resource id in a fixed table of 100 reference-counted slots.
 * Load returns the existing mesh for an id and increments its count. If the id is not present,
 * Load loads the mesh into the first empty slot, or into a new slot just past MaxIndex. Release
 * decrements the count, clears the slot when it reaches zero and lowers MaxIndex when the top slot
 * empties. Init must run first, because the other methods dereference the slot objects it creates.
 */
package com.ixvito.iwdemo;

class CIWCollisionMeshManager {
    static CIWCollisionMeshManagerItem[] Items = new CIWCollisionMeshManagerItem[100];
    /**
     * Highest slot in use. Scans run from 0 to MaxIndex inclusive, so slot 0 is always examined.
     */
    static int MaxIndex;

    /**
     * Returns the resource id of the slot holding this mesh, or 0 when no slot holds it; that
     * result cannot be told apart from an id of 0.
     */
    static int GetResourceInd(CIWCollisionMesh Mesh) {
        int i, ToReturn = 0;

        for (i = 0; i <= MaxIndex; i++)
            if (Items[i].Mesh == Mesh) {
                ToReturn = Items[i].Index;
                break;
            }
        return ToReturn;
    }

    static void Init() {
        int i;
        for (i = 0; i < 100; i++) {
            Items[i] = new CIWCollisionMeshManagerItem();
            Items[i].Index = -1;
            Items[i].RefCounter = 0;
            Items[i].Mesh = null;
        }
    }

    static CIWCollisionMesh Load(int Index) {
        int i, Slot = 0;
        boolean NewSlot;

        NewSlot = false;

        // One pass records the first empty slot and also looks for a slot with the same id; a
        // match returns immediately without using the empty slot.
        for (i = 0; i <= MaxIndex; i++) {
            if ((Items[i].Mesh == null) && (!NewSlot)) {
                NewSlot = true;
                Slot = i;
            }
            if (Index == Items[i].Index) {
                Items[i].RefCounter++;
                return Items[i].Mesh;
            }
        }

        if (!NewSlot) {
            MaxIndex++;
            Slot = MaxIndex;
        }

        CIWCollisionMesh[] mesh = new CIWCollisionMesh[1];

        if (CIWCollisionMesh.Load(Index, mesh) == 0) {
            Items[Slot].Mesh = mesh[0];
            Items[Slot].RefCounter = 1;
            Items[Slot].Index = Index;
            return Items[Slot].Mesh;
        } else
            return null;

    }

    /**
     * The loop does not break, so every slot holding this mesh is decremented. Returns 0 if the
     * mesh was found and -1 otherwise.
     */
    static int Release(CIWCollisionMesh Mesh) {
        int i;
        boolean Found;
        int ToReturn = 0;

        Found = false;
        for (i = 0; i <= MaxIndex; i++)
            if (Items[i].Mesh == Mesh) {
                Found = true;
                Items[i].RefCounter--;

                if (Items[i].RefCounter == 0) {
                    Items[i].Index = -1;
                    Items[i].RefCounter = 0;
                    Items[i].Mesh = null;
                }
                // When the top slot empties, MaxIndex drops to the highest occupied slot below it.
                // If no lower slot is occupied, MaxIndex keeps its value.
                if ((Items[i].Mesh == null) && (i == MaxIndex) && (i != 0))
                    for (int j = MaxIndex - 1; j >= 0; j--) {
                        if (Items[j].Mesh != null) {
                            MaxIndex = j;
                            break;
                        }
                    }
            }

        if (!Found)
            ToReturn = -1;
        return ToReturn;
    }

    /**
     * Clears every slot but leaves MaxIndex unchanged.
     */
    static void ReleaseAll() {
        int i;

        for (i = 0; i < 100; i++)
            if (Items[i] != null) {
                Items[i].Index = -1;
                Items[i].RefCounter = 0;
                Items[i].Mesh = null;
            }
    }
}
