/*
 * Builds and drives the on-screen camera controls: a header toolbar whose buttons open panels for
 * video size, flash, audio and zoom over a CameraView. The constructor looks up every view under
 * the given root and registers this object as the click listener for all toolbar and close
 * buttons. setService, setCamera and setControlParser are expected before showCameraToolbar, which
 * returns early without a service and whose video size step reads the camera. Each populate method
 * rebuilds its panel as a row of TextViews tagged with the option they stand for and highlights
 * the current choice. A tap on a label writes the choice to the camera and, when one is set, to
 * the ControlParser, whose values mark the selection the next time the panels are rebuilt.
 */
package com.garvabex.secretvideorecorderhd.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garvabex.secretvideorecorderhd.R$id;
import com.garvabex.secretvideorecorderhd.RecordingService;
import com.garvabex.secretvideorecorderhd.Util;
import com.garvabex.ui.R$color;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.ControlParser;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * One listener serves every toolbar and close button, and onClick tells them apart by view id.
 */
public class CameraToolBar implements View.OnClickListener {
    public RecordingService service;

    public ImageView videoSize;
    public ImageView zoom;
    public ImageView zoomClose;
    public ImageView flash;
    public ImageView flashClose;
    public ImageView audio;
    public ImageView audioClose;
    public CameraView camera;

    public View zoomContainer;
    public SeekBar seekBar;
    public ImageView increaseValue, decreaseValue;
    public HorizontalScrollView filterView;
    public ImageView filterClose;

    public View filterContainer;
    public View flashContainer;
    public View audioContainer;
    public LinearLayout videoSizeInnerContainer;
    public LinearLayout flashInnerContainer;
    public LinearLayout audioInnerContainer;
    public View toolbarContainer;
    public View recordingClockContainer;
    public View headerContainer;

    public Context context;

