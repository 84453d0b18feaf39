package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for one row of the uploads list (item_upload). */
public final class ItemUploadBinding implements ViewBinding {
    @NonNull
    private final View root;
    public final TextView titleView;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final View cancelButton;
    public final View retryButton;
    public final View errorView;
    public final View detailsView;

    private ItemUploadBinding(View root) {
        this.root = root;
        this.titleView = root.findViewById(IdResources.upload_title);
        this.statusView = root.findViewById(IdResources.upload_subtitle);
        this.progressBar = root.findViewById(IdResources.upload_progress);
        this.cancelButton = root.findViewById(IdResources.btn_cancel);
        this.retryButton = root.findViewById(IdResources.btn_retry);
        this.errorView = root.findViewById(IdResources.errorMessage);
        this.detailsView = root.findViewById(IdResources.status_text);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemUploadBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.item_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemUploadBinding(root);
    }
}
