/*
 * Holds a string constant and a fixed prize ladder of 15 amounts in rising order, stored as
 * strings with dots grouping thousands, such as "1.000".
 */
package com.v2.two.ailatrieuphu.model;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    public static final String VOLUM = "VOLUM";

    /**
     * Builds a new list on each call, so a caller can change its copy without affecting others;
     * index 0 holds "200" and index 14 holds "150.000".
     */
    public static List<String> getMoney() {
        List<String> mostMoney = new ArrayList<>();
        mostMoney.add("200");
        mostMoney.add("400");
        mostMoney.add("600");
        mostMoney.add("1.000");
        mostMoney.add("2.000");
        mostMoney.add("3.000");
        mostMoney.add("6.000");
        mostMoney.add("10.000");
        mostMoney.add("14.000");
        mostMoney.add("22.000");
        mostMoney.add("30.000");
        mostMoney.add("40.000");
        mostMoney.add("60.000");
        mostMoney.add("85.000");
        mostMoney.add("150.000");
        return mostMoney;
    }
}
