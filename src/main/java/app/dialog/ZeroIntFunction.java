/*
 * Takes a Number, ignores its value and returns 0.
 */
package app.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ZeroIntFunction extends Lambda implements Function1 {

    public ZeroIntFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        ((Number) value).intValue();
        return 0;
    }

    public static final ZeroIntFunction instance = new ZeroIntFunction();
}
