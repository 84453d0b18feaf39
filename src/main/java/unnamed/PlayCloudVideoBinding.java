package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

public final class PlayCloudVideoBinding implements ViewBinding {
   public final RelativeLayout rootView;
   public final PlayerView playerView;
   public final MaterialToolbar toolbar;
   public final RelativeLayout container;

   public PlayCloudVideoBinding(RelativeLayout rootView, PlayerView playerView, RelativeLayout container, MaterialToolbar toolbar) {
      this.rootView = rootView;
      this.playerView = playerView;
      this.toolbar = toolbar;
      this.container = container;
   }

   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   public static PlayCloudVideoBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static PlayCloudVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(LayoutResources.activity_play_cloud_video, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public static PlayCloudVideoBinding bind(View rootView) {
      int id = IdResources.playerView;
      PlayerView playerView = (PlayerView)ViewBindings.findChildViewById(rootView, id);
      if (playerView != null) {
         RelativeLayout container = (RelativeLayout)rootView;
         id = IdResources.toolbar_container;
         MaterialToolbar toolbar = (MaterialToolbar)ViewBindings.findChildViewById(rootView, id);
         if (toolbar != null) {
            return new PlayCloudVideoBinding((RelativeLayout)rootView, playerView, container, toolbar);
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
