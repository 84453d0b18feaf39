/*
 * Copies a video from a source content URI into a new row of the shared video collection, named
 * fileName plus ".mp4". On API 29 and later, the row goes under Movies/ followed by the app name
 * and stays pending during the copy, then is marked ready. Earlier versions use the external
 * content URI without those columns.
 */
package unnamed;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

// object VideoExporter
public final class VideoExporter {
    public static final VideoExporter INSTANCE=new VideoExporter();
    
    public final void saveVideoToGallery(Context context, String fileName, Uri sourceUri){
        try{
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(sourceUri, "sourceUri");
            ContentResolver resolver = context.getContentResolver();
            Uri imageCollection;
            
            if(Build.VERSION.SDK_INT>=29){
                imageCollection=MediaStore.Video.Media.getContentUri("external_primary");
            } else {
                imageCollection=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            
            ContentValues contentValues=new ContentValues();
            contentValues.put("_display_name", fileName + ".mp4");
            contentValues.put("mime_type", "video/mp4");
            
            if(Build.VERSION.SDK_INT>=29){
                contentValues.put("relative_path", "Movies/" + context.getString(AppStringIds.app_name));
                contentValues.put("is_pending", 1);
            }
            
            // A null insert result ends the method with nothing written and no error.
            Uri videoUri2=resolver.insert(imageCollection, contentValues);
            if(videoUri2!=null){
                
                OutputStream openOutputStream=resolver.openOutputStream(videoUri2);
                // When no output stream opens, the copy is skipped, but the pending flag is still
                // cleared below.
                if(openOutputStream!=null){
                    try{
                        InputStream openInputStream=context.getContentResolver().openInputStream(sourceUri);
                        if(openInputStream!=null){
                            try{
                                // Copies with an 8192-byte buffer until the source ends; a null
                                // input stream leaves the new entry empty.
                                ByteStreamsKt.copyTo(openInputStream, openOutputStream, 8192);
                            }catch(Throwable copyError){
                                // On failure, the input stream is closed with the error attached,
                                // then the same error is rethrown.
                                try{
                                    throw copyError;
                                }catch(Throwable pending){
                                    CloseableKt.closeFinally(openInputStream, copyError);
                                    throw pending;
                                }
                            }
                            
                            CloseableKt.closeFinally(openInputStream, null);
                        }
                    }catch(Throwable outputError){
                        try{
                            throw outputError;
                        }catch(Throwable pending){
                            // The output stream uses the same pattern: it closes even if the copy
                            // or the input close failed.
                            CloseableKt.closeFinally(openOutputStream, outputError);
                            throw pending;
                        }
                    }
                    
                    CloseableKt.closeFinally(openOutputStream, null);
                }
                
                if(Build.VERSION.SDK_INT >=29){
                    // Clearing first makes the update write only is_pending = 0, so the entry is
                    // no longer pending.
                    contentValues.clear();
                    contentValues.put("is_pending", 0);
                    resolver.update(videoUri2, contentValues, null, null);
                }
            }
        }catch(Throwable error){
            // Failures leave the method as the original throwable, not wrapped.
            throw rethrow(error);
        }
    }
    
    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the declared return
        // type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
