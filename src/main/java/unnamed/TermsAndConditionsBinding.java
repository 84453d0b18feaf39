package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.garvabex.secretvideorecorderhd.R;

/** View binding of the terms screen (layout activity_terms_and_conditions). */
public final class TermsAndConditionsBinding implements ViewBinding {
    private final View root;
    public final View rootColumn;
    public final View acceptButton;
    public final View cancelButton;
    public final TextView captionText;
    public final TextView subtitleText;
    public final LinearLayout pageIndicator;

    private TermsAndConditionsBinding(View root) {
        this.root = root;
        this.rootColumn = root.findViewById(IdResources.rootColumn);
        this.acceptButton = root.findViewById(IdResources.acceptTerms);
        this.cancelButton = root.findViewById(IdResources.cancelTerms);
        this.captionText = root.findViewById(IdResources.termsConditionsTextView);
        this.subtitleText = root.findViewById(IdResources.subtitle);
        this.pageIndicator = root.findViewById(IdResources.pageIndicator);
    }

    public static TermsAndConditionsBinding inflate(LayoutInflater inflater) {
        return new TermsAndConditionsBinding(inflater.inflate(R.layout.activity_terms_and_conditions, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
