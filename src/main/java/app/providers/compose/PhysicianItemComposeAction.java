/*
 * Keeps every argument of one physician item composable so that the Compose runtime can call it
 * again on recomposition. invoke takes the composer and recomputes the changed flags from the
 * saved ones. It then passes the stored modifier, three colors, flags, action and delete button
 * straight back to PhysicianItem and returns Unit.
 */
package app.providers.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.prinelio.core.model.db.physician.PhysicianWithAppointmentAction;
import com.prinelio.core.ui.providers.ProviderComposablesKt;
import com.prinelio.core.ui.widget.SavedItemDeleteButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PhysicianItemComposeAction implements Function2 {

  public final Modifier modifier;
  public final long colorA;
  public final long colorB;
  public final long colorC;
  public final int flags;
  public final PhysicianWithAppointmentAction action;
  public final SavedItemDeleteButton deleteButton;
  public final int changed;
  /**
   * Second bit set from the original call, forwarded unchanged, whereas changed is rewritten on
   * each restart.
   */
  public final int changedBits;

  public PhysicianItemComposeAction(
      Modifier modifier,
      long colorA,
      long colorB,
      long colorC,
      int flags,
      PhysicianWithAppointmentAction physicianWithAppointmentAction,
      SavedItemDeleteButton savedItemDeleteButton,
      int changed,
      int changedBits) {
    this.modifier = modifier;
    this.colorA = colorA;
    this.colorB = colorB;
    this.colorC = colorC;
    this.flags = flags;
    this.action = physicianWithAppointmentAction;
    this.deleteButton = savedItemDeleteButton;
    this.changed = changed;
    this.changedBits = changedBits;
  }

  @Override
  public final Object invoke(Object composerObject, Object changedValue) {
    Composer composer = (Composer) composerObject;
    ((Number) changedValue).intValue();
    // Only changed gets the forced-recompose bit; changedBits keeps its original value.
    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    ProviderComposablesKt.PhysicianItem(
        this.modifier,
        this.colorA,
        this.colorB,
        this.colorC,
        this.flags,
        this.action,
        this.deleteButton,
        composer,
        updatedFlags,
        this.changedBits);
    return Unit.INSTANCE;
  }
}
