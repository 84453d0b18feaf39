/*
 * View binding for an upload list item. inflate inflates the item layout and passes the result to
 * bind. bind looks up seven child views by id and keeps them, with the root CardView, in public
 * final fields. If a child is missing, bind throws instead of returning a partial binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UploadItemBinding implements ViewBinding {
    public final CardView rootView;
    public final ImageButton btnCancel;
    public final ImageButton btnPause;
    public final ImageButton btnResume;
    public final ImageButton btnRetry;
    public final ProgressBar uploadProgress;
    public final TextView uploadSubtitle;
    public final TextView uploadTitle;

    public UploadItemBinding(CardView cardView, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ProgressBar progressBar, TextView textView, TextView textView2) {
        this.rootView = cardView;
        this.btnCancel = imageButton;
        this.btnPause = imageButton2;
        this.btnResume = imageButton3;
        this.btnRetry = imageButton4;
        this.uploadProgress = progressBar;
        this.uploadSubtitle = textView;
        this.uploadTitle = textView2;
    }

    public static UploadItemBinding bind(View view) {
        // i always holds the id being looked up, so the exception at the end can name the first
        // missing view.
        int i = IdResources.btn_cancel;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, i);
        if (imageButton != null) {
            i = IdResources.btn_pause;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, i);
            if (imageButton2 != null) {
                i = IdResources.btn_resume;
                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(view, i);
                if (imageButton3 != null) {
                    i = IdResources.btn_retry;
                    ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(view, i);
                    if (imageButton4 != null) {
                        i = IdResources.upload_progress;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
                        if (progressBar != null) {
                            i = IdResources.upload_subtitle;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView != null) {
                                i = IdResources.upload_title;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    // The root is cast to CardView; a layout with any other root
                                    // type fails here with ClassCastException.
                                    return new UploadItemBinding((CardView) view, imageButton, imageButton2, imageButton3, imageButton4, progressBar, textView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns that id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates without attaching so the layout parameters still come from viewGroup, then adds the
     * view by hand when z is true. viewGroup must then be non-null.
     */
    public static UploadItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(LayoutResources.item_upload, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public CardView getRoot() {
        return this.rootView;
    }
}
