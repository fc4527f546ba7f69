package com.meltalio.db;

/**
 * Entity mapped to table "MINE" by MineDao; it holds its key only.
 */
public class Mine {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
