/*
 * Hosts the app's main tabbed screen: a bottom navigation bar drives a ViewPager2 with swiping
 * turned off, whose pages (record, files, an optional cloud tab, more) are described by two
 * parallel lists, and each page change is reported to the bound recording service. It also routes
 * incoming intents (assistant deep links, the close-app request, the open-files shortcut), sends
 * the user to the terms screen when terms are not accepted and to the PIN screen when a PIN is
 * set, and installs and opens the on-demand video editor module behind a progress dialog fed by
 * install state updates. Ad-free status combines a billing purchase, a flag set by referrals or
 * legacy grants, and a 24-hour window earned from a rewarded ad. Interstitials are capped to one
 * per ten minutes before the settings or scheduler screen opens. The service is started and bound
 * in onStart once permissions are granted, and onDestroy stops it unless its camera is still
 * active.
 */
package com.garvabex.secretvideorecorderhd.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.PurchaseInfo
import com.garvabex.secretvideorecorderhd.DriveUploader
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.RecordingService
import com.garvabex.secretvideorecorderhd.fragments.FeatureSpotlightSheet
import com.garvabex.secretvideorecorderhd.fragments.FilesFragment
import com.garvabex.secretvideorecorderhd.fragments.RecordFragment
import com.garvabex.secretvideorecorderhd.fragments.SettingsFragment
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import com.garvabex.secretvideorecorderhd.util.CrashlyticsLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.otaliastudios.cameraview.CameraUtils
import com.otaliastudios.cameraview.CameraView
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import unnamed.AnalyticsLogger
import unnamed.AppIconManager
import unnamed.AppRestarter
import unnamed.AppTracker
import unnamed.DateFormats
import unnamed.FileFlagFilter
import unnamed.MainPagerAdapter
import unnamed.NativeLibraries
import unnamed.PageScreen
import unnamed.PermissionHelper
import unnamed.PreferencesUtils
import unnamed.RecordingLibrarySync
import unnamed.RecordingLocation
import unnamed.ReferralManager
import unnamed.StartupChecks
import unnamed.StorageDirPicker
import unnamed.StoragePathResolver
import unnamed.SpotlightFeature
import unnamed.WindowPolicy

/**
 * Purchase and billing callbacks arrive here through the billing handler interface. The activity
 * itself also acts as the service connection: it overrides onServiceConnected and passes itself to
 * unbindService.
 */
class MainActivity : BaseSplitActivity(), BillingProcessor.IBillingHandler {

    /**
     * Pages whose fragment implements this are told when they become selected. The call comes
     * before currentPageIndex is updated, so inside it currentPage still holds the previous tab.
     */
    interface TabListener { fun onTabSelected() }

    val currentPage: Int get() = currentPageIndex
    /**
     * Maps the current index through pageScreens and falls back to Recording when the index is
     * outside the list.
     */
    val currentScreen: PageScreen get() = screenForIndex(currentPageIndex)

    /**
     * Looks up a page fragment by the tag "f" followed by the index and returns null when no
     * fragment with that tag is attached, so callers here cast with as? or check for null.
     */
    fun getFragment(index: Int): Fragment? =
        supportFragmentManager.findFragmentByTag("f$index")

    private lateinit var viewPager: ViewPager2
    private lateinit var bottomNav: BottomNavigationView
    /**
     * Index of the selected pager page. It changes only in onPageSelected and starts at 0, the
     * recorder page.
     */
    private var currentPageIndex = 0
    var driveUploader: DriveUploader? = null

    private lateinit var preferences: SharedPreferences

    /**
     * Both are set by handleGoogleAssistantDeepLink: the requested camera face as FRONT, BACK or
     * null, and a flag that recording was asked for.
     */
    private var selectedCameraFaceValueFromGoogleAssistant: String? = null
    private var startRecordingFromGoogleAssistant = false

    private var items: List<RecordingItem> = emptyList()
    private lateinit var mDatabase: RecordingDatabase

    /**
     * Assigned in onCreate after initialize() and released in onDestroy. While it is null,
     * hasPermanentAdFree treats the purchase as absent.
     */
    private var bp: BillingProcessor? = null
    /**
     * Created lazily by showCompressDialog, reused across shows, and dropped in onDestroy.
     */
    private var compressDialog: ProgressDialog? = null

    private lateinit var splitInstallListener: SplitInstallStateUpdatedListener
    private lateinit var manager: SplitInstallManager
    /**
     * The module dialog and its inflated view are kept as a pair. dismissProgressDialog clears
     * both, so the next showProgressDialog builds a fresh view in the layout mode it is asked for.
     */
    private var moduleDialog: AlertDialog? = null
    private var moduleDialogView: View? = null
    /**
     * Stored by openVideoEditorActivity so the install listener can open the same file once the
     * module reports installed.
     */
    var editorFilePath: String? = null
    var editorFileName: String? = null

