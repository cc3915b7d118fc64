/*
 * Works as a recompose callback for one composable screen. Compose calls invoke with the composer
 * and a changed value, and the stored kind picks the screen. Kind 0 renders the providers tab
 * content, kinds 1 to 3 the gender, insurance and language filter screens, and any other kind the
 * specialty filter. Each screen gets the stored target and enabled flag. The target's runtime type
 * must match the kind, because it is cast without a check.
 */
package app.providers.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.prinelio.core.ui.providers.ProvidersTabFragment;
import com.prinelio.core.ui.search.filter.gender.GenderFilterFragmentKt;
import com.prinelio.core.ui.search.filter.gender.GenderFilterViewModel;
import com.prinelio.core.ui.search.filter.insurance.InsuranceFilterFragmentKt;
import com.prinelio.core.ui.search.filter.insurance.InsuranceFilterViewModel;
import com.prinelio.core.ui.search.filter.language.LanguageFilterFragmentKt;
import com.prinelio.core.ui.search.filter.language.LanguageFilterViewModel;
import com.prinelio.core.ui.search.filter.specialty.SpecialtyFilterFragmentKt;
import com.prinelio.core.ui.search.filter.specialty.SpecialtyFilterViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// The kind selects which screen is composed with the target.
public final class FilterFragmentComposeAction implements Function2 {

  public final int kind;
  public final Object target;
  public final boolean enabled;
  /**
   * Changed-parameter bits from the composable's original call, reused on every restart.
   */
  public final int changed;

  public FilterFragmentComposeAction(boolean enabled, Object target, int changed, int kind) {
    this.kind = kind;
    this.target = target;
    this.enabled = enabled;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerObject, Object changedValue) {
    Composer composer = (Composer) composerObject;
    switch (this.kind) {
      case 0: {
        ((Number) changedValue).intValue();
        // OR-ing in 1 sets the lowest bit, which Compose reads as a forced recomposition. For
        // example, saved bits 6 become 7, and updateChangedFlags then adjusts them for the new
        // call. Kinds 1 to 4 below handle the flags the same way.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ((ProvidersTabFragment) this.target).TabContent(this.enabled, composer, updatedFlags);
        return Unit.INSTANCE;
      }
      case 1: {
        ((Number) changedValue).getClass();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Here the target must be a GenderFilterViewModel, or the cast fails.
        GenderFilterFragmentKt.GenderFilterScreen((GenderFilterViewModel) this.target, this.enabled, composer, updatedFlags);
        return Unit.INSTANCE;
      }
      case 2: {
        ((Number) changedValue).getClass();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        InsuranceFilterFragmentKt.InsuranceFilterScreen((InsuranceFilterViewModel) this.target, this.enabled, composer, updatedFlags);
        return Unit.INSTANCE;
      }
      case 3: {
        ((Number) changedValue).getClass();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LanguageFilterFragmentKt.LanguageFilterScreen((LanguageFilterViewModel) this.target, this.enabled, composer, updatedFlags);
        return Unit.INSTANCE;
      }
      default: {
        ((Number) changedValue).getClass();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SpecialtyFilterFragmentKt.SpecialtyFilterScreen((SpecialtyFilterViewModel) this.target, this.enabled, composer, updatedFlags);
        return Unit.INSTANCE;
      }
    }
  }
}
