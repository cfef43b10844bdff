package app.dialog;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lollipop.lpreference.view.CirclePointView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.util.AnimatorHelper;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import liang.lollipop.ldream.R;

/**
 * Bottom sheet that picks colours from a pool. The pool shows the preselected colours, then a
 * default set, each pick with a badge giving its order, and three tool buttons: palette (leave
 * edit mode), delete (edit mode, where a tap deletes a colour from the pool) and add (slides in
 * the palette panel, where a new colour is made and added to the pool).
 */
public final class PaletteFragment extends BaseCardDialog {

    /**
     * The pool's colours, in the order shown; the tool buttons follow them in the list.
     */
    public final ArrayList<Integer> shownData = new ArrayList<>();

    /**
     * The picked colours, in pick order.
     */
    public final ArrayList<Integer> selectedColors = new ArrayList<>();

    /**
     * 1: one colour, which a new pick replaces; 0 or less: no limit; otherwise at most this many.
     */
    public int selectionLimit = 1;

    /**
     * While on, a tap on a colour deletes it from the pool and no badge shows.
     */
    public boolean editMode = false;

    /**
     * Gets the picked colours, in pick order, when the dialog closes.
     */
    public Function1<int[], Unit> callback;

    private static final int SPAN_COUNT = 6;

    private static final int[] TOOL_ICONS = {
            R.drawable.ic_palette_black_24dp,
            R.drawable.ic_delete_black_24dp,
            R.drawable.ic_add_black_24dp
    };

    private static final int[] TOOL_NAMES = {
            R.string.palette_tool_palette,
            R.string.palette_tool_delete,
            R.string.palette_tool_add
    };

    private final FindCheckedIndexFunction checkedIndexFunction = new FindCheckedIndexFunction(this);

    private final ItemClickHandler itemClickHandler = new ItemClickHandler(this);

    private final PoolAdapter adapter = new PoolAdapter();

    private final SelectionState selectionState = new SelectionState(shownData, adapter);

    /**
     * The selection as the badges last showed it, to tell which badges a change touches.
     */
    private final ArrayList<Integer> shownSelection = new ArrayList<>();

    /**
     * The animators of the panels' slides; one per view, as a view keeps its animator.
     */
    private final LinkedHashSet<ViewPropertyAnimator> runningAnimators = new LinkedHashSet<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_palette;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row's own colours come first, then each default colour the pool does not hold yet.
        for (Integer color : selectedColors) {
            addToPool(color);
        }
        TypedArray defaults = getResources().obtainTypedArray(R.array.palette_default_colors);
        for (int i = 0; i < defaults.length(); i++) {
            addToPool(defaults.getColor(i, Color.WHITE));
        }
        defaults.recycle();
        shownSelection.addAll(selectedColors);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView poolGroup = (RecyclerView) findCachedView(R.id.poolGroup);
        poolGroup.setLayoutManager(new GridLayoutManager(view.getContext(), SPAN_COUNT));
        poolGroup.setAdapter(adapter);

        ConstraintLayout palettePanel = (ConstraintLayout) findCachedView(R.id.palettePanel);
        // Out of sight to the right but VISIBLE: the add button slides in only a shown panel.
        palettePanel.setTranslationX(view.getResources().getDisplayMetrics().widthPixels);
        PanelController panelController = new PanelController(palettePanel, new ConfirmColorAction());
        findCachedView(R.id.addColorBtn).setOnClickListener(new ClickDispatcher(panelController));

