/*
 * Envelope settings returned with the status fields: name, maximum amount and count, and a
 * summary.
 */
package com.velnetor.rplib.http.model;

public class EnvelopeModel extends BaseModel {

    public String envelopeName;
    public double maxLimitMoney;
    public int maxCount;
    public String summary;
}
