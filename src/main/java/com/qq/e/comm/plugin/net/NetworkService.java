/*
 * Defines only the Priority values that NetworkManager.submit uses to pick its executor.
 */
package com.qq.e.comm.plugin.net;

public interface NetworkService {
    enum Priority {
        High, Low
    }
}
