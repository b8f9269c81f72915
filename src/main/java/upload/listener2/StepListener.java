/*
 * Callback told of each numbered step and then of overall success.
 */
package upload.listener2;

public interface StepListener {
    void onStep(int step);

    void success();
}
