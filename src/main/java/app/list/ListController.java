/*
 * Owns the mutable item list for a RecyclerView and creates the ItemAdapter lazily on the first
 * getAdapter() call. The adapter gets this same list, so changes made to items are what the
 * adapter shows.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.ListItem;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class ListController {
    public final ArrayList<ListItem> items = new ArrayList<>();
    public final Lazy adapter;
    public final RecyclerView recyclerView;

    public ListController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        final class AdapterProvider extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return new ItemAdapter(ListController.this.items);
            }

            public AdapterProvider() {
                super(0);
            }
        }
        // Kotlin's default lazy is synchronized, so only one adapter is ever created for this
        // controller.
        this.adapter = LazyKt.lazy(new AdapterProvider());
    }

    public final ItemAdapter getAdapter() {
        return (ItemAdapter) adapter.getValue();
    }
}
