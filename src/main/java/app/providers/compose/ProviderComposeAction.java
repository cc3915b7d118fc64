/*
 * Stores the arguments of one provider section composable and replays them when Compose restarts
 * that call. invoke recomputes the changed flags with the forced bit set. It then forwards the
 * modifier, three colors, text, items, click handler and content lambda unchanged to
 * ProviderSection and returns Unit.
 */
package app.providers.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.prinelio.core.ui.providers.ProviderComposablesKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProviderComposeAction implements Function2 {

  public final Modifier.Companion modifier;
  public final long primaryColor;
  public final long secondaryColor;
  public final long tertiaryColor;
  public final String text;
  public final List items;
  public final Function0 onClick;
  public final Function2 content;
  public final int changed;
  /**
   * Passed to ProviderSection exactly as captured on every restart, unlike changed.
   */
  public final int defaultBits;

  public ProviderComposeAction(
      Modifier.Companion modifier,
      long primaryColor,
      long secondaryColor,
      long tertiaryColor,
      String text,
      List items,
      Function0 onClick,
      Function2 content,
      int changed,
      int defaultBits) {
    this.modifier = modifier;
    this.primaryColor = primaryColor;
    this.secondaryColor = secondaryColor;
    this.tertiaryColor = tertiaryColor;
    this.text = text;
    this.items = items;
    this.onClick = onClick;
    this.content = content;
    this.changed = changed;
    this.defaultBits = defaultBits;
  }

  @Override
  public final Object invoke(Object composerObject, Object changedValue) {
    Composer composer = (Composer) composerObject;
    ((Number) changedValue).intValue();
    // Setting the lowest bit makes the restarted call run instead of skipping. For example, saved
    // flags 0 become 1 before updateChangedFlags adjusts them.
    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    ProviderComposablesKt.ProviderSection(
        this.modifier,
        this.primaryColor,
        this.secondaryColor,
        this.tertiaryColor,
        this.text,
        this.items,
        this.onClick,
        this.content,
        composer,
        updatedFlags,
        this.defaultBits);
    return Unit.INSTANCE;
  }
}
