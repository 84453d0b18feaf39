package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.garvabex.secretvideorecorderhd.R;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of fragment_cloud_files, the Cloud tab. */
public final class FragmentCloudFilesBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final MaterialToolbar header;
    public final ImageView providerIcon;
    public final TextView providerName;
    public final View addProviderButton;
    public final View uploadsBanner;
    public final ProgressBar uploadsProgress;
    public final TextView uploadsCount;
    public final TextView uploadsSpeed;
    public final SwipeRefreshLayout swipeRefresh;
    public final ViewFlipper viewFlipper;
    public final RecyclerView recyclerView;

    private FragmentCloudFilesBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.header = rootView.findViewById(IdResources.header);
        this.providerIcon = rootView.findViewById(IdResources.currentProviderIcon);
        this.providerName = rootView.findViewById(R.id.provider_name);
        this.addProviderButton = rootView.findViewById(IdResources.btn_change_provider);
        this.uploadsBanner = rootView.findViewById(IdResources.uploadsBanner);
        this.uploadsProgress = rootView.findViewById(IdResources.uploadsProgress);
        this.uploadsCount = rootView.findViewById(IdResources.uploadsItemText);
        this.uploadsSpeed = rootView.findViewById(IdResources.uploadsTimeText);
        this.swipeRefresh = rootView.findViewById(IdResources.swipeRefresh);
        this.viewFlipper = rootView.findViewById(IdResources.stateContainer);
        this.recyclerView = rootView.findViewById(IdResources.recyclerView);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentCloudFilesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.fragment_cloud_files, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentCloudFilesBinding((RelativeLayout) root);
    }
}
