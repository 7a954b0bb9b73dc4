package unnamed;

// 파티클 구성 테이블
public final class ParticleTable {

    /**
     * Shared static array that stays null until something assigns it.
     */
    public static ParticleSpec[] frames;

}
