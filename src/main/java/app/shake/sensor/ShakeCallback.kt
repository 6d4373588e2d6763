/*
 * Receives one call for each shake the sensor listener detects.
 */
package app.shake.sensor

interface ShakeCallback {
  
  fun onShake()
  
}
