package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Files tab's jobs on recordings on disk, through its view model and helpers. */
@RunWith(RobolectricTestRunner::class)
class FilesTabTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val dir = File(ctx.filesDir, "rec")
    private lateinit var vm: RecordingViewModel

    @Before
    fun setUp() {
        PreferencesUtils.getPreferences(ctx).edit().putString("key_current_storage_dir", dir.path).commit()
        vm = RecordingViewModel(RuntimeEnvironment.getApplication())
    }

    @After
    fun closeDatabase() {
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    /** Writes a small MP4 (ftyp, moov, mdat boxes) with the given time. */
    private fun video(name: String, time: Long): File {
        fun box(type: String, size: Int) = ByteArray(size).also {
            it[2] = (size shr 8).toByte(); it[3] = size.toByte(); type.toByteArray().copyInto(it, 4)
        }
        dir.mkdirs()
        return File(dir, name).apply { writeBytes(box("ftyp", 24) + box("moov", 100) + box("mdat", 2000)); setLastModified(time) }
    }

    private fun rescan() = runBlocking { RecordingLibrarySync.syncLocked(ctx) }

    private fun items(until: (List<RecordingItem>) -> Boolean = { true }) =
        runBlocking { withTimeout(5000) { vm.items.first(until) } }

    @Test
    fun listShowsNameSizeDateGroupedByDay() {
        val now = System.currentTimeMillis()
        video("new.mp4", now)
        video("old.mp4", now - 40L * 86_400_000)
        rescan()
        val list = items()
        assertEquals(listOf("new.mp4" to 2124L, "old.mp4" to 2124L), list.map { it.name to it.size })
        assertEquals(listOf(DateSections.Section.TODAY, DateSections.Section.EARLIER), list.map { DateSections.sectionOf(it.dateAdded) })
        assertEquals("Today", DateSections.title(ctx, DateSections.sectionOf(list[0].dateAdded)))
        assertEquals(false, runBlocking { vm.emptyState.first() })
    }

    @Test
    fun playOpensViewerThroughFileProvider() {
        val file = video("clip.mp4", 1_700_000_000_000)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FileUtils.openFile(activity, file.path)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content://com.garvabex.secretvideorecorderhd.genericProvider/files/rec/clip.mp4", intent.data.toString())
        assertEquals("video/mp4", intent.type)
    }

    @Test
    fun trashThenUndoBringsItBack() {
        video("a.mp4", 1_700_000_000_000)
        rescan()
        val ids = items().map { it.id }
        vm.trashRecordings(ids)
        items { it.isEmpty() }
        vm.restoreRecordings(ids)
        assertEquals(listOf("a.mp4"), items { it.isNotEmpty() }.map { it.name })
    }

    @Test
    fun deletingSeveralTrashesThemAll() {
        listOf("a.mp4", "b.mp4", "c.mp4").forEach { video(it, 1_700_000_000_000) }
        rescan()
        val all = items { it.size == 3 }
        vm.trashRecordings(all.filter { it.name != "b.mp4" }.map { it.id })
        assertEquals(listOf("b.mp4"), items { it.size == 1 }.map { it.name })
    }

    @Test
    fun rescanOfAParentFolderKeepsTheRecordingsInItsSubfolders() {
        video("a.mp4", 1_700_000_000_000)
        rescan()
        PreferencesUtils.getPreferences(ctx).edit().putString("key_current_storage_dir", ctx.filesDir.path).commit()
        assertEquals(0, rescan().pruned)
        assertEquals(listOf("a.mp4"), items().map { it.name })
    }

    @Test
    fun rescanPicksUpNewFile() {
        video("first.mp4", 1_700_000_000_000)
        rescan()
        video("second.mp4", 1_700_000_100_000)
        assertEquals(1, rescan().imported)
        assertEquals(listOf("second.mp4", "first.mp4"), items { it.size == 2 }.map { it.name })
    }
}
