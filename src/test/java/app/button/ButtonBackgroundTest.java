/*
 * Checks under Robolectric that ButtonBackground builds an inset background for a MaterialButton
 * from a fill drawable and a separate stroke drawable, wrapped in a ripple. It also checks that
 * later changes to the shape, the vertical insets and the stroke reach the drawables the helper
 * already holds. A single test first sets up the helper, then applies each change in turn,
 * asserting on the live drawables after every step.
 */
package app.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.ContextThemeWrapper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import liang.lollipop.ldream.R;

@RunWith(RobolectricTestRunner.class)
public class ButtonBackgroundTest {

    @Test
    public void buildsInsetStrokeFillRippleAndFollowsChanges() {
        MaterialButton button = new MaterialButton(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ButtonBackground helper = new ButtonBackground(button, ShapeAppearanceModel.builder().setAllCornerSizes(8f).build());
        helper.insetTop = 4;
        helper.insetBottom = 4;
        helper.h = 3;
        helper.k = ColorStateList.valueOf(Color.RED);
        helper.j = ColorStateList.valueOf(Color.BLUE);
        helper.l = ColorStateList.valueOf(Color.GRAY);
        // The fields set above are applied through updateBackground, which leaves helper.r
        // installed as the button's background.
        helper.updateBackground();
        // This top and bottom padding of 12 is the base for the later inset change: 12 plus the
        // inset growth from 4 to 10 gives the 18 asserted below.
        button.setPadding(0, 12, 0, 12);

        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        assertSame(helper.r, ripple);
        Rect insets = new Rect();
        ((InsetDrawable) ripple.getDrawable(0)).getPadding(insets);
        assertEquals(4, insets.top);
        MaterialShapeDrawable fill = helper.getMaterialShapeDrawable();
        MaterialShapeDrawable stroke = helper.getStrokeDrawable();
        // Fill and stroke must be different drawables, yet the width, stroke colour and tint set
        // above are all checked on the fill.
        assertNotSame(fill, stroke);
        assertEquals(3f, fill.getStrokeWidth(), 0f);
        assertEquals(Color.RED, fill.getStrokeColor().getDefaultColor());
        assertEquals(Color.BLUE, fill.getTintList().getDefaultColor());

        // One new model instance must reach the fill, the stroke and the ripple mask, so identity
        // rather than equality is asserted on all three.
        ShapeAppearanceModel round = ShapeAppearanceModel.builder().setAllCornerSizes(20f).build();
        helper.setShapeAppearanceModel(round);
        assertSame(round, fill.getShapeAppearanceModel());
        assertSame(round, stroke.getShapeAppearanceModel());
        assertSame(round, helper.getMaskDrawable().getShapeAppearanceModel());

        // Padding moves by the change in inset, 12 + (10 - 4) = 18, and the inset drawable inside
        // helper.r now reports 10.
        helper.setVerticalInsets(10, 10);
        assertEquals(18, button.getPaddingTop());
        assertEquals(18, button.getPaddingBottom());
        ((InsetDrawable) helper.r.getDrawable(0)).getPadding(insets);
        assertEquals(10, insets.top);

        // Only updateStroke is called here, without updateBackground, and the new width and colour
        // are still expected on both drawables.
        helper.h = 6;
        helper.k = ColorStateList.valueOf(Color.GREEN);
        helper.updateStroke();
        assertEquals(6f, helper.getMaterialShapeDrawable().getStrokeWidth(), 0f);
        assertEquals(Color.GREEN, helper.getMaterialShapeDrawable().getStrokeColor().getDefaultColor());
        assertEquals(6f, helper.getStrokeDrawable().getStrokeWidth(), 0f);
    }
}
