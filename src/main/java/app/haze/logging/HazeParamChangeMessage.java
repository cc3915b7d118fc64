/*
 * Builds a deferred log line that compares one float parameter of an effect node with a new value.
 * Kind 0 prints the noise factor as raw floats, and any other kind prints the blur radius.
 */
package app.haze.logging;

import app.text.MessageBuilder;

import androidx.compose.ui.unit.Dp;

import dev.chrisbanes.haze.HazeEffectNode;

import kotlin.jvm.functions.Function0;

public final class HazeParamChangeMessage implements Function0 {

  public final int kind;
  public final HazeEffectNode node;
  public final float value;

  public HazeParamChangeMessage(HazeEffectNode hazeEffectNode, float value, int kind) {
    this.kind = kind;
    this.node = hazeEffectNode;
    this.value = value;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return "noiseFactor changed. Current: " + this.node.getNoiseFactor() + ". New: " + this.value;
      default:
        // The stored radius and the new value go through the same Dp formatter so that both sides
        // read alike.
        String currentRadius = ComposeValues.dpToString(this.node.blurRadiusValue);
        String newRadius = ComposeValues.dpToString(this.value);
        return MessageBuilder.concat(
            "blurRadius changed. Current: ", currentRadius, ". New: ", newRadius);
    }
  }
}
