package com.ixvito.iwdemo;

//****************************************************************************
//
//  Игрок(напарник)
//
//****************************************************************************
class CIWPlayer {
    String Name;
    String Description;
    float Weight;
    float Accuracy; //По другому - размер разброса
    float Strength; //По другому - коэфициент силы удара (1.0 - 1.5)
    float RunSpeed;
    int PainSound,DeathSound,PanicSound,YesSound; //Звуки которые может производить данный игрок            
    float MaxHealth,CurrentHealth;
    int Face;
    int Item; //Какой рюкзак "ест" данный игрок
    int Weapon;
    float Intelligence;
    float Bravery;
    int Level;
    int Armor;
    int Available;
    boolean New;
        
    void LevelUp(){
        Level++;
        //Поднимаем все стандартные характеристики
        MaxHealth *= 1.05f;
        // Each stat grows by 5% per level up to a cap; for example MaxHealth 14.5 becomes 15.0
        // after capping.
        if (MaxHealth>15.0f) MaxHealth = 15.0f;
        // Leveling up also restores health to full.
        CurrentHealth = MaxHealth;
        Strength *= 1.05f;
        if (Strength>1.5f) Strength = 1.5f;
        Accuracy*=1.05f;
        if (Accuracy>1.2f) Accuracy = 1.2f;
        RunSpeed*=1.05f;
        if (RunSpeed>1.5f) RunSpeed = 1.5f;
    };
};
