package app.values;

/**
 * A preference value stored as text: deserialize reads back what serialization wrote.
 */
public interface SerializableValue {

    String serialization();

    void deserialize(String value);
}
