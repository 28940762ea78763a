package com.talnenix.unitybridge;

/**
 * One ad offer as reported to analytics; filled by Gson from the offer JSON of an ad callback.
 */
public class OfferBean {
    public String Come;
    public String AdType;
    public String AdSourceId;
    public String From;
    public double price_int;
    public String price_string;
    public String currency;
}
