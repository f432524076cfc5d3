package com.obvomex.baselibrary.model;

import java.util.List;

/** A solid colour (one stop) or a gradient (several stops). */
public class AMSColorModel {
    /**
     * This is null until set, and may also be empty; readers must handle both.
     */
    private List<AMSColorItem> colorList;

    public List<AMSColorItem> getColorList() { return colorList; }
    public void setColorList(List<AMSColorItem> colorList) { this.colorList = colorList; }
}
