package com.prinelio.core.ui.base

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prinelio.core.ui.nav.StartNavViewModel

/** Base of the app's activities; [VM] is the screen's own view model. */
abstract class BaseActivity<VM : ViewModel> : AppCompatActivity() {
    /** Receives the result of the next background location request. */
    var backgroundLocationCallback: ((Boolean) -> Unit)? = null

    lateinit var backgroundLocationLauncher: ActivityResultLauncher<String>

    /** The navigation session shared by this activity's screens. */
    val startNavViewModel: Lazy<StartNavViewModel> = lazy { ViewModelProvider.create(this)[StartNavViewModel::class] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backgroundLocationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            backgroundLocationCallback?.invoke(granted)
            backgroundLocationCallback = null
        }
    }
}
