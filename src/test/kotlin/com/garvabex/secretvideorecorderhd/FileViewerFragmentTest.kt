package com.garvabex.secretvideorecorderhd

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.fragments.FileViewerFragment
import com.garvabex.secretvideorecorderhd.fragments.FilesTabScreenTest
import java.io.File
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import unnamed.PreferencesUtils

/** The older Files tab: lists DBHelper's recordings; rename, delete and password zip on a file. */
@RunWith(RobolectricTestRunner::class)
class FileViewerFragmentTest {
    @After
    fun closeDatabase() {
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    @Test
    fun listsRenamesDeletesAndZipsWithPassword() {
        val ctx = RuntimeEnvironment.getApplication()
        PreferencesUtils.setTermsAccepted(ctx, true)
        val dir = File(ctx.filesDir, "rec").apply { mkdirs() }
        val a = File(dir, "a.mp4").apply { writeBytes(ByteArray(500) { it.toByte() }) }
        val b = File(dir, "b.mp4").apply { writeBytes(ByteArray(10)) }
        DBHelper(ctx).apply { addRecording("a.mp4", a.path, 1000); addRecording("b.mp4", b.path, 1000) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).create().start().get()
        val fragment = FileViewerFragment.newInstance(1)
        activity.supportFragmentManager.beginTransaction().add(fragment, "viewer").commitNow()
        activity.setContentView(fragment.view)
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = fragment.fileViewerAdapter
        assertEquals(2, fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        val itemA = (0 until 2).map { adapter.getItem(it) }.first { it.name == "a.mp4" }

        // Rename through its dialog: the extension stays.
        val rename = adapter.javaClass.getDeclaredMethod("renameFileDialog", RecordingItem::class.java).apply { isAccessible = true }
        rename.invoke(adapter, itemA)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = adapter.alertDialog
        dialog.findViewById<EditText>(R.id.new_name)!!.setText("clip")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val renamed = File(dir, "clip.mp4")
        assertTrue(renamed.exists())
        assertFalse(a.exists())
        val clip = DBHelper(ctx).getAllItems().map { it as RecordingItem }.first { it.name == "clip.mp4" }
        assertEquals(renamed.path, clip.filePath)

        // Password zip beside the video: opens with the password and not without.
        adapter.ZipTask(clip).executeOnExecutor({ it.run() }, "secret")
        shadowOf(Looper.getMainLooper()).idle()
        val zip = File(dir, "clip.zip")
        assertTrue(ZipFile(zip).isEncrypted)
        val out = File(ctx.cacheDir, "out")
        try {
            ZipFile(zip).extractAll(out.path)
            fail("opened without the password")
        } catch (expected: ZipException) {
        }
        ZipFile(zip, "secret".toCharArray()).extractAll(out.path)
        assertEquals(500, File(out, "clip.mp4").readBytes().size)

        // Delete removes the file and its row.
        val itemB = DBHelper(ctx).getAllItems().map { it as RecordingItem }.first { it.name == "b.mp4" }
        adapter.removeWithMessage(itemB, false)
        assertFalse(b.exists())
        assertEquals(listOf("clip.mp4", "clip.zip"), DBHelper(ctx).getAllItems().map { (it as RecordingItem).name }.sorted())

        // Info on a recording kept under a content Uri shows the file behind it; sharing from the
        // info dialog still sends the recording's own Uri.
        Robolectric.setupContentProvider(FilesTabScreenTest.DataColumnProvider::class.java, "media.test")
        val provided = RecordingItem().apply { name = "c.mp4"; filePath = "content://media.test/clip.mp4" }
        adapter.javaClass.getDeclaredMethod("showPopup", Context::class.java, View::class.java, RecordingItem::class.java, Int::class.java)
            .apply { isAccessible = true }.invoke(adapter, activity, View(activity), provided, 0)
        shadowOf(ctx).latestPopupWindow.contentView.findViewById<View>(R.id.tv_file_info).performClick()
        assertTrue(adapter.alertDialog.findViewById<TextView>(android.R.id.message)!!.text.endsWith(renamed.path))
        adapter.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("content://media.test/clip.mp4"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
