package com.prinelio.core.ui.main

import androidx.lifecycle.ViewModel
import com.prinelio.core.data.repository.AppVersionRepository
import com.prinelio.core.data.repository.ManifestRepository
import com.prinelio.core.data.repository.WelcomeRepository
import dagger.Lazy
import javax.inject.Inject

/** The main screen's state sources: app version, data download and welcome status. */
class MainViewModel @Inject constructor(
    val appVersionRepository: Lazy<AppVersionRepository>,
    val manifestRepository: Lazy<ManifestRepository>,
    val welcomeRepository: Lazy<WelcomeRepository>,
) : ViewModel()
