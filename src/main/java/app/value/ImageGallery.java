package app.value;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.values.SerializableValue;

/**
 * An ordered list of image uris, stored as a JSON array of strings.
 */
public final class ImageGallery implements SerializableValue {

    public final ArrayList<Uri> uris = new ArrayList<>();

    public int size() {
        return uris.size();
    }

    public Uri get(int index) {
        return uris.get(index);
    }

    @Override
    public String serialization() {
        JSONArray array = new JSONArray();
        for (Uri uri : uris) {
            array.put(uri.toString());
        }
        return array.toString();
    }

    /**
     * Text that is not a JSON array leaves the uris as they were.
     */
    @Override
    public void deserialize(String value) {
        ArrayList<Uri> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                list.add(Uri.parse(array.getString(i)));
            }
        } catch (JSONException e) {
            return;
        }
        uris.clear();
        uris.addAll(list);
    }
}
