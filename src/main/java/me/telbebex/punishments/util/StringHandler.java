/*
 * Extracts the UUID from a "Name (uuid)" string by taking its second space-separated token without
 * parentheses.
 */
package me.telbebex.punishments.util;

import java.util.UUID;

public final class StringHandler {

    private StringHandler() {}

    public static UUID getUUID(String punished) {
        return UUID.fromString(punished.split(" ")[1].replaceAll("[(]", "").replaceAll("[)]", ""));
    }

}
