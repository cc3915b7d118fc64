package com.prinelio.core.ui.parking.level

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.prinelio.core.databinding.ActivityLevelParkingBinding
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
