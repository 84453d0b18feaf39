package com.garvabex.secretvideorecorderhd.room

import android.content.Context
import androidx.work.WorkManager
import com.garvabex.secretvideorecorderhd.DBHelper
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.PreferencesUtils
import unnamed.RecordingLibrarySync
import unnamed.TrashPurger

@RunWith(RobolectricTestRunner::class)
class RecordingStoreTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val db get() = RecordingDatabase(ctx)

    @After
    fun closeDatabase() {
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    /** A small MP4: ftyp, moov (the index) and mdat boxes. */
    private fun writeVideo(file: File): File {
        fun box(type: String, size: Int) = ByteArray(size).also {
            it[2] = (size shr 8).toByte(); it[3] = size.toByte(); type.toByteArray().copyInto(it, 4)
        }
        file.parentFile!!.mkdirs()
        file.writeBytes(box("ftyp", 24) + box("moov", 100) + box("mdat", 2000))
        return file
    }

    private fun added(name: String) = runBlocking {
        val path = writeVideo(File(ctx.filesDir, "rec/$name")).absolutePath
        db.upsert(name = name, outputPath = path, finalDurationMs = 1000, recordingTimeMs = 1L)
        db.observeRecordings(true).first().single { it.name == name }
    }

    @Test
    fun syncPicksUpRecordingOnDisk() = runBlocking {
        val dir = File(ctx.filesDir, "rec")
        val file = writeVideo(File(dir, "Clip_1.mp4")).apply { setLastModified(1_700_000_000_000) }
        PreferencesUtils.getPreferences(ctx).edit().putString("key_current_storage_dir", dir.path).commit()

        assertEquals(1, RecordingLibrarySync.sync(ctx).imported)
        val item = db.observeRecordings(true).first().single()
        assertEquals("Clip_1.mp4", item.name)
        assertEquals(2124L, File(item.filePath).length())
        assertEquals(1_700_000_000_000, item.time)
        assertEquals(file.absolutePath, item.filePath)
    }

    @Test
    fun renameChangesNameAndPath() = runBlocking {
        val repo = RecordingMigrationRepository(ctx)
        val item = added("a.mp4")
        repo.updateRecordingPaths(item, "b.mp4", "/rec/b.mp4")
        val renamed = db.observeRecordings(true).first().single()
        assertEquals("b.mp4" to "/rec/b.mp4", renamed.name to renamed.filePath)
        assertTrue(repo.isNameTaken("b.mp4"))
        assertFalse(repo.isNameTaken("a.mp4"))
    }

    @Test
    fun trashAndRestore() = runBlocking {
        val item = added("t.mp4")
        val trash = TrashRepository(ctx)
        db.markDeleted(item.filePath)
        assertTrue(db.observeRecordings(true).first().isEmpty())
        assertEquals(listOf("t.mp4"), trash.trashedRecordings().first().map { it.name })
        trash.restoreItem(item.id)
        assertEquals(listOf("t.mp4"), db.observeRecordings(true).first().map { it.name })
        assertTrue(trash.trashedRecordings().first().isEmpty())
    }

    @Test
    fun purgeRemovesOldTrashEntries() = runBlocking {
        val old = added("old.mp4")
        val recent = added("new.mp4")
        val dao = AppDatabase.getDatabase(ctx).recordingDao()
        dao.markDeleted(old.id, System.currentTimeMillis() - TrashPurger.RETENTION_MS - 1000)
        dao.markDeleted(recent.id, System.currentTimeMillis())
        assertEquals(1, TrashPurger.purge(ctx))
        assertFalse(File(old.filePath).exists())
        assertTrue(File(recent.filePath).exists())
        assertEquals(listOf("new.mp4"), db.getTrashedNames())
        // The application scheduled the daily purge at start.
        assertEquals(1, WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("trash_purge_periodic").get().size)
    }

    @Test
    fun legacyRowsImportedOnce() = runBlocking {
        DBHelper(ctx).addRecording("one.mp4", "/legacy/one.mp4", 3000)
        DBHelper(ctx).addRecording("two.mp4", "/legacy/two.mp4", 4000)
        RecordingLibrarySync.sync(ctx)
        RecordingLibrarySync.sync(ctx)
        assertEquals(0, RecordingMigrationRepository(ctx).importLegacyRecordings())
        val rows = db.observeRecordings(false).first()
        assertEquals(listOf("one.mp4" to 3000L, "two.mp4" to 4000L), rows.map { it.name to it.length })
    }
}
