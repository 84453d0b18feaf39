package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.garvabex.secretvideorecorderhd.R;

/** View binding of the More tab (layout fragment_settings). */
public final class FragmentSettingsBinding implements ViewBinding {
    private final View root;
    public final View toolbarContainer;
    public final View screenRecorderButton;
    public final View settingsContainer;
    public final View videoEditorContainer;
    public final View watchAdFreeContainer;
    public final View removeAdsContainer;
    public final View schedulerContainer;
    public final View trashContainer;
    public final View aboutContainer;
    public final View recoverButton;
    public final View referFriendsRow;
    public final View trashDivider;
    public final View hideAdsView;
    public final TextView termsText;
    public final ViewGroup spotlightContainer;
    public final TextView schedulesBadge;
    public final TextView trashBadge;

    private FragmentSettingsBinding(View root) {
        this.root = root;
        this.toolbarContainer = root.findViewById(IdResources.toolbar_container);
        this.screenRecorderButton = root.findViewById(R.id.screen_recorder_button);
        this.settingsContainer = root.findViewById(IdResources.settings_container);
        this.videoEditorContainer = root.findViewById(IdResources.video_editor_container);
        this.watchAdFreeContainer = root.findViewById(IdResources.watch_ad_free_container);
        this.removeAdsContainer = root.findViewById(IdResources.remove_ads_container);
        this.schedulerContainer = root.findViewById(IdResources.scheduler_container);
        this.trashContainer = root.findViewById(IdResources.trash_container);
        this.aboutContainer = root.findViewById(IdResources.about_container);
        this.recoverButton = root.findViewById(R.id.recover_button);
        this.referFriendsRow = root.findViewById(R.id.refer_friends_row);
        this.trashDivider = root.findViewById(IdResources.trash_divider);
        this.hideAdsView = root.findViewById(R.id.hide_ads_view);
        this.termsText = root.findViewById(R.id.terms_text);
        this.spotlightContainer = root.findViewById(IdResources.spotlight_container);
        this.schedulesBadge = root.findViewById(R.id.schedules_badge);
        this.trashBadge = root.findViewById(IdResources.trash_badge);
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSettingsBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
