package unnamed;

/**
 * Each group keeps three bit vectors of equal length: candidates, pending solutions and forbidden
 * values. Group 6 is built with length 0, so its vectors hold no words.
 */
public final class ExactCover {
  /**
   * How many pending values step() takes from a group in one move, and the divisor for
   * branchCount. Index 6 is read for group 6.
   */
  private static final int[] groupSizes = {
    1, 100, 5, 10, 1, 1, 1
  };
  /**
   * Only six entries, so group 6 falls back to size 0 in the constructor.
   */
  private static final int[] domainSizes = {
    112, 6, 295, 34, 6, 3
  };
  private BitVector[] candidates;
  private BitVector[] solutions;
  private BitVector[] forbidden;
  public int moveCount;
  public int branchCount;

  public ExactCover() {
    this.candidates = new BitVector[7];
    this.solutions = new BitVector[7];
    this.forbidden = new BitVector[7];
    for (int group = 0; group < 7; ++group) {
      int size = group == 6 ? 0 : domainSizes[group];
      this.candidates[group] = new BitVector(size);
      this.solutions[group] = new BitVector(size);
      this.forbidden[group] = new BitVector(size);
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
  public final void forbidValue(final int value) {
    if (ResourceLoader.isGroupEnabled(2)) {
      this.candidates[2].words[value >> 5] |= 1 << (value & 31);
    }

  }

  /**
   * Rebuilds each pending vector as candidates minus forbidden and resets moveCount. branchCount
   * becomes 1 plus the batches per group. Returns true if any batch exists or a forbidden value
   * has stopped being a candidate.
   */
  public final boolean hasAlternatives() {
    this.moveCount = 0;
    this.branchCount = 1;

    for (int group = 0; group < 7; ++group) {
      // Group 6 is always processed, whatever its enabled flag says.
      if (group >= 6 || ResourceLoader.isGroupEnabled(group)) {
        BitVector candidate = this.candidates[group];
        BitVector pending = this.solutions[group];
        int wordCount = (pending.length - 1 >> 5) + 1;

        for (int word = 0; word < wordCount; ++word) {
          pending.words[word] = 0;
        }

        int size = candidate.length;
        int count = 0;

        for (int value = 0; value < size; ++value) {
          if ((candidate.words[value >> 5] >> (value & 31) & 1) != 0 && (this.forbidden[group].words[value >> 5] >> (value & 31) & 1) == 0) {
            ++count;
            pending.words[value >> 5] |= 1 << (value & 31);
          }
        }

        if (count > 0) {
          // Ceiling of count / groupSizes, e.g. 12 values in group 3 (size 10) give 11 / 10 + 1 =
          // 2 batches.
          this.branchCount += (count - 1) / groupSizes[group] + 1;
        }
      }
    }

    // a forbidden value that is no longer a candidate can be released
    boolean releasable = false;

    search:
    for (int group = 0; group < 7; ++group) {
      if (group == 6 || ResourceLoader.isGroupEnabled(group)) {
        BitVector candidate = this.candidates[group];
        BitVector blocked = this.forbidden[group];

        // One hit is enough, so the labelled break leaves both loops.
        for (int value = candidate.length; value-- > 0;) {
          if ((candidate.words[value >> 5] >> (value & 31) & 1) == 0 && (blocked.words[value >> 5] >> (value & 31) & 1) != 0) {
            releasable = true;
            break search;
          }
        }
      }
    }

    return releasable || this.branchCount > 1;
  }

  /**
   * With moveCount 0, un-forbids and deselects every forbidden value that is no longer a
   * candidate. Otherwise it moves up to groupSizes[group] of the lowest pending values into
   * forbidden and selects them. Only the first enabled group with pending values is used. Returns
   * false when no group has any.
   */
  public final boolean step() {
    if (this.moveCount != 0) {
      boolean advanced = false;

      for (int group = 0; group < 6; ++group) {
        if (ResourceLoader.isGroupEnabled(group)) {
          BitVector pending = this.solutions[group];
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
            for (int remaining = groupSizes[group]; remaining > 0; --remaining) {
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
              this.forbidden[group].words[value >> 5] |= 1 << (value & 31);
              ResourceLoader.select(group, value);
            }

            advanced = true;
            // Only one group advances per move.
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
            if ((candidate.words[value >> 5] >> (value & 31) & 1) == 0 && (this.forbidden[group].words[value >> 5] >> (value & 31) & 1) != 0) {
              this.forbidden[group].words[value >> 5] &= ~(1 << (value & 31));
              ResourceLoader.deselect(group, value);
            }
          }
        }
      }
    }

    ++this.moveCount;
    return true;
  }

  /**
   * Returns the lowest group-6 value that is forbidden but no longer a candidate and un-forbids
   * it. Returns -1 if there is none. moveCount is not changed.
   */
  public final int takeForced() {
    BitVector candidate = this.candidates[6];
    BitVector blocked = this.forbidden[6];
    int size = candidate.length;

    for (int value = 0; value < size; ++value) {
      if ((blocked.words[value >> 5] >> (value & 31) & 1) != 0 && (candidate.words[value >> 5] >> (value & 31) & 1) == 0) {
        blocked.words[value >> 5] &= ~(1 << (value & 31));
        return value;
      }
    }

    return -1;
  }

  /**
   * Takes the lowest pending group-6 value, marks it forbidden and counts a move. Returns -1 when
   * nothing is pending.
   */
  public final int takeNext() {
    BitVector pending = this.solutions[6];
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

    this.solutions[6].words[value >> 5] &= ~(1 << (value & 31));
    this.forbidden[6].words[value >> 5] |= 1 << (value & 31);
    ++this.moveCount;
    return value;
  }
}
