/*
 * Builds and maintains a MaterialButton's background as a RippleDrawable whose content is an inset
 * two-layer stack of MaterialShapeDrawables, with the stroke layer under the main layer and a
 * white shape as the ripple mask. updateBackground() creates every drawable from the current
 * fields and shape model b. The getters find those layers again by index inside r, so
 * setShapeAppearanceModel(), updateStroke() and the elevation step can change them without a
 * rebuild. setVerticalInsets() changes the top and bottom insets and shifts the button's padding
 * by the same amount, rebuilding the background unless o is set. Until updateBackground() has run,
 * r is null, every getter returns null and the setters only store values.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import liang.lollipop.ldream.R;

public class ButtonBackground {

    /**
     * Inset sizes in pixels, passed to the InsetDrawable that wraps the stroke and main layers.
     */
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int g;
    public int h;
    public PorterDuff.Mode i;
    public ColorStateList j;
    public ColorStateList k;
    public ColorStateList l;
    public Drawable m;

    public boolean q;
    public LayerDrawable r;
    public int s;
    /**
     * When true, the stroke layer's outline takes the theme's colorSurface; otherwise it gets
     * colour 0, which is fully transparent.
     */
    public boolean n = false;

    /**
     * When true, setVerticalInsets() leaves the background as it is and only adjusts the padding.
     */
    public boolean o = false;

    public boolean p = false;

    /**
     * The button whose background and padding this object sets; it is also the view used to
     * resolve theme colours.
     */
    public final MaterialButton a;

    /**
     * Shape model shared by the main, stroke and mask drawables.
     */
    public ShapeAppearanceModel b;

    /**
     * Pushes the new shape to the main, stroke and ripple layers that already exist. Before updateBackground()
     * has run there are none, so only the field changes.
     */
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearance) {
        this.b = shapeAppearance;
        if (getMaterialShapeDrawable() != null) {
            final MaterialShapeDrawable materialDrawable = getMaterialShapeDrawable();
            materialDrawable.setShapeAppearanceModel(shapeAppearance);
        }
        if (getStrokeDrawable() != null) {
            final MaterialShapeDrawable strokeDrawable = getStrokeDrawable();
            strokeDrawable.setShapeAppearanceModel(shapeAppearance);
        }
        if (getMaskDrawable() != null) {
            getMaskDrawable().setShapeAppearanceModel(shapeAppearance);
        }
    }

    public final void setVerticalInsets(int top, int bottom) {
        final int start = a.getPaddingStart();
        final int top2 = a.getPaddingTop();
        final int end = a.getPaddingEnd();
        final int bottom2 = a.getPaddingBottom();
        // The old insets must be read before they are overwritten, because the padding shift below
        // needs the difference. For example, paddingTop 20, old insetTop 4 and new top 6 give a
        // new paddingTop of 22.
        final int t = this.insetTop;
        final int b = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // The rebuild reads the new inset fields, so they are assigned before this call.
        if (!o) {
            updateBackground();
        }
        a.setPaddingRelative(
                start,
                (top2 + top) - t,
                end,
                (bottom2 + bottom) - b
        );
    }

    /**
     * Rebuilds the ripple background. Layer 0 is an inset that holds stroke (index 0) under main
     * (index 1), and m is the mask. getShapeLayer() relies on this order.
     */
    public final void updateBackground() {

        final MaterialButton materialButton = this.a;
        // The main layer takes tint j, tint mode i only when i is non-null, and an outline of
        // width h in colours k.
        final MaterialShapeDrawable mainDrawable = new MaterialShapeDrawable(b);
        mainDrawable.initializeElevationOverlay(a.getContext());
        mainDrawable.setTintList(j);
        if (i != null) {
            mainDrawable.setTintMode(i);
        }
        mainDrawable.setStroke(h, k);

        // The stroke layer has a transparent fill, so only its outline of width h shows beneath
        // the main layer.
        final MaterialShapeDrawable strokDrawable = new MaterialShapeDrawable(b);
        strokDrawable.setTint(Color.TRANSPARENT);
        strokDrawable.setStroke(h, n ? MaterialColors.getColor(a, R.attr.colorSurface) : 0);

        // The mask is kept in m. Its white fill only marks the area the ripple may cover.
        m = new MaterialShapeDrawable(b);
        m.setTint(Color.WHITE);

        final ColorStateList ripple = RippleUtils.sanitizeRippleDrawableColor(l);
        // Stroke comes first so the main layer draws over it; getShapeLayer() depends on indexes 0
        // and 1.
        final LayerDrawable backgroundLayers = new LayerDrawable(new Drawable[]{strokDrawable, mainDrawable});
        final InsetDrawable insetBackground = new InsetDrawable(backgroundLayers, insetLeft, insetTop, insetRight, insetBottom);
        r = new RippleDrawable(ripple, insetBackground, m);
        materialButton.setBackground(r);
        // This reads back through getMaterialShapeDrawable(), so r must already be assigned.
        final MaterialShapeDrawable mainMaterialDrawable = getMaterialShapeDrawable();
        // Elevation s is applied after the build because the new main layer starts without it.
        if (mainMaterialDrawable != null)
            mainMaterialDrawable.setElevation(s);
    }

    /**
     * Building the drawables is deferred; until updateBackground() is called the button keeps its
     * existing background.
     */
    public ButtonBackground(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.a = button;
        this.b = shapeAppearance;
    }

    /**
     * Uses layer 2 when the ripple has more than two layers, otherwise layer 1. Returns null
     * before updateBackground() runs.
     */
    public Shapeable getMaskDrawable() {
        Drawable drawable;
        if (r != null && r.getNumberOfLayers() > 1) {
            if (r.getNumberOfLayers() > 2) {
                drawable = r.getDrawable(2);
            } else {
                drawable = r.getDrawable(1);
            }
            // With the layout made by updateBackground(), there are two layers (content and mask),
            // so layer 1 is m.
            return (Shapeable) drawable;
        } else {
            return null;
        }
    }

    public MaterialShapeDrawable getMaterialShapeDrawable() {
        return getShapeLayer(false);
    }

    /**
     * Returns the stroke layer (index 0) when stroke is true and the main layer (index 1)
     * otherwise. The casts assume r was built by updateBackground().
     */
    public final MaterialShapeDrawable getShapeLayer(boolean stroke) {
        final InsetDrawable insetDrawable;
        final LayerDrawable layers;
        if (r != null && r.getNumberOfLayers() > 0) {
            // layer 0 is the inset background holding the stroke (0) and main (1) drawables
            insetDrawable = (InsetDrawable) r.getDrawable(0);
            layers = (LayerDrawable) insetDrawable.getDrawable();
            final int index = stroke ? 0 : 1;
            return (MaterialShapeDrawable) layers.getDrawable(index);
        } else {
            return null;
        }
    }

    public final MaterialShapeDrawable getStrokeDrawable() {
        return getShapeLayer(true);
    }

    /**
     * Reapplies width h, colours k and the colour choice made by n to the existing layers without
     * a rebuild. The stroke layer is only touched when the main layer exists.
     */
    public final void updateStroke() {
        final MaterialShapeDrawable mainDrawable = getMaterialShapeDrawable();
        final MaterialShapeDrawable strokeDrawable = getStrokeDrawable();
        if (mainDrawable != null) {
            mainDrawable.setStroke(h, k);
            if (strokeDrawable != null) {
                strokeDrawable.setStroke(h, n ? MaterialColors.getColor(a, R.attr.colorSurface) : 0);
            }
        }
    }
}
