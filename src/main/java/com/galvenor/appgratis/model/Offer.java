/*
 * Mutable offer data filled from the offers asset; url and active may be missing there.
 */
package com.galvenor.appgratis.model;

/**
 * An offer of the list.
 */
public class Offer {
    public String title;
    public String date;
    public String discount;
    public String url;
    public boolean active;
}
