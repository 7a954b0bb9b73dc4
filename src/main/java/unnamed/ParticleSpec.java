package unnamed;

// 파티클 구성 정보
public final class ParticleSpec {
    /**
     * Plain data holder with public fields and no checks.
     */
    public float[] xOffsets;
    public float[] yOffsets;
    
    public float posX;
    public float posY;
    
    public float velocityX;
    public float velocityY;
    public float gravity;
    
    public int frameCount;
    public int layer;
    public int type;
}