    /**
     * Raw lists of the TextViews each panel currently shows, kept so the deselect methods can
     * reset every label; entries are cast back to TextView when read.
     */
    public List videoSizeTextViews=new ArrayList<>();
    public List flashTextViews=new ArrayList<>();
    public List audioTextViews=new ArrayList<>();
    public ImageView startFaceDetectionBarButton;
    public int fiveDp;
    public int tenDp;
    public ControlParser controlParser;
    /**
     * Set and reset alongside the video size and zoom panels. Those buttons toggle on their own
     * panel's visibility, so opening one panel does not affect the other's first tap.
     */
    public boolean isClick=false;
    public CameraToolBar(Context context, View rootView){

        this.context = context;
        Resources r = context.getResources();
        // Margins use 5 dp and padding uses 10 dp, converted to pixels here; at density 2.0 these
        // come to 10 and 20 px, and the int cast drops any fraction.
        fiveDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics());
        tenDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());

        videoSize = (ImageView) rootView.findViewById(R$id.videoSize);
        zoom = (ImageView)rootView.findViewById(R$id.zoom);
        zoomClose = (ImageView)rootView.findViewById(R$id.zoomClose);
        flash = (ImageView)rootView.findViewById(R$id.flash);
        flashClose = (ImageView)rootView.findViewById(R$id.flashClose);
        audio = (ImageView)rootView.findViewById(R$id.audio);
        audioClose = (ImageView)rootView.findViewById(R$id.audioClose);
        zoomContainer = rootView.findViewById(R$id.zoomContainer);

        seekBar = (SeekBar)rootView.findViewById(R$id.seekBar);
        increaseValue = (ImageView)rootView.findViewById(R$id.increase_seekbar);
        decreaseValue = (ImageView)rootView.findViewById(R$id.decrease_seekbar);
        filterView = (HorizontalScrollView)rootView.findViewById(R$id.filter_view);
        filterClose = (ImageView)rootView.findViewById(R$id.filterClose);

        filterContainer = rootView.findViewById(R$id.filterContainer);
        flashContainer = rootView.findViewById(R$id.flashContainer);
        audioContainer = rootView.findViewById(R$id.audioContainer);
        // The video size labels go into the view with the filterInnerContainer id, so
        // filterContainer and filterClose are what open and close the video size panel.
        videoSizeInnerContainer = (LinearLayout)rootView.findViewById(R$id.filterInnerContainer);
        flashInnerContainer = (LinearLayout)rootView.findViewById(R$id.flashInnerContainer);
        audioInnerContainer = (LinearLayout)rootView.findViewById(R$id.audioInnerContainer);

        // Ten buttons are registered with this object, and each is handled by one branch of
        // onClick.
        videoSize.setOnClickListener(this);
        flash.setOnClickListener(this);
        audio.setOnClickListener(this);
        zoom.setOnClickListener(this);
        increaseValue.setOnClickListener(this);
        decreaseValue.setOnClickListener(this);
        zoomClose.setOnClickListener(this);
        filterClose.setOnClickListener(this);
        audioClose.setOnClickListener(this);
        flashClose.setOnClickListener(this);
        toolbarContainer = rootView.findViewById(R$id.toolbarContainer);
        recordingClockContainer = rootView.findViewById(R$id.recordingClockContainer);
        headerContainer = rootView.findViewById(R$id.headerContainer);

        startFaceDetectionBarButton = (ImageView)rootView.findViewById(R$id.startFaceDetectionBarButton);

        // This listener only shows a toast for each seek bar event; showZoomOption installs the
        // zoom listener in its place, since a SeekBar keeps a single change listener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public int seekBarProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                seekBarProgress = progress;
                Toast.makeText(context, "SeekBar Progress Change",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Toast.makeText(context, "SeekBar Touch Started",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Toast.makeText(context, "SeekBar Touch Stop ",
                        Toast.LENGTH_SHORT).show();
            }
        });

        // The face detection button is removed from the layout when
        // Util.isSystemAboveOrEqualOreo() returns false.
        if(!Util.isSystemAboveOrEqualOreo()){
            startFaceDetectionBarButton.setVisibility(View.GONE);
        }
    }

    /**
     * The service supplies the CameraOptions used by showCameraToolbar; until it is set,
     * showCameraToolbar does nothing.
     */
    public void setService(RecordingService service){
        this.service = service;
    }

    /**
     * The camera receives every chosen size, flash, audio and zoom value, and its size selector
     * parser holds the stored video size.
     */
    public void setCamera(CameraView camera){this.camera = camera;}

    /**
     * The parser is optional here: each read or write to it is skipped while it is null.
     */
    public void setControlParser(ControlParser controlParser){this.controlParser = controlParser;}
    /**
     * Resets every video size label to white, so that a tap can then mark only the tapped label as
     * selected.
     */
    public final void deselectAllFilters(){
        for (Object tv : videoSizeTextViews) {
            ((TextView)tv).setTextColor(ContextCompat.getColor(context, R$color.white));
        }
    }

    /**
     * Same reset as deselectAllFilters, applied to the flash labels.
     */
    public final void deselectAllFlash(){
        for (Object tv : flashTextViews) {
            ((TextView)tv).setTextColor(ContextCompat.getColor(context, R$color.white));
        }
    }


    /**
     * Same reset, applied to the audio labels.
     */
    public final void deselectAllAudio(){
        for (Object tv : audioTextViews) {
            ((TextView)tv).setTextColor(ContextCompat.getColor(context, R$color.white));
        }
    }
    /**
     * Refreshes the toolbar from the service's camera options; with a service but null options
     * only the header becomes visible, and the buttons and panels are left as they were.
     */
    public void showCameraToolbar(boolean isRecording){
        if(service == null){
            return;
        }
        isClick=false;
        CameraOptions options = service.getCameraOptions();
        headerContainer.setVisibility(View.VISIBLE);
        if(options!=null){
            // A flash button is offered only when there are at least two supported flash modes to
            // choose between.
            if(options.getSupportedFlash().size()>1){
                flash.setVisibility(View.VISIBLE);
            }else{
                flash.setVisibility(View.GONE);
            }
            // The zoom button is shown only when the options report zoom support.
            if(options.isZoomSupported()){
                zoom.setVisibility(View.VISIBLE);
            }else{
                zoom.setVisibility(View.GONE);
            }
            audio.setVisibility(View.VISIBLE);
            videoSize.setVisibility(View.VISIBLE);
            // The three panels are rebuilt on every call so they reflect the current options and
            // stored choices.
            populateVideoSize(options);
            populateFlash(options);
            populateAudio();
            // While recording, the option toolbar is swapped for the recording clock, and the
            // reverse otherwise.
            if(isRecording){
                toolbarContainer.setVisibility(View.GONE);
                recordingClockContainer.setVisibility(View.VISIBLE);
            }else{
                toolbarContainer.setVisibility(View.VISIBLE);
                recordingClockContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists every Audio enum value rather than a set from the camera options, and highlights the
     * one the ControlParser reports, if any.
     */
    public final void populateAudio() {

        audioTextViews.clear();
        audioInnerContainer.removeAllViews();
        final Collection<Audio> fonts = Arrays.asList(Audio.values());
        Audio existingAudio = null;
        if(controlParser!=null){
            existingAudio=controlParser.getAudio();
        }
        for (final Audio existingFont : fonts) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMarginEnd(fiveDp);
            lp.setMarginStart(fiveDp);
            TextView tv = new TextView(context);
            tv.setPadding(tenDp,0,tenDp,0);
            // Enum constants are singletons, so identity comparison finds the stored choice; with
            // no parser, no label is highlighted.
            if(existingAudio!=null && existingAudio == existingFont){
                tv.setTextColor(ContextCompat.getColor(context,R$color.camera_option_selected_text_color));
            }
            else{
                tv.setTextColor(ContextCompat.getColor(context, R$color.white));
            }
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            // The label text comes from Util.getVideoResolutionName applied to the enum's string
            // form.
            tv.setText(Util.getVideoResolutionName(existingFont.toString()));
            audioInnerContainer.addView(tv);
            // The tag carries the Audio value that the click handler reads back, so the handler
            // needs no index into the list.
            tv.setTag(existingFont);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing all labels before colouring the tapped one leaves exactly one audio
                    // label highlighted.
                    deselectAllAudio();
                    ((TextView) view).setTextColor(ContextCompat.getColor(context,R$color.camera_option_selected_text_color));
                    Audio font = (Audio)view.getTag();
                    if(controlParser!=null){
                        controlParser.setAudio(font.value());
                    }
                    camera.setAudio(font);
                }
            });
            audioTextViews.add(tv);
        }
    }

    /**
     * Builds one label per flash mode the camera supports, marking the one the ControlParser
     * holds; the tap handling matches populateAudio.
     */
    public final void populateFlash(CameraOptions options) {
        flashTextViews.clear();
        flashInnerContainer.removeAllViews();
        Collection<Flash> flashes = options.getSupportedFlash();
        Flash existing = null;
        if(controlParser!=null){
            existing=controlParser.getFlash();
        }
        for (final Flash flash : flashes) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMarginEnd(fiveDp);
            lp.setMarginStart(fiveDp);
            TextView tv = new TextView(context);
            tv.setPadding(tenDp,0,tenDp,0);
            if(existing!=null && existing == flash){
                tv.setTextColor(ContextCompat.getColor(context,R$color.camera_option_selected_text_color));
            }
            else{
                tv.setTextColor(ContextCompat.getColor(context, R$color.white));
            }
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            tv.setText(Util.getVideoResolutionName(flash.toString()));
            flashInnerContainer.addView(tv);
            tv.setTag(flash);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the other flash labels, marks this one, then stores the mode in the
                    // parser as its value() and applies it to the camera.
                    deselectAllFlash();
                    ((TextView) view).setTextColor(ContextCompat.getColor(context,R$color.camera_option_selected_text_color));
                    Flash flash = (Flash)view.getTag();
                    if(controlParser!=null){
                        controlParser.setFlash(flash.value());
                    }
                    camera.setFlash(flash);
                }
            });
            flashTextViews.add(tv);
        }

    }

    /**
     * Builds one label per supported video size and highlights the one matching the width and
     * height stored in the camera's size selector parser, falling back to the first label.
     */
    public final void populateVideoSize(CameraOptions options){
        videoSizeTextViews.clear();
        videoSizeInnerContainer.removeAllViews();
        Collection videoSizes = options.getSupportedVideoSizes();
        // The biggest selector returns the sizes ordered by area, largest first, so the row runs
        // from the highest resolution down.
        List<Size> sizes = SizeSelectors.biggest().select(new ArrayList<Size>(videoSizes));
        // The stored maximum width and height act as the current choice; they are written by this
        // panel's click handler below.
        int width = camera.getSizeSelectorParser().getVideoSizeMaxWidth();
        int height = camera.getSizeSelectorParser().getVideoSizeMaxHeight();
        Size selectedSize = new Size(width,height);
        final boolean[] hasSelected = {false};
        for (Size size : sizes) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMarginEnd(fiveDp);
            lp.setMarginStart(fiveDp);
            TextView tv = new TextView(context);
            // Size equality compares width and height, so with a stored 1920 by 1080 only a
            // 1920x1080 entry is marked.
            if(selectedSize.equals(size)){
                tv.setTextColor(ContextCompat.getColor(context,R$color.camera_option_selected_text_color));
                hasSelected[0] = true;
            }
            else{
                tv.setTextColor(ContextCompat.getColor(context, R$color.white));
            }
            tv.setPadding(tenDp,0,tenDp,0);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            tv.setText(Util.getVideoResolutionName(size.toString()));
            videoSizeInnerContainer.addView(tv);
            tv.setTag(size);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Size selectedSize = (Size)view.getTag();
                    deselectAllFilters();
                    ((TextView) view).setTextColor(ContextCompat.getColor(context,R$color.camera_option_selected_text_color));
                    // The selector keeps sizes at least as tall and wide as the tapped one and
                    // then takes the smallest of those, so tapping 1280x720 picks 1280x720 itself
                    // when the camera lists it.
                    SizeSelector selectedSizeSelector = SizeSelectors.and(SizeSelectors.minHeight(selectedSize.getHeight()), SizeSelectors.minWidth(selectedSize.getWidth()), SizeSelectors.smallest());
                    if(camera!=null){
                        camera.setVideoSize(selectedSizeSelector);
                        // Storing the tapped size as the maximum is what lets the next
                        // populateVideoSize highlight it again.
                        camera.getSizeSelectorParser().setVideoSizeMaxWidth(selectedSize.getWidth());
                        camera.getSizeSelectorParser().setVideoSizeMaxHeight(selectedSize.getHeight());
                    }
                }
            });
            videoSizeTextViews.add(tv);
        }
        // With no stored match, the first label, the largest size, is highlighted; this step
        // relies on at least one size having been listed.
        if(!hasSelected[0]){
            ((TextView)videoSizeTextViews.get(0)).setTextColor(ContextCompat.getColor(context,R$color.camera_option_selected_text_color));
        }
    }
    /**
     * Hides the toolbar and all four panels; the header and recording clock keep their current
     * visibility.
     */
    public void hideAllCameraToolbars(){
        toolbarContainer.setVisibility(View.GONE);
        zoomContainer.setVisibility(View.GONE);
        flashContainer.setVisibility(View.GONE);
        audioContainer.setVisibility(View.GONE);
        filterContainer.setVisibility(View.GONE);
    }
    /**
     * The flash panel is only opened here and from the flash button; flashClose is what hides it.
     */
    public final void showFlashOption(){
        flashContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The audio panel likewise opens from its button and closes only through audioClose.
     */
    public final void showSoundOption(){
        audioContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the zoom panel, sets the seek bar to the stored zoom and installs the listener that
     * applies later changes.
     */
    public final void showZoomOption(){
        zoomContainer.setVisibility(View.VISIBLE);
        float value = 0;
        if(controlParser!=null){
            value = controlParser.getZoom();
        }
        // Zoom runs from 0 to 1 and progress from 0 to 100, so a stored zoom of 0.35 becomes
        // progress 35; with no parser the bar starts at 0.
        seekBar.setProgress((int)(value*100));
        // The new listener replaces the toast listener from the constructor; a fresh instance is
        // installed on each opening.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 35 gives a zoom of 0.35, which goes to both the camera and the parser,
                // each only when set.
                float f = i*1f/100;
                if(camera!=null){
                    camera.setZoom(f);
                }
                if(controlParser!=null){
                    float filters = f;
                    controlParser.setZoom(filters);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public final void hideZoomOption(){
        zoomContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Flash and audio buttons only open their panels; the video size and zoom buttons toggle
        // their panels open and shut.
        if(id == R$id.flash){
            showFlashOption();
        }else if(id == R$id.audio){
            showSoundOption();
        }else if(id == R$id.videoSize ){
            // First tap opens the size panel, second tap closes it, based on its visibility.
            if(filterContainer.getVisibility() != View.VISIBLE){
                isClick=true;
                filterContainer.setVisibility(View.VISIBLE);
            }else{
                isClick=false;
                filterContainer.setVisibility(View.GONE);
            }
        }
        else if(id == R$id.zoom){
            // Same toggle as the video size button, keyed on the zoom panel's visibility.
            if(zoomContainer.getVisibility() != View.VISIBLE){
                isClick = true;
                showZoomOption();
            }else{
                isClick = false;
                hideZoomOption();
            }
        }else if(id == R$id.increase_seekbar){
            // Each press raises progress by 10: from 40 it goes to 50 and zoom 0.5, while from 95
            // the sum of 105 is clamped to 100 and zoom 1.
            if(seekBar.getProgress() < 100){
                float f = seekBar.getProgress() + 10;
                   /*Progress is below 100 and the increase button is clicked*/
                if(f >= 100){
                    /*Clamp progress to 100 and set camera zoom to 1f*/
                    seekBar.setProgress(100);
                    if(camera!=null){
                        camera.setZoom(1f);
                    }
                    if(controlParser!=null){
                        controlParser.setZoom(1f);
                    }
                }else {
                    /*When f < 100 and increase button is clicked*/
                    seekBar.setProgress(seekBar.getProgress()+10);
                    if(camera!=null){
                        camera.setZoom(f/100);
                    }
                    /*Set Control Parser Zoom*/
                    if(controlParser!=null){
                        controlParser.setZoom(f/100);
                    }
                }
            }
        }else if(id == R$id.decrease_seekbar){
             /*Decreasing SeekbarValue*/
            if(seekBar.getProgress() > 0){
                float f = seekBar.getProgress() - 10;
                   /*Progress is above 0 and the decrease button is clicked*/
                if(f <= 0){
                    /*Clamp progress to 0 and set camera zoom to 0f*/
                    seekBar.setProgress(0);
                    if(camera!=null){
                        camera.setZoom(0f);
                    }
                    if(controlParser!=null){
                        controlParser.setZoom(0f);
                    }
                }else {
                    /*When f > 0 and decrease button is clicked*/
                    seekBar.setProgress(seekBar.getProgress()-10);
                    if(camera!=null){
                        camera.setZoom(f/100);
                    }
                    /*Set Control Parser Zoom*/
                    if(controlParser!=null){
                        controlParser.setZoom(f/100);
                    }
                }
            }
        }else if(id == R$id.zoomClose){
            // Each close button hides only its own panel and clears isClick.
            zoomContainer.setVisibility(View.GONE);
            isClick=false;
        }else if(id == R$id.filterClose){
            filterContainer.setVisibility(View.GONE);
            isClick=false;
        }else if(id == R$id.flashClose){
            flashContainer.setVisibility(View.GONE);
            isClick=false;
        }else if(id == R$id.audioClose){
            audioContainer.setVisibility(View.GONE);
            isClick=false;
        }
    }

}
