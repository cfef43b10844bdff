/*
 * Builds the choices for the number wheel dialog: ten options named "0" through "9", each holding
 * its own digit as its value. NumberPreferenceHolder wraps the shared INSTANCE in a lazy field, so
 * the list is built once per holder.
 */
package app.preference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class NumberOptionsFactory extends Lambda<Object> implements Function0<Object> {
    public static final NumberOptionsFactory INSTANCE = new NumberOptionsFactory();

    @Override
    public ArrayList<NumberPreferenceHolder.NumberOption> invoke() {
        ArrayList<NumberPreferenceHolder.NumberOption> arrayList = new ArrayList<NumberPreferenceHolder.NumberOption>(10);
        for (int i = 0; i < 10; i++) {
            arrayList.add(new NumberPreferenceHolder.NumberOption(String.valueOf(i), i));
        }
        return arrayList;
    }

    public NumberOptionsFactory() {
        super(0);
    }
}
