package unnamed;

/**
 * Holds up to 10 first samples and 250 extra samples; input past capacity is dropped.
 */
public final class TouchSamples
{
public float                          minX;
public float                          minY;
public float                          zoom;
public float                          centerY;
public float                          maxX;
public float                          zoomScale;
public float                          firstX;
public float                          firstY;
public float                          lowX;
public float                          highX;
public float                          lowY;
public float                          highY;
public float                          aspect;

/**
 * Static fields initialise before any instance, so these arrays have length 10.
 */
public short                          ids[]                        = new short[firstCapacity];
public float                          firstValues[]                = new float[firstCapacity];
public float                          secondValues[]               = new float[firstCapacity];
public int                            count                        = 0;

public short[]						  codes;
public float[]                        xs ;
public float[]                        ys;
public float[]                        zs;
public int                            extraCount;

private static int                    firstCapacity               = 10;
private static int                    secondCapacity              = 250;
private static int                    thirdCapacity               = 40;
/**
 * 10 + 250 + 40 = 300. It is declared after its terms, so it sees their values.
 */
public  static int                    totalCapacity				  = firstCapacity + secondCapacity + thirdCapacity;

public  int							  firstDuration;
public  int							  secondDuration;

public TouchSamples()
{

  codes = new short[secondCapacity];

  ys = new float[secondCapacity];
  xs = new float[secondCapacity];
  zs = new float[secondCapacity];
}

public final void addFirst(short code, float x, float y)
{
    if (count >= firstCapacity) {
		return;
	}
	if (count == 0) {
		firstX = x;
		// The first sample sets firstX and firstY, with y lowered by 8.5.
		firstY = y - 8.5f;
	}
	ids[count] = code;
	firstValues[count] = x;
	secondValues[count] = y;
	++count;
}


public final void addSecond(short code, float x, float y, float z)
{
    if (extraCount >= secondCapacity) {
		return;
	}
	codes[extraCount] = code;
	xs[extraCount] = x;
	ys[extraCount] = y;
	zs[extraCount] = z;
	++extraCount;
}



// Sorts the extra samples by code category (0, 1, 2); each sample goes before the first one of a higher category.
public final void compact()
{
	IntList entities = new IntList(extraCount);
	int i1 = 0;
	int match = 0;
	int slot = 0;
	for (int step = 0; step < extraCount; step++)
	{
		short code = codes[step];
		int category = (code >= 2 && code <= 7) || code == 71 || code == 70 ? 0 : code >= 49 && code <= 54 ? 2 : 1;
		boolean placed = false;
		int position = 0;
		while (!placed)
		{
			// With an empty list, size-1 is -1, so the first sample is appended at once.
			boolean atEnd = position >= entities.size - 1;
			if (entities.size > 0) {
				short other = codes[entities.data[position]];
				match = (other >= 2 && other <= 7) || other == 71 || other == 70 ? 0 : other >= 49 && other <= 54 ? 2 : 1;
			}
			// The strict < keeps samples of equal category in input order.
			if (entities.size > 0 && category < match) {
				entities.insertGap(position, 1);
				entities.data[position] = step;
				placed = true;
			} else if (atEnd) {
				int index = entities.insertGap(entities.size, 1);
				entities.data[index] = step;
				placed = true;
			}
			position++;
		}
	}
	// The new arrays keep full capacity; slots past extraCount stay zero.
	short[] sortedCodes = new short[codes.length];
	float[] sortedXs = new float[xs.length];
	float[] sortedYs = new float[ys.length];
	float[] sortedZs = new float[zs.length];
	for (int idx = 0; idx < entities.size; idx++)
	{
		int source = entities.data[idx];
		sortedCodes[idx] = codes[source];
		sortedXs[idx] = xs[source];
		sortedYs[idx] = ys[source];
		sortedZs[idx] = zs[source];
	}
	codes = sortedCodes;
	xs = sortedXs;
	ys = sortedYs;
	zs = sortedZs;
}



public final void computeBounds()
{
	// Half the screen width in world units plus a margin of 5. Width 800 with zoomScale 2 gives
	// centerY - 30.
	lowX = centerY - Game.width / 2 / (8.0f * zoomScale) - 5f;
	highX = minX + Game.width / 2 / (8.0f * zoom) + 5f;
	aspect = Game.width / 8.0f / (highX - lowX);
	aspect = Math.max(0.25f, aspect);
	lowY = lowX - 5f;
	highY = highX + 5f;
	// Call this after the extra samples are added; their xs widen lowY and highY by 5 on each
	// side.
	for (int idx = 0; idx < extraCount; idx++) {
		lowY = Math.min(lowY, xs[idx] - 5f);
		highY = Math.max(highY, xs[idx] + 5f);
	}
}



public final int getFirstDuration()
{
	if (firstDuration <= 0) {
		// A nonpositive value is replaced with 40000 and kept.
		firstDuration = 4 * 10000;
	}
	return firstDuration;
}



public final int getSecondDuration()
{
	if (secondDuration <= 0) {
		secondDuration = 6 * 10000;
	}
	return secondDuration;
}

}
