package unnamed;

public final class ParticlePool {

    FlyingBird[] particles;
    int spawnTimer;

    /**
     * The pool is fixed at four particles, all made here and reused on every spawn.
     */
    public ParticlePool() {
        particles = new FlyingBird[4];
        for( int i = 0; i < particles.length; i++ ){
            particles[i] = new FlyingBird();
        }
    }

}