        SwatchUpdater swatchUpdater = new SwatchUpdater();
        ((SeekBar) findCachedView(R.id.hueBar)).setOnSeekBarChangeListener(swatchUpdater);
        ((SeekBar) findCachedView(R.id.saturationBar)).setOnSeekBarChangeListener(swatchUpdater);
        ((SeekBar) findCachedView(R.id.valueBar)).setOnSeekBarChangeListener(swatchUpdater);
        findCachedView(R.id.swatchView).setBackgroundColor(getPaletteColor());
        refreshEditMode();
    }

    /**
     * Stops the running slides, then hands the picks back in pick order; an empty array when
     * nothing is picked.
     */
    @Override
    public void onDestroyView() {
        for (ViewPropertyAnimator animator : runningAnimators) {
            // The slide ends with a scope that only lets go, so none of its handlers sets views
            // that are going.
            AnimatorHelper.lifecycleBinding(animator, scope -> {
                AnimatorHelper.onEnd(scope, new AnimationEndCallback(scope));
                return Unit.INSTANCE;
            });
            animator.cancel();
        }
        runningAnimators.clear();
        super.onDestroyView();
        if (callback != null) {
            callback.invoke(CollectionsKt.toIntArray(selectedColors));
        }
    }

    /**
     * Adds color to the end of the pool unless the pool holds it already; true when added.
     */
    private boolean addToPool(Integer color) {
        if (shownData.contains(color)) {
            return false;
        }
        shownData.add(color);
        return true;
    }

    public SelectionState getSelectionState() {
        return selectionState;
    }

    /**
     * Refreshes the badges that changed since the last call. index is where the selection first
     * changed, or -1 when the caller leaves that to be found; every badge from there on may show
     * another number, or go.
     */
    public void notifySelectionChanged(int index) {
        int from = index;
        if (from < 0) {
            from = 0;
            while (from < shownSelection.size() && from < selectedColors.size()
                    && shownSelection.get(from).equals(selectedColors.get(from))) {
                from++;
            }
        }
        LinkedHashSet<Integer> changed = new LinkedHashSet<>();
        for (int i = from; i < shownSelection.size(); i++) {
            changed.add(shownSelection.get(i));
        }
        for (int i = from; i < selectedColors.size(); i++) {
            changed.add(selectedColors.get(i));
        }
        for (Integer color : changed) {
            // A colour deleted from the pool has no item left to refresh.
            int position = shownData.indexOf(color);
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            }
        }
        shownSelection.clear();
        shownSelection.addAll(selectedColors);
    }

    /**
     * Shows the pool for the current mode: in edit mode no badge (their function gives 0) and a
     * delete mark on every colour.
     */
    public void refreshEditMode() {
        adapter.badgeFunction = editMode ? ZeroIntFunction.instance : checkedIndexFunction;
        adapter.notifyItemRangeChanged(0, shownData.size());
    }

    /**
     * Keeps the animator of a slide, so it is stopped when the view goes.
     */
    public void trackAnimator(ViewPropertyAnimator animator) {
        runningAnimators.add(animator);
    }

    /**
     * The colour the palette panel's bars make.
     */
    public int getPaletteColor() {
        float hue = ((SeekBar) findCachedView(R.id.hueBar)).getProgress();
        float saturation = ((SeekBar) findCachedView(R.id.saturationBar)).getProgress() / 100F;
        float value = ((SeekBar) findCachedView(R.id.valueBar)).getProgress() / 100F;
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }

    /**
     * The pool's colour list and the adapter that shows it.
     */
    public static final class SelectionState {
        public final ArrayList<Integer> colors;
        public final RecyclerView.Adapter<?> adapter;

        public SelectionState(ArrayList<Integer> colors, RecyclerView.Adapter<?> adapter) {
            this.colors = colors;
            this.adapter = adapter;
        }

        /**
         * The colour at position is no longer picked: its item is refreshed so the badge goes.
         */
        public void removeAt(int position) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * The pool: colours at positions 0 until shownData.size(), then the tool buttons.
     */
    private final class PoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_COLOR = 0;
        private static final int TYPE_TOOL = 1;

        /**
         * Gives a position's badge: its pick order, -1 for the one pick of a single selection, 0
         * for none.
         */
        Function1 badgeFunction = checkedIndexFunction;

        @Override
        public int getItemCount() {
            return shownData.size() + TOOL_ICONS.length;
        }

        @Override
        public int getItemViewType(int position) {
            return position < shownData.size() ? TYPE_COLOR : TYPE_TOOL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_TOOL) {
                return new Host(inflater.inflate(R.layout.item_palette_tool, parent, false), itemClickHandler);
            }
            return new ColorHolder(inflater.inflate(R.layout.item_palette_color, parent, false), itemClickHandler);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof Host) {
                int tool = position - shownData.size();
                ((Host) holder).bind(TOOL_ICONS[tool], TOOL_NAMES[tool]);
                return;
            }
            int badge = ((Number) badgeFunction.invoke(Integer.valueOf(position))).intValue();
            ((ColorHolder) holder).bind(shownData.get(position), badge, editMode);
        }
    }

    /**
     * A colour of the pool with its badge; a tap goes to the click handler.
     */
    private static final class ColorHolder extends RecyclerView.ViewHolder {

        private final View colorView;
        private final CirclePointView badgeView;
        private final ImageView deleteMarkView;
        private final GradientDrawable colorDrawable = new GradientDrawable();

        ColorHolder(View view, Function1 onClick) {
            super(view);
            colorView = view.findViewById(R.id.colorView);
            badgeView = view.findViewById(R.id.badgeView);
            deleteMarkView = view.findViewById(R.id.deleteMarkView);
            colorDrawable.setShape(GradientDrawable.OVAL);
            colorView.setBackground(colorDrawable);
            view.setOnClickListener(v -> onClick.invoke(this));
        }

        /**
         * badge: a number shows on the badge, -1 shows the plain badge, 0 none.
         */
        void bind(int color, int badge, boolean editMode) {
            colorDrawable.setColor(color);
            if (badge == 0) {
                badgeView.setVisibility(View.INVISIBLE);
            } else {
                badgeView.setAutoText(badge > 0 ? String.valueOf(badge) : "");
                badgeView.setVisibility(View.VISIBLE);
            }
            deleteMarkView.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * A tool button of the pool; iconRes tells which. Its click reaches the click handler with
     * this holder.
     */
    public static final class Host extends RecyclerView.ViewHolder {

        public int iconRes;

        private final ImageView iconView;

        private final TextView nameView;

        public Host(View view, Function1 onClick) {
            super(view);
            iconView = view.findViewById(R.id.toolIcon);
            nameView = view.findViewById(R.id.toolName);
            view.setOnClickListener(new ViewClickListener(onClick, this));
        }

        void bind(int iconRes, int nameRes) {
            this.iconRes = iconRes;
            iconView.setImageResource(iconRes);
            nameView.setText(nameRes);
            itemView.setContentDescription(itemView.getResources().getString(nameRes));
        }
    }

    /**
     * Drives the palette panel back out. Clicks on the panel are ignored while it slides
     * (animating) and when canHide says no.
     */
    public final class PanelController {

        public final View view;

        public boolean animating = false;

        public final Function1<PanelController, Boolean> canHide;

        public PanelController(View view, Function1<PanelController, Boolean> canHide) {
            this.view = view;
            this.canHide = canHide;
        }

        /**
         * Slides the palette panel out to the right and the pool back in, both at once; the panel
         * is hidden once out. When the pool is back, clicks are accepted again and, with isShow,
         * the panel is shown again out of sight: the add button slides in only a shown panel.
         */
        public void hidePanel(boolean isShow) {
            animating = true;
            // Started first, this slide ends no later than the pool's.
            ViewPropertyAnimator panelAnimator = view.animate();
            panelAnimator.cancel();
            trackAnimator(panelAnimator);
            panelAnimator.translationX(view.getWidth());
            AnimatorHelper.lifecycleBinding(panelAnimator, scope -> {
                AnimatorHelper.onEnd(scope, new HidePalettePanelCallback(PaletteFragment.this, scope));
                return Unit.INSTANCE;
            });
            panelAnimator.start();

            FrameLayout poolPanel = (FrameLayout) findCachedView(R.id.poolPanel);
            ViewPropertyAnimator poolAnimator = poolPanel.animate();
            // Cancelled before it is shown, so the end of its own slide out cannot hide it again.
            poolAnimator.cancel();
            poolPanel.setVisibility(View.VISIBLE);
            trackAnimator(poolAnimator);
            poolAnimator.translationX(0F);
            AnimatorHelper.lifecycleBinding(poolAnimator, scope -> {
                AnimatorHelper.onEnd(scope, new ShowPoolPanelCallback(PaletteFragment.this, scope));
                AnimatorHelper.onEnd(scope, new ShowPanelAnimationCallback(isShow, this, scope));
                AnimatorHelper.onEnd(scope, new HidePanelAnimationCallback(this, isShow, scope));
                return Unit.INSTANCE;
            });
            poolAnimator.start();
        }
    }

    /**
     * The palette panel's button: ignored until the panel has slid in; then the colour made is
     * added to the end of the pool, unless the pool holds it already, and the panel may go.
     */
    private final class ConfirmColorAction extends Lambda<Boolean> implements Function1<PanelController, Boolean> {

        ConfirmColorAction() {
            super(1);
        }

        @Override
        public Boolean invoke(PanelController controller) {
            if (controller.view.getTranslationX() != 0F) {
                return Boolean.FALSE;
            }
            if (addToPool(getPaletteColor())) {
                adapter.notifyItemInserted(shownData.size() - 1);
            }
            return Boolean.TRUE;
        }
    }

    /**
     * Shows the colour the bars make on the swatch.
     */
    private final class SwatchUpdater implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            findCachedView(R.id.swatchView).setBackgroundColor(getPaletteColor());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
