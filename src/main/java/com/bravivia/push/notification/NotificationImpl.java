/*
 * Builds and posts an Android system notification for a push message, either plain or with a big
 * picture taken from a drawable resource or downloaded from a URL. A Builder collects the title,
 * message, icons, message id and banner flag, and build() hands it to the private constructor.
 * Each public notify method first records the broadcast receiver class and action. Then getBuilder
 * makes the base notification, and showNotification attaches a broadcast PendingIntent carrying
 * the message id and posts it on the "default" channel. URL images are fetched on a new thread and
 * handed back on the main thread before the notification is posted.
 */
package com.bravivia.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.bravivia.push.util.PushLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NotificationImpl implements HwyNotification{

    /**
     * One channel id, used both as the id and as the visible channel name; every notification from
     * this class goes to it.
     */
    private final static String channelId = "default";

    private Builder builder;
    /**
     * Incremented for each shown notification so each PendingIntent gets its own request code;
     * with FLAG_UPDATE_CURRENT a shared code would overwrite the messageId extra of intents
     * already attached to earlier notifications. It is per instance and starts at 1.
     */
    private int requestCode = 1;
    /**
     * Receiver class and action for the tap intent, set by each public method and read later by
     * showNotification. For a URL image they hold whatever the most recent public call set when
     * the download finishes.
     */
    private Class broadcastReceiver;
    private String action;

    private NotificationImpl(Builder builder) {
        this.builder = builder;
        PushLog.d("Push Message:"+builder.toString());
    }

    @Override
    public void notificationForBigImage(int resId,Class receiver, String action) {
        this.broadcastReceiver = receiver;
        this.action = action;
        // The resource is decoded synchronously on the caller's thread; if decodeResource returns
        // null, the plain notification is shown instead.
        notificationForBigImage(BitmapFactory.decodeResource(builder.context.getResources(), resId));
    }

    @Override
    public void notificationForBigImage(String url, Class receiver, String action) {
        this.broadcastReceiver = receiver;
        this.action = action;
        // The listener runs on the main thread, with a null bitmap when the download or decode
        // failed.
        loadImage(url, new LoadImageListener() {
            @Override
            public void onComplete(Bitmap bitmap) {
                notificationForBigImage(bitmap);
            }
        });
    }

    /**
     * Shared tail of both big-image paths; the local builder shadows the field, so this.builder is
     * the message Builder. A null bitmap gives the same notification as notificationForNormal.
     */
    private void notificationForBigImage(Bitmap bitmap) {
        NotificationCompat.Builder builder = getBuilder();
        if(bitmap == null){
            showNotification(builder);
            return;
        }
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        bigPictureStyle.setBigContentTitle(this.builder.title);
        bigPictureStyle.setSummaryText(this.builder.message);
        builder.setStyle(bigPictureStyle);

        showNotification(builder);
    }

    @Override
    public void notificationForNormal(Class receiver, String action) {
        this.broadcastReceiver = receiver;
        this.action = action;
        NotificationCompat.Builder builder = getBuilder();
        showNotification(builder);
    }

    private void showNotification(NotificationCompat.Builder notificationBuilder) {
        // Here builder is the message Builder field; the intent targets the receiver class
        // explicitly and carries the message id as an extra.
        Intent intent = new Intent(builder.context, broadcastReceiver);
        intent.setAction(this.action);
        intent.putExtra("messageId",builder.messageId);
        // FLAG_IMMUTABLE meets the explicit-mutability requirement that newer Android versions
        // place on PendingIntents.
        PendingIntent broadcast = PendingIntent.getBroadcast(builder.context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(broadcast);
        // For banner messages the same PendingIntent is also the full-screen intent with high
        // priority, so the system may show it as a heads-up or full-screen alert.
        if(this.builder.isBanner){
            notificationBuilder.setFullScreenIntent(broadcast,true);
        }
        
        NotificationManager notificationManager = (NotificationManager) builder.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating an existing channel id again does not reset an
        // importance the user has changed, so repeating it for each notification keeps the user's
        // settings.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(channelId,channelId, NotificationManager.IMPORTANCE_MAX);
            notificationManager.createNotificationChannel(channel);
        }
        // Notification id: current time in seconds
        int notificationId = Integer.parseInt((System.currentTimeMillis()+"").substring(0,10));
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Base notification for all paths: auto-cancel on tap, default sound, vibration and lights,
     * and the large bitmap decoded in Builder.setLargeIcon, which is null if none was set.
     */
    private NotificationCompat.Builder getBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.builder.context, channelId);
        builder.setSmallIcon(this.builder.smallIcon);

        builder.setContentTitle(this.builder.title);
        builder.setContentText(this.builder.message);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setLargeIcon(this.builder.largeBitmap);
        return builder;
    }

    /**
     * Downloads and decodes the image on a new plain thread, then, from the finally block, posts
     * the result to the main looper, so the listener runs on the main thread even when loading
     * fails. The bitmap is null if the URL is malformed, the connection fails or the data cannot
     * be decoded.
     */
    private void loadImage(final String url,final LoadImageListener loadImageListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                PushLog.i("Image URL:"+url);
                try {
                    URL mImageUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) mImageUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (MalformedURLException e) {
                    PushLog.i("Load Image Error:"+e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    PushLog.i("Load Image Error1:"+e.getLocalizedMessage());
                    e.printStackTrace();
                } finally {
                    // A final copy is needed because the anonymous Runnable can only capture
                    // effectively final locals.
                    final Bitmap finalBitmap = bitmap;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PushLog.i(finalBitmap == null ? "Load Image Failed." : finalBitmap.toString());
                            loadImageListener.onComplete(finalBitmap);
                        }
                    });
                }
            }
        }).start();
    }
    
    public static final class Builder{
        private Context context;
        private int smallIcon;
        /**
         * largeIcon is read only by toString; the notification itself uses largeBitmap.
         */
        private int largeIcon;
        private Bitmap largeBitmap;

        private String title;
        private String message;
        private boolean isBanner = false;
        /**
         * Stays "0" when setMessageId is not called; it is sent as the intent's messageId extra.
         */
        private String messageId = "0";

        public Builder(Context context){
            this.context = context;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }
        public Builder setMessageId(String messageId){
            this.messageId = messageId;
            return this;
        }

        public Builder setMessgae(String message){
            this.message = message;
            return this;
        }

        public Builder setSmallIcon(int smallIcon){
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setBannerState(boolean isBanner){
            this.isBanner = isBanner;
            return this;
        }
        
        /**
         * Decodes at once with the context's resources, so the context passed to the constructor
         * must be non-null before this is called.
         */
        public Builder setLargeIcon(int largeIcon){
            this.largeIcon = largeIcon;
            this.largeBitmap = createLargeBitmap(largeIcon);
            return this;
        }

        private Bitmap createLargeBitmap(int largeIcon) {
            return BitmapFactory.decodeResource(context.getResources(),largeIcon);
        }
        
        
        
        /**
         * Any exception while formatting, such as a null context, is caught and the fixed fallback
         * text is returned instead. messageId and isBanner are not included.
         */
        @Override
        public String toString() {
            try{
                return String.format("Title:%s\nMessage:%s\nsmallIcon:%d\nlargeIcon:%d\nlargeBitmap:%s," +
                                "\nContext:%s",title,message,smallIcon,largeIcon,
                        largeBitmap == null?"null":largeBitmap.toString(),
                        context.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
            return "Has Params Is Null.";
        }

        public NotificationImpl build(){
            return new NotificationImpl(this);
        }
    }

    public interface LoadImageListener{
        void onComplete(Bitmap bitmap);
    }

    public static class NotificationUtil {
        /**
         * Looks up a drawable named notify_icon in the app package. If getIdentifier finds none it
         * returns 0; the drawable name is then read from the manifest meta-data key bjm_icon_name
         * and looked up instead, and whatever that second lookup yields is returned.
         */
        public static int getIcon(Context context) {
            int notificationIcon = context.getResources().getIdentifier("notify_icon", "drawable", context.getPackageName());
            if (notificationIcon <= 0) {
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Object icon_name = applicationInfo.metaData == null ? null : applicationInfo.metaData.get("bjm_icon_name");
                    String name = icon_name == null ? "" : icon_name.toString();
                    notificationIcon = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return notificationIcon;
        }

        public static String getAppName(Context context) {
            try {
                // labelRes is 0 when the app label is a literal string rather than a resource;
                // getString then throws, and the method returns an empty string.
                int labelRes = context.getApplicationInfo().labelRes;
                return context.getResources().getString(labelRes);
            } catch (Exception e) {
                return "";
            }

        }
    }
    
}
