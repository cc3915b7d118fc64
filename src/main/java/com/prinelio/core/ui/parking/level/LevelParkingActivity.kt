package com.prinelio.core.ui.parking.level

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks2.LevelParkingClickListener
import app.ui.callbacks2.MultiCallback
import app.ui.callbacks2.SwitchInvoker
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.databinding.ActivityLevelParkingBinding
import com.prinelio.core.model.db.place.Building
import com.prinelio.core.model.db.place.Floor
import com.prinelio.core.model.db.place.MapLocation
import com.prinelio.core.model.db.place.Poi

/** Level parking: pages through the site's parking levels so the user can save where they parked. */
class LevelParkingActivity : AppCompatActivity(), LevelParkingPresenter.View {
    lateinit var binding: ActivityLevelParkingBinding
    /** Its scope dispatches to the main thread, so a launched load runs after the click that starts it. */
    val presenter by lazy { LevelParkingPresenter(CoroutineScope(lifecycleScope.coroutineContext + Dispatchers.Main)) }
    val siteId: Int get() = intent.getIntExtra("siteId", 0)
    var isLoading = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLevelParkingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.view = this
        binding.viewPager.adapter = LevelCardsAdapter(presenter.levels)
        binding.viewPager.setPageTransformer(false, MultiCallback(0))
        // Save, close the selector, next and previous level: LevelParkingClickListener types 0 to 3.
        listOf("Save", "Close", "Next", "Previous").forEachIndexed { type, label ->
            binding.root.addView(Button(this).apply { text = label; setOnClickListener(LevelParkingClickListener(this@LevelParkingActivity, binding, type)) })
        }
        // The selector offers the levels of the parking's building; a level picked shows its card.
        val store = PlacesRepository.store.value
        binding.levelSelector.presenter.levelsByBuilding = store.buildingFloors.toMap<Building?, List<Floor>>()
        binding.levelSelector.onLevelSelected = { floor -> presenter.levels.indexOfFirst { it.mapLocation?.floor == floor.level }.takeIf { it >= 0 }?.let(::showLevel) }
        ActionDispatcher(binding.levelSelector, 2)(store.buildingFloors.keys.firstOrNull { it.mapBuildingId == presenter.levels.firstOrNull()?.mapLocation?.buildingId })
        // Back, or a tap outside the selector, hides the selector while it shows.
        binding.viewPager.setOnClickListener { SwitchInvoker(this, 0)() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.levelSelector.visibility == View.VISIBLE) SwitchInvoker(this@LevelParkingActivity, 0)() else finish()
            }
        })
    }

    override fun onDestroy() {
        presenter.view = null
        super.onDestroy()
    }

    /** Blocks paging while a parking place loads. */
    fun showLoading(show: Boolean) {
        isLoading = show
        binding.viewPager.isEnabled = !show
    }

    fun hideLevelSelector(animate: Boolean) {
        if (animate) binding.levelSelector.animate().alpha(0f).withEndAction { binding.levelSelector.visibility = View.GONE }
        else binding.levelSelector.visibility = View.GONE
    }

    override fun showParkingLocation(location: MapLocation) {
        presenter.levels.indexOfFirst { it.mapLocation == location }.takeIf { it >= 0 }?.let(::showLevel)
    }

    override fun showLevel(index: Int) = binding.viewPager.setCurrentItem(index, true)

    override fun showParkingPlace(name: String, place: Poi) {
        showLoading(false)
        Toast.makeText(this, name, Toast.LENGTH_SHORT).show()
    }
}