    private var isTermsAndConditionsAccepted = false
    /**
     * Set only from the PIN screen's result. While it is false and a PIN is stored, every onResume
     * sends the user to the PIN screen. Once it is true, the PIN is not asked again for this
     * activity instance.
     */
    private var isPinCorrectlyEntered = false
    private var interstitialAd: InterstitialAd? = null
    /**
     * isSettingScreenAd picks the screen opened after an interstitial. screenOpenedAfterAd makes
     * sure that screen opens once per request.
     */
    private var isSettingScreenAd = false
    private var screenOpenedAfterAd = false
    /**
     * Holds a loaded rewarded ad until it is shown. Null means none is ready, and only then will
     * loadRewardedAd start a new load.
     */
    internal var rewardedAd: RewardedAd? = null
    /**
     * True between onPause and onResume. showProgressDialog shows nothing while it is set.
     */
    private var isPaused = false

    // Re-syncs the recording library whenever the storage directory preference changes
    private val storageDirChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "key_current_storage_dir") {
                // The listener lives in a field because SharedPreferences keeps registered
                // listeners only weakly. The sync runs in the activity's lifecycle scope, so it is
                // cancelled when the activity is destroyed, and a failure is logged and otherwise
                // ignored.
                lifecycleScope.launch {
                    runCatching { RecordingLibrarySync.sync(applicationContext) }
                        .onFailure { Log.w(LOG_TAG, "library sync failed", it) }
                }
            }
        }

    /**
     * Extra key and the two accepted values read from assistant deep links by
     * handleGoogleAssistantDeepLink.
     */
    private val CAMERA_FACE_VALUE = "cameraFaceValue"
    private val CAMERA_FACE_FRONT_CAMERA = "CameraFaceFrontCamera"
    private val CAMERA_FACE_REAR_CAMERA = "CameraFaceRearCamera"

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires. A cancelled picker, or a result with no URI, changes
     * nothing.
     */
    private val openDocTreeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val uri = result.data?.data ?: return@registerForActivityResult
            // A persistable grant keeps access to the tree across restarts. A SecurityException,
            // thrown when the grant can't be persisted, is ignored and the URI is saved anyway.
            try {
                contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            } catch (_: SecurityException) {
            }
            // Writing this key fires storageDirChangeListener, which re-syncs the recording
            // library.
            PreferencesUtils.getPreferences(this).edit()
                .putString("key_current_storage_dir", uri.toString())
                .apply()
        }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // SplitCompat is installed on the activity right after the base context is attached, so
        // code and resources from on-demand modules such as the video editor can be used from it.
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is applied before super.onCreate and before the layout is inflated. Padding
        // for the on-screen keyboard insets is then applied to the root column.
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        EdgeToEdgeUtil.applyImeInsetPadding(findViewById(R.id.rootColumn))
        AppTracker.track(this)

        preferences = PreferencesUtils.getPreferences(this)
        // Paired with the unregister call in onDestroy.
        preferences.registerOnSharedPreferenceChangeListener(storageDirChangeListener)

        manager = SplitInstallManagerFactory.create(this)

        // When the video editor module is already installed at start, the restarted flag is stored
        // (the same key as VIDEO_EDITOR_INSTALLED_AND_RESTARTED).
        if (isModuleInstalled("videoeditor")) {
            PreferencesUtils.getPreferences(this).edit()
                .putBoolean("videoeditor_restarted", true).apply()
        }

        // The processor is assigned to bp only after initialize() has been called on it.
        val processor = BillingProcessor(this, LICENSE_KEY, this)
        processor.initialize()
        bp = processor

        // The cloud tab decision is taken once here and fixed for this instance's pager, bar and
        // lists. onResume recreates the activity if the decision changes.
        builtWithCloudTab = shouldShowCloudTab()

        viewPager = findViewById(R.id.pager)
        viewPager.adapter = MainPagerAdapter(this, builtWithCloudTab)
        // There are at most four pages, so a limit of four keeps every page created and lets
        // getFragment reach tabs that are not on screen. With swiping off, pages change only
        // through the bar or code.
        viewPager.offscreenPageLimit = 4
        viewPager.isUserInputEnabled = false

        bottomNav = findViewById(R.id.bottomNav)
        bottomNav.menu.findItem(R.id.nav_cloud)?.isVisible = builtWithCloudTab

        // navItemIds and pageScreens are parallel lists indexed by pager position. With the cloud
        // tab the order is record 0, files 1, cloud 2, more 3. Without it, more moves to 2. Both
        // lists must keep the same order because one position indexes both.
        navItemIds = buildList {
            add(R.id.nav_record)
            add(R.id.nav_files)
            if (builtWithCloudTab) add(R.id.nav_cloud)
            add(R.id.nav_more)
        }
        pageScreens = buildList {
            add(PageScreen.Recording)
            add(PageScreen.Files)
            if (builtWithCloudTab) add(PageScreen.Cloud)
            add(PageScreen.More)
        }

        // A tap maps the menu id to its position and moves the pager without animation. An id not
        // in the list returns false, so the item does not become selected.
        bottomNav.setOnItemSelectedListener { item ->
            val pos = navItemIds.indexOf(item.itemId)
            if (pos >= 0) { viewPager.setCurrentItem(pos, false); true } else false
        }

        mDatabase = RecordingDatabase(applicationContext)

        // Selection flows one way. The bar moves the pager, and this callback moves the bar back
        // only when its selected item differs, which keeps the two listeners from calling each
        // other in a loop. The service is told which screen is now shown.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                (getFragment(position) as? TabListener)?.onTabSelected()
                currentPageIndex = position
                getService()?.setScreen(screenForIndex(position))
                val navId = navItemIds.getOrNull(position) ?: return
                if (bottomNav.selectedItemId != navId) bottomNav.selectedItemId = navId
            }
        })

        // The saved icon choice ("1", the default, when none) is applied on every start, so going back to
        // the default also switches the other launcher entries off.
        val savedIcon = PreferencesUtils.getPreferences(this).getString("key_app_icon", "1") ?: "1"
        AppIconManager.applyIcon(this, savedIcon)

        splitInstallListener = SplitInstallListener(this)
        CameraUtils.checkCamera2Support(this)

        val mainIntent = intent
        // A launch intent that is ACTION_VIEW with extras is treated as an assistant deep link.
        handleDeepLink(mainIntent)

        StartupChecks.check(this)
        handleShortcutIntent(getIntent())
        ReferralManager.fetchInstallReferrer(this)

        // When terms are not accepted, the terms screen is started and this activity finishes.
        // finish() does not return from onCreate, so the ad loads below still start.
        isTermsAndConditionsAccepted = PreferencesUtils.isTermsAccepted(this)

        if (!isTermsAndConditionsAccepted) {
            startActivity(Intent(this, TermsAndConditionsActivity::class.java))
            finish()
        }

        loadAds()
        loadRewardedAd()
    }

    override fun onDestroy() {
        // The service is stopped only when its camera is not active, so a running camera recording
        // outlives the activity. The binding is released in both cases. When getService() returns
        // null, neither step runs.
        val service = getService()
        if (service != null) {
            if (!service.state.isCameraActive) {
                service.setScreen(PageScreen.None)
                stopService()
            }
            unbindService(this)
        }
        dismissProgressDialog()
        bp?.release()
        compressDialog?.dismiss()
        compressDialog = null
        preferences.unregisterOnSharedPreferenceChangeListener(storageDirChangeListener)
        super.onDestroy()
    }

    /**
     * setIntent keeps the newest intent with extras so later getIntent calls see it. An intent
     * without extras is not stored, and the deep-link check then runs on the previously stored
     * intent.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The open-files shortcut is checked for every new intent, before the extras are examined.
        handleShortcutIntent(intent)
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            setIntent(intent)
            // The close-app path runs only when the extra is present and true. Intents that have
            // extras but lack it are checked for a deep link.
            if (bundle.getBoolean(CAN_CLOSE_APP) || !bundle.containsKey(CAN_CLOSE_APP)) {
                if (bundle.containsKey(CAN_CLOSE_APP)) {
                    handleIntentToCloseApp(bundle)
                } else {
                    handleDeepLink(intent)
                }
            }
        } else {
            val mainIntent = getIntent()
            handleDeepLink(mainIntent)
        }
    }

    /**
     * Only successful results that carry data are handled. Results reach super afterwards, except
     * when the terms branch returns early.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_DEFAULT_VIDEO_PLAYER -> {
                    StoragePathResolver.saveDefaultVideoPlayer(this, data.data.toString())
                }
                REQUEST_PIN_ACTIVITY -> {
                    // A missing extra counts as not entered.
                    isPinCorrectlyEntered = data.getBooleanExtra("pin_entered_correctly", false)
                }
                REQUEST_TERMS_CONDITIONS_ACTIVITY -> {
                    // A persistable read and write grant is taken on the chosen URI before
                    // checking that the directory can be written.
                    val uriString = data.data?.toString() ?: return
                    contentResolver.takePersistableUriPermission(
                        data.data!!,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    // An unwritable directory is not saved. When the recorder tab is showing, the
                    // document-tree picker opens again through openDocTreeLauncher, and its
                    // callback saves the new URI without this writability check.
                    if (!StoragePathResolver.isWritableDir(this, uriString)) {
                        // Ask for another directory from the recorder screen
                        if (isShowingRecordFragment()) {
                            val recordFragment = getFragment(RECORDER_FRAGMENT_INDEX) as? RecordFragment
                            if (recordFragment != null) {
                                StorageDirPicker.openDocumentTree(recordFragment, openDocTreeLauncher)
                            }
                        }
                        return
                    }
                    PreferencesUtils.getPreferences(this).edit()
                        .putString("key_current_storage_dir", uriString).apply()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The screen is kept on and screenshots are blocked each time the activity starts. The service
     * is started and bound only once all requested permissions are granted. Denied ones are listed
     * in a toast, separated by commas.
     */
    override fun onStart() {
        super.onStart()
        WindowPolicy.setKeepScreenOn(true)
        WindowPolicy.setScreenshotsBlocked(true)
        PermissionHelper.show(this, object : PermissionHelper.PermissionCallback {

            override fun onAllGranted() { startAndBindService() }

            override fun onDenied(permissions: List<String>) {
                Toast.makeText(
                    this@MainActivity,
                    TextUtils.join(", ", permissions),
                    Toast.LENGTH_LONG
                ).show()
            }
        })

        // Install updates are received only between onStart and onStop, so a state reported while
        // stopped is never shown.
        manager.registerListener(splitInstallListener)

        // Reports the current page in case the service is already bound. onServiceConnected does
        // the same for a fresh binding.
        getService()?.setScreen(currentScreen)
    }

    /**
     * Hides the banners on Files and More. The More index comes from indexOfNavItem because its
     * position shifts with the cloud tab.
     */
    override fun onProductPurchased(productId: String, details: PurchaseInfo?) {
        AnalyticsLogger.logEvent("remove_ads_purchased")

        (getFragment(FILE_VIEWER_FRAGMENT_INDEX) as? FilesFragment)?.hideAdView()
        (getFragment(indexOfNavItem(R.id.nav_more)) as? SettingsFragment)?.hideAdsIfPurchased()
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
    }

    override fun onServiceConnected(className: ComponentName, service: IBinder?) {
        super.onServiceConnected(className, service)
        getService()?.setScreen(currentScreen)
    }

    override fun onBillingInitialized() {
    }

    override fun onPurchaseHistoryRestored() {}

    override fun onPause() {
        isPaused = true
        super.onPause()
    }

    /**
     * Closes the module dialog and stops listening for install updates. The next update received
     * after onStart shows the dialog again.
     */
    override fun onStop() {
        super.onStop()
        dismissProgressDialog()
        manager.unregisterListener(splitInstallListener)
    }

    /**
     * Steps run in this order: recreate if the cloud tab decision changed, clear isPaused, then
     * require the PIN. While the PIN screen is pending, the spotlight check is skipped.
     * REORDER_TO_FRONT brings an existing PIN screen forward instead of stacking another.
     */
    override fun onResume() {
        super.onResume()
        recreateIfCloudTabChanged()
        isPaused = false

        if (PreferencesUtils.getPin(this).isNotEmpty() && !isPinCorrectlyEntered) {
            val i = Intent(this, PinActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivityForResult(i, REQUEST_PIN_ACTIVITY)
            return
        }

        maybeShowFeatureSpotlight()
    }

    private var featureSpotlightChecked = false

    /**
     * The flag is set before any check, so the spotlight is tried at most once per activity
     * instance, even when it is skipped because state is saved or a sheet with the same tag is
     * already shown.
     */
    private fun maybeShowFeatureSpotlight() {
        if (featureSpotlightChecked) return
        featureSpotlightChecked = true
        val feature = SpotlightFeature.current(this) ?: return
        if (supportFragmentManager.isStateSaved ||
            supportFragmentManager.findFragmentByTag("FeatureSpotlightSheet") != null
        ) return
        FeatureSpotlightSheet.newInstance(feature, "auto")
            .show(supportFragmentManager, "FeatureSpotlightSheet")
    }

    private fun shouldShowCloudTab(): Boolean = FileFlagFilter.isCloudOrTrash(RecordingLocation.CLOUD)

    private var builtWithCloudTab = false

    private var navItemIds: List<Int> = emptyList()
    private var pageScreens: List<PageScreen> = emptyList()

    /**
     * An index outside the list, for example 5 with four pages, yields Recording.
     */
    private fun screenForIndex(pos: Int): PageScreen = pageScreens.getOrElse(pos) { PageScreen.Recording }

    /**
     * Returns -1 when the id is absent, such as nav_cloud without the cloud tab. getFragment(-1)
     * then finds nothing.
     */
    private fun indexOfNavItem(@IdRes menuItemId: Int): Int = navItemIds.indexOf(menuItemId)

    /**
     * recreate() runs onCreate again, which rebuilds the pager, the bar and both lists with the
     * new decision.
     */
    private fun recreateIfCloudTabChanged() {
        if (shouldShowCloudTab() != builtWithCloudTab) recreate()
    }

    /**
     * True only when the recorder index is current and its fragment is an attached RecordFragment.
     */
    fun isShowingRecordFragment(): Boolean {
        if (currentPageIndex == RECORDER_FRAGMENT_INDEX) {
            val fragment = getFragment(currentPageIndex) as? RecordFragment
            if (fragment != null && fragment.isAdded) {
                return true
            }
        }
        return false
    }

    /**
     * With no bound service, the activity finishes at once. Otherwise a snackbar asks first,
     * anchored to the recorder fragment's view when it has one and to the content root otherwise.
     * Its action stops an active camera and screen recording, then stops the service and finishes.
     */
    private fun handleIntentToCloseApp(bundle: Bundle?) {
        if (bundle == null) return
        if (bundle.getBoolean(CAN_CLOSE_APP)) {
            val service = getService()
            val fragment = getFragment(RECORDER_FRAGMENT_INDEX)
            val parentLayout: View = if (fragment != null && fragment.view != null) {
                fragment.view!!
            } else {
                findViewById<View>(android.R.id.content)
            }
            if (service == null) {
                finish()
                return
            }
            val activity: MainActivity = this
            Snackbar.make(parentLayout, R.string.app_close_dialog_subtitle, Snackbar.LENGTH_LONG)
                .setAction(R.string.ok) { v: View? ->
                    val state = service.state
                    val openCamera = state.isCameraActive
                    val openScreen = state.isScreenActive
                    if (openCamera) {
                        service.stopCamera(CameraView.StopAction.FINAL)
                    }
                    if (openScreen) {
                        service.stopScreenRecording()
                    }
                    // The service is stopped and the activity finished one second after the stop
                    // requests above are issued.
                    Handler(Looper.getMainLooper()).postDelayed({
                        activity.stopService()
                        activity.finish()
                    }, 1000)
                }
                .show()
        }
    }

    /**
     * A no-argument overload of Context.stopService that always targets RecordingService with an
     * explicit intent.
     */
    private fun stopService() {
        stopService(Intent(this, RecordingService::class.java))
    }

    private fun handleDeepLink(intent: Intent) {
        val action = intent.action
        if (Intent.ACTION_VIEW == action && intent.extras != null) {
            handleGoogleAssistantDeepLink(intent)
        }
    }

    /**
     * A missing or unknown face value leaves the face null, while the start flag is set in every
     * case.
     */
    private fun handleGoogleAssistantDeepLink(intent: Intent) {
        val bundle = intent.extras
        val cameraFaceValue = bundle?.getString(CAMERA_FACE_VALUE)
        var cameraFace: String? = null
        if (cameraFaceValue == CAMERA_FACE_FRONT_CAMERA) {
            cameraFace = "FRONT"
        } else if (cameraFaceValue == CAMERA_FACE_REAR_CAMERA) {
            cameraFace = "BACK"
        }
        selectedCameraFaceValueFromGoogleAssistant = cameraFace

        startRecordingFromGoogleAssistant = true
    }

    /**
     * Calls the framework's back handling directly, skipping the override below, which would
     * otherwise call itself.
     */
    private fun handleBackPress() {
        super.onBackPressed()
    }

    /**
     * Losing window focus switches the service to screen mode and regaining it switches to preview
     * mode. Nothing happens without a bound service.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val service = getService()
        if (service != null) {
            if (!hasFocus) service.setScreenMode() else service.setPreviewMode()
        }
    }

    override fun onBackPressed() {
        val page = currentPage
        // On the Files page the activity handles back only when the Files fragment's
        // handleBackPressed returns true. Every other page first tells the service that no screen
        // is shown.
        if (page == FILE_VIEWER_FRAGMENT_INDEX) {
            val viewer = getFragment(FILE_VIEWER_FRAGMENT_INDEX) as? FilesFragment
            if (viewer != null && viewer.handleBackPressed()) {
                handleBackPress()
            }
        } else {
            getService()?.setScreen(PageScreen.None)
            handleBackPress()
        }
    }


    /**
     * With the module installed, the editor opens at once, and a failed launch offers a restart.
     * Otherwise an install is started, and the listener opens the stored file once the module
     * reports installed.
     */
    fun openVideoEditorActivity(filePath: String, fileName: String) {
        editorFilePath = filePath
        editorFileName = fileName
        if (isModuleInstalled("videoeditor")) {
            if (!launchVideoEditorActivity(filePath, editorFileName ?: "")) showRestartDialog()
        } else {
            loadAndLaunchModule("videoeditor")
        }
    }

    /**
     * Reads the installed set from manager, so it can be used only after onCreate assigns manager.
     */
    fun isModuleInstalled(name: String): Boolean {
        return manager.installedModules.contains(name)
    }

    /**
     * Catches Throwable, so a link error from a missing native library also yields false and is
     * recorded to Crashlytics.
     */
    fun loadVideoEditorNativeLibs(): Boolean = try {
        NativeLibraries.load(applicationContext); true
    } catch (e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e); false
    }

    /**
     * Targets the editor by class name within this package, not by class reference. A missing
     * activity or any other exception is logged and returns false.
     */
    fun launchVideoEditorActivity(filePath: String, fileName: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            putExtra("file_path", filePath)
            putExtra("file_name", fileName)
            setClassName(packageName, VIDEO_EDITOR_ACTIVITY)
        }
        return try {
            startActivity(intent); true
        } catch (e: Exception) {
            CrashlyticsLogger.logInfoException("launchVideoEditorActivity failed", e)
            false
        }
    }

    /**
     * Only queues the install. The outcome arrives through splitInstallListener, which is
     * registered only while the activity is started.
     */
    fun loadAndLaunchModule(name: String) {
        val request = SplitInstallRequest.newBuilder().addModule(name).build()
        manager.startInstall(request)
    }

    /**
     * commit() writes the flag synchronously, so it is stored before AppRestarter restarts the
     * app.
     */
    private fun showRestartDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.restart_app))
            .setMessage(R.string.restart_app_message)
            .setIcon(R.mipmap.ic_launcher)
            .setCancelable(true)
            .setPositiveButton(R.string.restart) { d, _ ->
                PreferencesUtils.getPreferences(this).edit()
                    .putBoolean(VIDEO_EDITOR_INSTALLED_AND_RESTARTED, true).commit()
                d.dismiss()
                AppRestarter.restart(this)
            }
            .setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
            .create()
            .show()
    }

    /**
     * Dispatches on the session's numeric status once for each module name in the state, so a
     * session naming two modules runs the branch twice. Statuses 2 and 4 show the progress dialog,
     * 3 and 6 close it, 5 opens the editor, and 8 asks the user to confirm. Other statuses do
     * nothing.
     */
    class SplitInstallListener(private val activity: MainActivity) : SplitInstallStateUpdatedListener {
        override fun onStateUpdate(state: SplitInstallSessionState) {
            for (moduleName in state.moduleNames()) {
                when (state.status()) {
                    // downloading
                    2 -> {
                        // Called on every download update. The dialog and its view are reused, so
                        // only the title and progress change.
                        activity.showProgressDialog(state, activity.getString(R.string.downloading) + " " + activity.getString(R.string.video_editor))
                    }
                    3 -> {
                        activity.dismissProgressDialog()
                    }
                    // installing
                    4 -> {
                        // The dialog is dismissed first so showProgressDialog inflates a new view.
                        // Passing 0 shows the indeterminate spinner instead of the bar.
                        activity.dismissProgressDialog()
                        activity.showProgressDialog(state, activity.getString(R.string.installing) + " " + activity.getString(R.string.video_editor), 0)
                    }
                    // installed
                    5 -> {
                        activity.dismissProgressDialog()
                        val filePath = activity.editorFilePath ?: ""
                        val fileName = activity.editorFileName ?: ""
                        // The native libraries are loaded before launch. The restarted flag is
                        // saved only when both steps succeed; otherwise a restart is offered.
                        if (activity.loadVideoEditorNativeLibs() &&
                            activity.launchVideoEditorActivity(filePath, fileName)) {
                            PreferencesUtils.getPreferences(activity).edit()
                                .putBoolean(VIDEO_EDITOR_INSTALLED_AND_RESTARTED, true).apply()
                        } else {
                            activity.showRestartDialog()
                        }
                    }
                    // failed
                    6 -> {
                        activity.dismissProgressDialog()
                        Log.e("Download Module", "Error " + state.errorCode() + " for module " + moduleName)
                    }
                    // needs user confirmation
                    8 -> {
                        try {
                            // Starts the confirmation flow from the session's resolution intent. A
                            // send failure is only printed.
                            activity.startIntentSender(state.resolutionIntent()?.intentSender, null, 0, 0, 0)
                        } catch (e: IntentSender.SendIntentException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    // dryRun == 1 shows a determinate progress bar, otherwise an indeterminate spinner
    @JvmOverloads
    private fun showProgressDialog(state: SplitInstallSessionState, title: String, dryRun: Int = 1) {
        // Nothing is shown while paused or finishing, so updates arriving then are dropped.
        if (isPaused || isFinishing) return
        val run = dryRun == 1
        // The view is inflated once per dialog, and its mode is fixed at that point. A later call
        // with another dryRun does not change which widgets are visible until
        // dismissProgressDialog clears the view.
        val view = moduleDialogView ?: layoutInflater.inflate(R.layout.dialog_module_download, null).also {
            moduleDialogView = it
            it.findViewById<CircularProgressIndicator>(R.id.dl_spinner).visibility =
                if (run) View.GONE else View.VISIBLE
            it.findViewById<LinearProgressIndicator>(R.id.dl_bar).visibility =
                if (run) View.VISIBLE else View.GONE
            it.findViewById<TextView>(R.id.dl_percent).visibility =
                if (run) View.VISIBLE else View.GONE
            it.findViewById<TextView>(R.id.dl_size).visibility =
                if (run) View.VISIBLE else View.GONE
        }
        // Only the first call creates and shows the dialog. The user can't cancel it, so it stays
        // until dismissProgressDialog.
        if (moduleDialog == null) {
            moduleDialog = MaterialAlertDialogBuilder(this)
                .setView(view)
                .setCancelable(false)
                .create()
            moduleDialog!!.show()
        }
        view.findViewById<TextView>(R.id.dl_title).text = title
        if (run) {
            // The percentage is computed in Long before narrowing. For example, 3,000,000 of
            // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. A total of zero or less shows
            // 0 instead of dividing, and the result is clamped to 0..100.
            val total = state.totalBytesToDownload()
            val done = state.bytesDownloaded()
            val percent = if (total > 0) (100 * done / total).toInt().coerceIn(0, 100) else 0
            view.findViewById<LinearProgressIndicator>(R.id.dl_bar).setProgressCompat(percent, true)
            view.findViewById<TextView>(R.id.dl_percent).text = "$percent%"
            view.findViewById<TextView>(R.id.dl_size).text =
                StoragePathResolver.formatSize(done) + " / " + StoragePathResolver.formatSize(total)
        }
    }

    /**
     * With no dialog open, it only clears the two fields.
     */
    private fun dismissProgressDialog() {
        moduleDialog?.dismiss()
        moduleDialog = null
        moduleDialogView = null
    }

    fun purchase() {
        // The purchase result comes back through onProductPurchased.
        AnalyticsLogger.logEvent("remove_ads_initiated")
        bp?.purchase(this, PURCHASE_ADD_ID)
    }

    /**
     * Sets the same permanent ad-free flag that three referrals grant, written synchronously with
     * commit().
     */
    fun grantLegacyPurchase(orderId: String) {
        PreferencesUtils.getPreferences(this).edit()
            .putBoolean(KEY_ADD_ID_REMOVED_FROM_SHARING_APP, true)
            .commit()
    }

    /**
     * Checks in this order: an unexpired temporary window, then a permanent purchase or flag, then
     * the referral count. Without a signed-in user id, it returns false. The referral read is
     * asynchronous and this call still returns false. A count of 3 or more stores the permanent
     * flag, which later calls pick up through hasPermanentAdFree.
     */
    fun isPurchased(): Boolean {
        val prefs = PreferencesUtils.getPreferences(this)
        // Example: a reward at time T stores T + 86,400,000, so this returns true for the next 24
        // hours. The default of 0 never passes.
        if (System.currentTimeMillis() < prefs.getLong(KEY_AD_FREE_UNTIL, 0L)) return true
        if (hasPermanentAdFree()) return true
        val user = FirebaseAuth.getInstance().currentUser?.uid.takeUnless { it.isNullOrEmpty() } ?: return false
        FirebaseDatabase.getInstance().getReference()
            .child("referrals").child("byInviter").child(user).child("count").get()
            .addOnSuccessListener { dataSnapshot ->
                val count = dataSnapshot.getValue(Int::class.java) ?: 0
                // A missing count reads as 0.
                if (count >= 3) {
                    prefs.edit().apply {
                        putBoolean(KEY_ADD_ID_REMOVED_FROM_SHARING_APP, true)
                        apply()
                    }
                }
            }
            .addOnFailureListener {
            }
        return false
    }

    private fun hasPermanentAdFree(): Boolean {
        val prefs = PreferencesUtils.getPreferences(this)
        // True when billing reports the remove-ads product as purchased or the stored referral or
        // legacy flag is set. A temporary window is not counted.
        return (bp?.isPurchased(PURCHASE_ADD_ID) == true ||
            prefs.getBoolean(KEY_ADD_ID_REMOVED_FROM_SHARING_APP, false))
    }

    /**
     * Starts a 24-hour window from now, replacing any earlier end time, and hides the banners on
     * Files and More right away.
     */
    private fun grantTemporaryAdFree() {
        PreferencesUtils.getPreferences(this).edit()
            .putLong(KEY_AD_FREE_UNTIL, System.currentTimeMillis() + AD_FREE_REWARD_DURATION_MS)
            .apply()
        StoragePathResolver.showToast(this, getString(R.string.ad_free_unlocked_temp))
        (getFragment(FILE_VIEWER_FRAGMENT_INDEX) as? FilesFragment)?.hideAdView()
        (getFragment(indexOfNavItem(R.id.nav_more)) as? SettingsFragment)?.hideAdsIfPurchased()
    }
    /**
     * Skipped when the user is ad-free. After an interstitial is dismissed, a new one is loaded
     * and the pending screen opens. If it fails to show, only the screen opens. A failed load
     * leaves interstitialAd unchanged.
     */
    private fun loadAds() {
        if (isPurchased()) return
        val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadAds()
                openScreenAfterShowingAd(isSettingScreenAd)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                openScreenAfterShowingAd(isSettingScreenAd)
            }
        }
        try {
            InterstitialAd.load(
                this,
                getString(R.string.interstitial_ad_unit_id),
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(newAd: InterstitialAd) {
                        interstitialAd = newAd
                        interstitialAd?.fullScreenContentCallback = fullScreenContentCallback
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses only the permanent check, so a temporary ad-free window does not stop rewarded ads from
     * loading. The null check keeps one ad at a time. After each show or failed show, the ad is
     * dropped and another is loaded, since a rewarded ad can be shown once.
     */
    internal fun loadRewardedAd() {
        if (hasPermanentAdFree() || rewardedAd != null) return
        val callback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                rewardedAd = null
                loadRewardedAd()
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                rewardedAd = null
                loadRewardedAd()
            }
        }
        try {
            RewardedAd.load(
                this,
                getString(R.string.rewarded_ad_unit_id),
                AdRequest.Builder().build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        rewardedAd = ad
                        ad.fullScreenContentCallback = callback
                    }
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        rewardedAd = null
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The grant runs from the reward callback, so closing the ad before the reward is earned
     * grants nothing. When no ad is ready, a toast is shown and a load is started.
     */
    fun showRewardedForAdFree() {
        val ad = rewardedAd
        if (ad == null) {
            StoragePathResolver.showToast(this, getString(R.string.rewarded_ad_not_ready))
            loadRewardedAd()
            return
        }
        ad.show(this) { grantTemporaryAdFree() }
    }

    /**
     * Frequency cap: an interstitial shows only when one is loaded and either none was recorded
     * before or the last was more than 10 minutes ago. For example, 7 minutes since the last one
     * fails 7 > 10, so the screen opens at once. The time is saved before show, and the screen
     * then opens from the full-screen callback.
     */
    fun showInterstitialAdForSettingScreen(isSettingScreenAd: Boolean) {
        screenOpenedAfterAd = false
        this.isSettingScreenAd = isSettingScreenAd
        if (isPurchased()) {
            openScreenAfterShowingAd(isSettingScreenAd)
            return
        }
        val prefs = PreferencesUtils.getPreferences(this)
        val lastAddOpenedInSettingScreenTime = prefs.getString(INTERSTITIAL_AD_OPEN_TIME_IN_SETTINGS, null)
        if (interstitialAd != null && (lastAddOpenedInSettingScreenTime == null
                || StoragePathResolver.minutesSince(lastAddOpenedInSettingScreenTime, this) > MAX_AD_INTERVAL_IN_MINUTES_INTERSTITIAL)
        ) {
            val dateFormat = SimpleDateFormat(DateFormats.DEFAULT_PATTERN, StoragePathResolver.getLocale(this))
            prefs.edit().putString(INTERSTITIAL_AD_OPEN_TIME_IN_SETTINGS, dateFormat.format(Date())).apply()
            interstitialAd?.show(this)
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.")
            openScreenAfterShowingAd(isSettingScreenAd)
        }
    }

    /**
     * The flag prevents a second open for the same request, and showInterstitialAdForSettingScreen
     * resets it. True opens settings at position 0; false opens the scheduler.
     */
    private fun openScreenAfterShowingAd(isSettingScreenAd: Boolean) {
        if (screenOpenedAfterAd) {
            return
        }
        if (isSettingScreenAd) {
            openSettingsScreen(0)
        } else {
            openSchedulerScreen()
        }
        screenOpenedAfterAd = true
    }

    /**
     * position is passed to SettingsActivity as the extra_screen_type extra.
     */
    fun openSettingsScreen(position: Int) {
        val intent = Intent(this, SettingsActivity::class.java)
        intent.putExtra("extra_screen_type", position)
        startActivity(intent)
    }

    fun openAddSchedulerActivity() {
        val intent = Intent(this@MainActivity, AddSchedulerActivity::class.java)
        intent.putExtra("schedule_intent", "schedule_intent_add")
        startActivity(intent)
    }

    fun openSchedulerScreen() {
        val intent = Intent(this@MainActivity, SchedulerActivity::class.java)
        startActivity(intent)
    }

    private fun showCloseAppDialogForRunningUpload(message: Int) {
        // The yes action finishes this activity only.
        Snackbar.make(bottomNav, message, Snackbar.LENGTH_LONG)
            .setAction(R.string.yes) { view -> finish() }
            .show()
    }

    /**
     * Created once and reused. It is indeterminate and can't be cancelled, so it stays up until
     * hideCompressDialog is called.
     */
    fun showCompressDialog() {
        if (compressDialog == null) {
            compressDialog = ProgressDialog(this).apply {
                setMessage(getString(R.string.compressing))
                setCancelable(false)
                isIndeterminate = true
            }
        }
        compressDialog?.show()
    }

    fun hideCompressDialog() {
        // Only dismisses. The instance is kept for the next show and released in onDestroy.
        compressDialog?.let { if (it.isShowing) it.dismiss() }
    }

    fun showFilesTab() {
        // Setting the selected item fires the bar's listener, which moves the pager to Files.
        if (bottomNav.selectedItemId != R.id.nav_files) {
            bottomNav.selectedItemId = R.id.nav_files
        }
    }

    private fun handleShortcutIntent(intent: Intent?) {
        if (intent?.getBooleanExtra("EXTRA_OPEN_FILES", false) != true) return
        // The extra is removed once handled, so the stored intent does not switch tabs again, for
        // example when onCreate reads getIntent after recreate().
        intent.removeExtra("EXTRA_OPEN_FILES")
        showFilesTab()
    }

    companion object {
        private val LOG_TAG = MainActivity::class.java.simpleName

        /**
         * FILE_VIEWER_FRAGMENT_INDEX is 1, which matches nav_files with or without the cloud tab.
         * The More page index is looked up instead because it moves.
         */
        const val RECORDER_FRAGMENT_INDEX = 0
        const val SCREEN_RECORDER_FRAGMENT_INDEX = 1
        const val FILE_VIEWER_FRAGMENT_INDEX = 1

        const val INTERSTITIAL_AD_OPEN_TIME_IN_SETTINGS = "INTERSTITIAL_AD_OPEN_TIME_IN_SETTINGS"
        const val MAX_AD_INTERVAL_IN_MINUTES_INTERSTITIAL = 10
        private const val KEY_AD_FREE_UNTIL = "ad_free_until"
        /**
         * 86,400,000 ms is 24 hours.
         */
        private const val AD_FREE_REWARD_DURATION_MS = 86_400_000L
        private const val IS_AD_REMOVED_KEY = "IS_AD_REMOVED_KEY"

        const val REQUEST_DEFAULT_VIDEO_PLAYER = 4
        const val REQUEST_PIN_ACTIVITY = 5
        const val REQUEST_TERMS_CONDITIONS_ACTIVITY = 6
        /**
         * Key of the boolean extra that onNewIntent reads to decide whether to show the close-app
         * prompt.
         */
        const val CAN_CLOSE_APP = "prevent_closing_app"
        private const val LICENSE_KEY = "YOUR_PLAY_LICENSE_KEY"
        private const val PURCHASE_ADD_ID = "chill_pixel_remove_ads"
        private const val KEY_ADD_ID_REMOVED_FROM_SHARING_APP = "KEY_ADD_REMOVED_BY_INVITATION"

        const val OVERLAY_PERMISSION_REQUESTS_CODE = 9
        const val PERMISSIONS_REQUESTS_CODE = 8

        const val VIDEO_EDITOR = "videoeditor"
        const val VIDEO_EDITOR_ACTIVITY = "protect.videotranscoder.activity.VideoEditorActivity"
        const val VIDEO_EDITOR_INSTALLED_AND_RESTARTED = "videoeditor_restarted"

        /**
         * Runs when the companion is first initialized and enables AppCompat's loading of vector
         * drawables from resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
