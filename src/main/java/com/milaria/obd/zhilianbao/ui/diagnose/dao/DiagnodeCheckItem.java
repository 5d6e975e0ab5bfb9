/*
 * Maps the diagnode_check_item table through ORMLite. Only finished has a setter, so the other
 * columns stay as they were stored.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row of the check list that the diagnosis screen walks through; the rows ship in the asset
 * lanvevik_public.db. finished is "YES" once the item has been checked.
 */
@DatabaseTable(tableName = "diagnode_check_item")
public class DiagnodeCheckItem {

    /**
     * id = true makes this column the key ORMLite uses to find and update the row.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String finished;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }
}
