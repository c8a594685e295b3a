/*
 * Runs as a foreground Android service that speaks text from TextMaker through TtsEngine when the
 * proximity sensor sends a reading that ProximityManager accepts and AppUtil does not report
 * muted. onCreate builds the helpers, registers the sensor listener and posts the notification.
 * onStartCommand toggles a shared running flag, so a second start request stops the service.
 * onDestroy clears the flag, unregisters the listener and releases the speech and billing helpers.
 * AppUtil.updateState is called after every toggle and again on destruction.
 */
package com.brasafen.orologioparlanteLite

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.brasafen.orologioparlanteLite.utils.Analytics
import com.brasafen.orologioparlanteLite.utils.AppUtil
import com.brasafen.orologioparlanteLite.utils.InAppBilling
import com.brasafen.orologioparlanteLite.utils.ProximityManager
import com.brasafen.orologioparlanteLite.utils.TextMaker
import com.brasafen.orologioparlanteLite.utils.TtsEngine

class ServiceSpeaker : Service() {

    companion object {
        /**
         * Kept in the companion object, so it is one flag for the whole process and is read from
         * outside through isRunning; only onStartCommand sets it, while onStartCommand and
         * onDestroy clear it.
         */
        private var running = false
        fun isRunning(): Boolean {
            return running
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private lateinit var util: AppUtil
    private lateinit var analytics: Analytics
    private lateinit var inApp: InAppBilling
    private lateinit var tts: TtsEngine
    private lateinit var textMaker: TextMaker
    private lateinit var sensorManager: SensorManager
    private lateinit var proxManager: ProximityManager


    override fun onCreate() {
        super.onCreate()
        Log.i("ServiceSpeaker", "onCreate")
        util = AppUtil(this)
        analytics = Analytics(this)
        inApp = InAppBilling(this)
        tts = TtsEngine(this)
        textMaker = TextMaker(this)
        // Runs once billing setup finishes and opens ActivityAdverting unless "remove_ads" is
        // purchased; FLAG_ACTIVITY_NEW_TASK is needed because a service context has no task of its
        // own to start an activity in.
        inApp.setListener(object : InAppBilling.InAppListener{
            override fun onSetupFinished() {
                if(!inApp.isPurchased("remove_ads")){
                    val i = Intent(baseContext, ActivityAdverting::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(i)
                }
            }
        })
        tts.setDelay(2000)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        proxManager = ProximityManager(sensor)
        // sensorListener is a property initialised when the object is constructed, so it already
        // exists here even though it is declared further down.
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI)

        val pendingIntent = PendingIntent.getActivity(
            this,
            0, Intent(this, Main::class.java),
            0
        )

        // Targets this same service with a plain intent; while running is true, onStartCommand
        // takes the stop branch, which is how the notification action turns the service off.
        val stopIntent = PendingIntent.getService(
            this,
            0, Intent(this, ServiceSpeaker::class.java),
            0
        )

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, and older versions ignore the "default"
        // channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name)
            val channel =
                NotificationChannel("default", name, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }
        val builderNotification = NotificationCompat.Builder(this, "default")
            .setSmallIcon(R.drawable.service_icon)
            .setContentIntent(pendingIntent)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.foreground_text))
            .addAction(R.drawable.power, getString(R.string.stop_service_speaker), stopIntent)
        // Uses notification id 1 and must run after the channel is created, or the notification
        // would have no channel on API 26 and above.
        startForeground(1, builderNotification.build())
    }


    override fun onDestroy() {
        super.onDestroy()
        running = false
        analytics.logEvent("ServiceSpeaker", "destroyed")
        Log.i("ServiceSpeaker", "Service destroyed")
        sensorManager.unregisterListener(sensorListener)
        util.updateState()
        tts.shutdown()
        inApp.destroy()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A request that arrives while running is true counts as a stop. The flag is cleared
        // before stopSelf, so updateState and onDestroy both see it as off. The "from_widget"
        // action changes only the log and analytics labels; any other action, or a null intent, is
        // recorded as coming from the activity.
        if (running) {
            running = false
            analytics.logEvent("ServiceSpeaker", "off")
            if (intent?.action == "from_widget") {
                Log.i("ServiceSpeaker", "Service stop from widget")
                analytics.logEvent("ServiceSpeaker From", "off from widget")
            }else {
                Log.i("ServiceSpeaker", "Service stop from activity")
                analytics.logEvent("ServiceSpeaker From", "off from activity")
            }
            stopSelf()
        }else {
            running = true
            analytics.logEvent("ServiceSpeaker", "on")
            if (intent?.action == "from_widget") {
                Log.i("ServiceSpeaker", "Service start from widget")
                analytics.logEvent("ServiceSpeaker From", "on from widget")
            } else {
                Log.i("ServiceSpeaker", "Service start from activity")
                analytics.logEvent("ServiceSpeaker From", "on from activity")
            }
        }
        util.updateState()
        return super.onStartCommand(intent, flags, startId)
    }

    private val sensorListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // Because && short-circuits, shouldSpeak receives the first value, the distance
            // reading, only for proximity events while the app is not muted.
            if (event.sensor.type == Sensor.TYPE_PROXIMITY && !util.isMuted() && proxManager.shouldSpeak(event.values[0])) {
                Log.i("ServiceSpeaker", "Call Speak: " + textMaker.makeText())
                tts.speak(textMaker.makeText())
            }
        }

        // Accuracy changes do not affect when speech is triggered.
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
}
