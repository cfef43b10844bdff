package app.list;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.ListItem;

import java.util.ArrayList;

import utils.AnimatorExtensions;

public final class ListController {
    public final ArrayList<ListItem> items = new ArrayList<>();
    public final p3.a_2 adapter;
    public final RecyclerView recyclerView;

    /**
     * The adapter is created on the first getAdapter() call and shares items, so changes to items
     * must be followed by a notify on that adapter.
     */
    public ListController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        final class AdapterProvider extends s3.a_2 implements r3.a_2 {
            @Override
            public Object a() {
                return new ItemAdapter(ListController.this.items);
            }

            public AdapterProvider() {
                super(0);
            }
        }
        this.adapter = AnimatorExtensions.lazy(new AdapterProvider());
    }

    public final ItemAdapter getAdapter() {
        return (ItemAdapter) adapter.getValue();
    }
}
