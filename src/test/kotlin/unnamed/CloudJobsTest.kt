package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.dropbox.core.android.AuthActivity
import com.garvabex.secretvideorecorderhd.cloud.ui.settings.CloudSettingsActivity
import com.garvabex.secretvideorecorderhd.cloud.ui.upload.UploadsActivity
import com.garvabex.secretvideorecorderhd.cloud.work.CloudUploadWorker
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

// WorkManager keeps one network listener for the whole JVM; the offline test runs first (by name)
// and leaves the network online for the others.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class CloudJobsTest {
    private lateinit var dir: File
    private lateinit var server: LocalCloudServer
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    private val progress = CopyOnWriteArrayList<Data>()

    @Before
    fun setUp() {
        dir = Files.createTempDirectory("cloud").toFile()
        server = LocalCloudServer(dir, 0).start()
        System.setProperty("cloud.endpoint", server.url())
        // The worker is built as WorkManager builds it; its progress reports are also recorded here.
        val factory = object : WorkerFactory() {
            override fun createWorker(c: Context, name: String, p: WorkerParameters): ListenableWorker =
                CloudUploadWorker(c, WorkerParameters(p.id, p.inputData, p.tags, p.runtimeExtras, p.runAttemptCount, p.generation,
                    p.backgroundExecutor, p.workerContext, p.taskExecutor, p.workerFactory,
                    { c2, id, data -> progress += data; p.progressUpdater.updateProgress(c2, id, data) }, p.foregroundUpdater))
        }
        resetWorkManager()
        goOnline()
        WorkManager.initialize(ctx, Configuration.Builder().setDefaultProcessName(android.app.Application.getProcessName()).setWorkerFactory(factory).build())
    }

    /** One Robolectric application per test: drop the singletons that keep the previous one. */
    private fun resetWorkManager() {
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /** The device is online: Wi-Fi with validated internet. */
    private fun goOnline() {
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            // INTERNET, NOT_METERED, NOT_VPN, NOT_ROAMING, VALIDATED, FOREGROUND, NOT_CONGESTED, NOT_SUSPENDED, NOT_VCN_MANAGED, NOT_RESTRICTED, TRUSTED
            listOf(12, 11, 15, 18, 16, 19, 20, 21, 28, 13, 14).forEach { c -> shadowOf(it).addCapability(c) }
        })
        announceNetwork()
    }

    /** Tells WorkManager's network listeners about the current network, as the system would. */
    private fun announceNetwork() {
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork ?: return
        val caps = cm.getNetworkCapabilities(network) ?: return
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network); it.onBlockedStatusChanged(network, false); it.onCapabilitiesChanged(network, caps) }
    }

    @After
    fun tearDown() {
        resetWorkManager()
        server.stop()
        dir.deleteRecursively()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun recording(name: String, bytes: Long) = File(ctx.filesDir, name).apply { RandomAccessFile(this, "rw").use { it.setLength(bytes) } }

    private fun uploads(): List<WorkInfo> = WorkManager.getInstance(ctx).getWorkInfosByTag("cloud_uploads").get()

    private fun awaitUploads(count: Int, done: (WorkInfo) -> Boolean = { it.state.isFinished }): List<WorkInfo> {
        val until = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < until) {
            idle()
            announceNetwork()
            val infos = uploads()
            if (infos.size == count && infos.all(done)) return infos
            Thread.sleep(50)
        }
        throw AssertionError("uploads not finished: " + uploads().map { "${it.state} ${it.runAttemptCount} ${it.progress}" })
    }

    /** Cloud settings: pick Drive, then the local Google sign-in screen answers the consent request. */
    private fun signInDrive(): CloudSettingsActivity {
        val settings = Robolectric.buildActivity(CloudSettingsActivity::class.java).setup().get()
        settings.requireViewById<View>(IdResources.chooseDrive).performClick()
        idle()
        val request = shadowOf(settings).nextStartedActivityForResult
        val signIn = Robolectric.buildActivity(LocalGoogleSignInActivity::class.java, request.intent).setup().get()
        shadowOf(settings).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        idle()
        return settings
    }

    /** The status line of each row of the uploads list, once it shows [expect] (or any row). */
    private fun rowStatuses(list: UploadsActivity, expect: List<String>? = null): List<String> {
        val rv = list.requireViewById<RecyclerView>(IdResources.recycler_uploads)
        val until = System.currentTimeMillis() + 10_000
        var rows: List<String>
        do {
            Thread.sleep(50); idle()
            rv.measure(0, 0); rv.layout(0, 0, 1080, 2000)
            rows = (0 until rv.childCount).map { rv.getChildAt(it).requireViewById<TextView>(IdResources.upload_subtitle).text.toString() }
        } while ((if (expect == null) rows.isEmpty() else rows != expect) && System.currentTimeMillis() < until)
        return rows
    }

    @Test
    fun chooseDriveSignInAndTheChoiceIsKept() {
        val settings = signInDrive()
        assertTrue(settings.isFinishing)
        assertEquals("DRIVE", shadowOf(settings).resultIntent.getStringExtra("extra_selected_provider"))
        assertEquals(CloudProvider.DRIVE, CloudProviderResolver(ctx).resolve())
        assertTrue(DriveAuthManager.hasValidToken(ctx))
    }

    @Test
    fun twoRecordingsGoToTheDriveFolderAndTheListShowsThemDone() {
        signInDrive()
        val list = Robolectric.buildActivity(UploadsActivity::class.java).setup().get()
        val a = recording("a.mp4", 300_000); val b = recording("b.mp4", 500_000)
        CloudFileUploader(list).uploadFiles(listOf(FileSpec(a.path, "a.mp4"), FileSpec(b.path, "b.mp4")), "video/mp4")
        awaitUploads(2).forEach { assertEquals(it.outputData.toString(), WorkInfo.State.SUCCEEDED, it.state) }
        assertEquals(300_000L, File(dir, "drive/BackgroundVideoRecorder/a.mp4").length())
        assertEquals(500_000L, File(dir, "drive/BackgroundVideoRecorder/b.mp4").length())
        assertTrue(progress.any { it.getString("display_name") == "b.mp4" && it.getLong("uploaded_bytes", 0) == 500_000L })
        assertEquals(listOf("Done", "Done"), rowStatuses(list, listOf("Done", "Done")))
    }

    @Test
    fun dropboxUploadsALargeRecordingThroughAnUploadSession() {
        val controller = Robolectric.buildActivity(CloudSettingsActivity::class.java).setup()
        controller.get().requireViewById<View>(IdResources.chooseDropbox).performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        // The browser's answer to the Dropbox link, as the SDK's AuthActivity keeps it.
        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:")
            .putExtra("ACCESS_SECRET", "local-${System.currentTimeMillis()}-dbx").putExtra("UID", "1").putExtra("CONSUMER_KEY", "localapp")
        controller.pause().resume()
        assertEquals(CloudProvider.DROPBOX, CloudProviderResolver(ctx).resolve())
        val big = recording("big.mp4", 151L * 1024 * 1024); val small = recording("small.mp4", 100_000)
        val list = Robolectric.buildActivity(UploadsActivity::class.java).setup().get()
        CloudFileUploader(list).uploadFiles(listOf(FileSpec(big.path, "big.mp4"), FileSpec(small.path, "small.mp4")), "video/mp4")
        awaitUploads(2).forEach { assertEquals(it.outputData.toString(), WorkInfo.State.SUCCEEDED, it.state) }
        assertEquals(151L * 1024 * 1024, File(dir, "dropbox/BackgroundVideoRecorder/big.mp4").length())
        assertEquals(100_000L, File(dir, "dropbox/BackgroundVideoRecorder/small.mp4").length())
        assertTrue(progress.any { it.getString("display_name") == "big.mp4" && it.getLong("uploaded_bytes", 0) == 8L * 1024 * 1024 })
        assertEquals(listOf("Done", "Done"), rowStatuses(list, listOf("Done", "Done")))
    }

    @Test
    fun uploadWithNoProviderAsksToConnect() {
        val host = Robolectric.buildActivity(UploadsActivity::class.java).setup().get()
        var error: Throwable? = null
        CloudFileUploader(host).uploadFile(recording("a.mp4", 1000).path, "a.mp4", onError = { error = it })
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(error is IllegalStateException)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(CloudSettingsActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertTrue(uploads().isEmpty())
    }

    @Test
    fun refusedTokenShowsFixCloudAndRetryWorksAfterSignIn() {
        signInDrive()
        server.revokeTokens()
        CloudUploadManager(ctx).enqueueUploads(listOf(FileSpec(recording("a.mp4", 2000).path, "a.mp4")), "video/mp4", null)
        val failed = awaitUploads(1).single()
        assertEquals("AUTH", failed.outputData.getString("error_kind"))
        val list = Robolectric.buildActivity(UploadsActivity::class.java).setup().get()
        rowStatuses(list)
        val fix = list.requireViewById<RecyclerView>(IdResources.recycler_uploads).getChildAt(0).requireViewById<View>(IdResources.btn_retry)
        assertEquals("Sign in", fix.contentDescription)
        fix.performClick()
        assertEquals(CloudSettingsActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        signInDrive()
        UploadsViewModel(RuntimeEnvironment.getApplication()).refresh(failed)
        assertEquals(WorkInfo.State.SUCCEEDED, awaitUploads(1) { it.state == WorkInfo.State.SUCCEEDED }.single().state)
        assertEquals(2000L, File(dir, "drive/BackgroundVideoRecorder/a.mp4").length())
    }

    @Test
    fun cancelStopsAQueuedUpload() {
        signInDrive()
        // No internet: the upload waits in the queue for a network.
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        CloudUploadManager(ctx).enqueueUploads(listOf(FileSpec(recording("a.mp4", 2000).path, "a.mp4")), "video/mp4", null)
        val list = Robolectric.buildActivity(UploadsActivity::class.java).setup().get()
        assertEquals(listOf("Queued"), rowStatuses(list, listOf("Queued")))
        list.requireViewById<RecyclerView>(IdResources.recycler_uploads).getChildAt(0).requireViewById<View>(IdResources.btn_cancel).performClick()
        assertEquals(WorkInfo.State.CANCELLED, awaitUploads(1).single().state)
        assertTrue(!File(dir, "drive/BackgroundVideoRecorder/a.mp4").exists())
        goOnline()
    }
}
