package app.task;

import androidx.recyclerview.widget.RecyclerView;

import app.preference.BasePreferenceHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the row's adapter position to its apply callback, which refreshes the rows that depend on
 * it.
 */
public final class ItemViewBinder implements Runnable {

    public final BasePreferenceHolder<?> holder;

    public ItemViewBinder(BasePreferenceHolder<?> holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int position = holder.getAdapterPosition();
        Function1<? super Integer, Unit> callback = holder.applyCallback;
        if (callback != null && position != RecyclerView.NO_POSITION) {
            callback.invoke(position);
        }
    }
}
