package unnamed;

/**
 * Each group keeps three bit vectors of equal length: candidates, pending and loaded
 * values. Group 6 is built with length 0, so its vectors hold no words.
 */
public final class LoadPlanner {
  /**
   * How many pending values step() takes from a group in one step, and the divisor for
   * stepTotal. Index 6 is read for group 6.
   */
  private static final int[] batchSizes = {
    1, 100, 5, 10, 1, 1, 1
  };
  /**
   * Only six entries, so group 6 falls back to size 0 in the constructor.
   */
  private static final int[] domainSizes = {
    112, 6, 295, 34, 6, 3
  };
  private BitVector[] candidates;
  private BitVector[] pending;
  private BitVector[] loaded;
  public int stepsDone;
  public int stepTotal;

  public LoadPlanner() {
    this.candidates = new BitVector[7];
    this.pending = new BitVector[7];
    this.loaded = new BitVector[7];
    for (int group = 0; group < 7; ++group) {
      int size = group == 6 ? 0 : domainSizes[group];
      this.candidates[group] = new BitVector(size);
      this.pending[group] = new BitVector(size);
      this.loaded[group] = new BitVector(size);
    }
  }

  public final void clearCandidates() {
    int group;
    BitVector vector;
    for (group = 0; group < 7; ++group) {
      vector = this.candidates[group];
      // Words covering length bits, e.g. 112 gives (111 >> 5) + 1 = 4, and 0 gives 0.
      int wordCount = (vector.length - 1 >> 5) + 1;

      for (int word = 0; word < wordCount; ++word) {
        vector.words[word] = 0;
      }
    }

  }

  public final void applyRule(int rule) {
    for (int group = 0; group < 6; ++group) {
      if (ResourceLoader.isGroupEnabled(group)) {
        // nextCandidate is fed the previous value and the loop stops at the first result of 0 or
        // less, so value 0 is never set here.
        for (int value = 0; (value = ResourceLoader.nextCandidate(rule, group, value)) > 0; this.candidates[group].words[value >> 5] |= 1 << (value & 31)) {
        }
      }
    }

  }

  /**
   * Sets the bit in group 2's candidate vector, and only while group 2 is enabled.
   */
  public final void requireImage(final int value) {
    if (ResourceLoader.isGroupEnabled(2)) {
      this.candidates[2].words[value >> 5] |= 1 << (value & 31);
    }

  }

  /**
   * Rebuilds each pending vector as candidates minus loaded and resets stepsDone. stepTotal
   * becomes 1 plus the batches per group. Returns true if any batch exists or a loaded value
   * has stopped being a candidate.
   */
  public final boolean planLoading() {
    this.stepsDone = 0;
    this.stepTotal = 1;

    for (int group = 0; group < 7; ++group) {
      // Group 6 is always processed, whatever its enabled flag says.
      if (group >= 6 || ResourceLoader.isGroupEnabled(group)) {
        BitVector candidate = this.candidates[group];
        BitVector pending = this.pending[group];
        int wordCount = (pending.length - 1 >> 5) + 1;

        for (int word = 0; word < wordCount; ++word) {
          pending.words[word] = 0;
        }

        int size = candidate.length;
        int count = 0;

        for (int value = 0; value < size; ++value) {
          if ((candidate.words[value >> 5] >> (value & 31) & 1) != 0 && (this.loaded[group].words[value >> 5] >> (value & 31) & 1) == 0) {
            ++count;
            pending.words[value >> 5] |= 1 << (value & 31);
          }
        }

        if (count > 0) {
          // Ceiling of count / batchSizes, e.g. 12 values in group 3 (size 10) give 11 / 10 + 1 =
          // 2 batches.
          this.stepTotal += (count - 1) / batchSizes[group] + 1;
        }
      }
    }

    // a loaded value that is no longer a candidate can be unloaded
    boolean unloadable = false;

    search:
    for (int group = 0; group < 7; ++group) {
      if (group == 6 || ResourceLoader.isGroupEnabled(group)) {
        BitVector candidate = this.candidates[group];
        BitVector loadedValues = this.loaded[group];

        // One hit is enough, so the labelled break leaves both loops.
        for (int value = candidate.length; value-- > 0;) {
          if ((candidate.words[value >> 5] >> (value & 31) & 1) == 0 && (loadedValues.words[value >> 5] >> (value & 31) & 1) != 0) {
            unloadable = true;
            break search;
          }
        }
      }
    }

    return unloadable || this.stepTotal > 1;
  }

