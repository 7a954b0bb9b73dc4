package unnamed;

/**
 * Turns a markup string into calls on a RichText: plain text runs go to appendText, and each
 * "{...}" tag becomes an alignment, font, image, line break or spacing call.
 */
public final class TextFormatter {
    private ValueStore table;
    private int scale;

    public TextFormatter() {
        this.table = new ValueStore();
        // 0x10000 is 1.0 in 16.16 fixed point, so {n} and {s} amounts come out unchanged. For
        // example, 12 * 65536 = 786432, plus 32768 is 819200, and shifting right by 16 gives 12.
        this.scale = 0x10000;
        this.table.clear();
    }

    public final void parse(final RichText text, final String str) {
        final int length = str.length();
        int i0 = 0;
        while (i0 < length) {
            // a token is either a "{...}" tag or a run of text up to the next unescaped '{'
            int j;
            if (str.charAt(i0) != '{') {
                j = i0;
                while (true) {
                    // 123 is '{'. An escaped "\{" does not end the run, and its backslash is still
                    // passed to appendText.
                    j = str.indexOf(123, j);
                    if (j < 0) {
                        j = str.length();
                        break;
                    }
                    // The j <= 0 test keeps charAt from reading index -1.
                    if (j <= 0 || str.charAt(j - 1) != '\\') {
                        break;
                    }
                    ++j;
                }
            }
            else {
                j = str.indexOf(125, i0 + 1);
                // An unterminated tag runs to the end of the string.
                j = j < 0 ? str.length() : j + 1;
            }
            final int i = j;
            if (str.charAt(i0) == '{') {
                int k = i0;
                final int n = i;
                // Tag bodies must be terminated: this read and the digit loops below stop only at
                // a non-digit, so input ending mid-tag throws StringIndexOutOfBoundsException.
                final char c2 = str.charAt(++k);
                switch (c2) {
                    case 'a': {
                        final char c3 = str.charAt(k + 1);
                        if (c3 == 'v' || c3 == 'h') {
                            ++k;
                        }
                        // alignment values are 16.16 fixed point: a percentage or one of l/t/r/b/c
                        int p = k + 1;
                        int l;
                        final char c4 = str.charAt(p);
                        if (c4 >= '0' && c4 <= '9') {
                            l = 0;
                            char c5;
                            while ((c5 = str.charAt(p++)) >= '0' && c5 <= '9') {
                                l = l * 10 + (c5 - '0');
                            }
                            // A percentage becomes 16.16 fixed point, so 50 gives (50 << 16) / 100
                            // = 32768, the same as 'c'.
                            l = (l << 16) / 100;
                        }
                        else if (c4 == 'l' || c4 == 't') {
                            l = 0;
                        }
                        else if (c4 == 'r' || c4 == 'b') {
                            l = 65536;
                        }
                        else if (c4 == 'c') {
                            l = 32768;
                        }
                        else {
                            l = 0;
                        }
                        // 44 is ','. A comma counts only if it lies inside this tag.
                        final int index = str.indexOf(44, k);
                        if (index > k && index < n) {
                            int q = index + 1;
                            int n2;
                            final char c5 = str.charAt(q);
                            if (c5 >= '0' && c5 <= '9') {
                                n2 = 0;
                                char c6;
                                while ((c6 = str.charAt(q++)) >= '0' && c6 <= '9') {
                                    n2 = n2 * 10 + (c6 - '0');
                                }
                                n2 = (n2 << 16) / 100;
                            }
                            else if (c5 == 'l' || c5 == 't') {
                                n2 = 0;
                            }
                            else if (c5 == 'r' || c5 == 'b') {
                                n2 = 65536;
                            }
                            else if (c5 == 'c') {
                                n2 = 32768;
                            }
                            else {
                                n2 = 0;
                            }
                            text.setAlignment(l, n2);
                            break;
                        }
                        // With a single value, 'v' sets vertical alignment. 'h' or no letter sets
                        // horizontal alignment.
                        if (c3 == 'v') {
                            text.setVerticalAlignment(l);
                            break;
                        }
                        text.setHorizontalAlignment(l);
                        break;
                    }
                    case 'b': {
                        text.bold();
                        break;
                    }
                    case 'c':
                    case 'f':
                    case 'i': {
                        ++k;
                        int l;
                        // A "#name" value is looked up in the table, and an unknown name yields 0.
                        if (str.charAt(k) == '#') {
                            ++k;
                            int n2;
                            // This scan needs a closing '}', or charAt throws.
                            for (n2 = k; str.charAt(n2) != '}'; ++n2) {}
                            final String key = str.substring(k, n2);
                            // binary search of the key among the table's sorted names
                            final Object[] keys = this.table.keys.data;
                            final int size = this.table.keys.size;
                            int lo = -1;
                            int hi = size;
                            // Invariant: keys[lo] < key <= keys[hi], with -1 and size as
                            // sentinels. This holds only if the keys are sorted ascending by
                            // String.compareTo.
                            while (hi - lo > 1) {
                                final int mid = (hi + lo) / 2;
                                if (((String) keys[mid]).compareTo(key) < 0) {
                                    lo = mid;
                                    continue;
                                }
                                hi = mid;
                            }
                            // A miss gives ~insertionPoint, which is always negative.
                            final int found = hi == size ? ~size : ((String) keys[hi]).compareTo(key) == 0 ? hi : ~hi;
                            l = found < 0 ? 0 : this.table.values.data[found];
                        }
                        else {
                            int p = k;
                            l = 0;
                            char c7;
                            while ((c7 = str.charAt(p++)) >= '0' && c7 <= '9') {
                                l = l * 10 + (c7 - '0');
                            }
                        }
                        if (c2 == 'f') {
                            text.setFont(l);
                            break;
                        }
                        if (c2 == 'i') {
                            text.addImage(l);
                        }
                        break;
                    }
                    case 'n': {
                        ++k;
                        // "{n}" is a bare line break. "{nN}" also adds N as line spacing.
                        if (str.charAt(k) != '}') {
                            int p = k;
                            int l = 0;
                            char c7;
                            while ((c7 = str.charAt(p++)) >= '0' && c7 <= '9') {
                                l = l * 10 + (c7 - '0');
                            }
                            l *= this.scale;
                            // The sum is shifted as a whole, because + and - bind tighter than >>.
                            // Halves round away from zero: 0.5 becomes 1 and -0.5 becomes -1.
                            l = l + 32768 - ((l < 0) ? 1 : 0) >> 16;
                            text.newLine();
                            text.addLineSpacing(l);
                            break;
                        }
                        text.newLine();
                        break;
                    }
                    case 's': {
                        final char c3 = str.charAt(k + 1);
                        if (c3 == 'v' || c3 == 'h') {
                            ++k;
                        }
                        ++k;
                        if (str.charAt(k) != '}') {
                            int p = k;
                            int l = 0;
                            char c7;
                            while ((c7 = str.charAt(p++)) >= '0' && c7 <= '9') {
                                l = l * 10 + (c7 - '0');
                            }
                            l *= this.scale;
                            l = l + 32768 - ((l < 0) ? 1 : 0) >> 16;
                            if (c3 != 'v') {
                                text.addSpace(l);
                            }
                            break;
                        }
                        // "{s}" with no number adds the text's default space.
                        text.addDefaultSpace();
                        break;
                    }
                    // 'y' takes the same value syntax as 'a' and always sets vertical alignment.
                    case 'y': {
                        int p = k + 1;
                        int l;
                        final char c3 = str.charAt(p);
                        if (c3 >= '0' && c3 <= '9') {
                            l = 0;
                            char c4;
                            while ((c4 = str.charAt(p++)) >= '0' && c4 <= '9') {
                                l = l * 10 + (c4 - '0');
                            }
                            l = (l << 16) / 100;
                        }
                        else if (c3 == 'l' || c3 == 't') {
                            l = 0;
                        }
                        else if (c3 == 'r' || c3 == 'b') {
                            l = 65536;
                        }
                        else if (c3 == 'c') {
                            l = 32768;
                        }
                        else {
                            l = 0;
                        }
                        text.setVerticalAlignment(l);
                        break;
                    }
                    // Unknown tag letters are consumed and ignored.
                    default: {
                        break;
                    }
                }
            }
            else {
                text.appendText(str, i0, i);
            }
            // i is always greater than i0, so each pass makes progress and the loop ends.
            i0 = i;
        }
    }
}
