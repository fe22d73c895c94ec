/*
 * Extracts one frame of a video as a Bitmap with MediaMetadataRetriever and returns null instead
 * of throwing when the source can't be read. One method passes an empty header map, the URI form
 * of setDataSource; the other passes a plain path. Both release the retriever in finally so it is
 * freed on success and on failure.
 */
package com.neusoft.ufolive.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public class VideoUrlGetFirstImgUtil {
	public static Bitmap getVideoThumbnail(String videoPath) {  
        Bitmap bitmap = null;  
  
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();  
  
        try {  
            // The two-argument setDataSource treats videoPath as a URI, such as an http address,
            // and sends no extra request headers.
            retriever.setDataSource(videoPath, new HashMap());  
            bitmap = retriever.getFrameAtTime();  
  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (RuntimeException e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                retriever.release();  
            } catch (RuntimeException | IOException e) {  
                e.printStackTrace();  
            }  
        }  
        // Logs "bitmap=null" when extraction failed, since bitmap keeps its initial value.
        Log.v("bitmap", "bitmap="+bitmap);  
          
        return bitmap;  
    }
	
	public static Bitmap getLocalVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // Unlike the other method, only IllegalArgumentException is caught here, so any other
            // RuntimeException propagates after release runs.
            media.setDataSource(videoPath);
            bitmap = media.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // release() declares IOException from API 29
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
