package com.garvabex.secretvideorecorderhd.fragments

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import java.io.File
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.IdResources
import unnamed.PreferencesUtils

/** The Files tab hosted in MainActivity, with recordings on disk: row clicks, popup and selection. */
@RunWith(RobolectricTestRunner::class)
class FilesTabScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = File(app.filesDir, "rec")
    private lateinit var main: MainActivity
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        PreferencesUtils.setTermsAccepted(app, true)
        PreferencesUtils.getPreferences(app).edit().putString("key_current_storage_dir", dir.path).commit()
        listOf("a.mp4", "b.mp4", "c.mp4").forEach { video(it) }
        main = Robolectric.setupActivity(MainActivity::class.java)
        main.findViewById<View>(R.id.nav_files).performClick()
        list = main.getFragment(MainActivity.FILE_VIEWER_FRAGMENT_INDEX)!!.requireView().findViewById(IdResources.recyclerView)
        list.itemAnimator = null // removed rows would otherwise stay as children while their animation waits on the paused clock
        await { names() == listOf("a.mp4", "b.mp4", "c.mp4") }
        shadowOf(main).clearNextStartedActivities() // the permission request of onStart
    }

    @After
    fun closeDatabase() {
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
        // FileProvider keeps the roots it resolved in a static map; each test has its own files folder.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** Writes a small MP4 (ftyp, moov, mdat boxes). */
    private fun video(name: String) {
        fun box(type: String, size: Int) = ByteArray(size).also {
            it[2] = (size shr 8).toByte(); it[3] = size.toByte(); type.toByteArray().copyInto(it, 4)
        }
        dir.mkdirs()
        File(dir, name).writeBytes(box("ftyp", 24) + box("moov", 100) + box("mdat", 2000))
    }

    private fun await(until: () -> Boolean) {
        repeat(100) { ShadowLooper.idleMainLooper(); list.measure(0, 0); list.layout(0, 0, 1080, 4000); if (until()) return; Thread.sleep(50) }
        assertTrue("timed out; rows " + names(), until())
    }

    private fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.icon_container) != null }
    private fun names() = rows().map { name(it) }.sorted()
    private fun name(row: View) = (row.findViewById<View>(R.id.icon_container).tag as RecordingItem).name
    private fun icon(name: String) = rows().first { name(it) == name }.findViewById<View>(R.id.icon_container)
    private fun more(name: String) = rows().first { name(it) == name }.findViewById<View>(R.id.more_items)

    /** Opens the row's popup and clicks one of its entries. */
    private fun popup(name: String, entry: Int) {
        more(name).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(entry).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun provided(name: String) = Uri.parse("content://com.garvabex.secretvideorecorderhd.genericProvider/files/rec/$name")

    @Test
    fun playOpensViewerFromRow() {
        icon("b.mp4").performClick()
        var intent: Intent? = null
        await { shadowOf(main).nextStartedActivity?.also { intent = it } != null }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals(provided("b.mp4"), intent!!.data)
        assertEquals("video/mp4", intent!!.type)
    }

    @Test
    fun shareSendsTheFile() {
        popup("a.mp4", R.id.tv_share_file)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(provided("a.mp4"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    private fun rename(from: String, to: String) {
        popup(from, R.id.tv_file_rename)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.new_name)!!.setText(to)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun renameChangesFileAndRowAndRefusesTakenName() {
        rename("a.mp4", "z.v2")
        await { names() == listOf("b.mp4", "c.mp4", "z.v2.mp4") }
        assertTrue(File(dir, "z.v2.mp4").exists())
        assertFalse(File(dir, "a.mp4").exists())
        popup("z.v2.mp4", R.id.tv_file_rename)
        assertEquals("z.v2", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.new_name)!!.text.toString())

        rename("b.mp4", "c")
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.toast_file_exists), ShadowToast.getTextOfLatestToast())
        assertTrue(File(dir, "b.mp4").exists())
    }

    @Test
    fun infoShowsNameAndLocation() {
        popup("c.mp4", R.id.tv_file_info)
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
        assertEquals("Name : c.mp4\nLocation : " + File(dir, "c.mp4").path, message.toString())

        // A recording kept under a content Uri: the dialog shows the file behind it, and its share
        // button still sends the recording's own Uri.
        Robolectric.setupContentProvider(DataColumnProvider::class.java, "media.test")
        runBlocking { RecordingDatabase(app).upsert("d.mp4", "content://media.test/c.mp4", 1000, 1L) }
        await { "d.mp4" in names() }
        popup("d.mp4", R.id.tv_file_info)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Name : d.mp4\nLocation : " + File(dir, "c.mp4").path, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("content://media.test/c.mp4"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    /** Names the file behind each of its Uris in the "_data" column, as the media store does. */
    class DataColumnProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(File(context!!.filesDir, "rec/" + uri.lastPathSegment).path)) }
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun uploadWithNoCloudChosenAsksToConnect() {
        popup("a.mp4", R.id.tv_upload_file)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.cloud_not_connected_msg), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun multiSelectDeletesSeveral() {
        icon("a.mp4").performLongClick()
        icon("c.mp4").performClick()
        main.getFragment(MainActivity.FILE_VIEWER_FRAGMENT_INDEX)!!.requireView().findViewById<View>(IdResources.delete).performClick()
        await { names() == listOf("b.mp4") }
    }

    @Test
    fun backLeavesSelectionFirst() {
        icon("a.mp4").performLongClick()
        val files = main.getFragment(MainActivity.FILE_VIEWER_FRAGMENT_INDEX) as FilesFragment
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertTrue(files.handleBackPressed())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
