/*
 * One manager slot: resource id (-1 when free), reference count and the loaded mesh.
 */
package com.ixvito.iwdemo;

class CIWCollisionMeshManagerItem {
    int Index;
    int RefCounter;
    CIWCollisionMesh Mesh;
}
