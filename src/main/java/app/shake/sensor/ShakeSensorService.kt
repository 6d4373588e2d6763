/*
 * Detects shake gestures from the default accelerometer and reports each one through a single
 * ShakeCallback. The object shares one sensor manager, sensor, callback and listener, so
 * initialize must run before startListening or stopListening. Each reading reaches
 * onSensorChanged, which compares it with the previous reading and calls onShake when the change
 * is large.
 */
package app.shake.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

object ShakeSensorService {

  private val TAG: String = ShakeSensorService::class.java.simpleName
  private lateinit var sensorManager: SensorManager
  private lateinit var sensor: Sensor
  private lateinit var callback: ShakeCallback
  private lateinit var listener: SensorEventListener
  /**
   * Holds the result of registerListener, so stopListening only unregisters after a registration
   * the sensor manager accepted.
   */
  private var registered: Boolean = false

  fun initialize(context: Context?, callback: ShakeCallback) {
    sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    this.callback = callback
    listener = ShakeListener()
  }

  fun stopListening() {
    if (registered) {
      sensorManager.unregisterListener(listener, sensor)
    }
  }

  fun startListening() {
    registered = sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
  }

  /**
   * Listener that detects shake gesture.
   */
  private class ShakeListener : SensorEventListener {
    
    // minimum accelerate and time interval to launch shake event
    private var minInterval: Long = 1000
    private var threshold = 20.0

    private var initialized: Boolean = false
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var lastZ: Float = 0f
    private var lastShakeTime: Long? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
      // ignore
    }

    override fun onSensorChanged(event: SensorEvent) {
      try {
        val now = System.currentTimeMillis()
        // After a shake, readings are dropped for minInterval ms, and the last values are not
        // updated during that time.
        if (lastShakeTime != null && now - lastShakeTime!! < minInterval) {
          return
        }

        val values = event.values

        if (!initialized) {
          lastX = values[0]
          lastY = values[1]
          lastZ = values[2]
          initialized = true
        }

        val currentX = values[0]
        val currentY = values[1]
        val currentZ = values[2]

        val deltaX = currentX - lastX
        val deltaY = currentY - lastY
        val deltaZ = currentZ - lastZ

        lastX = currentX
        lastY = currentY
        lastZ = currentZ

        var speed = Math.sqrt((deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble())
        // With minInterval at 1000 this scales by 1000/1000, so speed stays the length of the
        // change vector; a change of (12, 16, 0) gives 20, which is not above threshold, so no
        // shake is reported.
        speed = speed / minInterval * 1000

        if (speed > threshold) {
          callback.onShake()
          lastShakeTime = System.currentTimeMillis()
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }

    }

  }

}
