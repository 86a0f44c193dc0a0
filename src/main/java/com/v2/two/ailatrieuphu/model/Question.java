/*
 * Unchanging holder for one quiz question: its text, the correct case, the four answer cases, its
 * row id and its level. Instances compare by level alone, so sorting a list puts the lowest level
 * first, and two questions of equal level compare as 0.
 */
package com.v2.two.ailatrieuphu.model;

public class Question implements Comparable<Question> {
    private String question;
    private String trueCase;
    private String caseA;
    private String caseB;
    private String caseC;
    private String caseD;
    private int id;
    private int level;

    public Question(String question, String trueCase, String caseA, String caseB, String caseC, String caseD, int id,
                    int level) {
        super();
        this.question = question;
        this.trueCase = trueCase;
        this.caseA = caseA;
        this.caseB = caseB;
        this.caseC = caseC;
        this.caseD = caseD;
        this.id = id;
        this.level = level;
    }

    public String getQuestion() {
        return question;
    }

    public String getCaseA() {
        return caseA;
    }

    public String getCaseB() {
        return caseB;
    }

    public String getCaseC() {
        return caseC;
    }

    public String getCaseD() {
        return caseD;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getTrueCase() {
        return trueCase;
    }

    @Override
    public String toString() {
        // Prints every field on its own line.
        return "Question = " + question + "\n" + "TrueCase = " + trueCase
                + "\n" + "CaseA = " + caseA + "\n" + "CaseB = " + caseB + "\n"
                + "CaseC = " + caseC + "\n" + "CaseD = " + caseD + "\n"
                + "Id = " + id + "\n" + "Level = " + level;
    }

    @Override
    public int compareTo(Question another) {
        // For levels such as 1 to 15 the difference stays small: level 3 against level 7 gives -4,
        // so level 3 sorts first.
        return level - another.level;
    }

}
