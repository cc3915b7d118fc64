package i8;

import androidx.lifecycle.ViewModelKt;

import com.prinelio.core.model.local.data.TrackingData;
import com.prinelio.core.ui.debug.DebugSettingsViewModel;
import com.prinelio.core.ui.debug.LoadPcapStatusTask;
import com.prinelio.core.ui.debug.LoadLocationInfoTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Runs one view-model action, chosen by an actionId fixed at construction.
 */
public final class DebugSettingsActions implements Function0 {

    public final int actionId;
    public final DebugSettingsViewModel viewModel;

    public DebugSettingsActions(DebugSettingsViewModel viewModel, int actionId) {
        this.actionId = actionId;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.actionId) {
            case 0:
                DebugSettingsViewModel viewModel = this.viewModel;
                TrackingData trackingData = new TrackingData();
                // Each press stores a new TrackingData, so the held value is replaced by a fresh
                // instance every time.
                viewModel.getTrackingData().setValue(trackingData);
                return Unit.INSTANCE;
            case 1:
                DebugSettingsViewModel viewModel2 = this.viewModel;
                // The task receives this view model, so its work lands on the instance that built
                // the action.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadPcapStatusTask(viewModel2, null));
                return Unit.INSTANCE;
            case 2:
                DebugSettingsViewModel viewModel3 = this.viewModel;
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadLocationInfoTask(viewModel3, null));
                return Unit.INSTANCE;
            // Any id other than 0, 1 or 2 lands here and writes false. An unknown id never fails.
            default:
                DebugSettingsViewModel viewModel4 = this.viewModel;
                Boolean bool = Boolean.FALSE;
                viewModel4.isDialogShown().setValue(bool);
                return Unit.INSTANCE;
        }
    }
}
