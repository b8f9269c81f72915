/*
 * Uses the inherited AbsDeviceStrategy behaviour with nothing added or overridden.
 */
package app.device.identifier.strategy;

public class DefaultDeviceIdProvider extends AbsDeviceStrategy {

}
