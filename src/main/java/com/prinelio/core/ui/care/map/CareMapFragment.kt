package com.prinelio.core.ui.care.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.util.extensions.toUri

/** The care screen over the nav bar: the loaded site's places, the care map page of the config, the care link it was opened with and the care options' reasons for visit. */
class CareMapFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                ConnectTheme {
                    val app = context.applicationContext as ConnectApp
                    val model = viewModel {
                        CareMapViewModel(CareMapViewModel.UriDiff(app.configDao.getAll().toMap()["careMapUrl"].orEmpty())) {
                            PlacesRepository.store.value.places.map { CareMapViewModel.CareListPlace(it.id, it.name) }
                        }.apply { goToState.value = arguments?.getString("link")?.toUri() }
                    }
                    CareScreen(model, app.careDao.getAll().flatMap { it.options }, ::navigateBack)
                }
            }
        }
}
