package com.iflytek.edu.apm.base;

/**
 * A storage component that works through the remote log service.
 */
public interface IEDUStorageAgent {

    IEDURemoteServiceProxy getRemoteService();
}
