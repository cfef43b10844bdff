package app.flash;

import android.content.IntentFilter;

public final class FlashFilterProvider extends s3.a_2 implements r3.a_2 {
    public static final FlashFilterProvider INSTANCE = new FlashFilterProvider();

    @Override
    public Object a() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TEST_FLASH");
        return filter;
    }

    public FlashFilterProvider() {
        super(0);
    }
}
