package com.garvabex.secretvideorecorderhd.screenrecording

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.garvabex.secretvideorecorderhd.activities.ScreenRecorderActivity
import com.garvabex.secretvideorecorderhd.pumpUntil
import com.garvabex.secretvideorecorderhd.screenrecording.ScreenRecordingService.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import unnamed.AppStringIds
import unnamed.IdResources
import unnamed.PreferencesUtils
import unnamed.VideoQuality
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenRecorderTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: ScreenRecorderActivity
    private var service: ServiceController<ScreenRecordingService>? = null
    private val state get() = ScreenRecordingService.ServiceControl.recordingState().value

    @After
    fun tearDown() {
        service?.destroy()
        ScreenRecordingService.clearSaved()
        ScreenRecordingService.clearError()
    }

    @Test
    fun startCountsDownThenRecordsWithElapsedTime() {
        start()
        val recording = state as State.Recording
        idle(2000)
        assertTrue((state as State.Recording).elapsedMs >= recording.elapsedMs + 2000)
        assertTrue(shows(ScreenRecordingService.formatElapsed((state as State.Recording).elapsedMs)))
    }

    @Test
    fun pauseAndResumeChangeTheState() {
        start()
        click("Pause")
        deliver()
        assertTrue((state as State.Recording).isPaused)
        assertTrue(shows("Paused"))
        click("Resume")
        deliver()
        assertTrue(!(state as State.Recording).isPaused)
    }

    @Test
    fun stopSavesTheRecordingInTheStorageFolder() {
        val folder = File(app.cacheDir, "recordings")
        PreferencesUtils.getPreferences(app).edit().putString("key_current_storage_dir", folder.path).commit()
        start()
        click("Stop")
        deliver()
        val saved = File((state as State.Saved).path)
        assertEquals(folder, saved.parentFile)
        assertTrue(saved.isFile)
    }

    @Test
    fun refusedScreenCaptureLeavesTheServiceStopped() {
        open()
        click("Start")
        answerCapture(granted = false)
        assertEquals(app.getString(AppStringIds.screen_recorder_permission_denied), ShadowToast.getTextOfLatestToast())
        assertNull(sent())
        assertTrue(state !is State.Progress)
    }

    @Test
    fun refusedMicrophoneDropsTheSoundAndStillAsksForTheScreen() {
        app.getSharedPreferences("screen_recorder_preferences", Context.MODE_PRIVATE).edit().putString("audio_source", "MIC").putString("countdown", "0").commit()
        ShadowSettings.setCanDrawOverlays(true)
        activity = Robolectric.buildActivity(ScreenRecorderActivity::class.java).setup().get()
        idle(100)
        click("Start")
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle(100)
        assertEquals(app.getString(AppStringIds.screen_recorder_mic_permission_denied), ShadowToast.getTextOfLatestToast())
        answerCapture(granted = true)
        assertEquals(false, sent()!!.getBooleanExtra("screen_capture_record_audio", true))
    }

    @Test
    fun chosenQualityAndAudioSourceReachTheRecorder() {
        app.getSharedPreferences("screen_recorder_preferences", Context.MODE_PRIVATE).edit()
            .putString("quality", "FULL_HD").putString("audio_source", "MIC").putString("countdown", "0").commit()
        open()
        click("Start")
        answerCapture(granted = true)
        deliver()
        val recorder = ScreenRecordingService::class.java.getDeclaredField("recorder")
            .apply { isAccessible = true }.get(service!!.get()) as MediaRecorder
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).audioSource)
        assertEquals(VideoQuality.FULL_HD.videoBitrate(), shadowOf(recorder).videoEncodingBitRate)
    }

    @Test
    fun soundOfTheAppsIsCapturedFromTheProjectionIntoTheSavedFile() {
        // The audio service registers the playback capture; it sees the projection it is asked for.
        var capturedFrom: Any? = null
        val audioService = Class.forName("android.media.IAudioService")
        ReflectionHelpers.setStaticField(AudioManager::class.java, "sService", Proxy.newProxyInstance(
            audioService.classLoader, arrayOf(audioService)
        ) { _, method, args -> if (method.name == "registerAudioPolicy") "capture".also { capturedFrom = args[6] } else null })
        // The captured sound arrives at the pace of a device.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offset: Int, size: Int, blocking: Boolean) =
                size.also { Thread.sleep(10) }
        })
        app.getSharedPreferences("screen_recorder_preferences", Context.MODE_PRIVATE).edit()
            .putString("audio_source", "INTERNAL").putString("countdown", "0").commit()
        open()
        click("Start")
        answerCapture(granted = true)
        deliver()
        assertNotNull(capturedFrom)
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
        val muxer = service!!.get().field("capture").field("muxer")
        pumpUntil { muxer.field("mLastTrackIndex") == 1 } // the video track, then the audio track
        click("Stop")
        deliver()
        assertTrue(File((state as State.Saved).path).length() > 0)
        ReflectionHelpers.setStaticField(AudioManager::class.java, "sService", null)
    }

    private fun open() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        ShadowSettings.setCanDrawOverlays(true)
        activity = Robolectric.buildActivity(ScreenRecorderActivity::class.java).setup().get()
        idle(100)
    }

    /** Opens the screen, starts, watches the 3 s countdown and hands the START intent to the service. */
    private fun start() {
        open()
        click("Start")
        answerCapture(granted = true)
        assertTrue(shows("Starting in 3"))
        idle(3000)
        deliver()
        assertTrue("$state", state is State.Recording)
    }

    /** Lets time pass; state written outside a composition is applied first, as a frame would. */
    private fun idle(ms: Long) {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun answerCapture(granted: Boolean) {
        val request = shadowOf(activity).nextStartedActivityForResult
        val data = Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token()) })
        shadowOf(activity).receiveResult(request.intent, if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        idle(100)
    }

    /** The projection token the system's consent screen hands back. */
    private fun token(): IBinder {
        val binder = Binder()
        val type = Class.forName("android.media.projection.IMediaProjection")
        val projection = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            when (method.returnType) {
                java.lang.Boolean.TYPE -> true
                Integer.TYPE -> 0
                IBinder::class.java -> binder
                else -> null
            }
        }
        binder.attachInterface(projection as IInterface, type.name)
        return binder
    }

    /** The next intent sent to the screen-recording service (the analytics service is started too). */
    private fun sent() = generateSequence { shadowOf(app).nextStartedService }
        .firstOrNull { it.component?.className == ScreenRecordingService::class.java.name }

    /** Hands the next intent the fragment sent to the service. */
    private fun deliver() {
        val intent = sent()
        service = (service?.withIntent(intent) ?: Robolectric.buildService(ScreenRecordingService::class.java, intent).create())
            .startCommand(0, 1)
        idle(100)
    }

    /**
     * The nodes the panel shows now. The frame clock Compose keeps for the test thread stays with the
     * first test's Choreographer, so the panel is composed afresh from the fragment's state.
     */
    private fun nodes(): List<SemanticsNode> {
        val view = activity.supportFragmentManager.findFragmentById(IdResources.content_frame)!!.requireView() as ComposeView
        view.disposeComposition()
        view.createComposition()
        shadowOf(Looper.getMainLooper()).idle()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all((view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun SemanticsNode.says(label: String) =
        config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true ||
            config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true

    private fun shows(label: String) = nodes().any { it.says(label) }

    private fun click(label: String) {
        var node = nodes().first { it.says(label) }
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }
}
