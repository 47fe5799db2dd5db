/*
 * Wraps a parsed JSON value, or any other object, so callers can walk children and items and read
 * text or numbers without handling JSON exceptions. The constructor sorts its input into a JSON
 * object, a JSON array or a plain value, judged by how its string form starts. Lookups that miss
 * or fail return an empty wrapper rather than null, so calls can be chained.
 */
package json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonValue {

    private JSONArray jsonArray;

    private JSONObject jsonObject;

    private Object value;

    public JsonValue(Object obj) {
        // A list is turned into a JSON array first, so it takes the array branch below through its
        // string form.
        if(ArrayList.class.isInstance(obj)) {
            obj = new JSONArray((ArrayList) obj);
        }

        if(obj == null) {
            value = null;
        }
        else if(obj.toString().trim().startsWith("{")) {
            try {
                jsonObject = new JSONObject(obj.toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
                // not JSON after all: keep it as plain text
                value = obj;
            }
        }
        else if(obj.toString().trim().startsWith("[")) {
            try {
                jsonArray = new JSONArray(obj.toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
                // not JSON after all: keep it as plain text
                value = obj;
            }
        }
        else {
            value = obj;
        }

    }

    /**
     * Gives the plain value, or the serialized object or array, or null when the wrapper is empty.
     */
    private Object raw() {
        if(value != null) {
            return value;
        }
        if(jsonObject != null) {
            return jsonObject.toString();
        }
        if(jsonArray != null) {
            return jsonArray.toString();
        }

        return null;
    }

    /**
     * Counts keys for an object and elements for an array; a plain value or empty wrapper gives 0.
     */
    public int length() {
        if(jsonObject != null) {
            return jsonObject.length();
        }
        if(jsonArray != null) {
            return jsonArray.length();
        }

        return 0;
    }

    public JsonValue getItem(int i) {
        if(jsonArray == null) {
            return new JsonValue(null);
        }
        try {
            // An index out of range throws JSONException, which falls through to an empty wrapper.
            return new JsonValue(jsonArray.get(i));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return new JsonValue(null);
    }

    public int toInt() {
        if(unwrap() == null) {
            return 0;
        }
        try {
            // Parses the text form, so "12" gives 12, while "1.5", an object or an array give 0.
            return Integer.valueOf(unwrap().toString());
        }
        catch (NumberFormatException e) {
            // not a number
        }
        return 0;
    }

    public boolean isNull() {
        if(value == null && jsonArray == null && jsonObject == null) {
            return true;
        }
        // Also covers a JSON null, whose text form is "null".
        if(String.valueOf(unwrap()).equals("null")) {
            return true;
        }

        return false;
    }

    public JsonValue getChild(String name) {
        if(jsonObject == null) {
            return new JsonValue(null);
        }
        try {
            // A missing key throws JSONException here, which leads to an empty wrapper rather than
            // an error.
            Object obj = jsonObject.get(name);
            if(obj != null) {
                return new JsonValue(obj);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return new JsonValue(null);
    }

    public String toStr() {
        if(unwrap() == null) {
            return "";
        }
        if(isNull()) {
            return "";
        }
        return String.valueOf(unwrap());
    }

    public Object unwrap() {
        // Never returns null: an empty wrapper yields another empty wrapper, whose text form is
        // the empty string.
        if(raw() != null) {
            return raw();
        }
        return new JsonValue(null);
    }

    @Override
    public String toString() {
        if(isNull()) {
            return "";
        }

        return unwrap().toString();
    }
}
