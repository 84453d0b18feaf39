package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/** View binding for the activity_uploads layout. */
public final class ActivityUploadsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootUploads;
    @NonNull
    public final MaterialToolbar toolbarContainer;
    @NonNull
    public final RecyclerView uploadsList;
    @NonNull
    public final Button bottomButton;

    private ActivityUploadsBinding(LinearLayout rootUploads, MaterialToolbar toolbarContainer, RecyclerView uploadsList, Button bottomButton) {
        this.rootUploads = rootUploads;
        this.toolbarContainer = toolbarContainer;
        this.uploadsList = uploadsList;
        this.bottomButton = bottomButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootUploads;
    }

    @NonNull
    public static ActivityUploadsBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(LayoutResources.activity_uploads, null, false);
        return new ActivityUploadsBinding((LinearLayout) root, root.findViewById(IdResources.toolbar_container),
                root.findViewById(IdResources.recycler_uploads), root.findViewById(IdResources.bottomButton));
    }
}
