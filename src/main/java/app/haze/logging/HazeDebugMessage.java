/*
 * Produces debug log texts for the blur effect and runs two small location actions, all behind one
 * Function0 whose integer kind picks the branch in invoke. Kind 0 turns an effect node's
 * dirty-tracker bitmask into a list of parameter names, and kind 1 describes a background area.
 * Kind 2 may start a refresh coroutine on a location helper, and any other kind launches a
 * location permission request. The payload is cast to the type its kind expects without any check,
 * and flag means something different in each branch.
 */
package app.haze.logging;

import androidx.activity.compose.ManagedActivityResultLauncher;
import kotlinx.coroutines.CoroutineScope;

import com.prinelio.core.ui.places.detail.LocationDetailVMHelper;

import app.location.LocationDetailRefreshJob;

import dev.chrisbanes.haze.Bitmask;
import dev.chrisbanes.haze.HazeArea;
import dev.chrisbanes.haze.HazeEffectNode;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// The kind selects what the payload is and what invoke does with it.
public final class HazeDebugMessage implements Function0 {

  public final int kind;
  public final boolean flag;
  public final Object payload;

  public HazeDebugMessage(int kind, Object payload, boolean flag) {
    this.kind = kind;
    this.flag = flag;
    this.payload = payload;
  }

  /**
   * Shortcut constructor for kind 0, where the payload is the effect node whose dirty flags are
   * described.
   */
  public HazeDebugMessage(boolean flag, HazeEffectNode node) {
    this.kind = 0;
    this.flag = flag;
    this.payload = node;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        // Each bit of the tracker marks one changed parameter, and the checks below test the
        // powers of two from 1 to 8192 in order, so names come out in ascending bit order.
        // Example: a value of 5 (1 | 4) yields [BlurEnabled, ScreenPosition].
        int dirtyFlags = ((HazeEffectNode) payload).dirtyTracker;
        List listBuilder = CollectionsKt.createListBuilder();
        if (Bitmask.contains(dirtyFlags, 1)) {
          listBuilder.add("BlurEnabled");
        }
        if (Bitmask.contains(dirtyFlags, 2)) {
          listBuilder.add("InputScale");
        }
        if (Bitmask.contains(dirtyFlags, 4)) {
          listBuilder.add("ScreenPosition");
        }
        if (Bitmask.contains(dirtyFlags, 8)) {
          listBuilder.add("RelativePosition");
        }
        if (Bitmask.contains(dirtyFlags, 16)) {
          listBuilder.add("Size");
        }
        if (Bitmask.contains(dirtyFlags, 32)) {
          listBuilder.add("BlurRadius");
        }
        if (Bitmask.contains(dirtyFlags, 64)) {
          listBuilder.add("NoiseFactor");
        }
        if (Bitmask.contains(dirtyFlags, 128)) {
          listBuilder.add("Mask");
        }
        if (Bitmask.contains(dirtyFlags, 256)) {
          listBuilder.add("BackgroundColor");
        }
        if (Bitmask.contains(dirtyFlags, 512)) {
          listBuilder.add("Tints");
        }
        if (Bitmask.contains(dirtyFlags, 1024)) {
          listBuilder.add("FallbackTint");
        }
        if (Bitmask.contains(dirtyFlags, 2048)) {
          listBuilder.add("Alpha");
        }
        if (Bitmask.contains(dirtyFlags, 4096)) {
          listBuilder.add("Progressive");
        }
        if (Bitmask.contains(dirtyFlags, 8192)) {
          listBuilder.add("Areas");
        }
        // A negative limit means joinToString never truncates, so the "..." marker never appears;
        // a mask with no known bits set gives "[]".
        String dirtyParams = CollectionsKt.joinToString(CollectionsKt.build(listBuilder), ", ", "[", "]", -1, "...", null);
        return "invalidateRequired=" + this.flag + ". Dirty params=" + dirtyParams;
      case 1:
        return "Background Area: "
            + ((HazeArea) payload)
            + ". Included="
            + this.flag;
      case 2:
        LocationDetailVMHelper locationDetailVMHelper = (LocationDetailVMHelper) payload;
        // Only a true flag starts the refresh job, and nothing is launched while the helper has no
        // scope.
        if (this.flag) {
          CoroutineScope scope = locationDetailVMHelper.scope;
          if (scope != null) {
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LocationDetailRefreshJob(locationDetailVMHelper, null));
          }
        } else {
          locationDetailVMHelper.getClass();
        }
        return Unit.INSTANCE;
      default:
        // Coarse and fine location are always requested, and a true flag adds background location,
        // so the launcher gets an array of two or three permission strings.
        List list =
            CollectionsKt.mutableListOf(
                new String[]{
                  "android.permission.ACCESS_COARSE_LOCATION",
                  "android.permission.ACCESS_FINE_LOCATION"
                });
        if (this.flag) {
          list.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        Object[] array = list.toArray(new String[0]);
        ((ManagedActivityResultLauncher) payload).launch(array);
        return Unit.INSTANCE;
    }
  }
}
