/*
 * Click listener that ignores the clicked view and calls the stored function with the stored
 * PaletteFragment host.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewClickListener implements View.OnClickListener {

    public ViewClickListener(Function1 function1, PaletteFragment.Host host) {
        this.action = function1;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        Function1 action = this.action;
        PaletteFragment.Host host = this.host;
        // Both fields are null-checked first, so a missing one throws here rather than inside
        // invoke.
        Intrinsics.checkNotNullParameter(action, "$onClick");
        Intrinsics.checkNotNullParameter(host, "this$0");
        action.invoke(host);
    }

    public final Function1 action;
    public final PaletteFragment.Host host;
}
