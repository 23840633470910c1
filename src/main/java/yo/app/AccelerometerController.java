package yo.app;

/**
 * Device tilt source handed to the stage controller; the stand-in device has no accelerometer.
 */
public class AccelerometerController {
}
