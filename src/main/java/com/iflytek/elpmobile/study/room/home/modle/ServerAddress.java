/*
 * Names the two server environments: release and test.
 */
package com.iflytek.elpmobile.study.room.home.modle;

public enum ServerAddress {

    /**
     * 正式
     */
    RELEASE,

	/**
	 * 阿里测试
	 */
	ALITEST

}
