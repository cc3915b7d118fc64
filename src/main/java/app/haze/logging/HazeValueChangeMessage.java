/*
 * Builds a deferred log line for an effect node property held as a packed long. Kind 0 treats the
 * value as a Size, kind 1 as a Color and any other kind as an Offset. Each branch formats the
 * node's current value and the new one with the matching formatter before joining them.
 */
package app.haze.logging;

import app.text.MessageBuilder;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Color;

import dev.chrisbanes.haze.HazeEffectNode;

import kotlin.jvm.functions.Function0;

public final class HazeValueChangeMessage implements Function0 {

  public final int kind;
  public final HazeEffectNode node;
  public final long value;

  /**
   * The long only makes sense under the formatter its kind selects; a packed Offset passed with
   * kind 0 would be printed as a size.
   */
  public HazeValueChangeMessage(HazeEffectNode hazeEffectNode, long value, int kind) {
    this.kind = kind;
    this.node = hazeEffectNode;
    this.value = value;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        String currentSize = ComposeValues.sizeToString(this.node.size);
        String newSize = ComposeValues.sizeToString(this.value);
        return MessageBuilder.concat(
            "size changed. Current: ", currentSize, ". New: ", newSize);
      case 1:
        String currentColor = ComposeValues.colorToString(this.node.backgroundColorValue);
        String newColor = ComposeValues.colorToString(this.value);
        return MessageBuilder.concat(
            "backgroundColor changed. Current: ", currentColor, ". New: ", newColor);
      default:
        String currentPosition = ComposeValues.offsetToString(this.node.positionOnScreen);
        String newPosition = ComposeValues.offsetToString(this.value);
        return MessageBuilder.concat(
            "positionOnScreen changed. Current: ", currentPosition, ". New: ", newPosition);
    }
  }
}
