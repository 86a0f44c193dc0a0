package com.v2.two.ailatrieuphu.model;

/**
 * One row of the local User table.
 */
public class HighScore {
    private String name;
    private int highScore;
    private String date;

    public HighScore(String name, int highScore, String date) {
        this.name = name;
        this.highScore = highScore;
        this.date = date;
    }
}
