/*
 * Turns a projectile's penetration, shock and heat into one damage figure, after armor reductions
 * and divisors. For side hits, SideMultiplier scales both the reductions and the divisors. clone
 * copies the values and deep-copies the mesh and color when present.
 */
package com.ixvito.iwdemo;

class CIWArmor 
{
	CIWMesh Mesh = new CIWMesh();
	CIWColor Color = new CIWColor();
	float PenetrationReduction;
	float ShockReduction;
	float HeatReduction;
	float PenetrationDivisor;
	float ShockDivisor;
	float HeatDivisor;
	float SideMultiplier;
	int TextureInd;
	float Weight;

	CIWArmor()
	{
		PenetrationReduction = 0.0f;
		ShockReduction = 0.0f;
		HeatReduction = 0.0f;
		PenetrationDivisor = 1.0f;
		ShockDivisor = 1.0f;
		HeatDivisor = 1.0f;
		SideMultiplier = 1.0f;
	}
	
	CIWArmor(int mesh,int texture)
	{
		TextureInd = texture;
		Mesh = CIWMeshManager.Load(mesh);
		PenetrationReduction = 0.0f;
		ShockReduction = 0.0f;
		HeatReduction = 0.0f;
		PenetrationDivisor = 1.0f;
		ShockDivisor = 1.0f;
		HeatDivisor = 1.0f;
		// SideMultiplier is assigned twice in this constructor; the later value of 1.0 is the one
		// that stays.
		SideMultiplier = 0.5f;
		Weight = 2.0f;
		SideMultiplier = 1.0f;
	}
	
	float TakeHit(CIWBullet Projectile,float angle)
	{
		float l_penetration,l_shock,l_heat;
		// Hits within pi/4 of straight ahead count as front hits, and the sign of angle is
		// ignored.
		if (Math.abs(angle) < (float)(Math.PI/4.0f))
		{
			//front side
			l_penetration = (Projectile.Penetration - PenetrationReduction)/PenetrationDivisor;
			l_shock = (Projectile.Shock - ShockReduction)/ShockDivisor;
			l_heat = (Projectile.Heat - HeatReduction)/HeatDivisor;
		}
		else
		{
			//side
			l_penetration = (Projectile.Penetration - PenetrationReduction*SideMultiplier)/(PenetrationDivisor*SideMultiplier);
			// With SideMultiplier 0.5, reduction 4, divisor 2 and penetration 10, a side hit gives
			// (10-2)/1 = 8, while a front hit gives (10-4)/2 = 3.
			l_shock = (Projectile.Shock - ShockReduction*SideMultiplier)/(ShockDivisor*SideMultiplier);
			l_heat = (Projectile.Heat - HeatReduction*SideMultiplier)/(HeatDivisor*SideMultiplier);
		}
		
		// Each component is clamped at zero so that a component weaker than the armor adds nothing
		// rather than subtracting.
		if (l_penetration<0) {l_penetration=0;}
		if (l_shock<0) {l_shock=0;}
		if (l_heat<0) {l_heat=0;}
		
		return l_penetration+l_shock+l_heat;
	}
	
	@Override
	public CIWArmor clone()
	{
		CIWArmor l_armor = new CIWArmor();
		l_armor.TextureInd = TextureInd;
		if (this.Mesh != null)
		{
			l_armor.Mesh = this.Mesh.Clone();
		}
		if (this.Color != null)
		{
			l_armor.Color = this.Color.clone();
		}
		l_armor.PenetrationReduction = PenetrationReduction;
		l_armor.ShockReduction = ShockReduction;
		l_armor.HeatReduction = HeatReduction;
		l_armor.PenetrationDivisor = PenetrationDivisor;
		l_armor.ShockDivisor = ShockDivisor;
		l_armor.HeatDivisor = HeatDivisor;
		l_armor.SideMultiplier = SideMultiplier;
		l_armor.Weight = Weight;
		return l_armor;
	}
}
