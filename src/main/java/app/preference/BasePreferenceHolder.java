/*
 * Base RecyclerView holder for preference rows. bind copies an item's title, summary and icon into
 * child views found lazily, lets the subclass fill its own views through onBindItem, then asks the
 * optional enabledCheck whether this adapter position is enabled and dims the row when it is not.
 * Taps on the whole row run onItemClick, while taps on the content frame first go to
 * interceptClick, which subclasses override to consume them. Subclasses that change a stored value
 * call refreshDelayed, which rebinds from the held item and schedules the highlight runnable.
 */
package app.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.ItemStyle;
import app.prefs.PreferenceItem;
import app.task.ItemViewBinder;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import liang.lollipop.ldream.R;

public abstract class BasePreferenceHolder<T extends PreferenceItem<?>> extends ItemViewHolder<T>
        implements View.OnClickListener {

    public T item;

    /**
     * Created once and reused, so removeCallbacks in refreshDelayed can cancel a pending post of
     * this same runnable.
     */
    public final Lazy highlightTask = LazyKt.lazy(() -> new ItemViewBinder(this));

    /**
     * Its first access also registers this holder as click listener on the whole row, so row taps
     * only reach onClick once bind has touched the title.
     */
    public final Lazy titleView = LazyKt.lazy(() -> {
        itemView.setOnClickListener(this);
        TextView viewById = itemView.findViewById(R.id.titleView);
        viewById.setTextColor(ItemStyle.baseColor);
        return viewById;
    });

    public final Lazy summaryView = LazyKt.lazy(() -> {
        TextView viewById = itemView.findViewById(R.id.summaryView);
        viewById.setTextColor(ItemStyle.strongColor);
        return viewById;
    });

    public final Lazy iconView = LazyKt.lazy(() -> {
        ImageView viewById = itemView.findViewById(R.id.iconView);
        viewById.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        viewById.setImageTintList(ColorStateList.valueOf(ItemStyle.defaultColor));
        return viewById;
    });

    /**
     * Its first access registers the holder as click listener on the content frame; onClick routes
     * those taps through interceptClick.
     */
    public final Lazy previewBody = LazyKt.lazy(() -> {
        FrameLayout viewById = itemView.findViewById(R.id.previewBody);
        viewById.setOnClickListener(this);
        return viewById;
    });

    /**
     * Set by bind from enabledCheck; onClick ignores every tap while it is false.
     */
    public boolean enabled = true;

    /**
     * Given the adapter position, says whether the row is enabled; a null function or a null
     * result leaves the row enabled.
     */
    public Function1<? super Integer, Boolean> enabledCheck;

    public Function1<? super Integer, Unit> applyCallback;

    public boolean initialized;

    public abstract int getLayoutId();

    public void onBindItem(T item) {
    }

    public void onItemClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public boolean interceptClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        return false;
    }

    public void onEnabledChanged(boolean enabled) {
    }

    /**
     * Rebinds from the last bound item, if any, so the views show freshly stored values. It then
     * reposts the highlight task 50 ms later, and removing it first means that repeated calls
     * leave only one pending run.
     */
    public final void refreshDelayed() {
        T preferenceItem = item;
        if (preferenceItem != null) {
            bind(preferenceItem);
        }
        itemView.removeCallbacks((Runnable) highlightTask.getValue());
        itemView.postDelayed((Runnable) highlightTask.getValue(), 50L);
    }

    public BasePreferenceHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_preference, parent, false));
    }

    @Override
    public void onClick(View view) {
        if (!enabled) {
            return;
        }
        // Row taps go straight to onItemClick, while content-frame taps reach it only when
        // interceptClick returns false. For example, the color holder returns true after toggling
        // its gradient, and no dialog opens.
        if (Intrinsics.areEqual(view, itemView) || (Intrinsics.areEqual(view, getContentGroup()) && !interceptClick(view))) {
            onItemClick(view);
        }
    }

    public final Context getViewContext() {
        Context context = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        return context;
    }

    /**
     * Keeps the item for later clicks and refreshes. onBindItem runs before the enabled check, so
     * onEnabledChanged can act on views the subclass has just filled.
     */
    public void bind(T item) {
        this.item = item;
        CharSequence cs = item.title;
        ((TextView)titleView.getValue()).setText(cs);

        CharSequence cs2 = item.summary;
        Intrinsics.checkNotNullParameter(cs2, "value");
        ((TextView)summaryView.getValue()).setText(cs2);

        int iconId = item.icon;
        // An icon id of 0 means no icon, and the view is set to GONE so it takes no space.
        // Visibility is only changed when it differs.
        if (iconId != 0) {
            if (getIconView().getVisibility() != View.VISIBLE) {
                getIconView().setVisibility(View.VISIBLE);
            }
            getIconView().setImageResource(iconId);
        } else {
            if (getIconView().getVisibility() != View.GONE) {
                getIconView().setVisibility(View.GONE);
            }
        }
        onBindItem(item);

        // items are enabled unless the check says otherwise
        boolean enabled = true;
        Function1<? super Integer, Boolean> function1 = enabledCheck;
        if (function1 != null) {
            Boolean result = function1.invoke(Integer.valueOf(getAdapterPosition()));
            if (result != null) {
                enabled = result;
            }
        }
        this.enabled = enabled;

        itemView.setEnabled(enabled);

        applyDimAlpha((TextView)titleView.getValue(), enabled);
        applyDimAlpha((TextView)summaryView.getValue(), enabled);
        // Disabled rows show the title, summary and icon at 0.5 alpha; enabled rows show them at
        // 1.
        getIconView().setAlpha(enabled ? 1f : 0.5f);

        onEnabledChanged(enabled);
    }

    public final void applyDimAlpha(View view, boolean z) {
        view.setAlpha(z ? 1f : 0.5f);
    }

    public final ImageView getIconView() {
        return (ImageView) iconView.getValue();
    }

    public final FrameLayout getContentGroup() {
        return (FrameLayout) previewBody.getValue();
    }
}
