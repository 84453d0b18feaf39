package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garvabex.secretvideorecorderhd.fragments.FilesFragment
import com.garvabex.secretvideorecorderhd.fragments.RecordFragment
import com.garvabex.secretvideorecorderhd.fragments.SettingsFragment

/** The main screen's pages in bottom-bar order: Record, Files, Cloud (when shown), More. */
class MainPagerAdapter(activity: FragmentActivity, private val withCloud: Boolean) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = if (withCloud) 4 else 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> RecordFragment()
        1 -> FilesFragment()
        2 -> if (withCloud) CloudFilesFragment() else SettingsFragment()
        else -> SettingsFragment()
    }
}
