package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

//-----------------------------------------------------------------------
//    Игровой объект
//-----------------------------------------------------------------------
class CIWObject
{
    public int objectClass; //Класс объекта
    public int objectType; //Тип объекта
    public int numMeshes; //Количество мешей из которых состоит объект
    public int numCollisionMeshes; //Количество мешей для коллизии
    public int numTextures; //Количество используемых текстур
    public float Width, Height; //Ширина/высота объекта
    public boolean AlphaBlending, AlphaTest; //Альфа блендинг/тест включен?
    public boolean Lighted; //Использует ли освещение
    public CIWVector3D Position;     
    public CIWVector3D Speed;
    public float Angle;
    public int level; //Уровень для данного объекта (ключи)    
    float Health;

    public CIWMesh Mesh; //Вершинные буферы
    public CIWCollisionMesh CollisionMesh;
    public CIWTexture Texture; //Данные о текстуре    
    
    float []TransformBuffer = null;
    FloatBuffer TexCoordBuffer = null; //буфер с текстурными координатами
    
    boolean Destroyed = false;

    
    boolean Enemy; //Является ли данный объект врагом
    
    public CIWObject(){        
        Destroyed = false;
        numMeshes = 0;
        numCollisionMeshes = 0;
        numTextures = 0;
        Width = 0;
        Height = 0;
        AlphaBlending = false;
        AlphaTest = false;
        Lighted = false;
        Position = new CIWVector3D();
        Speed = new CIWVector3D();
        Position.x = 100;
        Position.y = 100;
        Position.z = 100;
        Angle = 0;
        Speed.x = 0;
        Speed.y = 0;
        Speed.z = 0;
        level = 0;
        Health = 0;
        Mesh = null;
        CollisionMesh = null;
        Texture = null;
        Enemy = false;
    }
    
//-----------------------------------------------------------------------
//
//      Загрузить объект 
//      
//-----------------------------------------------------------------------
    public static int Load(DataInputStream file, CIWObject[]p){
        //Объект еще не загружен. Создаем его
        p[0] = new CIWObject();
        //Считываем данные
        try{
            // Fields are read in this fixed order as big-endian values; any reordering breaks
            // every saved object file. A read failure is swallowed, so later fields keep their
            // constructor defaults.
            p[0].objectClass = file.readInt();//Класс
            p[0].objectType = file.readInt();//Тип объекта
            p[0].numMeshes = file.readInt(); //Количество мешей из которых состоит объект
            p[0].numCollisionMeshes = file.readInt();//Количество мешей для коллизии
            p[0].numTextures = file.readInt(); //Количество используемых текстур
            p[0].Width = file.readFloat(); //Ширина/высота объекта
            p[0].Height = file.readFloat();
            p[0].AlphaBlending = file.readInt()!=0; //Альфа блендинг/тест включен?
            p[0].AlphaTest = file.readInt()!=0;
            p[0].Lighted = file.readInt()!=0;//Использует ли освещение
            p[0].Position.x = file.readFloat();  
            p[0].Position.y = file.readFloat();
            p[0].Position.z = file.readFloat();
            p[0].Angle = file.readFloat();            
            p[0].Speed.x = file.readFloat();
            p[0].Speed.y = file.readFloat();
            p[0].Speed.z = file.readFloat();
            p[0].level = file.readInt(); //Уровень для данного объекта (ключи)
            p[0].Health = file.readInt();
        }catch(IOException io){}
        //Угол поворота должен быть нормализирован в пределах 2pi
        while(p[0].Angle > 6.2831855f)
            p[0].Angle -= 6.2831855f;
        // Angle is folded into [0, 2pi]; for example -1.0 becomes about 5.28 and 7.0 becomes about
        // 0.72.
        while(p[0].Angle < 0)
            p[0].Angle += 6.2831855f;
        //Считываем индексы мешей и текстур
        int m=-1;
        // If the stream has ended, m stays -1 and CIWMeshManager.Load gets -1.
        try{m = file.readInt();}catch(IOException io){}
        p[0].Mesh = CIWMeshManager.Load(m);
        //Нужно ли загружать меш для коллизии
        if (m!=52){
            //делаем шарик для коллизии
            CIWCollisionMesh []tmpColl= new CIWCollisionMesh[1];
            CIWCollisionMesh.Load(m+1, tmpColl);
            p[0].CollisionMesh = tmpColl[0];
        }
        //Наложим на него трансформацию
        if (p[0].CollisionMesh!=null)
            p[0].CollisionMesh.Transform(p[0].Angle,p[0].Position);
        //Текстура
        int t=-1;
        try{t = file.readInt();}catch(IOException io){}
        // Texture 254 is skipped outside the editor, so the object has no texture and
        // UpdateBuffers writes no texture coordinates.
        if ((CIWWorld.EditorMode)||(t!=254))
            p[0].Texture = CIWTextureManager.Load(t);
        else
            p[0].Texture = null;       
        //Создание всех необходимых буферов
        p[0].UpdateBuffers();
        
        // Only texture index 25 marks the object as an enemy.
        if (t==25) p[0].Enemy = true;
  
        // Always returns 0; read errors are not reported to the caller.
        return 0;
    }

//-----------------------------------------------------------------------
//
//      Удалить все ресурсы
//
//-----------------------------------------------------------------------
    void Release(){      
        // Only the mesh and the texture go back to their managers; the collision mesh is not
        // released here.
        if (Mesh!=null)
            CIWMeshManager.Release(Mesh);        
        if (Texture!=null)
            CIWTextureManager.Release(Texture);               
    }    
    
//-----------------------------------------------------------------------
//
//      Подготовки всех необходимых буфферов    
//
//-----------------------------------------------------------------------  
    void UpdateBuffers(){
        
        // Objects with no mesh or no triangles get no buffers, and TransformBuffer stays null.
        if (Mesh==null || Mesh.NumTriangles==0) return;
        
        //Создаем буфер размером достаточным для хранения текстурных координат!!!
        if (TexCoordBuffer==null) {
            //Создаем буфер координат текстур
            ByteBuffer vbb = ByteBuffer.allocateDirect(Mesh.NumTriangles*4*2*3);
            // The buffer uses native byte order so that GL reads the floats correctly.
            vbb.order(ByteOrder.nativeOrder());
            TexCoordBuffer = vbb.asFloatBuffer();
            TexCoordBuffer.position(0);
            // Without a texture the buffer is allocated but left zero-filled, and it is never
            // rebuilt on later calls.
            if (Texture!=null)
                for (int i=0;i<Mesh.NumTriangles;i++){            
                    // Each mesh UV is scaled and offset into the texture's own sub-rectangle: u' =
                    // u*Size.x + BeginCoord.x.
                    TexCoordBuffer.put((Mesh.TransformedVertices[Mesh.Triangles[i].Vertex1].TexCoordinate.x*Texture.Size.x)+Texture.BeginCoord.x);
                    TexCoordBuffer.put((Mesh.TransformedVertices[Mesh.Triangles[i].Vertex1].TexCoordinate.y*Texture.Size.y)+Texture.BeginCoord.y);
                    TexCoordBuffer.put((Mesh.TransformedVertices[Mesh.Triangles[i].Vertex2].TexCoordinate.x*Texture.Size.x)+Texture.BeginCoord.x);
                    TexCoordBuffer.put((Mesh.TransformedVertices[Mesh.Triangles[i].Vertex2].TexCoordinate.y*Texture.Size.y)+Texture.BeginCoord.y);
                    TexCoordBuffer.put((Mesh.TransformedVertices[Mesh.Triangles[i].Vertex3].TexCoordinate.x*Texture.Size.x)+Texture.BeginCoord.x);
                    TexCoordBuffer.put((Mesh.TransformedVertices[Mesh.Triangles[i].Vertex3].TexCoordinate.y*Texture.Size.y)+Texture.BeginCoord.y);
                }                       
        }    
        Mesh.UpdateBuffers();
        float []f = new float[16];
        CIWMatrix4x4 Mat = new CIWMatrix4x4();
        CIWMatrix4x4 MatRot = new CIWMatrix4x4();
        //Создаем и заполняем матрицу 4х4 которую применим к каждой вершине
        //чтоб получить координаты в мировой системе
        TransformBuffer = f;
        Mat.Translation(Position.x,Position.y,Position.z);
        MatRot.RotationXY(Angle);
        // Rotation is combined with translation, so the object rotates about its own origin before
        // it is placed at Position.
        MatRot = MatRot.Multiply(Mat);
        //Помещаем данные из матрицы в транспонированный массив.
        for (int x = 0;x<4;x++)
            for (int y = 0;y<4;y++)
                f[y*4+x] = MatRot.m[x][y];
    }
}
