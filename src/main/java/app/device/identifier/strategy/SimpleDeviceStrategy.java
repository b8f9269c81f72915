/*
 * Concrete provider using AbsDeviceStrategy's behaviour with no overrides.
 */
package app.device.identifier.strategy;

public class SimpleDeviceStrategy extends AbsDeviceStrategy {

}
