/*
 * Plain holder for one shipping method: AMSShippingListView shows its title, currency symbol and
 * price, and hands the whole object to onShippingSelected when it is confirmed.
 */
package com.obvomex.baselibrary.shipping;

/** One shipping method as the list shows it. */
public class AMSShippingListComposeValue {
    /**
     * AMSShippingListView does not read id or method_id; they travel with the object to the
     * callback.
     */
    private String id;
    private String title;
    private String method_id;
    /**
     * Price is text, not a number: the view joins it straight after the currency symbol, so "$"
     * and "4.99" show as "$4.99", and a null part shows as nothing.
     */
    private String price;
    private String currencySymbol;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMethod_id() { return method_id; }
    public void setMethod_id(String method_id) { this.method_id = method_id; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getCurrencySymbol() { return currencySymbol; }
    public void setCurrencySymbol(String currencySymbol) { this.currencySymbol = currencySymbol; }
}
