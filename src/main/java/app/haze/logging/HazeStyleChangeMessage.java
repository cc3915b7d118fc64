/*
 * Builds a deferred log line comparing one of an effect node's styles with a new style. Kind 0
 * compares against the style taken from the composition local, and any other kind compares against
 * the node's own style field.
 */
package app.haze.logging;

import dev.chrisbanes.haze.HazeEffectNode;
import dev.chrisbanes.haze.HazeStyle;

import kotlin.jvm.functions.Function0;

public final class HazeStyleChangeMessage implements Function0 {

  public final int kind;
  public final HazeEffectNode node;
  public final HazeStyle style;

  public HazeStyleChangeMessage(HazeEffectNode hazeEffectNode, HazeStyle hazeStyle, int kind) {
    this.kind = kind;
    this.node = hazeEffectNode;
    this.style = hazeStyle;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return "LocalHazeStyle changed. Current: " + this.node.compositionLocalStyle + ". New: " + this.style;
      default:
        return "style changed. Current: " + this.node.style + ". New: " + this.style;
    }
  }
}
