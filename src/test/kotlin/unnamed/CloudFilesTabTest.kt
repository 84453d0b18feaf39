package unnamed

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.WorkManager
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import com.garvabex.secretvideorecorderhd.cloud.player.PlayCloudVideoActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket

/** Cloud tab jobs on the local cloud server: list, page on scroll, delete, play, connect offer, upload banner data. */
@RunWith(RobolectricTestRunner::class)
class CloudFilesTabTest {
    @get:Rule val tmp = TemporaryFolder()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalCloudServer

    @Before fun start() {
        server = LocalCloudServer(tmp.newFolder("cloud"), ServerSocket(0).use { it.localPort }).start()
        System.setProperty("cloud.endpoint", server.url())
        TokenStore(context).save(AccessToken("local-${System.currentTimeMillis()}-t", System.currentTimeMillis() + 3_600_000))
        context.getSharedPreferences("cloud_prefs", Context.MODE_PRIVATE).edit().putString("provider", "DRIVE").commit()
    }

    @After fun stop() {
        System.clearProperty("cloud.endpoint")
        server.stop()
    }

    private fun upload(count: Int): String = runBlocking {
        val client = CloudClientFactory(context).createCloudClient(CloudProvider.DRIVE)
        val folder = client.listFiles()
        repeat(count) { i ->
            val f = File(tmp.root, "Rec_20240301_1015%02d.mp4".format(i)).apply { writeBytes(ByteArray(1000 + i)) }
            client.uploadFile(DriveFile(null, CloudProvider.DRIVE, f.path, "video/mp4", folder, f.name)) { _, _ -> }
        }
        folder
    }

    private fun <T> await(what: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun listed(vm: CloudFilesViewModel, size: Int) =
        await { (vm.stateLiveData().value as? CloudFilesViewModel.ViewState.Content)?.items?.takeIf { it.size == size } }

    private fun viewModel() = CloudFilesViewModel(context as android.app.Application).apply { setProvider(CloudProvider.DRIVE) }

    @Test fun listsVideosUnderDayHeaders() {
        upload(3)
        val vm = viewModel()
        vm.refresh()
        val first = listed(vm, 3)
        val adapter = MediaListAdapter({ }, { }, { }, false, { null })
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        FrameLayout(context).addView(list, 400, 4000)
        adapter.submitList(first)
        list.measure(400, 4000); list.layout(0, 0, 400, 4000)
        assertTrue(adapter.isHeaderAt(0))
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.file_name_text).text.startsWith("Rec_20240301_1015"))
        assertTrue(row.findViewById<TextView>(R.id.file_size_text).text.contains(" · "))
        assertEquals(context.getString(AppStringIds.section_earlier),
            (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
    }

    @Test fun scrollingTheTabLoadsTheNextPage() {
        upload(52)
        PreferencesUtils.setTermsAccepted(context, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nav_cloud).performClick()
        val tab = await { main.getFragment(2) as? CloudFilesFragment }
        val vm = ViewModelProvider(tab)[CloudFilesViewModel::class.java]
        listed(vm, 50)
        val list = tab.binding!!.recyclerView
        await { list.takeIf { it.childCount > 0 } }
        list.scrollBy(0, 100_000)
        listed(vm, 52)
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    @Test fun deleteRemovesFromServerAndList() {
        upload(2)
        val vm = viewModel()
        vm.refresh()
        val gone = listed(vm, 2).first()
        vm.selectItems(listOf(gone))
        assertFalse(listed(vm, 1).any { it.remoteId == gone.remoteId })
        val vm2 = viewModel().apply { refresh() }
        assertFalse(listed(vm2, 1).any { it.remoteId == gone.remoteId })
    }

    @Test fun playOpensPlayerOnServerStream() {
        upload(1)
        val vm = viewModel()
        vm.refresh()
        val file = listed(vm, 1).single()
        val intent = Intent(context, PlayCloudVideoActivity::class.java).putExtra("extra_provider", "DRIVE")
            .putExtra("extra_remote_id", file.remoteId).putExtra("extra_name", file.name)
        val activity = Robolectric.buildActivity(PlayCloudVideoActivity::class.java, intent).setup().get()
        val player = await { activity.findViewById<PlayerView>(R.id.playerView).player }
        assertEquals(server.url() + "drive/drive/v3/files/${file.remoteId}?alt=media",
            player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(file.name, activity.findViewById<TextView>(R.id.titleView).text.toString())
    }

    @Test fun noProviderOffersToConnect() {
        val vm = CloudFilesViewModel(context as android.app.Application).apply { setProvider(CloudProvider.NONE); refresh() }
        assertEquals(CloudFilesViewModel.ViewState.Idle, vm.stateLiveData().value)
        val binding = FragmentCloudFilesBinding.inflate(LayoutInflater.from(android.view.ContextThemeWrapper(context, R.style.CoolTheme)), null, false)
        assertNotNull(binding.viewFlipper.getChildAt(0).findViewById(R.id.btnChooseProvider))
    }

    @Test fun uploadsBannerDataShowsCountAndTimeLeft() {
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(android.app.Application.getProcessName()).build())
        val files = (1..2).map { File(tmp.root, "up$it.mp4").apply { writeBytes(ByteArray(10)) } }
        CloudUploadManager(context).enqueueUploads(files.map { FileSpec(it.path, it.name) }, "video/mp4", null)
        val uploads = CloudFilesViewModel(context as android.app.Application).uploadsLiveData().apply { observeForever { } }
        val works = await { uploads.value?.takeIf { it.size == 2 } }
        assertEquals("Uploading 2 items", context.resources.getQuantityString(PluralIds.cloud_uploading_items, works.size, works.size))
        val speed = SpeedTracker().apply { update(0, 1000, 0); update(500, 1000, 1_000_000_000) }
        assertEquals("1s left", EtaFormatter.format(context.resources, (500 / speed.speed).toLong(), EtaFormatter.Style.COMPACT))
    }
}
