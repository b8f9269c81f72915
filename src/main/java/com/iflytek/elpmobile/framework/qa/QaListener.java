/*
 * Marker interface for objects that QaManager keeps in its listener list and type-checks when
 * notifying them.
 */
package com.iflytek.elpmobile.framework.qa;

public interface QaListener {

}
