/*
 * A concrete Request with nothing added, for when a URL, method and body are all that is needed.
 */
package com.qq.e.comm.plugin.net.http;

public class SimpleRequest extends Request {

    public SimpleRequest(String url, Method method, byte[] body) {
        super(url, method, body);
    }
}
