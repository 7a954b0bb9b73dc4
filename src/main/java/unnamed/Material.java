package unnamed;

// The material of a unit type: its body, its strength, the debris it leaves and how it fares
// against other materials.
public final class Material {
    /**
     * Plain data holder with public fields and no checks.
     */
    public float[] attackModifiers;
    public float[] defenseModifiers;
    
    public float density;
    public float friction;
    
    public float restitution;
    public float strength;
    public float damageThreshold;
    
    public int debrisParticle;
    public int bodyType;
    public int type;
}
