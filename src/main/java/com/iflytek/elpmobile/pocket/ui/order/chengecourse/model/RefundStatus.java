/*
 * Refund states numbered 0 to 3 in order; getStatus() returns the number to compare with raw
 * refundStatus ints.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

public enum RefundStatus {

    INIT(0),
    REFUND_APPLYING(1),
    APPLY_SUCCESS(2),
    REFUND_SUCCESS(3);


    int status;

    RefundStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }



}
