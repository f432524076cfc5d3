package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvomex.baselibrary.model.AMSIconModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that recomposes one profile row with the arguments captured at the first call.
 */
public final class AmsIconComposeLambda implements Function2 {
    public final int changed;
    public final int defaultFlags;
    public final boolean enabled;
    public final AMSIconModel icon;
    public final String label;
    public final Function0 onClick;
    public final int position;
    public final boolean selected;
    public final ProfileFragment fragment;

    public AmsIconComposeLambda(ProfileFragment profileFragment, int i, AMSIconModel aMSIconModel, String str, boolean z, boolean z2, Function0 function0, int i2, int i3) {
        this.fragment = profileFragment;
        this.position = i;
        this.icon = aMSIconModel;
        this.label = str;
        this.enabled = z;
        this.selected = z2;
        this.onClick = function0;
        this.changed = i2;
        this.defaultFlags = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // OR-ing 1 sets the force-recompose bit so the row is not skipped on restart; defaultFlags
        // passes through unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        this.fragment.ProfileItem(this.position, this.icon, this.label, this.enabled, this.selected, this.onClick, composer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
