/*
 * Replays a SectionItem composition on the captured section, using the position, image ratio and
 * padding saved at construction. The second invoke argument is ignored. The changed flags come
 * from the captured dirty value with its low bit set, run through updateChangedFlags.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class FloatComposeLambda implements Function2 {
    public final int dirty;
    public final float imageRatio;
    public final int padding;
    public final int position;
    public final ComposeSection section;

    public FloatComposeLambda(ComposeSection section, int position, float imageRatio, int padding, int dirty) {
        this.section = section;
        this.position = position;
        this.imageRatio = imageRatio;
        this.padding = padding;
        this.dirty = dirty;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.dirty | 1);
        this.section.SectionItem(this.position, this.imageRatio, this.padding, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
