/*
 * Hosts RecorderSettingsFragment2 for the screen type given in an intent extra and forwards the
 * deep-link extras to it. onCreate adds a root fragment tagged "SettingsFragment" unless one
 * already exists. On the default, camera and video screens it also adds a toolbar search box whose
 * text filters the fragment in the content frame. Nested preference screens open through
 * onPreferenceStartScreen, which pushes a fragment rooted at that screen onto the back stack; the
 * back callback pops these before the activity finishes. The companion helpers turn a document,
 * content or file Uri into a file-system path where the provider exposes one.
 */
package com.garvabex.secretvideorecorderhd.activities

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.google.android.material.appbar.MaterialToolbar
import unnamed.AppStringIds
import unnamed.LayoutResources
import unnamed.MenuIds
import unnamed.RecorderSettingsFragment2
import unnamed.IdResources
import unnamed.XmlIds

class SettingsActivity : AppCompatActivity(), PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    var driveUploader: com.garvabex.secretvideorecorderhd.DriveUploader? = null

    /**
     * Looks up by container id, so after a subscreen is pushed it returns that subscreen. It
     * returns null when the frame is empty or holds another type, and then the search callbacks do
     * nothing.
     */
    private fun currentSettingsFragment(): RecorderSettingsFragment2? =
        supportFragmentManager.findFragmentById(IdResources.content_frame) as? RecorderSettingsFragment2

    companion object {
        const val EXTRA_SCROLL_TO_PREF_KEY = "extra_scroll_to_pref_key"
        const val EXTRA_AUTO_OPEN_PREF = "extra_auto_open_pref"
        /**
         * Values of EXTRA_SCREEN_TYPE; a missing extra reads as SCREEN_DEFAULT. SCREEN_CLOUD gets
         * neither the search menu nor a special title here.
         */
        const val SCREEN_DEFAULT = 0
        const val SCREEN_CAMERA = 1
        const val SCREEN_CLOUD = 2
        const val SCREEN_VIDEO = 3
        const val PERMISSIONS_REQUESTS = 1
        const val EXTRA_SCREEN_TYPE = "extra_screen_type"

        /**
         * Each authority check is an exact string comparison, so a Uri with a null authority gives
         * false.
         */
        @JvmStatic
        fun isExternalStorageDocument(uri: Uri): Boolean = "com.android.externalstorage.documents" == uri.authority

        @JvmStatic
        fun isDownloadsDocument(uri: Uri): Boolean = "com.android.providers.downloads.documents" == uri.authority

        @JvmStatic
        fun isMediaDocument(uri: Uri): Boolean = "com.android.providers.media.documents" == uri.authority

        @JvmStatic
        fun isGooglePhotosUri(uri: Uri): Boolean = "com.google.android.apps.photos.content" == uri.authority

        /**
         * Queries only the DATA column and returns the first row's value. It returns null when the
         * cursor is null or has no rows. use closes the cursor, and getColumnIndexOrThrow throws
         * if the column is missing.
         */
        @JvmStatic
        fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String?>?): String? {
            return context.contentResolver.query(uri, arrayOf(MediaStore.Files.FileColumns.DATA), selection, selectionArgs, null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                } else {
                    null
                }
            }

        }

        @JvmStatic
        fun getPath(context: Context, uri: Uri): String? {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) { // ExternalStorageProvider
                    val docId = DocumentsContract.getDocumentId(uri)
                    // A document id such as "primary:DCIM/a.mp4" splits into type "primary" and
                    // the relative path "DCIM/a.mp4", which is appended to the external storage
                    // directory; other volume types fall through to null.
                    val split = docId.split(":")
                    val type = split[0]

                    if (type.equals("primary", ignoreCase = true)) {

                        return "${Environment.getExternalStorageDirectory()}/${split.getOrNull(1).orEmpty()}"
                    }

                } else if (isDownloadsDocument(uri)) {
                    val id = DocumentsContract.getDocumentId(uri)
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        id.toLongOrNull() ?: return null
                    )

                    return getDataColumn(context, contentUri, null, null)
                } else if (isMediaDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // An id such as "video:17" picks the video collection and queries it with
                    // _id=17; a type other than image, video or audio returns null.
                    val split = docId.split(":")
                    val type = split.firstOrNull()
                    val id = split.getOrNull(1) ?: return null
                    var contentUri: Uri? = null
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    val resolvedUri = contentUri ?: return null
                    val selection = "_id=?"
                    val selectionArgs = arrayOf<String?>(id)

                    return getDataColumn(context, resolvedUri, selection, selectionArgs)
                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) { // MediaStore (and general)
                // For the authority matched by isGooglePhotosUri, the last path segment is
                // returned as is and nothing is queried.
                return if (isGooglePhotosUri(uri)) uri.lastPathSegment
                else getDataColumn(context, uri, null, null)

            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                // For file Uris the path is taken directly, without a provider query.
                return uri.path
            }

            return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_settings)

        val rootColumn = findViewById<View>(IdResources.rootColumn)
        EdgeToEdgeUtil.applyBottomInsetPadding(rootColumn, addExtraSpacingForGestureNavigation = true)

        val toolbar = findViewById<MaterialToolbar>(IdResources.toolbar_container)
        EdgeToEdgeUtil.applyTopInsetPadding(toolbar)

        toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Read again in onPreferenceStartScreen, so each subscreen gets the same screen type as
        // the root.
        val screenType = intent.getIntExtra(EXTRA_SCREEN_TYPE, SCREEN_DEFAULT)

        if (screenType == SCREEN_VIDEO) toolbar.setTitle(AppStringIds.settings_video_recorder_title)

        // Search action only for the default, camera and video screens
        if (screenType == SCREEN_DEFAULT || screenType == SCREEN_CAMERA || screenType == SCREEN_VIDEO) {
            toolbar.inflateMenu(MenuIds.menu_settings_search)
            val actionSearch = toolbar.menu.findItem(IdResources.action_search)
            val searchView = actionSearch.actionView as? SearchView
            searchView?.queryHint = getString(AppStringIds.settings_search_hint)
            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens only on text changes, and a null text counts as empty.
                override fun onQueryTextSubmit(query: String?): Boolean = false
                override fun onQueryTextChange(newText: String?): Boolean {
                    currentSettingsFragment()?.filterPreferences(newText ?: "")
                    return true
                }
            })
            actionSearch.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean = true
                // Collapsing the search box clears the filter so all preferences show again, and
                // returning true allows the collapse.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    currentSettingsFragment()?.filterPreferences("")
                    return true
                }
            })
        }

        val desiredRootKey = intent.getStringExtra(EXTRA_SCROLL_TO_PREF_KEY)
        val autoOpenForDeepLink = intent.getBooleanExtra(EXTRA_AUTO_OPEN_PREF, false)
        // The tag check keeps a single root fragment: after recreation the restored fragment is
        // found and no new one is added.
        if (supportFragmentManager.findFragmentByTag("SettingsFragment") == null) {
            val fragment = RecorderSettingsFragment2
                .newInstance(XmlIds.settings, screenType)
            // Pass screen type, deep link key and auto-open flag to the fragment
            val args = fragment.arguments ?: Bundle()
            args.putInt(EXTRA_SCREEN_TYPE, screenType)
            if (!desiredRootKey.isNullOrEmpty()) {
                args.putString(EXTRA_SCROLL_TO_PREF_KEY, desiredRootKey)
            }
            args.putBoolean(EXTRA_AUTO_OPEN_PREF, autoOpenForDeepLink)
            fragment.arguments = args

            supportFragmentManager
                .beginTransaction()
                .replace(IdResources.content_frame, fragment, "SettingsFragment")
                .commit()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Pop fragment back stack if any, else finish activity
                if (!supportFragmentManager.popBackStackImmediate()) {
                    finish()
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home item finishes the activity directly, even while subscreens are on the
                // back stack.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called by the preference library when a nested screen is tapped. Returning true tells the
     * library the screen has been opened here. The PREFERENCE_ROOT argument makes the new fragment
     * show only the screen with that key. Tag and back-stack name are both "pref:" plus the key;
     * for example, key "video" gives "pref:video". The deep-link extras come from the activity's
     * own intent, so every subscreen receives the same scroll key and auto-open flag as the root.
     */
    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
        val screenType = intent.getIntExtra(EXTRA_SCREEN_TYPE, SCREEN_DEFAULT)
        val desiredRootKey = intent.getStringExtra(EXTRA_SCROLL_TO_PREF_KEY)
        val autoOpenForDeepLink = intent.getBooleanExtra(EXTRA_AUTO_OPEN_PREF, false)
        val fragment = RecorderSettingsFragment2
            .newInstance(XmlIds.settings, screenType)
        val args = fragment.arguments ?: Bundle()
        args.putInt(EXTRA_SCREEN_TYPE, screenType)
        args.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", pref.key)
        // Pass deep link key and auto-open flag to the subscreen if present
        if (!desiredRootKey.isNullOrEmpty()) {
            args.putString(EXTRA_SCROLL_TO_PREF_KEY, desiredRootKey)
        }
        args.putBoolean(EXTRA_AUTO_OPEN_PREF, autoOpenForDeepLink)
        fragment.arguments = args

        supportFragmentManager
            .beginTransaction()
            .replace(IdResources.content_frame, fragment, "pref:" + pref.key)
            .addToBackStack("pref:" + pref.key)
            .commit()
        return true
    }
}
