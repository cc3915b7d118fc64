/*
 * Maps an integer kind to a value produced on each invoke. Kinds 0 to 27 create navigation route
 * objects for the debug screens, provider filters and providers sections, kind 28 returns a
 * draw-start log text, and any other kind returns a log text about skipping the draw. Each route
 * comes from its own create factory. The kind is fixed at construction, so one instance always
 * yields the same kind of result.
 */
package app.nav.routes;

import com.prinelio.core.model.local.nav.NavHostRoute;

import kotlin.jvm.functions.Function0;

// Each kind selects one of several unrelated suppliers.
public final class NavRouteSupplier implements Function0 {

  public final int kind;

  /**
   * Callers choose the route by number, and the mapping below is positional, so renumbering a case
   * changes which screen every existing caller opens.
   */
  public NavRouteSupplier(int i) {
    this.kind = i;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        return NavHostRoute.Debug.DesignCatalog.Colors.create();
      case 1:
        return NavHostRoute.Debug.DesignCatalog.Components.create();
      case 2:
        return NavHostRoute.Debug.DesignCatalog.Elevations.create();
      case 3:
        return NavHostRoute.Debug.DesignCatalog.Landing.create();
      case 4:
        return NavHostRoute.Debug.DesignCatalog.Root.create();
      case 5:
        return NavHostRoute.Debug.DesignCatalog.Shapes.create();
      case 6:
        return NavHostRoute.Debug.DesignCatalog.Spacing.create();
      case 7:
        return NavHostRoute.Debug.DesignCatalog.Typography.create();
      case 8:
        return NavHostRoute.Debug.InAppUpdateSettings.create();
      case 9:
        return NavHostRoute.Debug.Landing.create();
      case 10:
        return NavHostRoute.Debug.LogViewer.create();
      case 11:
        return NavHostRoute.Debug.MockLocation.create();
      case 12:
        return NavHostRoute.Debug.MockLocation.IndoorXYPicker.create();
      case 13:
        return NavHostRoute.Debug.MockLocation.Landing.create();
      case 14:
        return NavHostRoute.Debug.MockLocation.Root.create();
      case 15:
        return NavHostRoute.Debug.NotificationTest.create();
      case 16:
        return NavHostRoute.Debug.PcapSettings.create();
      case 17:
        return NavHostRoute.Debug.PcapSettings.Root.create();
      case 18:
        return NavHostRoute.Debug.PcapSettings.SiteList.create();
      case 19:
        return NavHostRoute.ProviderFilters.create();
      case 20:
        return NavHostRoute.ProviderFilters.All.create();
      case 21:
        return NavHostRoute.ProviderFilters.Gender.create();
      case 22:
        return NavHostRoute.ProviderFilters.Insurance.create();
      case 23:
        return NavHostRoute.ProviderFilters.Language.create();
      case 24:
        return NavHostRoute.ProviderFilters.Location.create();
      case 25:
        return NavHostRoute.ProviderFilters.Specialty.create();
      case 26:
        return NavHostRoute.Providers.create();
      case 27:
        return NavHostRoute.Providers.Landing.create();
      case 28:
        // Kind 28 and above return strings rather than routes, so a caller that casts the result
        // to NavHostRoute must stay within 0 to 27.
        String startMessage = "-> HazeChild. start draw()";
        return startMessage;
      default:
        String invalidStateMessage = "-> HazeChild. Draw. State not valid, so no need to draw effect.";
        return invalidStateMessage;
    }
  }
}
