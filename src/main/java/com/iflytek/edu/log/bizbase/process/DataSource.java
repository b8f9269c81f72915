package com.iflytek.edu.log.bizbase.process;

/**
 * Data the log provider serves, by uri match code.
 */
enum DataSource {
    SP(1);

    final int val;

    DataSource(int val) {
        this.val = val;
    }
}
