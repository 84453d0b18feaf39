/*
 * Builds a visible label and a screen-reader description for a media item from an optional size
 * text and a duration. A duration gets a compact clock form for display and a plural-worded form
 * for the description. createDescription picks one of three description templates based on which
 * parts are present and packs both strings into a Result.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class SizeDurationFormatter{
    
    public static final SizeDurationFormatter INSTANCE=new SizeDurationFormatter(); // static singleton instance
    
    public static final String formatDuration(long millis){
        // Negative input clamps to 0 seconds. Example: 3,725,000 ms is 3725 s, giving 1 hour; the
        // 125 s left give 2 minutes, and 3725 % 60 = 5 seconds.
        long totalSeconds=Math.max(0, millis /  1000); // convert to total time seconds
        long hours=totalSeconds /  3600;
        
        long remainingSeconds=totalSeconds %  3600;
        long minutes=remainingSeconds /  60;
        long seconds=totalSeconds %  60;
        
        // Hours appear only when non-zero: the example gives "1:02:05", while 65,000 ms gives
        // "01:05"; the digits follow the default locale.
        if(hours>0){
            StringCompanionObject stringCompanionObject=StringCompanionObject.INSTANCE;
            String str=String.format(Locale.getDefault(), "%d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3));
            Intrinsics.checkNotNullExpressionValue(str, "format(...)");
            return str;
        }else{
            StringCompanionObject stringCompanionObject=StringCompanionObject.INSTANCE;
            String str2=String.format(Locale.getDefault(), "%02d:%02d", Arrays.copyOf(new Object[]{minutes, seconds}, 2));
            Intrinsics.checkNotNullExpressionValue(str2, "format(...)");
            return str2;
        }
    }
    
    /**
     * Formats the duration into a localized human-readable string for screen readers.
     * Uses the plurals duration_hour, duration_minute and duration_second; seconds
     * are only included when the duration is under an hour.
     * Returns a string like "1 hour 5 minutes" or "5 minutes 30 seconds"
     */
    public final String formatDurationWords(long millis, Context context){
        long totalSeconds=RangesKt.coerceAtLeast(millis/1000, 0L);
        int hours=(int)(totalSeconds/3600);
        int minutes=(int)((totalSeconds%3600)/60);
        int seconds=(int)(totalSeconds%60);
        
        Resources resources =context.getResources();
        List<String> parts=new ArrayList<>(3);
        
        // Zero-valued units are dropped and seconds are kept only below an hour. So 3,725,000 ms
        // yields only the hour and minute phrases, and anything under 1000 ms yields an empty
        // list.
        if(hours>0){
            parts.add(resources.getQuantityString(PluralRes.duration_hour, hours, hours));
        }
        if(minutes>0){
            parts.add(resources.getQuantityString(PluralRes.duration_minute, minutes, minutes));
        }
        if(hours==0&&seconds>0){
            parts.add(resources.getQuantityString(PluralRes.duration_second, seconds, seconds));
        }
        
        // Joins the phrases with single spaces; an empty list gives an empty string.
        return CollectionsKt.joinToString(parts, " ", null, null, 0, null, null, 62, null);
    }
    
    public static final Result createDescription(Context context, String sizeText, long durationMs){
        Intrinsics.checkNotNullParameter(context, "context");
        
        // A null or blank size text counts as absent, and so does a duration of zero or less.
        String sizeDisplay=(sizeText!=null&&!StringsKt.isBlank(sizeText)) ? sizeText : null;
        
        String durationDisplay=durationMs>0 ? formatDuration(durationMs) : null;
        
        String visible="";
        // Both parts are joined by a spaced bullet, for example "12 MB • 01:05"; with neither part
        // present, the label stays empty.
        if(sizeDisplay!=null&&durationDisplay!=null){
            visible=sizeDisplay+" \u2022 "+durationDisplay;
        }else if(sizeDisplay!=null){
            visible=sizeDisplay;
        }else if(durationDisplay!=null){
            visible=durationDisplay;
        }
        
        String contentDescription="";
        // The description uses the worded duration, not the clock form. A duration from 1 to 999
        // ms shows "00:00" in the label but passes an empty words string to the template.
        if(sizeDisplay!=null&&durationDisplay!=null){
            String sizeWords=sizeDisplay;
            String durationWords=INSTANCE.formatDurationWords(durationMs, context);
            contentDescription=context.getString(AppStringIds.a11y_size_duration, sizeWords, durationWords);
        }else if(sizeDisplay!=null){
            contentDescription=context.getString(AppStringIds.a11y_size_only, sizeDisplay);
        }else if(durationDisplay!=null){
            String durationWords=INSTANCE.formatDurationWords(durationMs, context);
            contentDescription=context.getString(AppStringIds.a11y_duration_only, durationWords);
        }
        
        Intrinsics.checkNotNull(contentDescription);
        
        // With neither part present, both strings are empty, so the Result still holds non-null
        // values.
        return new Result(visible, contentDescription);
    }
    
    /**
     * Immutable pair of label and description; equality covers both fields, and the hash is the
     * label's hash times 31 plus the description's hash.
     */
    public static final class Result{
        public final String contentDescription;
        
        public final String visible;
        
        public Result(String _visible, String _contentDescription){
            Intrinsics.checkNotNullParameter(_visible, "visible");
            Intrinsics.checkNotNullParameter(_contentDescription, "contentDescription");
            
            this.visible=_visible;
            this.contentDescription=_contentDescription;
        }
        
        public final String getContentDescription(){
            return contentDescription;
        }
        
        public final String getVisible(){
            return visible;
        }
        
        @Override
        public boolean equals(Object o){
            if(this==o){
                return true;
            }
            if(!(o instanceof Result)){
                return false;
            }
            Result other=(Result)o;
            if(!Intrinsics.areEqual(this.visible,other.visible)){
                return false;
            }
            if(!Intrinsics.areEqual(this.contentDescription,other.contentDescription)){
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode(){
            int result=this.visible.hashCode();
            result=(result*31)+this.contentDescription.hashCode();
            return result;
        }
        
        @Override
        public String toString(){
            return "Result(visible="+this.visible+", contentDescription="+this.contentDescription+")";
        }
    }
}
