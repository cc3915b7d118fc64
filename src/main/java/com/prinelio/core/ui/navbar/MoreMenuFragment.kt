package com.prinelio.core.ui.navbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.data.repository.MenuRepository
import com.prinelio.core.data.room.dao.MenuDao_Impl
import com.prinelio.core.ui.about.AboutFragment
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.main.MainActivity

/** The more menu: the configured menu links, then the about screen. */
class MoreMenuFragment : BaseFragment() {
    var menuRepository = MenuRepository(MenuDao_Impl())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                val links = menuRepository.menuDao.getAll()
                LazyColumn {
                    items(links) { link ->
                        Text(link.displayLabel, Modifier.fillMaxWidth().clickable { openLink(link.url) }.padding(16.dp))
                    }
                    item {
                        Text("About", Modifier.fillMaxWidth().clickable { showAbout() }.padding(16.dp))
                    }
                }
            }
        }

    private fun openLink(url: String) {
        val context = requireContext()
        actionHandler(context).handleLink(context, url)
    }

    private fun showAbout() {
        (activity as? MainActivity)?.showPopup(AboutFragment())
    }
}
