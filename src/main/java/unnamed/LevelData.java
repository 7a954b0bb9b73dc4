package unnamed;

/**
 * A parsed level: up to 10 birds and 250 other units; input past capacity is dropped.
 */
public final class LevelData
{
public float                          castleX;
public float                          castleY;
public float                          castleZoom;
public float                          slingshotX;
public float                          slingshotY;
public float                          slingshotZoom;
public float                          firstX;
public float                          firstY;
public float                          viewMinX;
public float                          viewMaxX;
public float                          worldMinX;
public float                          worldMaxX;
public float                          minZoom;

/**
 * Static fields initialise before any instance, so these arrays have length 10.
 */
public short                          birdTypes[]                        = new short[maxBirds];
public float                          birdXs[]                = new float[maxBirds];
public float                          birdYs[]               = new float[maxBirds];
public int                            birdCount                        = 0;

public short[]						  unitTypes;
public float[]                        unitXs ;
public float[]                        unitYs;
public float[]                        unitAngles;
public int                            unitCount;

private static int                    maxBirds               = 10;
private static int                    maxUnits              = 250;
private static int                    maxSpawned               = 40;
/**
 * 10 + 250 + 40 = 300. It is declared after its terms, so it sees their values.
 */
public  static int                    totalCapacity				  = maxBirds + maxUnits + maxSpawned;

public  int							  twoStarScore;
public  int							  threeStarScore;

public LevelData()
{

  unitTypes = new short[maxUnits];

  unitYs = new float[maxUnits];
  unitXs = new float[maxUnits];
  unitAngles = new float[maxUnits];
}

public final void addBird(short code, float x, float y)
{
    if (birdCount >= maxBirds) {
		return;
	}
	if (birdCount == 0) {
		firstX = x;
		// The first bird sets firstX and firstY, with y lowered by 8.5.
		firstY = y - 8.5f;
	}
	birdTypes[birdCount] = code;
	birdXs[birdCount] = x;
	birdYs[birdCount] = y;
	++birdCount;
}


public final void addUnit(short code, float x, float y, float angle)
{
    if (unitCount >= maxUnits) {
		return;
	}
	unitTypes[unitCount] = code;
	unitXs[unitCount] = x;
	unitYs[unitCount] = y;
	unitAngles[unitCount] = angle;
	++unitCount;
}



// Sorts the units by type category (0, 1, 2); each unit goes before the first one of a higher category.
public final void sortUnits()
{
	IntList order = new IntList(unitCount);
	int match = 0;
	for (int step = 0; step < unitCount; step++)
	{
		short code = unitTypes[step];
		int category = (code >= 2 && code <= 7) || code == 71 || code == 70 ? 0 : code >= 49 && code <= 54 ? 2 : 1;
		boolean placed = false;
		int position = 0;
		while (!placed)
		{
			// With an empty list, size-1 is -1, so the first unit is appended at once.
			boolean atEnd = position >= order.size - 1;
			if (order.size > 0) {
				short other = unitTypes[order.data[position]];
				match = (other >= 2 && other <= 7) || other == 71 || other == 70 ? 0 : other >= 49 && other <= 54 ? 2 : 1;
			}
			// The strict < keeps units of equal category in input order.
			if (order.size > 0 && category < match) {
				order.insertGap(position, 1);
				order.data[position] = step;
				placed = true;
			} else if (atEnd) {
				int index = order.insertGap(order.size, 1);
				order.data[index] = step;
				placed = true;
			}
			position++;
		}
	}
	// The new arrays keep full capacity; slots past unitCount stay zero.
	short[] sortedTypes = new short[unitTypes.length];
	float[] sortedXs = new float[unitXs.length];
	float[] sortedYs = new float[unitYs.length];
	float[] sortedAngles = new float[unitAngles.length];
	for (int idx = 0; idx < order.size; idx++)
	{
		int source = order.data[idx];
		sortedTypes[idx] = unitTypes[source];
		sortedXs[idx] = unitXs[source];
		sortedYs[idx] = unitYs[source];
		sortedAngles[idx] = unitAngles[source];
	}
	unitTypes = sortedTypes;
	unitXs = sortedXs;
	unitYs = sortedYs;
	unitAngles = sortedAngles;
}



public final void computeBounds()
{
	// Half the screen width in world units plus a margin of 5. Width 800 with slingshotZoom 2 gives
	// slingshotX - 30.
	viewMinX = slingshotX - Game.width / 2 / (8.0f * slingshotZoom) - 5f;
	viewMaxX = castleX + Game.width / 2 / (8.0f * castleZoom) + 5f;
	minZoom = Game.width / 8.0f / (viewMaxX - viewMinX);
	minZoom = Math.max(0.25f, minZoom);
	worldMinX = viewMinX - 5f;
	worldMaxX = viewMaxX + 5f;
	// Call this after the units are added; their unitXs widen worldMinX and worldMaxX by 5 on each
	// side.
	for (int idx = 0; idx < unitCount; idx++) {
		worldMinX = Math.min(worldMinX, unitXs[idx] - 5f);
		worldMaxX = Math.max(worldMaxX, unitXs[idx] + 5f);
	}
}



public final int getTwoStarScore()
{
	if (twoStarScore <= 0) {
		// A nonpositive value is replaced with 40000 and kept.
		twoStarScore = 4 * 10000;
	}
	return twoStarScore;
}



public final int getThreeStarScore()
{
	if (threeStarScore <= 0) {
		threeStarScore = 6 * 10000;
	}
	return threeStarScore;
}

}
