/*
 * Walks a markup string once from left to right, cutting it into plain text runs and brace tags,
 * and turns each piece into a call on the given RichText. A tag's first letter picks the call, and
 * any number in the tag body is parsed in place. Alignment values become 16.16 fixed point. Line
 * and space amounts are multiplied by the scale and rounded. A "#name" argument is looked up in a
 * sorted name table that the formatter holds.
 */
package unnamed;

/**
 * Turns a markup string into calls on a RichText: plain text runs go to appendText, and each
 * "{...}" tag becomes an alignment, font, image, line break or spacing call.
 */
public final class TextFormatter {
    /**
     * Names in keys must stay sorted ascending by String.compareTo, and values.data holds each
     * name's int at the same index, because parse binary-searches keys and then reads values at
     * the found index.
     */
    private ValueStore table;
    /**
     * This is the 16.16 multiplier for the {n} and {s} amounts. 0x10000 is 1.0, so after the
     * rounding shift a spacing of 12 comes back as 12.
     */
    private int scale;

    public TextFormatter() {
        this.table = new ValueStore();
        this.scale = 0x10000;
        this.table.clear();
    }

    /**
     * A tag's letter must directly follow its '{'. If '{' is the last character, or a "{#name" tag
     * has no closing '}', charAt throws StringIndexOutOfBoundsException.
     */
    public final void parse(final RichText text, final String str) {
        final int length = str.length();
        int start = 0;
        while (start < length) {
            // a token is either a "{...}" tag or a run of text up to the next unescaped '{'
            int end;
            if (str.charAt(start) != '{') {
                end = start;
                while (true) {
                    // An escaped "\{" does not end the run, and its backslash is still passed to
                    // appendText.
                    end = str.indexOf('{', end);
                    if (end < 0) {
                        end = str.length();
                        break;
                    }
                    // The end <= 0 test keeps charAt from reading index -1.
                    if (end <= 0 || str.charAt(end - 1) != '\\') {
                        break;
                    }
                    ++end;
                }
            }
            else {
                end = str.indexOf('}', start + 1);
                // An unclosed tag runs to the end of the string, so its body is everything after
                // the '{'.
                end = end < 0 ? str.length() : end + 1;
            }
            if (str.charAt(start) == '{') {
                int pos = start;
                final char tag = str.charAt(++pos);
                switch (tag) {
                    case 'a': {
                        // For "{av30}" the axis is 'v', pos moves onto it, and the number is read
                        // from '3': 30 << 16 = 1966080, and 1966080 / 100 = 19660.
                        final char axis = str.charAt(pos + 1);
                        if (axis == 'v' || axis == 'h') {
                            ++pos;
                        }
                        // alignment values are 16.16 fixed point: a percentage or one of l/t/r/b/c
                        int p = pos + 1;
                        int value;
                        final char c4 = str.charAt(p);
                        if (c4 >= '0' && c4 <= '9') {
                            value = 0;
                            char c5;
                            while ((c5 = str.charAt(p++)) >= '0' && c5 <= '9') {
                                value = value * 10 + (c5 - '0');
                            }
                            // The digit loop stops at the first non-digit. A percentage of 50
                            // gives 3276800 / 100 = 32768, the same as 'c'.
                            value = (value << 16) / 100;
                        }
                        else if (c4 == 'l' || c4 == 't') {
                            value = 0;
                        }
                        else if (c4 == 'r' || c4 == 'b') {
                            value = 65536;
                        }
                        else if (c4 == 'c') {
                            value = 32768;
                        }
                        else {
                            value = 0;
                        }
                        // A comma counts only if it lies inside this tag.
                        final int index = str.indexOf(',', pos);
                        // For "{a20,80}" this calls setAlignment(13107, 52428), because 1310720 /
                        // 100 = 13107 and 5242880 / 100 truncates to 52428. With a comma present,
                        // any axis letter is ignored.
                        if (index > pos && index < end) {
                            int q = index + 1;
                            int second;
                            final char c5 = str.charAt(q);
                            if (c5 >= '0' && c5 <= '9') {
                                second = 0;
                                char c6;
                                while ((c6 = str.charAt(q++)) >= '0' && c6 <= '9') {
                                    second = second * 10 + (c6 - '0');
                                }
                                second = (second << 16) / 100;
                            }
                            else if (c5 == 'l' || c5 == 't') {
                                second = 0;
                            }
                            else if (c5 == 'r' || c5 == 'b') {
                                second = 65536;
                            }
                            else if (c5 == 'c') {
                                second = 32768;
                            }
                            else {
                                second = 0;
                            }
                            text.setAlignment(value, second);
                            break;
                        }
                        // Without a second value, 'v' sets vertical alignment, and either 'h' or
                        // no axis letter sets horizontal alignment.
                        if (axis == 'v') {
                            text.setVerticalAlignment(value);
                            break;
                        }
                        text.setHorizontalAlignment(value);
                        break;
                    }
                    case 'b': {
                        text.bold();
                        break;
                    }
                    case 'c':
                    case 'f':
                    case 'i': {
                        ++pos;
                        int value;
                        if (str.charAt(pos) == '#') {
                            ++pos;
                            int nameEnd;
                            // The name is everything between '#' and the next '}', so "{f#title}"
                            // looks up "title".
                            for (nameEnd = pos; str.charAt(nameEnd) != '}'; ++nameEnd) {}
                            final String key = str.substring(pos, nameEnd);
                            // binary search of the key among the table's sorted names
                            final Object[] keys = this.table.keys.data;
                            final int size = this.table.keys.size;
                            int lo = -1;
                            int hi = size;
                            // Treating lo = -1 and hi = size as sentinels, the loop keeps keys[lo]
                            // < key <= keys[hi]. When they become adjacent, hi is the first index
                            // whose name is not less than key.
                            while (hi - lo > 1) {
                                final int mid = (hi + lo) / 2;
                                if (((String) keys[mid]).compareTo(key) < 0) {
                                    lo = mid;
                                    continue;
                                }
                                hi = mid;
                            }
                            // Take keys ["bold", "title"] and key "title": mid 0 moves lo to 0,
                            // then mid 1 compares equal and sets hi to 1, so found is 1. For key
                            // "x", hi reaches 2, which equals size, giving ~2.
                            final int found = hi == size ? ~size : ((String) keys[hi]).compareTo(key) == 0 ? hi : ~hi;
                            // A name that is not in the table yields 0, the same as a tag with no
                            // digits.
                            value = found < 0 ? 0 : this.table.values.data[found];
                        }
                        else {
                            int p = pos;
                            value = 0;
                            char c7;
                            // With no digits, as in "{f}", the loop reads '}' at once and the
                            // value stays 0.
                            while ((c7 = str.charAt(p++)) >= '0' && c7 <= '9') {
                                value = value * 10 + (c7 - '0');
                            }
                        }
                        // 'f' passes the value to setFont and 'i' passes it to addImage.
                        if (tag == 'f') {
                            text.setFont(value);
                            break;
                        }
                        if (tag == 'i') {
                            text.addImage(value);
                        }
                        break;
                    }
                    case 'n': {
                        ++pos;
                        if (str.charAt(pos) != '}') {
                            int p = pos;
                            int value = 0;
                            char c7;
                            while ((c7 = str.charAt(p++)) >= '0' && c7 <= '9') {
                                value = value * 10 + (c7 - '0');
                            }
                            value *= this.scale;
                            // Adding 32768 before the arithmetic shift by 16 rounds to the nearest
                            // whole unit. For example, 12 * 65536 + 32768 = 819200, and 819200 >>
                            // 16 = 12.
                            value = value + 32768 - ((value < 0) ? 1 : 0) >> 16;
                            // The break comes first, so the spacing applies after the new line.
                            // "{n}" alone only breaks the line.
                            text.newLine();
                            text.addLineSpacing(value);
                            break;
                        }
                        text.newLine();
                        break;
                    }
                    case 's': {
                        final char axis = str.charAt(pos + 1);
                        if (axis == 'v' || axis == 'h') {
                            ++pos;
                        }
                        ++pos;
                        if (str.charAt(pos) != '}') {
                            int p = pos;
                            int value = 0;
                            char c7;
                            while ((c7 = str.charAt(p++)) >= '0' && c7 <= '9') {
                                value = value * 10 + (c7 - '0');
                            }
                            value *= this.scale;
                            value = value + 32768 - ((value < 0) ? 1 : 0) >> 16;
                            // Only 's' without an axis letter or with 'h' adds space. "{sv8}"
                            // parses 8 but makes no call, while "{s8}" and "{sh8}" add 8.
                            if (axis != 'v') {
                                text.addSpace(value);
                            }
                            break;
                        }
                        // "{s}" with no number adds the text's default space.
                        text.addDefaultSpace();
                        break;
                    }
                    case 'y': {
                        int p = pos + 1;
                        int value;
                        // 'y' uses the same value rules as 'a' (a percentage or one of l/t/r/b/c),
                        // but always sets vertical alignment and does not look for a comma.
                        final char c3 = str.charAt(p);
                        if (c3 >= '0' && c3 <= '9') {
                            value = 0;
                            char c4;
                            while ((c4 = str.charAt(p++)) >= '0' && c4 <= '9') {
                                value = value * 10 + (c4 - '0');
                            }
                            value = (value << 16) / 100;
                        }
                        else if (c3 == 'l' || c3 == 't') {
                            value = 0;
                        }
                        else if (c3 == 'r' || c3 == 'b') {
                            value = 65536;
                        }
                        else if (c3 == 'c') {
                            value = 32768;
                        }
                        else {
                            value = 0;
                        }
                        text.setVerticalAlignment(value);
                        break;
                    }
                    default: {
                        // An unknown tag letter makes no call, but its whole token up to '}' is
                        // still consumed.
                        break;
                    }
                }
            }
            else {
                // Only the bounds are passed, start inclusive and end exclusive. A run broken by
                // "\{" reaches appendText as one piece, so the escape is handled only here at the
                // scanning step.
                text.appendText(str, start, end);
            }
            // end is always greater than start, so each pass makes progress and the loop ends.
            start = end;
        }
    }
}
