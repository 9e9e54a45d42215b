package com.google.crypto.tink.shaded.protobuf;

/**
 * The app's own settings holder: base URLs of the custom API ({@code a}), the admin API ({@code b})
 * and the app site ({@code c}), the environment name ({@code d}), the picked app's client id and
 * secret ({@code g}, {@code h}) and their copies ({@code i}, {@code j}), the master token
 * ({@code k}) and the admin token ({@code l}).
 */
public final class i1_2 {
    public static String a = "";
    public static String b = "";
    public static String c = "";
    public static String d = "live";
    public static String g = "";
    public static String h = "";
    public static String i = "";
    public static String j = "";
    public static String k = "";
    public static String l = "";

    private i1_2() {
    }
}
