package unnamed

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.cloud.ui.settings.CloudSettingsActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.util.UUID

/** The Cloud tab as MainActivity hosts it (page 2 of its pager): paging on scroll, connect offer, upload banner. */
@RunWith(RobolectricTestRunner::class)
class CloudFilesFragmentTest {
    @get:Rule val tmp = TemporaryFolder()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalCloudServer

    @Before fun start() {
        server = LocalCloudServer(tmp.newFolder("cloud"), ServerSocket(0).use { it.localPort }).start()
        System.setProperty("cloud.endpoint", server.url())
        TokenStore(context).save(AccessToken("local-${System.currentTimeMillis()}-t", System.currentTimeMillis() + 3_600_000))
        PreferencesUtils.setTermsAccepted(context, true)
        // Uploads are enqueued but never run here, so they stay active while the banner is looked at.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        WorkManager.initialize(context, Configuration.Builder().setExecutor { }.setDefaultProcessName(android.app.Application.getProcessName()).build())
    }

    @After fun stop() {
        System.clearProperty("cloud.endpoint")
        server.stop()
    }

    private fun choose(provider: String) =
        context.getSharedPreferences("cloud_prefs", Context.MODE_PRIVATE).edit().putString("provider", provider).commit()

    private fun <T> await(what: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun tab(): CloudFilesFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_cloud
        return await { main.getFragment(2) as? CloudFilesFragment }
    }

    private fun shown(fragment: CloudFilesFragment, size: Int) = await {
        (ViewModelProvider(fragment)[CloudFilesViewModel::class.java].stateLiveData().value as? CloudFilesViewModel.ViewState.Content)
            ?.items?.takeIf { it.size == size }
    }

    @Test fun scrollingDownLoadsNextPage() {
        choose("DRIVE")
        runBlocking {
            val client = CloudClientFactory(context).createCloudClient(CloudProvider.DRIVE)
            val folder = client.listFiles()
            repeat(52) { i ->
                val f = File(tmp.root, "Rec_20240301_1015%02d.mp4".format(i)).apply { writeBytes(ByteArray(10)) }
                client.uploadFile(DriveFile(null, CloudProvider.DRIVE, f.path, "video/mp4", folder, f.name)) { _, _ -> }
            }
        }
        val tab = tab()
        shown(tab, 50)
        val list = tab.binding!!.recyclerView
        await { list.takeIf { it.childCount > 0 } }
        list.scrollBy(0, 100_000)
        shown(tab, 52)
    }

    @Test fun noProviderOffersToConnect() {
        choose("NONE")
        val tab = tab()
        assertEquals(0, tab.binding!!.viewFlipper.displayedChild)
        tab.binding!!.root.findViewById<View>(IdResources.btnChooseProvider).performClick()
        assertEquals(CloudSettingsActivity::class.java.name,
            shadowOf(tab.requireActivity()).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test fun bannerShowsCountAndProgressWhileUploadsRun() {
        choose("NONE")
        val tab = tab()
        val files = (1..2).map { File(tmp.root, "up$it.mp4").apply { writeBytes(ByteArray(10)) } }
        CloudUploadManager(context).enqueueUploads(files.map { FileSpec(it.path, it.name) }, "video/mp4", null)
        val b = tab.binding!!
        await { b.uploadsBanner.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Uploading 2 items", b.uploadsCount.text.toString())
        // Progress as the upload worker reports it: 50 of 100 and 150 of 300 bytes is half done.
        val running = listOf(100L to 50L, 300L to 150L).map { (total, sent) ->
            WorkInfo(UUID.randomUUID(), WorkInfo.State.RUNNING, emptySet(), Data.EMPTY,
                Data.Builder().putLong("total_bytes", total).putLong("uploaded_bytes", sent).build())
        }
        tab.updateUploadsBanner(running)
        assertEquals(50, b.uploadsProgress.progress)
        assertEquals("Uploading 2 items", b.uploadsCount.text.toString())
    }
}