  /**
   * With stepsDone 0, unloads and deselects every loaded value that is no longer a
   * candidate. Otherwise it moves up to batchSizes[group] of the lowest pending values into
   * loaded and selects them. Only the first enabled group with pending values is used. Returns
   * false when no group has any.
   */
  public final boolean step() {
    if (this.stepsDone != 0) {
      boolean advanced = false;

      for (int group = 0; group < 6; ++group) {
        if (ResourceLoader.isGroupEnabled(group)) {
          BitVector pending = this.pending[group];
          int wordCount = (pending.length - 1 >> 5) + 1;
          int setBits = 0;

          // count the set bits of every word
          for (int word = 0; word < wordCount; ++word) {
            int bits = pending.words[word];
            // Parallel bit count, then multiplying by 0x01010101 adds the byte counts into the top
            // byte. For example 0b1011 gives 3.
            int pairs = bits - (bits >>> 1 & 0x55555555);
            int nibbles = (pairs & 0x33333333) + (pairs >>> 2 & 0x33333333);
            setBits += (nibbles + (nibbles >>> 4) & 0x0f0f0f0f) * 16843009 >>> 24;
          }

          if (setBits > 0) {
            for (int remaining = batchSizes[group]; remaining > 0; --remaining) {
              int value = -1;

              for (int word = 0; word < wordCount; ++word) {
                if (pending.words[word] != 0) {
                  int bit = -1;

                  // Lowest set bit of the first non-zero word.
                  for (int bits = pending.words[word], position = 0; bits != 0; bits >>>= 1, ++position) {
                    if ((bits & 1) != 0) {
                      bit = position;
                      break;
                    }
                  }

                  // Word index times 32 plus bit position.
                  value = word << 5 | bit;
                  break;
                }
              }

              if (value < 0) {
                break;
              }

              // Clearing the pending bit makes the next search find the following value, so the
              // batch ends when the group runs dry.
              pending.words[value >> 5] &= ~(1 << (value & 31));
              this.loaded[group].words[value >> 5] |= 1 << (value & 31);
              ResourceLoader.select(group, value);
            }

            advanced = true;
            // Only one group advances per step.
            break;
          }
        }
      }

      if (!advanced) {
        return false;
      }
    } else {
      for (int group = 0; group < 6; ++group) {
        if (ResourceLoader.isGroupEnabled(group)) {
          BitVector candidate = this.candidates[group];

          // For groups 0 to 5 this bound equals the vector length.
          for (int value = 0; value < domainSizes[group]; ++value) {
            if ((candidate.words[value >> 5] >> (value & 31) & 1) == 0 && (this.loaded[group].words[value >> 5] >> (value & 31) & 1) != 0) {
              this.loaded[group].words[value >> 5] &= ~(1 << (value & 31));
              ResourceLoader.deselect(group, value);
            }
          }
        }
      }
    }

    ++this.stepsDone;
    return true;
  }

  /**
   * Returns the lowest group-6 value that is loaded but no longer a candidate and unloads
   * it. Returns -1 if there is none. stepsDone is not changed.
   */
  public final int takeForced() {
    BitVector candidate = this.candidates[6];
    BitVector loadedValues = this.loaded[6];
    int size = candidate.length;

    for (int value = 0; value < size; ++value) {
      if ((loadedValues.words[value >> 5] >> (value & 31) & 1) != 0 && (candidate.words[value >> 5] >> (value & 31) & 1) == 0) {
        loadedValues.words[value >> 5] &= ~(1 << (value & 31));
        return value;
      }
    }

    return -1;
  }

  /**
   * Takes the lowest pending group-6 value, marks it loaded and counts a step. Returns -1 when
   * nothing is pending.
   */
  public final int takeNext() {
    BitVector pending = this.pending[6];
    int wordCount = (pending.length - 1 >> 5) + 1;
    int value = -1;

    for (int word = 0; word < wordCount; ++word) {
      if (pending.words[word] != 0) {
        int bit = -1;

        for (int bits = pending.words[word], position = 0; bits != 0; bits >>>= 1, ++position) {
          if ((bits & 1) != 0) {
            bit = position;
            break;
          }
        }

        value = word << 5 | bit;
        break;
      }
    }

    if (value < 0) {
      return -1;
    }

    this.pending[6].words[value >> 5] &= ~(1 << (value & 31));
    this.loaded[6].words[value >> 5] |= 1 << (value & 31);
    ++this.stepsDone;
    return value;
  }
}
