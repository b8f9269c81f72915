// Stand-in for Tencent COS's CosXmlResult (com.tencent.cos.xml.model): status code and the stored
// object's address.
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public int httpCode;
    public String httpMessage;
    public String accessUrl;
}
