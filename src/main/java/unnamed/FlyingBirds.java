package unnamed;

public final class FlyingBirds {

    FlyingBird[] birds;
    int spawnTimer;

    /**
     * The pool is fixed at four birds, all made here and reused on every spawn.
     */
    public FlyingBirds() {
        birds = new FlyingBird[4];
        for( int i = 0; i < birds.length; i++ ){
            birds[i] = new FlyingBird();
        }
    }

}
