/*
 * Server reply carrying one validation token string alongside the BaseModel status fields.
 */
package com.velnetor.rplib.http.model;

public class ValiTokenModel extends BaseModel {
    public String valiToken;
}
