/*
 * Replays one ProfileItem composition on the profile fragment, using arguments frozen when the
 * lambda was built. On invoke it takes the Composer it is given and ignores the second argument.
 * It derives fresh changed flags from the captured value through updateChangedFlags and passes the
 * captured default flags through unchanged. The replayed call therefore sees the same position,
 * icon, label, enabled and selected state, and click handler as the call it was built from.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvomex.baselibrary.model.AMSIconModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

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

    public AmsIconComposeLambda(ProfileFragment fragment, int position, AMSIconModel icon, String label, boolean enabled, boolean selected, Function0 onClick, int changed, int defaultFlags) {
        this.fragment = fragment;
        this.position = position;
        this.icon = icon;
        this.label = label;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The low bit is set on the captured flags before Compose adjusts them; the caller's own
        // flags play no part.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        this.fragment.ProfileItem(this.position, this.icon, this.label, this.enabled, this.selected, this.onClick, composer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
