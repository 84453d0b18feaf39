/*
 * Binds the views of the activity_cloud_settings layout to typed final fields so callers can reach
 * each one without lookups of their own. inflate builds the view tree and hands its root to bind.
 * bind finds each required child by id in a fixed order and passes them all to the constructor. If
 * any child is missing, bind throws with that view's resource name instead of returning a partial
 * binding. The result never changes once built, and getRoot returns the tree's top view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CloudSettingsBinding implements ViewBinding {
    /**
     * Top view of the inflated tree. getRoot returns it, and bind requires it to be a
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button chooseDrive;

    @NonNull
    public final Button chooseDropbox;

    @NonNull
    public final Button chooseNone;

    /**
     * Holds the same object as rootView: bind casts the root and passes it for both fields instead
     * of looking up a child.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The three cards are found by the ids drive, dropbox and none. Their icons, rows and check
     * images use ids spelled like the fields.
     */
    @NonNull
    public final CardView driveCard;

    @NonNull
    public final ImageView driveIcon;

    @NonNull
    public final RelativeLayout driveRow;

    @NonNull
    public final CardView dropboxCard;

    @NonNull
    public final ImageView dropboxIcon;

    @NonNull
    public final RelativeLayout dropboxRow;

    @NonNull
    public final CardView noneCard;

    @NonNull
    public final ImageView noneIcon;

    @NonNull
    public final RelativeLayout noneRow;

    /**
     * One check image per choice. bind only locates them and does not change their visibility.
     */
    @NonNull
    public final ImageView selectedDriveCheck;

    @NonNull
    public final ImageView selectedDropboxCheck;

    @NonNull
    public final ImageView selectedNoneCheck;

    @NonNull
    public final TextView title;

    @NonNull
    public final RelativeLayout toolbarContainer;

    /**
     * Typed as plain View because bind requests no narrower type for toolbar_divider.
     */
    @NonNull
    public final View toolbarDivider;

    /**
     * Stores each view as given, with no checks of its own. bind is the path that guarantees every
     * one was found.
     */
    public CloudSettingsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
            @NonNull Button cancelButton, @NonNull Button chooseDrive, @NonNull Button chooseDropbox,
            @NonNull Button chooseNone, @NonNull RelativeLayout rootLayout, @NonNull CardView driveCard,
            @NonNull ImageView driveIcon, @NonNull RelativeLayout driveRow, @NonNull CardView dropboxCard,
            @NonNull ImageView dropboxIcon, @NonNull RelativeLayout dropboxRow, @NonNull CardView noneCard,
            @NonNull ImageView noneIcon, @NonNull RelativeLayout noneRow, @NonNull ImageView selectedDriveCheck,
            @NonNull ImageView selectedDropboxCheck, @NonNull ImageView selectedNoneCheck, @NonNull TextView title,
            @NonNull RelativeLayout toolbarContainer, @NonNull View toolbarDivider) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.cancelButton = cancelButton;
        this.chooseDrive = chooseDrive;
        this.chooseDropbox = chooseDropbox;
        this.chooseNone = chooseNone;
        this.rootLayout = rootLayout;
        this.driveCard = driveCard;
        this.driveIcon = driveIcon;
        this.driveRow = driveRow;
        this.dropboxCard = dropboxCard;
        this.dropboxIcon = dropboxIcon;
        this.dropboxRow = dropboxRow;
        this.noneCard = noneCard;
        this.noneIcon = noneIcon;
        this.noneRow = noneRow;
        this.selectedDriveCheck = selectedDriveCheck;
        this.selectedDropboxCheck = selectedDropboxCheck;
        this.selectedNoneCheck = selectedNoneCheck;
        this.title = title;
        this.toolbarContainer = toolbarContainer;
        this.toolbarDivider = toolbarDivider;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the tree is not attached anywhere and the XML root's layout
     * params have no parent to resolve against.
     */
    @NonNull
    public static CloudSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach set to false, so the parent only supplies layout params, then adds the
     * root itself when asked. Passing attachToParent as true requires a non-null parent.
     */
    @NonNull
    public static CloudSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.activity_cloud_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Looks up all 20 child views in field order and wraps them in a new binding, or throws for
     * the first one that is absent.
     */
    @NonNull
    public static CloudSettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that could not be found.
        int id;
        missingId: {
            // Setting id before each lookup keeps the failing id available after the break. Moving
            // an assignment below its lookup would report the previous view's name.
            id = IdResources.backButton;
            // A null result means no view with that id was found under the root. The generic
            // return takes the local's type, so a view of another class fails with
            // ClassCastException here rather than breaking out.
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = IdResources.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = IdResources.chooseDrive;
            Button chooseDrive = ViewBindings.findChildViewById(rootView, id);
            if (chooseDrive == null) {
                break missingId;
            }

            id = IdResources.chooseDropbox;
            Button chooseDropbox = ViewBindings.findChildViewById(rootView, id);
            if (chooseDropbox == null) {
                break missingId;
            }

            id = IdResources.chooseNone;
            Button chooseNone = ViewBindings.findChildViewById(rootView, id);
            if (chooseNone == null) {
                break missingId;
            }

            // The root is cast, not looked up. A root that is not a RelativeLayout throws
            // ClassCastException here, before the remaining lookups run.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            // Looks up the card under the id drive, not driveCard. The same holds for the dropbox
            // and none cards.
            id = IdResources.drive;
            CardView driveCard = ViewBindings.findChildViewById(rootView, id);
            if (driveCard == null) {
                break missingId;
            }

            id = IdResources.driveIcon;
            ImageView driveIcon = ViewBindings.findChildViewById(rootView, id);
            if (driveIcon == null) {
                break missingId;
            }

            id = IdResources.driveRow;
            RelativeLayout driveRow = ViewBindings.findChildViewById(rootView, id);
            if (driveRow == null) {
                break missingId;
            }

            id = IdResources.dropbox;
            CardView dropboxCard = ViewBindings.findChildViewById(rootView, id);
            if (dropboxCard == null) {
                break missingId;
            }

            id = IdResources.dropboxIcon;
            ImageView dropboxIcon = ViewBindings.findChildViewById(rootView, id);
            if (dropboxIcon == null) {
                break missingId;
            }

            id = IdResources.dropboxRow;
            RelativeLayout dropboxRow = ViewBindings.findChildViewById(rootView, id);
            if (dropboxRow == null) {
                break missingId;
            }

            id = IdResources.none;
            CardView noneCard = ViewBindings.findChildViewById(rootView, id);
            if (noneCard == null) {
                break missingId;
            }

            id = IdResources.noneIcon;
            ImageView noneIcon = ViewBindings.findChildViewById(rootView, id);
            if (noneIcon == null) {
                break missingId;
            }

            id = IdResources.noneRow;
            RelativeLayout noneRow = ViewBindings.findChildViewById(rootView, id);
            if (noneRow == null) {
                break missingId;
            }

            id = IdResources.selectedDriveCheck;
            ImageView selectedDriveCheck = ViewBindings.findChildViewById(rootView, id);
            if (selectedDriveCheck == null) {
                break missingId;
            }

            id = IdResources.selectedDropboxCheck;
            ImageView selectedDropboxCheck = ViewBindings.findChildViewById(rootView, id);
            if (selectedDropboxCheck == null) {
                break missingId;
            }

            id = IdResources.selectedNoneCheck;
            ImageView selectedNoneCheck = ViewBindings.findChildViewById(rootView, id);
            if (selectedNoneCheck == null) {
                break missingId;
            }

            id = IdResources.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = IdResources.toolbar_container;
            RelativeLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }

            // This is the last lookup, so reaching the return means all 20 views were found.
            id = IdResources.toolbar_divider;
            View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
            if (toolbarDivider == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameters. Many share a type, so a swap
            // would still compile but bind the wrong view.
            return new CloudSettingsBinding((RelativeLayout) rootView, backButton, cancelButton, chooseDrive,
                    chooseDropbox, chooseNone, rootLayout, driveCard, driveIcon, driveRow, dropboxCard,
                    dropboxIcon, dropboxRow, noneCard, noneIcon, noneRow, selectedDriveCheck, selectedDropboxCheck,
                    selectedNoneCheck, title, toolbarContainer, toolbarDivider);
        }
        // Reached only through a break, with id still holding the missing view's id.
        // getResourceName turns it into a package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers of inflate see this exception too, since inflate ends in bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
