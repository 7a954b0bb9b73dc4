package unnamed;

public class JSONArray
{

	private ObjectBuffer values;

    public JSONArray()
    {
	this.values = new ObjectBuffer();
    }

    /**
     * Reads a bracketed list. Anything not starting with '[' gives an empty list.
     */
    public JSONArray(JSONTokener x)
    {
        this();
        char c = nextClean(x);

        if (c != '[')
        {
            return;
        }
	if (nextClean(x) == ']') {
	    return;
	}
	back(x);
	for (;;) {
	    // An empty item between commas is stored as JSONObject.NULL, so "[a,,b]" has size 3.
	    if (nextClean(x) == ',') {
	        back(x);
		add(JSONObject.NULL);
            } else {
	        back(x);
                add(x.nextValue());
            }
	    switch (nextClean(x)) {
	    case ',':
	    // Accepts ';' as a separator, and a trailing separator before ']' is allowed.
	    case ';':
	    	if (nextClean(x) == ']') {
		    return;
		}
		back(x);
		break;
	    case ']':
		return;
	    // Any other character ends parsing quietly and keeps the items read so far.
	    default:
		return;
	    }
	}
    }

    // next character that is not whitespace, or 0 at the end
    static char nextClean(JSONTokener x) {
        char c;
        while ((c = x.next()) != 0 && c <= ' ') {
        }
        return c;
    }

    // step back one character, at most once in a row
    static void back(JSONTokener x) {
        if (!x.usePrevious && x.index > 0) {
            x.index--;
            x.character--;
            x.usePrevious = true;
            x.eof = false;
        }
    }

    private void add(Object o) {
        if (values.count == values.items.length) {
            // Storage doubles when full.
            Object[] grown = new Object[values.count << 1];
            SystemUtil.copy(values.items, 0, grown, 0, values.count);
            values.items = grown;
        }
        values.items[values.count++] = o;
    }


    public final JSONObject get(int index) {
    	Object o = index >= 0 && index < values.count ? values.items[index] : null;
    	// Only exact JSONObject instances are returned. Other items and out-of-range indices give null.
    	if (o != null && o.getClass() == JSONObject.class) {
    		return (JSONObject) o;
    	}
    	return null;
    }

    private String join(String separator) {
        int len = values.count;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i += 1) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(JSONObject.describe(values.items[i]));
        }
        return sb.toString();
    }

    public final int size() {
        return values.count;
    }

    public String toString ()
    {
        return '[' + join(",") + ']';
    }
}
