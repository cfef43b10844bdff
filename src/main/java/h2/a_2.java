package h2;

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

public class a_2 {

    public int c;
    public int d;
    public int e;
    public int f;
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
    public boolean n = false;

    public boolean o = false;

    public boolean p = false;

    public final MaterialButton a;

    public ShapeAppearanceModel b;

    /**
     * Pushes the new shape to the main, stroke and ripple layers that already exist. Before g()
     * has run there are none, so only the field changes.
     */
    public void e(ShapeAppearanceModel shapeAppearance) {
        this.b = shapeAppearance;
        if (b() != null) {
            final MaterialShapeDrawable materialDrawable = b();
            materialDrawable.setShapeAppearanceModel(shapeAppearance);
        }
        if (d() != null) {
            final MaterialShapeDrawable strokeDrawable = d();
            strokeDrawable.setShapeAppearanceModel(shapeAppearance);
        }
        if (a() != null) {
            a().setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Swaps the vertical insets and shifts the padding by the difference so the content keeps its
     * place. For example, going from inset 4 to 10 with padding 12 gives padding 18.
     */
    public final void f(int top, int bottom) {
        final int start = a.getPaddingStart();
        final int top2 = a.getPaddingTop();
        final int end = a.getPaddingEnd();
        final int bottom2 = a.getPaddingBottom();
        final int t = this.e;
        final int b = this.f;
        this.f = bottom;
        this.e = top;
        if (!o) {
            g();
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
     * (index 1), and m is the mask. c() relies on this order.
     */
    public final void g() {

        final MaterialButton materialButton = this.a;
        final MaterialShapeDrawable mainDrawable = new MaterialShapeDrawable(b);
        mainDrawable.initializeElevationOverlay(a.getContext());
        mainDrawable.setTintList(j);
        if (i != null) {
            mainDrawable.setTintMode(i);
        }
        mainDrawable.setStroke(h, k);

        final MaterialShapeDrawable strokDrawable = new MaterialShapeDrawable(b);
        strokDrawable.setTint(Color.TRANSPARENT);
        strokDrawable.setStroke(h, n ? MaterialColors.getColor(a, R.attr.colorSurface) : 0);

        m = new MaterialShapeDrawable(b);
        m.setTint(Color.WHITE);

        final ColorStateList ripple = RippleUtils.sanitizeRippleDrawableColor(l);
        final LayerDrawable backgroundLayers = new LayerDrawable(new Drawable[]{strokDrawable, mainDrawable});
        final InsetDrawable insetBackground = new InsetDrawable(backgroundLayers, c, e, d, f);
        r = new RippleDrawable(ripple, insetBackground, m);
        materialButton.setBackground(r);
        // This reads back through b(), so r must already be assigned.
        final MaterialShapeDrawable mainMaterialDrawable = b();
        if (mainMaterialDrawable != null)
            mainMaterialDrawable.setElevation(s);
    }

    public a_2(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.a = button;
        this.b = shapeAppearance;
    }

    /**
     * Uses layer 2 when the ripple has more than two layers, otherwise layer 1. Returns null
     * before g() runs.
     */
    public Shapeable a() {
        Drawable drawable;
        if (r != null && r.getNumberOfLayers() > 1) {
            if (r.getNumberOfLayers() > 2) {
                drawable = r.getDrawable(2);
            } else {
                drawable = r.getDrawable(1);
            }
            return (Shapeable) drawable;
        } else {
            return null;
        }
    }

    public MaterialShapeDrawable b() {
        return c(false);
    }

    public final MaterialShapeDrawable c(boolean stroke) {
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

    public final MaterialShapeDrawable d() {
        return c(true);
    }

    /**
     * Reapplies the stroke values to the existing layers. The stroke layer is only touched when
     * the main layer exists too.
     */
    public final void h() {
        final MaterialShapeDrawable mainDrawable = b();
        final MaterialShapeDrawable strokeDrawable = d();
        if (mainDrawable != null) {
            mainDrawable.setStroke(h, k);
            if (strokeDrawable != null) {
                strokeDrawable.setStroke(h, n ? MaterialColors.getColor(a, R.attr.colorSurface) : 0);
            }
        }
    }
}
