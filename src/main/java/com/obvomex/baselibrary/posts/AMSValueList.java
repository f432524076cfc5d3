package com.obvomex.baselibrary.posts;

/** One row of a category or term list; sortName orders the rows. */
public class AMSValueList {
    /**
     * All three fields are strings and stay null until set.
     */
    private String id;
    private String name;
    private String sortName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSortName() { return sortName; }
    public void setSortName(String sortName) { this.sortName = sortName; }
}
