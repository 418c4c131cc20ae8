package com.velrito.jsq.model;

/** A row of decoration_category_children: kind = key of the parent group, sortOrder = userAdd (1 = user's own). */
public class CategoryItem {
    private int id;
    private int kind;
    private int sortOrder;
    private String label;

    public CategoryItem(int id, int kind, int sortOrder, String label) {
        this(kind, sortOrder, label);
        this.id = id;
    }

    public CategoryItem(int kind, int sortOrder, String label) {
        this.kind = kind;
        this.sortOrder = sortOrder;
        this.label = label;
    }

    public int getKind() {
        return kind;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Same label: the children's names are unique. */
    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryItem && String.valueOf(label).equals(((CategoryItem) o).label);
    }
}
