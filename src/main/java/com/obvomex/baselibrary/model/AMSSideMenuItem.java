/*
 * A plain data holder for one side menu entry. Sub-entries are of the same type, so menus can nest
 * to any depth through sideMenuSubItemList.
 */
package com.obvomex.baselibrary.model;

import java.util.ArrayList;

/** One entry of the side menu, with its sub-entries. */
public class AMSSideMenuItem {
    private String itemName;
    /**
     * A string, not a number, and null until set.
     */
    private String itemPosition;
    /**
     * An int status, 0 until set.
     */
    private int itemStatus;
    private String itemType;
    private String itemUrl;
    private String postType;
    /**
     * Null until set, rather than an empty list.
     */
    private ArrayList<AMSSideMenuItem> sideMenuSubItemList;
    private String itemObject;
    private String itemObjectId;
    /**
     * False until set.
     */
    private boolean customPro;

    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public String getItemPosition() { return itemPosition; }
    public void setItemPosition(String itemPosition) { this.itemPosition = itemPosition; }
    public int getItemStatus() { return itemStatus; }
    public void setItemStatus(int itemStatus) { this.itemStatus = itemStatus; }
    public String getItemType() { return itemType; }
    public void setItemType(String itemType) { this.itemType = itemType; }
    public String getItemUrl() { return itemUrl; }
    public void setItemUrl(String itemUrl) { this.itemUrl = itemUrl; }
    public String getPostType() { return postType; }
    public void setPostType(String postType) { this.postType = postType; }
    public ArrayList<AMSSideMenuItem> getSideMenuSubItemList() { return sideMenuSubItemList; }
    /**
     * Stores the given list itself, so later changes to that list show through this entry.
     */
    public void setSideMenuSubItemList(ArrayList<AMSSideMenuItem> list) { this.sideMenuSubItemList = list; }
    public String getItemObject() { return itemObject; }
    public void setItemObject(String itemObject) { this.itemObject = itemObject; }
    public String getItemObjectId() { return itemObjectId; }
    public void setItemObjectId(String itemObjectId) { this.itemObjectId = itemObjectId; }
    public boolean getCustomPro() { return customPro; }
    public void setCustomPro(boolean customPro) { this.customPro = customPro; }
}
