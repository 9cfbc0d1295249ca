/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed token is logged and saved to private
 * shared preferences, and each incoming message hands its notification part and data map to
 * sendNotification. sendNotification first picks the activity a tap should open, then wraps it in
 * a PendingIntent, and posts a system notification only when the message carries a notification
 * part. The intent field is reassigned on every path before it is read, so nothing from a previous
 * message carries over into the next one.
 */
package com.nordatec.mpt.laokyc

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object{
        const val KEY_FCM_TOKEN = "token"
    }

    var intent: Intent? = null

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Log.i("FCM Token", token);

        // Stored under KEY_FCM_TOKEN in the "covid_firebase" preferences, so each new token
        // replaces the previous one.
        saveFCMToken(token);
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val notification = remoteMessage.notification;
        val data = remoteMessage.data;

        // Data-only messages also reach sendNotification, but it posts nothing for them because
        // their notification part is null.
        sendNotification(notification, data);

    }
    private fun saveFCMToken(token: String) {
        val prefs = this.getSharedPreferences("covid_firebase", Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putString(KEY_FCM_TOKEN, token)
            apply()
        }
    }

    private fun sendNotification(notification: RemoteMessage.Notification?, data: MutableMap<String, String>) {
        // set bitmap image icon in push notification
        val bitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher);

        // A missing notification part or a null clickAction both open LoginActivity.
        if(notification?.clickAction != null) {

            if(notification?.clickAction!! == "update"){

                // For "update" messages, the six data values are copied as extras for
                // CovidNotificationActivity; a key absent from the map puts a null extra.
                intent = Intent(this, CovidNotificationActivity::class.java);

                intent!!.putExtra("body", data!!["body"]);
                intent!!.putExtra("title", data!!["title"]);
                intent!!.putExtra("link", data!!["link"]);
                intent!!.putExtra("btn_text", data!!["btn_text"]);
                intent!!.putExtra("click_action", data!!["click_action"]);
                intent!!.putExtra("picture_url", data!!["picture_url"]);



            }else{
                // Any other click action opens LoginActivity, as no click action does.
                intent = Intent(this, LoginActivity::class.java);
            }
        }
        else {
            intent = Intent(this, LoginActivity::class.java);
        }


        // CLEAR_TOP means that when the target activity is already in the task, the activities
        // above it are closed rather than a second copy being stacked.
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 is shared by all messages; FLAG_UPDATE_CURRENT gives the PendingIntent this
        // message's extras and FLAG_ONE_SHOT lets it fire only once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT);

        // Messages without a notification part stop here, so a built PendingIntent is simply
        // discarded.
        if (notification != null){
            // set notification channel ID to show notification in android OREO
            val notification_channel_id = "channel_id";
            val channel_name = "channel_name";

            val notificationBuilder = NotificationCompat.Builder(this, notification_channel_id)
                    .setContentTitle(notification.title)
                    .setContentText(notification.body)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setContentInfo(notification.title)
                    .setLargeIcon(bitmap)
                    .setColor(Color.RED)
                    .setLights(Color.RED, 1000, 300)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.mipmap.ic_launcher);

            try {

                val text      = data["body"];
                val headline  = data["title"];
                val pictureUrl  = data["picture_url"];
                val link  = data["link"];

            }catch (e: IOException) {
                e.printStackTrace();
            }



            var notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager;


//        checking if android version is greater than oreo(API 26) or not
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Notification channels exist only from API 26; on older versions the builder's
                // own sound, lights and vibration settings take effect instead.
                val notificationChannel = NotificationChannel(notification_channel_id, channel_name, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.description = "channel description";
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.lightColor = Color.RED;
                notificationChannel.enableVibration(true);
                notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The fixed ID 0 makes each new notification replace the one already shown instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build());
        }


    }

}
