/*
 * Shows background uploads tracked as WorkManager work and lets the user cancel them, refresh them
 * or open cloud settings. Each update from the view model's uploads list is grouped by upload id,
 * reduced to one work item per upload, handed to the adapter, and then decides whether the bottom
 * button cancels all or just closes the screen. A default-network callback is registered in
 * onStart and removed in onStop, and it enables or disables the adapter's actions by whether an
 * internet-capable Wi-Fi, cellular or Ethernet network is active. onCreate must create the
 * connectivity manager and the adapter before onStart uses them.
 */
package com.garvabex.secretvideorecorderhd.cloud.ui.upload

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.WorkInfo
import java.util.UUID
import com.garvabex.secretvideorecorderhd.activities.EdgeToEdgeUtil
import com.garvabex.secretvideorecorderhd.cloud.ui.settings.CloudSettingsActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.ActivityUploadsBinding
import unnamed.AppStringIds
import unnamed.UploadListAdapter
import unnamed.UploadsViewModel

class UploadsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUploadsBinding
    private val viewModel: UploadsViewModel by viewModels()
    private lateinit var adapter: UploadListAdapter
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Every callback rechecks the current active network instead of trusting the network passed
     * in, so losing a non-default network cannot wrongly disable the list.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = setNetworkAvailable(isOnline())
        override fun onLost(network: Network) = setNetworkAvailable(isOnline())
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = setNetworkAvailable(isOnline())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        binding = ActivityUploadsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EdgeToEdgeUtil.applyBottomInsetPadding(binding.rootUploads, true)
        EdgeToEdgeUtil.applyTopInsetPadding(binding.toolbarContainer)

        // Assigned here because onStart registers the callback on it, and onStart always follows
        // onCreate.
        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // The adapter gets three callbacks: cancel one upload by its work id, refresh one work
        // item, and open cloud settings.
        adapter = UploadListAdapter(
            { id: UUID -> viewModel.cancel(id) },
            { workInfo: WorkInfo -> viewModel.refresh(workInfo) },
            { _: WorkInfo -> startActivity(Intent(this, CloudSettingsActivity::class.java)) },
        )
        binding.uploadsList.layoutManager = LinearLayoutManager(this)
        binding.uploadsList.adapter = adapter

        binding.bottomButton.text = getString(AppStringIds.uploads_btn_cancel_all)
        binding.bottomButton.contentDescription = getString(AppStringIds.uploads_btn_cancel_all_content_desc)
        // No action until the first list of uploads arrives
        binding.bottomButton.setOnClickListener { }

        binding.toolbarContainer.setNavigationOnClickListener { finish() }

        // The observer is bound to this activity's lifecycle, so updates stop arriving once it is
        // destroyed.
        viewModel.uploads.observe(this) { workInfos ->
            // One entry per upload, represented by its most relevant work
            val representatives = workInfos
                .groupBy { getUploadId(it) }
                .values
                .map { pickRepresentativeWork(it) }
            adapter.submitList(representatives)
            updateBottomButton(representatives)
        }
    }

    private fun showCancelAllDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(AppStringIds.uploads_cancel_all_title)
            .setMessage(AppStringIds.uploads_cancel_all_message)
            .setNegativeButton(AppStringIds.uploads_cancel_all_negative, null)
            .setPositiveButton(AppStringIds.uploads_cancel_all_positive) { _, _ ->
                viewModel.cancelAll()
                // The screen closes straight after the cancel request, so the user never sees the
                // cancelled rows.
                Toast.makeText(this, AppStringIds.uploads_cancelling, Toast.LENGTH_SHORT).show()
                finish()
            }
            .show()
    }

    override fun onStart() {
        super.onStart()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        // Sets the starting state at once, because no callback fires when there is no default
        // network, which would otherwise leave the list enabled while offline.
        setNetworkAvailable(isOnline())
    }

    override fun onStop() {
        super.onStop()
        // runCatching absorbs the exception thrown when the callback is not registered, so onStop
        // can never crash here.
        runCatching { connectivityManager.unregisterNetworkCallback(networkCallback) }
    }

    private fun isOnline(): Boolean {
        // A missing active network or missing capabilities counts as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(network) ?: return false
        // A network that has internet capability but none of these three transports, such as
        // Bluetooth alone, still counts as offline.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
    }

    private fun setNetworkAvailable(available: Boolean) {
        // Network callbacks arrive on a ConnectivityManager thread, so the adapter is only touched
        // on the UI thread.
        runOnUiThread { adapter.setEnabled(available) }
    }

    private fun updateBottomButton(workInfos: List<WorkInfo>) {
        // Cancel-all is offered while at least one upload is running, enqueued or blocked; an
        // empty list shows Done.
        val hasActive = workInfos.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.BLOCKED }
        if (hasActive) {
            binding.bottomButton.text = getString(AppStringIds.uploads_btn_cancel_all)
            binding.bottomButton.contentDescription = getString(AppStringIds.uploads_btn_cancel_all_content_desc)
            binding.bottomButton.setOnClickListener { showCancelAllDialog() }
        } else {
            binding.bottomButton.text = getString(AppStringIds.uploads_btn_done)
            binding.bottomButton.contentDescription = getString(AppStringIds.uploads_btn_done_content_desc)
            binding.bottomButton.setOnClickListener { finish() }
        }
    }

    private fun getUploadId(workInfo: WorkInfo): String {
        // Work items that share an upload_id in their output or progress are merged; with neither,
        // the work's own UUID keeps it in a group of its own.
        return workInfo.outputData.getString("upload_id")
            ?: workInfo.progress.getString("upload_id")
            ?: workInfo.id.toString()
    }

    private fun pickRepresentativeWork(workInfos: List<WorkInfo>): WorkInfo {
        // Prefer active states over finished ones; on a tie the first found wins.
        val priority = mapOf(
            WorkInfo.State.RUNNING to 6,
            WorkInfo.State.ENQUEUED to 5,
            WorkInfo.State.BLOCKED to 4,
            WorkInfo.State.FAILED to 3,
            WorkInfo.State.CANCELLED to 2,
            WorkInfo.State.SUCCEEDED to 1,
        )
        // For example, a group holding FAILED, RUNNING and SUCCEEDED items scores 3, 6 and 1, so
        // the RUNNING item is chosen. groupBy never yields an empty group, so maxBy always has an
        // element.
        return workInfos.maxBy { priority[it.state] ?: 0 }
    }
}
