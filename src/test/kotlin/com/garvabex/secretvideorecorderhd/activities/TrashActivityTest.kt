package com.garvabex.secretvideorecorderhd.activities

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import com.google.android.material.appbar.MaterialToolbar
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TrashActivityTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val db get() = RecordingDatabase(ctx)
    private val files = mutableListOf<File>()
    private lateinit var list: RecyclerView

    /** Two recordings on disk and in the store, both moved to the trash, and the Trash screen open on them. */
    @Before
    fun trashTwoAndOpen() = runBlocking {
        for (name in listOf("a.mp4", "b.mp4")) {
            val file = File(ctx.filesDir, "rec/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(100)) }
            files += file
            db.upsert(name = name, outputPath = file.path, finalDurationMs = 1000, recordingTimeMs = 1L)
            db.markDeleted(file.path)
        }
        val activity = Robolectric.buildActivity(TrashActivity::class.java).setup().get()
        list = activity.findViewById(R.id.trash_view)
        waitFor { list.adapter!!.itemCount == 2 }
    }

    @After
    fun closeDatabase() {
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun row(position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun confirm() {
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun active() = runBlocking { db.observeRecordings(true).first() }
    private fun trashed() = runBlocking { db.trashedRecordings() }

    @Test
    fun listsTrashedRecordings() {
        val names = (0..1).map { row(it).findViewById<android.widget.TextView>(R.id.trash_name).text.toString() }
        assertEquals(setOf("a.mp4", "b.mp4"), names.toSet())
        assertTrue(active().isEmpty())
    }

    @Test
    fun restoreBringsRecordingBackToFiles() {
        val name = row(0).findViewById<android.widget.TextView>(R.id.trash_name).text.toString()
        row(0).findViewById<View>(R.id.trash_restore).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf(name), active().map { it.name })
        assertTrue(File(active().single().filePath).exists())
    }

    @Test
    fun deleteForeverRemovesFileAndRow() {
        val name = row(0).findViewById<android.widget.TextView>(R.id.trash_name).text.toString()
        row(0).findViewById<View>(R.id.trash_delete_forever).performClick()
        confirm()
        waitFor { list.adapter!!.itemCount == 1 }
        assertFalse(File(ctx.filesDir, "rec/$name").exists())
        assertEquals(1, trashed().size)
        assertFalse(trashed().any { it.name == name })
    }

    @Test
    fun emptyTrashRemovesAll() {
        val toolbar = (list.rootView).findViewById<MaterialToolbar>(R.id.toolbar_container)
        toolbar.menu.performIdentifierAction(R.id.action_empty_trash, 0)
        confirm()
        waitFor { list.adapter!!.itemCount == 0 }
        assertTrue(trashed().isEmpty())
        assertTrue(files.none { it.exists() })
        assertEquals(View.VISIBLE, list.rootView.findViewById<View>(R.id.emptyContainer).visibility)
    }
}
