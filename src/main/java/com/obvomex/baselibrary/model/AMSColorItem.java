package com.obvomex.baselibrary.model;

/** One colour stop: hex code and alpha (0..1). */
public class AMSColorItem {
    private String hex;
    /**
     * Alpha is a boxed Float, so it is null when unset.
     */
    private Float alpha;

    public String getHex() { return hex; }
    public void setHex(String hex) { this.hex = hex; }
    public Float getAlpha() { return alpha; }
    public void setAlpha(Float alpha) { this.alpha = alpha; }
}
