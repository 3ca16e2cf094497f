// Stand-in for the Bukkit API, not the real one: the colours the plug-in uses, as section-sign codes.
package org.bukkit;

public enum ChatColor {
    WHITE('f'), GREEN('a'), GOLD('6'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    /**
     * Turns altColorChar followed by a colour or format code into a section-sign code: "&cRed" gives "§cRed".
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Keeps the code's case; Bukkit lower-cases it.
        return text.replaceAll("\\Q" + altColorChar + "\\E([0-9a-fk-orA-FK-OR])", "§$1");
    }

    public static String stripColor(String text) {
        return text.replaceAll("§.", "");
    }
}
