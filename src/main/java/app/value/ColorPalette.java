package app.value;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.values.SerializableValue;

/**
 * An ordered list of colours, stored as a JSON array of ints.
 */
public final class ColorPalette implements SerializableValue {

    public final ArrayList<Integer> values = new ArrayList<>();

    public void addValues(int... colors) {
        for (int color : colors) {
            values.add(color);
        }
    }

    public void clearAndAddAll(List<Integer> list) {
        values.clear();
        values.addAll(list);
    }

    @Override
    public String serialization() {
        return new JSONArray(values).toString();
    }

    /**
     * Text that is not a JSON array of ints leaves the colours as they were.
     */
    @Override
    public void deserialize(String value) {
        ArrayList<Integer> colors = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                colors.add(array.getInt(i));
            }
        } catch (JSONException e) {
            return;
        }
        clearAndAddAll(colors);
    }
}
