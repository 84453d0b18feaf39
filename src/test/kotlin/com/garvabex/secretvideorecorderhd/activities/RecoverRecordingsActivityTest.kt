package com.garvabex.secretvideorecorderhd.activities

import android.content.Context
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import com.google.android.material.button.MaterialButton
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.PreferencesUtils
import unnamed.VideoFileChecker

/** Recordings written here are small MP4s: ftyp, mdat of H.264 frames (length-prefixed NAL units) and, when healthy, moov. */
@RunWith(RobolectricTestRunner::class)
class RecoverRecordingsActivityTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val dir = File(ctx.filesDir, "rec").apply { mkdirs() }
    private lateinit var list: RecyclerView

    @After
    fun closeDatabase() {
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    private fun ints(vararg v: Int) = ByteBuffer.allocate(v.size * 4).apply { v.forEach { putInt(it) } }.array()
    private fun box(type: String, vararg parts: ByteArray): ByteArray {
        val size = 8 + parts.sumOf { it.size }
        return ByteBuffer.allocate(size).putInt(size).put(type.toByteArray()).apply { parts.forEach { put(it) } }.array()
    }

    /** [n] frames of 1000 bytes, the first a key frame (NAL type 5), the others type 1. */
    private fun frames(n: Int) = (0 until n).map { i ->
        ints(996) + byteArrayOf(if (i == 0) 0x65 else 0x41) + ByteArray(995) { (it + i).toByte() }
    }.reduce { a, b -> a + b }

    private val ftyp = box("ftyp", "isom".toByteArray(), ints(0))

    private fun healthy(name: String, n: Int) {
        val mdat = box("mdat", frames(n))
        val stbl = box(
            "stbl", box("stsd", ints(0, 1), box("avc1", ByteArray(78))), box("stts", ints(0, 1, n, 1000)),
            box("stsc", ints(0, 1, 1, n, 1)), box("stsz", ints(0, 0, n, *IntArray(n) { 1000 })),
            box("stco", ints(0, 1, ftyp.size + 8)),
        )
        val trak = box(
            "trak", box("tkhd", ints(0, 0, 0, 1, 0, n * 33), ByteArray(60)),
            box(
                "mdia", box("mdhd", ints(0, 0, 0, 30000, n * 1000, 0)),
                box("hdlr", ints(0, 0), "vide".toByteArray(), ByteArray(13)),
                box("minf", box("vmhd", ints(1, 0, 0)), stbl),
            ),
        )
        File(dir, name).writeBytes(ftyp + mdat + box("moov", box("mvhd", ints(0, 0, 0, 1000, n * 33), ByteArray(80)), trak))
    }

    /** A recording cut off before its index was written: mdat size left at 0, no moov. */
    private fun damaged(name: String, n: Int) = File(dir, name).apply { writeBytes(ftyp + ints(0) + "mdat".toByteArray() + frames(n)) }

    private fun open() {
        PreferencesUtils.getPreferences(ctx).edit().putString("key_current_storage_dir", dir.path).commit()
        val activity = Robolectric.buildActivity(RecoverRecordingsActivity::class.java).setup().get()
        list = activity.findViewById(R.id.recover_list)
        waitFor { list.visibility == View.VISIBLE || activity.findViewById<View>(R.id.empty_container).visibility == View.VISIBLE }
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun row(position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun scanFindsRecordingWithoutIndexAndLeavesHealthyOnesAlone() {
        healthy("good.mp4", 10)
        damaged("broken.mp4", 12)
        open()
        assertEquals(2, list.adapter!!.itemCount) // summary + one recording
        assertEquals("broken.mp4", text(row(1), R.id.title))
        assertEquals("1 recordings can be repaired", text(row(0), R.id.summary_primary))
    }

    @Test
    fun repairRebuildsIndexAndKeepsSampleData() {
        healthy("good.mp4", 10)
        val broken = damaged("broken.mp4", 12)
        open()
        row(1).findViewById<View>(R.id.action_recover).performClick()
        waitFor { text(row(1), R.id.subtitle) == "Repaired" }

        val out = File(dir, "RECOVERED_broken.mp4")
        RandomAccessFile(out, "r").channel.use { assertTrue(VideoFileChecker.isPlayable(it, out.length())) }
        val bytes = out.readBytes()
        val payload = broken.readBytes().copyOfRange(ftyp.size + 8, broken.length().toInt())
        assertArrayEquals(payload, bytes.copyOfRange(ftyp.size + 8, ftyp.size + 8 + payload.size))
        val stsz = String(bytes, Charsets.ISO_8859_1).indexOf("stsz")
        assertEquals(12, ByteBuffer.wrap(bytes).getInt(stsz + 12))
    }

    @Test
    fun repairOfARecordingWithALargeSizeHeaderKeepsOnlyItsSampleData() {
        healthy("good.mp4", 10)
        File(dir, "long.mp4").writeBytes(ftyp + ints(1) + "mdat".toByteArray() + ByteBuffer.allocate(8).putLong(16L + 12 * 1000).array() + frames(12))
        open()
        row(1).findViewById<View>(R.id.action_recover).performClick()
        waitFor { text(row(1), R.id.subtitle) == "Repaired" }
        val bytes = File(dir, "RECOVERED_long.mp4").readBytes()
        val stsz = String(bytes, Charsets.ISO_8859_1).indexOf("stsz")
        assertEquals(12, ByteBuffer.wrap(bytes).getInt(stsz + 12))
    }

    @Test
    fun repairAllShowsProgress() {
        healthy("good.mp4", 10)
        damaged("broken1.mp4", 12)
        damaged("broken2.mp4", 11)
        open()
        val button = list.rootView.findViewById<MaterialButton>(R.id.recover_all_button)
        assertEquals("Repair all (2)", button.text.toString())
        val labels = mutableListOf<String>()
        button.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, a: Int, b: Int, c: Int) = Unit
            override fun onTextChanged(s: CharSequence?, a: Int, b: Int, c: Int) = Unit
            override fun afterTextChanged(s: Editable?) { labels += s.toString() }
        })
        button.performClick()
        waitFor { button.visibility == View.GONE && text(row(1), R.id.subtitle) == "Repaired" && text(row(2), R.id.subtitle) == "Repaired" }
        assertTrue(labels.toString(), labels.containsAll(listOf("Repairing 0%", "Repairing 50%")))
        assertTrue(File(dir, "RECOVERED_broken1.mp4").exists() && File(dir, "RECOVERED_broken2.mp4").exists())
    }

    @Test
    fun unrepairableFileIsReportedAndCanBeDeleted() {
        val bad = File(dir, "bad.mp4").apply { writeBytes(ftyp + box("free", ByteArray(100))) }
        open()
        assertEquals("The file is damaged beyond repair", text(row(1), R.id.subtitle))
        row(1).findViewById<View>(R.id.action_delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { !bad.exists() }
        waitFor { list.rootView.findViewById<View>(R.id.empty_container).visibility == View.VISIBLE }
        assertFalse(bad.exists())
    }
}
