package com.v2.two.ailatrieuphu.model;

/**
 * One saved score of the ranking: the player's name and the prize, stored without dots.
 */
public class XepHang {
    private String name;
    private String tien;

    public XepHang(String name, String tien) {
        this.name = name;
        this.tien = tien;
    }

    public String getName() {
        return name;
    }

    public String getTien() {
        return tien;
    }
}
