package com.ixvito.iwdemo;

//-----------------------------------------------------------------------
//    Класс для получения случайных величин
//-----------------------------------------------------------------------
class CIWRandom
{
//------------------------------------------------------------------------------------------
//
//	Возращает true или false с вероятостью probability
//
//------------------------------------------------------------------------------------------
    static boolean GetBoolean(float probability){
	// A probability of 0 still returns true very rarely, and any value of 1 or more always returns
	// true.
	return ((float)Math.random() <= probability);
    }

//------------------------------------------------------------------------------------------
//
//	Допустим вы бросаете какое то событие n-ое количество раз, в то время
//        как p вероятность успеха этого события на одной итерации.
//        Тогда эта процедура возвратит true или false с вероятностью что это событие
//        наступило хоть раз
//------------------------------------------------------------------------------------------
    static boolean GetBoolean(float p, int n){
	// The event succeeds at least once over n*0.001 trials: 1-(1-p)^(n/1000). For example p=0.5
	// and n=1000 gives 0.5. When p is 1, log(0) is -infinity, which gives a probability of 1.
	float probability = 1 - (float)Math.exp(Math.log(1-p)*(float)n*0.001f);
	return ((float)Math.random() <= probability);
    }

//------------------------------------------------------------------------------------------
//
//	Возвращает float в запрошенном диапазоне
//
//------------------------------------------------------------------------------------------
    static float GetFloat(float min, float max) {
         return ((float)Math.random() * (max - min) + min);
     };

//------------------------------------------------------------------------------------------
//
//	Возращает рандомизированное значение с уклоном в зависимости
//	от коэфициента dispersion (0..1)
//
//------------------------------------------------------------------------------------------
    static float GetFloatByDisp(float p, float dispersion){
	float f = (float)Math.random();
	// r = 1-f² is skewed toward 1, so results lean toward the edges p ± dispersion/2 rather than
	// the centre.
	float r = 1 - f * f;
	return GetBoolean(0.5f) ? p + r * dispersion * 0.5f : p - r * dispersion * 0.5f;
    }
    
//------------------------------------------------------------------------------------------
//
//	Возвращает целое значение в запрошенном диапазоне
//
//------------------------------------------------------------------------------------------
     static int GetInt(int min, int max){
         // Adding 0.99 makes max reachable after truncation; for example GetInt(1,3) spans 1 to
         // 3.99, which truncates to 1, 2 or 3.
         return (int)((float)Math.random() * (max + 0.99f - min) + min);
     };

//------------------------------------------------------------------------------------------
//
//	Возвращает вектор в окрестности точки объемом radius
//
//------------------------------------------------------------------------------------------
     static CIWVector3D GetVector3D(CIWVector3D p, float radius){
	CIWVector3D tmp = new CIWVector3D();

	// This samples a cube, not a sphere, of half-side radius around p.
	tmp.Set(GetFloat(p.x - radius, p.x + radius), 
                GetFloat(p.y - radius, p.y + radius), 
                GetFloat(p.z - radius, p.z + radius));
	return tmp;
     }

//------------------------------------------------------------------------------------------
//
//	Возвращает вектор в окрестности точки объемом radius, с уклоном
//	к самой точке
//
//------------------------------------------------------------------------------------------
     static CIWVector3D GetVector3DbyDisp(CIWVector3D p, float radius){
	CIWVector3D tmp = new CIWVector3D();
	tmp.Set(GetFloatByDisp(p.x,radius),GetFloatByDisp(p.y,radius),GetFloatByDisp(p.z,radius));
	return tmp;
     }
};
