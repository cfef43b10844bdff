/*
 * A Kotlin Function0 that builds a new IntentFilter matching only the "ACTION_TEST_FLASH" action.
 * FlashColors.flashFilter calls it once through a lazy.
 */
package app.flash;

import android.content.IntentFilter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FlashFilterProvider extends Lambda implements Function0 {
    public static final FlashFilterProvider INSTANCE = new FlashFilterProvider();

    @Override
    public Object invoke() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TEST_FLASH");
        return filter;
    }

    public FlashFilterProvider() {
        // Arity 0, to match Function0.
        super(0);
    }
}
