package preference;

/**
 * A preference item with an on/off state that other items can depend on.
 */
public interface Checkable {

    boolean isChecked();
}
